/*
 * Tests BienvenidaActivity's routing after the splash delay: the privacy dialog on first run, and
 * MainActivity with the "inicio" extra for a returning user. DebugActivity is checked to store one
 * crash report and keep it. Because the splash routes from a timer thread, waitForRouting polls
 * while idling the main looper. Timers are cancelled after each test, and AppCompat's static
 * activity set is cleared before each test, so activities from one test cannot act in the next.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BienvenidaActivityTest {

    /** Bienvenida routes from a java.util.Timer thread after 2 s; wait for it on the main looper. */
    static void waitForRouting(BienvenidaActivity activity) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 s), and stops once a dialog is shown or an
        // activity is started. Each round idles the main looper so work posted from the timer
        // thread runs.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null
                && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Bienvenida's timers never stop by themselves; a later test must not get their posts. */
    static final java.util.List<BienvenidaActivity> launched = new java.util.ArrayList<>();

    /**
     * AppCompat keeps every activity it has seen and applies a night-mode change to all of them;
     * under Robolectric earlier tests' activities are never destroyed, so forget them first.
     */
    @Before
    public void forgetOldActivities() throws Exception {
        // BirthdaysTest calls the same helper from its own setUp.
        forgetActivitiesSeenByAppCompat();
    }

    static void forgetActivitiesSeenByAppCompat() throws Exception {
        // This reads a private static field by name. If AppCompatDelegate has no field with this
        // name, getDeclaredField throws NoSuchFieldException and every test using the helper
        // fails.
        java.lang.reflect.Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((java.util.Collection<?>) delegates.get(null)).clear();
    }

    @After
    public void stopTimers() {
        // launched holds every activity built by launch, so all of their timers are cancelled
        // here.
        for (BienvenidaActivity activity : launched) activity.timer.cancel();
        launched.clear();
    }

    static ActivityController<BienvenidaActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        // The launcher intent must resolve to the activity-alias BienvenidaActivity0, and that
        // alias must point at BienvenidaActivity.
        assertEquals("com.mellabex.bagdata.BienvenidaActivity0", info.activityInfo.name);
        assertEquals("com.mellabex.bagdata.BienvenidaActivity", info.activityInfo.targetActivity);
        // The activity is built with the real launcher intent, as a home-screen start would build
        // it.
        ActivityController<BienvenidaActivity> controller = Robolectric.buildActivity(BienvenidaActivity.class, intent).setup();
        launched.add(controller.get());
        return controller;
    }

    @Test
    public void firstRunShowsPrivacyDialogAndAcceptOpensPermissionsScreen() throws Exception {
        BienvenidaActivity activity = launch().get();
        waitForRouting(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("privacy dialog", dialog);
        // With no stored preferences, routing shows the privacy dialog.
        assertEquals("« Política de privacidad »", shadowOf(dialog).getTitle().toString());

        // Accepting is the neutral button. It stores "yaaa" under keypoli and opens the
        // permissions screen.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PoliticasypermisosdeBinbenida.class.getName(), next.getComponent().getClassName());
        assertEquals("yaaa", activity.getSharedPreferences("Share_poli", Context.MODE_PRIVATE).getString("keypoli", ""));
    }

    @Test
    public void returningUserGoesToMainActivityWithAutoUpdateExtra() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so both flags are in place before the activity reads them.
        context.getSharedPreferences("Share_poli", Context.MODE_PRIVATE).edit().putString("keypoli", "yaaa").commit();
        context.getSharedPreferences("primera_vez", Context.MODE_PRIVATE).edit().putString("keyprimera", "noo").commit();
        BienvenidaActivity activity = launch().get();
        waitForRouting(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mellabex.bagdata.MainActivity", next.getComponent().getClassName());
        // A returning user reaches MainActivity with inicio set to "si".
        assertEquals("si", next.getStringExtra("inicio"));
    }

    @Test
    public void debugActivityStoresTheCrashReportOnce() {
        // The extra holds a stack trace text like the one a crash handler would pass.
        Intent crash = new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class)
                .putExtra("error", "java.lang.ArithmeticException: / by zero\n\tat x.y(Z.java:1)");
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, crash).create().get();
        String saved = debug.getSharedPreferences("share_errordetectado", Context.MODE_PRIVATE)
                .getString("share_errordetectado", "");
        // The stored report begins with an Sdk line.
        assertEquals(true, saved.startsWith("Sdk 35\n"));
        // The exception type is turned into a readable message, followed by its detail text.
        assertEquals(true, saved.contains("Invalid arithmetical operation\n: / by zero"));

        // A second crash report with different text leaves the saved report unchanged.
        Robolectric.buildActivity(DebugActivity.class, crash.putExtra("error", "other")).create();
        assertEquals(saved, debug.getSharedPreferences("share_errordetectado", Context.MODE_PRIVATE)
                .getString("share_errordetectado", ""));
    }
}
