/*
 * Wraps android.util.Log with one static switch, isDebug. It is on by default, and when false it
 * silences both info and error output.
 */
package brasaria.tools.android.logs;

import android.util.Log;

/** The SDK's log; silent once Brasaria_Entry.SetLogs(false) has been called. */
public class Logs {

	public static boolean isDebug = true;

	public static void i(String tag, String msg) {
		if (isDebug)
			Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (isDebug)
			Log.e(tag, msg);
	}
}
