/*
 * Keeps a single handler that, after init, writes each uncaught exception's thread name and stack
 * trace to a new crash_<millis>.log in the app's files dir. It then passes the exception on to the
 * default handler that was set before init, so that handler still sees it.
 */
package brasaria.android.c;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import brasaria.tools.android.logs.Logs;

/** Records each uncaught exception in the app's files dir, then hands it to the handler before it. */
public class Brasaria_CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final Brasaria_CrashHandler instance = new Brasaria_CrashHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static Brasaria_CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		// The check stops a second init from saving this handler as its own predecessor, which
		// would make uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		File file = new File(mContext.getFilesDir(), "crash_" + System.currentTimeMillis() + ".log");
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(thread.getName() + "\n" + Log.getStackTraceString(ex));
		} catch (IOException e) {
			Logs.e("info", "Brasaria_CrashHandler record is error, e == " + e);
		}
		// This is null when no default existed before init, and then the exception goes no further
		// than the file and the log.
		if (mDefaultHandler != null)
			mDefaultHandler.uncaughtException(thread, ex);
	}
}
