package ExceptionHandler.src;

import android.content.Context;
import android.util.Log;

import dalviLix.dalviLixBase.DalviLixContainer;

/**
 * Default handler for exceptions that no code caught: the exception goes to the Android log and
 * to the exception log file, and the process is left to run.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

	Context context;

	public UnCaughtException(Context ctx) {
		context = ctx;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		Log.e("UnCaughtException", "Thread " + t.getName() + " Caught:" + e, e);
		try {
			DalviLixContainer.getLogFile().ExceptionLog("UnCaughtException in " + t.getName(),
					e instanceof Exception ? (Exception) e : new Exception(e));
		} catch (Exception ex) {
			Log.e("UnCaughtException", "Caught:" + ex);
		}
	}
}
