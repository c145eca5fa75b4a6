/*
 * Encrypts text with a key the caller passes and decrypts with the shared
 * Brasaria_Statics.SecretKey. That key starts as the app key and AnalysisAppinfo replaces it. Both
 * directions return null on any error instead of throwing.
 */
package brasaria.android.sdkjni;

import android.util.Base64;

import org.json.JSONObject;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brasaria.android.pay.Brasaria_Statics;
import brasaria.tools.android.logs.Logs;

/** The SDK's request crypto: DES/ECB/PKCS5Padding with the first 8 bytes of the key, Base64 without line breaks. */
public class brasaria_android_SdkJni {

	private static byte[] DES(int mode, byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// Only bytes 0 to 7 of the key's UTF-8 form are used, so keys that share their first 8
		// bytes act the same. A key shorter than 8 bytes, or a null key, throws, and the caller
		// gets null.
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), 0, 8, "DES"));
		return cipher.doFinal(data);
	}

	/** null when it can't be encrypted */
	public static String EncryptToDESFromKey(String data, String key) {
		try {
			return Base64.encodeToString(DES(Cipher.ENCRYPT_MODE, data.getBytes("UTF-8"), key), Base64.NO_WRAP);
		} catch (Exception e) {
			Logs.e("info", "EncryptToDESFromKey is error, e == " + e);
			return null;
		}
	}

	/** decrypts with Brasaria_Statics.SecretKey; null when it can't be decrypted */
	public static String DecryptByDESFromKey(String data) {
		try {
			// A null SecretKey, as after a failed assets load, makes this return null.
			return new String(DES(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.NO_WRAP), Brasaria_Statics.SecretKey), "UTF-8");
		} catch (Exception e) {
			Logs.e("info", "DecryptByDESFromKey is error, e == " + e);
			return null;
		}
	}

	/** takes from the init answer's app info the key that user-centre requests use */
	public static void AnalysisAppinfo(String appinfo) {
		try {
			// A missing secretKey or bad JSON leaves the previous key in place.
			Brasaria_Statics.SecretKey = new JSONObject(appinfo).getString("secretKey");
		} catch (Exception e) {
			Logs.e("info", "AnalysisAppinfo is error, e == " + e);
		}
	}
}
