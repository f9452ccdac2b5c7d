/*
 * Robolectric tests of MyService. Each test seeds SharedPreferences files, then runs create() and
 * checks what the service posts or does. The areas covered are the consult notification's buttons,
 * the draggable data bubble and its trash zone, the per-second traffic notification with its daily
 * totals, the microphone bubble, and the no-coverage alarm. The controller field holds the current
 * test's service so the @After step can cancel its timer, clear its handler and destroy it.
 * Notifications are found by id among the active ones, and their RemoteViews are inflated to read
 * and click their views.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MyService> controller;

    /** MyService sets the night mode; AppCompat would apply it to earlier tests' activities. */
    @Before
    public void forgetOldActivities() throws Exception {
        BienvenidaActivityTest.forgetActivitiesSeenByAppCompat();
    }

    @After
    public void stopService() {
        if (controller != null) {
            // The timer and handler queue are emptied before destroy, so no tick or message from
            // this service stays queued.
            controller.get().countDownTimer.cancel();
            controller.get().handler.removeCallbacksAndMessages(null);
            controller.destroy();
        }
        // Resets the static traffic counters that the traffic tests set.
        ShadowTrafficStats.restoreDefaults();
    }

    private void put(String file, String key, String value) {
        // commit() writes at once, so every value is stored before start() creates the service.
        app.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    private MyService start() {
        // Only create() is driven, so everything checked in these tests comes from the service's
        // creation and later looper work.
        controller = Robolectric.buildService(MyService.class).create();
        return controller.get();
    }

    /**
     * Returns the notification posted under this id, or null when no active notification has it.
     */
    private Notification posted(int id) {
        for (android.service.notification.StatusBarNotification n
                : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            if (n.getId() == id) return n.getNotification();
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, and the final argument is the meta state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void consultNotificationButtonsDialOrOpenTheChosenScreens() {
        // With the notification switch on and spinner values 3, 9 and 6, the three buttons must
        // read *99, Webs and SMS.
        put("notificacion_share", "notificacionkey", "true");
        put("share_spinner", "spinnerkey1", "3");
        put("share_spinner2", "spinnerkey2", "9");
        put("share_spinner3", "spinnerkey3", "6");
        start();

        Notification notification = posted(1);
        assertNotNull("consult notification", notification);
        assertEquals("my_channel_01", notification.getChannelId());
        // apply() inflates the RemoteViews into a real view, so its texts can be read and its
        // click intents fired.
        View content = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("*99", ((TextView) content.findViewById(R.id.text_saldo)).getText().toString());
        assertEquals("Webs", ((TextView) content.findViewById(R.id.text_bono)).getText().toString());
        assertEquals("SMS", ((TextView) content.findViewById(R.id.text_datos)).getText().toString());

        content.findViewById(R.id.linear16_saldo).performClick();
        // Each click fires a pending intent, and the shadow application records the started
        // activities in order.
        assertEquals(Llamada_99Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        content.findViewById(R.id.linear17_bono).performClick();
        Intent webs = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), webs.getComponent().getClassName());
        // The Webs choice opens MainActivity with eswebpendi set to sii, not a screen of its own.
        assertEquals("sii", webs.getStringExtra("eswebpendi"));
        content.findViewById(R.id.linear18_datos).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The SMS choice places an ACTION_CALL to a USSD code, with # percent-encoded as %23 in
        // the URI.
        assertEquals("tel:*222*767%23", dial.getData().toString());
    }

    @Test
    public void dataBubbleDroppedOnTheTrashStopsTheServiceAndStaysOff() {
        put("share_burbuja", "burbukey", "activa");
        MyService service = start();
        // With burbukey set to activa, create() attaches the bubble to the window and shows it.
        assertEquals(View.VISIBLE, service.burbuja.getVisibility());
        assertTrue(service.burbuja.isAttachedToWindow());

        // Drag the bubble from (100, 0) to 50 px inside the trash zone on both axes.
        int dx = (service.screenWidth / 2 - 150) - 50 - 100;
        // Example: a 1920 px tall screen gives dy = 1820 + 50 = 1870.
        int dy = (service.screenHeight - 100) + 50;
        touch(service.linearColor, MotionEvent.ACTION_DOWN, 0, 0);
        touch(service.linearColor, MotionEvent.ACTION_MOVE, dx, dy);
        // While the finger is over the zone, the trash view is shown with the cesto_ariba
        // drawable.
        assertEquals(View.VISIBLE, service.cesto.getVisibility());
        assertEquals(R.drawable.cesto_ariba, shadowOf(service.imageViewCesto.getDrawable()).getCreatedFromResId());
        touch(service.linearColor, MotionEvent.ACTION_UP, dx, dy);

        // Releasing over the trash stops the service, saves the bubble as desactivada and stores
        // the drop x as 100 + dx.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("desactivada", app.getSharedPreferences("share_burbuja", Context.MODE_PRIVATE).getString("burbukey", ""));
        assertEquals(String.valueOf(100 + dx), app.getSharedPreferences("share_ubicacionburbuja", Context.MODE_PRIVATE).getString("ubicasionXkey", ""));
    }

    @Test
    public void trafficPollShowsSpeedAndKeepsTheDaysTotals() {
        put("share_burbuja", "burbukeynoti", "si");
        MyService service = start();
        // Per-second counters: 1000 bytes up and 2500 down every second.
        for (int second = 1; second <= 8; second++) {
            // The counters rise by a fixed step each second, so each poll sees a 1000-byte upload
            // delta and a 2500-byte download delta.
            ShadowTrafficStats.setTotalTxBytes(second * 1000);
            ShadowTrafficStats.setTotalRxBytes(second * 2500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        Notification notification = posted(7);
        assertNotNull("traffic notification", notification);
        View content = notification.contentView.apply(app, new FrameLayout(app));
        // 1000 bytes in one second shows as 1.00 kb/s and 2500 as 2.50 kb/s, with two decimals.
        assertEquals("1.00 kb/s", ((TextView) content.findViewById(R.id.textView137trafisubida)).getText().toString());
        assertEquals("2.50 kb/s", ((TextView) content.findViewById(R.id.textView138trafibajada)).getText().toString());
        // Seconds 3 to 8 on mobile data, 3500 bytes each; saved on the seventh run.
        assertEquals(6 * 3500, service.datosGBint);
        assertEquals("" + 5 * 3500, app.getSharedPreferences("share_traficodatostotal", Context.MODE_PRIVATE)
                .getString("keytraficodiariodatos", ""));
    }

    @Test
    public void trafficTotalsKeepCountingPastTwoGigabytes() {
        put("share_burbuja", "burbukeynoti", "si");
        // Today's date in yyyyMMdd marks the stored total as belonging to today.
        put("share_diadetraficototal", "keyfechatraficoguardada",
                new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date()));
        // 2147480000 is 3647 below Integer.MAX_VALUE. Adding 17500 passes that limit, so the saved
        // string must read 2147497500.
        put("share_traficodatostotal", "keytraficodiariodatos", "2147480000");
        start();
        for (int second = 1; second <= 8; second++) {
            ShadowTrafficStats.setTotalTxBytes(second * 1000);
            ShadowTrafficStats.setTotalRxBytes(second * 2500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("" + (2147480000L + 5 * 3500), app.getSharedPreferences("share_traficodatostotal", Context.MODE_PRIVATE)
                .getString("keytraficodiariodatos", ""));
    }

    @Test
    public void microphoneBubbleTapStartsTheVoiceBubble() {
        put("share_micro", "microkey", "activa");
        MyService service = start();
        assertTrue(service.microBurbuja.isAttachedToWindow());

        // A down and an up at the same point, with no move between them, is handled as a tap.
        touch(service.microLinearColor, MotionEvent.ACTION_DOWN, 10, 10);
        touch(service.microLinearColor, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(ServiceBurbujadeVoz.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void coverageAlarmSoundsAndNotifiesAfterThirtyChecksWithoutOperator() {
        // Every media source reports a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        put("share_cobertura", "coberturakey1", "sin_cobertura");
        // The no-coverage counter starts at 29, so a single check during create() brings it to
        // thirty.
        put("share_spinner", "keysincobertimpo", "29");
        MyService service = start();

        assertTrue(service.reproductorSoundJack.isPlaying());
        Notification alert = posted(2);
        assertNotNull("coverage notification", alert);
        assertEquals("my_channel_02", alert.getChannelId());
        // After the alarm sounds, the counter is written back as 0.
        assertEquals("0", app.getSharedPreferences("share_spinner", Context.MODE_PRIVATE).getString("keysincobertimpo", ""));
    }
}
