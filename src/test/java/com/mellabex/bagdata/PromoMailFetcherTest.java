/*
 * Runs the promotions mail fetch task against a mail server started once for the whole class and
 * seeded with four messages. The tests check which messages become rows in the promotions table
 * and raise notifications, and that a wrong password stores and notifies nothing. Users and
 * messages added by one test stay on the server for later tests. Each fetch goes through run,
 * which keeps idling the main looper until the task finishes. A last test checks that creating a
 * fetcher schedules a repeating alarm.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.storage.PromotionStore;
import app.ui.PromoMailFetcher;
import stubs.NautaMailServer;

/**
 * The promotions fetch against the stand-in mail server. The app's own promotions mailbox
 * credentials are hidden strings left empty here, so the fetch task is handed a test account.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoMailFetcherTest {
    /**
     * Only messages with exactly this subject count as promotions, so the second seeded message,
     * under another subject, is left out.
     */
    static final String SUBJECT = "Promoción BAGData";
    static NautaMailServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NautaMailServer.start();
        server.addUser("promo@nauta.cu", "Promo123");
        // Bodies split at "Men:" and "Url:". This one yields the title "Bono de datos", the
        // subtitle "1 GB por 100 CUP" and the link, as the first test asserts.
        server.put("promo@nauta.cu", "INBOX", text(SUBJECT, "Bono de datosMen: 1 GB por 100 CUPUrl: https://example.cu/bono", 30));
        server.put("promo@nauta.cu", "INBOX", text("Otro asunto", "Bono falsoMen: nada", 30));
        // Sent 90 minutes ago, which is before the last download one hour ago that fetcher()
        // records, so it is skipped. The 30- and 20-minute messages are newer and kept.
        server.put("promo@nauta.cu", "INBOX", text(SUBJECT, "ViejaMen: ya pasó", 90));
        // A multipart message: its text part holds the title and subtitle, and its three-byte PNG
        // part is saved to a file whose path the stored row keeps.
        MimeMessage image = text(SUBJECT, "", 20);
        MimeBodyPart body = new MimeBodyPart();
        body.setText("Recarga dobleMen: Hasta el domingo");
        MimeBodyPart picture = new MimeBodyPart();
        picture.setContent(new byte[] {1, 2, 3}, "image/png");
        picture.setFileName("recarga.png");
        image.setContent(new MimeMultipart(body, picture));
        server.put("promo@nauta.cu", "INBOX", image);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Builds a plain UTF-8 message from the promotions sender, dated the given number of minutes
     * before now.
     */
    static MimeMessage text(String subject, String body, int minutesAgo) throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setFrom("Promociones <promo@nauta.cu>");
        message.setSubject(subject, "UTF-8");
        message.setSentDate(new Date(System.currentTimeMillis() - minutesAgo * 60_000L));
        message.setText(body, "UTF-8");
        return message;
    }

    /** A fetcher that reads nothing by itself (it last read a moment ago) and was last downloaded an hour ago. */
    static PromoMailFetcher fetcher() {
        Context app = RuntimeEnvironment.getApplication();
        String now = String.valueOf(System.currentTimeMillis());
        // Both times are stored as decimal strings of epoch milliseconds, and 3_600_000 ms is one
        // hour.
        app.getSharedPreferences("share_ultimafechadescargapromo", 0).edit().putString("share_ultimacarga", now)
                .putString("share_ultimafechadescargapromo", String.valueOf(System.currentTimeMillis() - 3_600_000L)).commit();
        return new PromoMailFetcher(app, 0);
    }

    /**
     * Polls at most 500 times with a 20 ms sleep each, about ten seconds in all. Each pass idles
     * the main looper so the task's main-thread steps can run. The test fails if the task has not
     * finished by then.
     */
    static void run(AsyncTask<Void, Void, Void> task) throws InterruptedException {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        for (int i = 0; i < 500 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }

    static Cursor promotions(PromotionStore store) {
        store.openDatabase();
        // The database is opened first because the test reads store.database directly. Rows come
        // back ordered by id.
        return store.database.query("misPromociones", null, null, null, null, null, "id");
    }

    @Test
    public void storesAndNotifiesTheNewPromotions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        run(fetcher().new MailFetchTask("promo@nauta.cu", "Promo123"));
        PromotionStore store = new PromotionStore(app);
        try (Cursor rows = promotions(store)) {
            // Of the four messages, the one under another subject and the 90-minute-old one are
            // dropped, which leaves two.
            assertEquals(2, rows.getCount());
            rows.moveToFirst();
            // Column 1 holds the sender's bare address, without the display name given in the From
            // header.
            assertEquals("promo@nauta.cu", rows.getString(1));
            assertEquals("Bono de datos", rows.getString(7));
            assertEquals("1 GB por 100 CUP", rows.getString(8));
            assertEquals("https://example.cu/bono", rows.getString(6));
            rows.moveToNext();
            assertEquals("Recarga doble", rows.getString(7));
            // Column 5 is a file path, and the saved file must hold the picture's three bytes.
            assertTrue(rows.getString(5), Files.readAllBytes(new File(rows.getString(5)).toPath()).length == 3);
        }
        store.database.close();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification for each stored promotion.
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        Notification first = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("my_channel_09", first.getChannelId());
    }

    @Test
    public void aSenderWithoutDisplayNameIsStoredWhole() throws Exception {
        // Added to the class-wide server, so this user and its message remain for any later test.
        server.addUser("bare@nauta.cu", "Bare123");
        MimeMessage message = text(SUBJECT, "Bono de vozMen: 10 minutos", 30);
        message.setFrom("promo@nauta.cu");
        server.put("bare@nauta.cu", "INBOX", message);
        run(fetcher().new MailFetchTask("bare@nauta.cu", "Bare123"));
        PromotionStore store = new PromotionStore(RuntimeEnvironment.getApplication());
        try (Cursor rows = promotions(store)) {
            assertTrue(rows.moveToFirst());
            assertEquals("promo@nauta.cu", rows.getString(1));
        }
        store.database.close();
    }

    @Test
    public void aWrongPasswordStoresNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PromoMailFetcher.MailFetchTask task = fetcher().new MailFetchTask("promo@nauta.cu", "Otra999");
        run(task);
        // The task reports the failed login through its success field.
        assertFalse(task.success);
        try (Cursor rows = promotions(new PromotionStore(app))) {
            assertEquals(0, rows.getCount());
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void theFirstRunSchedulesTheAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        // Constructing the fetcher alone is enough for the alarm to be scheduled.
        new PromoMailFetcher(app, 0);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // INTERVAL_HOUR / 10 is 360000 ms, a six-minute repeat.
        assertEquals(AlarmManager.INTERVAL_HOUR / 10, alarm.getIntervalMs());
        // The alarm's pending intent targets PromocionReceiver.
        assertEquals(PromocionReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
