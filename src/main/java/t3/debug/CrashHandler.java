/*
 * Process-wide singleton. init installs it as the default uncaught-exception handler and keeps the
 * previous handler, which is called after logging.
 */
package t3.debug;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the handler that was in place before init.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// Stops a second init from storing this handler as its own predecessor, which would make
		// uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() == this)
			return;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "Uncaught in " + thread.getName(), ex);
		// With no previous handler, the crash is only logged.
		if (mDefaultHandler != null)
			mDefaultHandler.uncaughtException(thread, ex);
	}
}
