/*
 * Installs a process-wide crash handler at startup unless the "share_errordetectado" preference
 * already holds a value. On an uncaught exception the handler turns the stack trace into text and
 * schedules DebugActivity through AlarmManager with that text as the "error" extra. It then kills
 * the process, so the report screen opens in a fresh one. If the preference was set in the
 * meantime, the exception goes to the handler that was installed before.
 */
package com.mellabex.bagdata;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BAGDataApplication extends Application {
    /**
     * Handler that was in place before this one; exceptions are passed to it when the preference
     * is set at crash time.
     */
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;
    public static final int initialCode = 0;

    @Override
    public final void onCreate() {
        final SharedPreferences prefs = getSharedPreferences("share_errordetectado", Context.MODE_PRIVATE);
        String parameter = prefs.getString("share_errordetectado", "");
        if (parameter.equals("")) {
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                @Override
                public void uncaughtException(Thread thread, final Throwable ex) {

                    // The preference is read again at crash time, so setting it after startup
                    // switches back to the previous handler without reinstalling anything.
                    final String parameter2 = prefs.getString("share_errordetectado", "");
                    if (parameter2.equals("")) {
                        Intent intent = new Intent(getApplicationContext(),
                                DebugActivity.class);

                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        String stackTrace = BAGDataApplication.this.handleCrash(ex);
                        intent.putExtra(
                                "error", stackTrace);
                        PendingIntent pendingIntent = PendingIntent
                                .getActivity(
                                        getApplicationContext(),
                                        11111, intent,
                                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        // A trigger time of 1000 ms after boot is already in the past, so the
                        // alarm fires as soon as possible.
                        mgr.set(AlarmManager.ELAPSED_REALTIME,
                                1000L,
                                pendingIntent);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(2);
                        defaultExceptionHandler.uncaughtException(thread, ex);
                    } else if (defaultExceptionHandler != null) {
                        defaultExceptionHandler.uncaughtException(thread, ex);
                    }
                }
            });
        }
        super.onCreate();
    }

    /**
     * Returns the complete printStackTrace output as one string; a null throwable gives an empty
     * string.
     */
    private String handleCrash(Throwable ex) {

        StringWriter stackTrace = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackTrace);
        Throwable cause = ex;
        // Prints the throwable's trace, which already includes its cause chain, into one string.
        if (cause != null) {
            cause.printStackTrace(printWriter);
        }
        String result = stackTrace.toString();
        printWriter.close();
        return result;
    }
}
