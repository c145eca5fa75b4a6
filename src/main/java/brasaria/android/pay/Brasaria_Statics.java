/*
 * Holds, as static fields, the flags and request key that the SDK's classes share, plus the
 * headers for HTTP calls.
 */
package brasaria.android.pay;

import java.util.HashMap;

public class Brasaria_Statics {

	/** true while a login runs */
	public static boolean IsExecute = false;

	/** the DES key of the requests: the app key until the init answer hands out the user-centre key */
	public static String SecretKey;

	public static boolean ishasMiit_Mdid_SDK = false;

	/** the headers that Brasaria_Go_Http sends */
	public static HashMap<String, String> getHeader() {
		// A new map on every call, so a caller can add headers without affecting anyone else's.
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("Content-Type", "text/plain; charset=utf-8");
		return header;
	}
}
