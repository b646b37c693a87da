package utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Keeps the report of an uncaught crash for errors.ErrorManager to show at the next start, then
 * hands the crash on to the handler that was there before.
 */
public class ForceCloseHandler implements Thread.UncaughtExceptionHandler {
    public static final String PREFS = "crash_report";
    public static final String KEY = "report";
    private final Context ctx;
    private final Thread.UncaughtExceptionHandler previous;

    private ForceCloseHandler(Context ctx, Thread.UncaughtExceptionHandler previous) {
        this.ctx = ctx;
        this.previous = previous;
    }

    public static void ForceCloseHandler(Activity activity) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A later start replaces this handler instead of stacking another on it.
        if (previous instanceof ForceCloseHandler) {
            previous = ((ForceCloseHandler) previous).previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(new ForceCloseHandler(activity.getApplicationContext(), previous));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter report = new StringWriter();
        ex.printStackTrace(new PrintWriter(report));
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY, report.toString()).commit();
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
