/*
 * Calls the default uncaught-exception handler of the app's Application subclass and checks that
 * it queues an alarm relaunching DebugActivity with the stack trace in its "error" extra. A
 * Process shadow makes killProcess throw ProcessKilled, so control comes back to the test instead
 * of the run ending. Since the throw cuts the handler short, the alarm found afterwards must have
 * been scheduled before the kill.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CrashCaptureTest.ProcessThatStops.class)
public class CrashCaptureTest {

    /** The handler ends the process next; here that throws instead, before System.exit. */
    static final class ProcessKilled extends RuntimeException {
    }

    @Implements(android.os.Process.class)
    public static class ProcessThatStops extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            throw new ProcessKilled();
        }
    }

    @Test
    public void uncaughtExceptionSchedulesDebugActivityWithTheStackTrace() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BAGDataApplication);
        // The handler under test is expected to be the app's, which the subclass check above backs
        // up.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            handler.uncaughtException(Thread.currentThread(),
                    new IllegalStateException("outer", new ArithmeticException("/ by zero")));
            // Reached only if the handler returns without calling killProcess.
            fail("the handler should end the process");
        } catch (ProcessKilled expected) {
        }

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull("relaunch alarm", alarm);
        // getSavedIntent reads the intent wrapped inside the alarm's PendingIntent.
        Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(DebugActivity.class.getName(), relaunch.getComponent().getClassName());
        String trace = relaunch.getStringExtra("error");
        // The trace must open with the outer exception and also contain its cause, so the whole
        // chain is kept.
        assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: outer"));
        assertTrue(trace, trace.contains("java.lang.ArithmeticException: / by zero"));
    }
}
