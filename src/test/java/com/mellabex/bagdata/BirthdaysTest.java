/*
 * Covers the birthday features against a Robolectric application with the phone permissions
 * granted and a fake contacts provider. Each test reaches its data through the app's own databases
 * or SharedPreferences, then drives an activity, the alarm, the receiver or the sound service. The
 * tests cover the list, the daily notification and its days-before window, adding and deleting
 * personal birthdays, and the sound and time settings. Asynchronous work is awaited with waitFor,
 * which idles the main looper between short sleeps.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.TimePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.widget.ListView;
import android.widget.NumberPicker;


import com.mellabex.bagdata.guiaEtecsa.AddMisBirthday;
import com.mellabex.bagdata.guiaEtecsa.Ajustes_Birthday;
import com.mellabex.bagdata.guiaEtecsa.BirthdaysActivity;
import com.mellabex.bagdata.guiaEtecsa.BirthdaysBroadcastReceiver;
import com.mellabex.bagdata.guiaEtecsa.sonidobirdayservice;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;


import app.birthdays.BirthdayDatabase2;
import app.birthdays.BirthdayRecord;
import app.birthdays.BirthdayUtils;
import app.birthdays.NameCount;
import birthdays.BirthdayDatabase;


/** Birthdays list. */
@RunWith(RobolectricTestRunner.class)
public class BirthdaysTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        // Clears AppCompat's static activity set so activities from earlier tests are not touched
        // by this test's night-mode changes.
        BienvenidaActivityTest.forgetActivitiesSeenByAppCompat();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Registers the fake provider under the contacts authority. The first put defines an empty
        // table with these columns.
        Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
        FakeContactsProvider.put("com.android.contacts", new String[]{"display_name", "data1", "contact_id", "_id"});
    }

    /**
     * Inserts one row straight into the birthdays table. ignored set to 1 hides the row from the
     * list, and notified starts at 0.
     */
    void store(String id, String name, int day, int month, int ignored) {
        BirthdayDatabase2 db = new BirthdayDatabase2(app);
        db.open();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("contact", name);
        values.put("day", day);
        values.put("month", month);
        values.put("ignore", ignored);
        values.put("notified", 0);
        db.database.insert("birthdays", null, values);
    }

    /**
     * Checks the condition up to 100 times, 20 ms apart (about 2 s), idling the main looper each
     * round. It returns quietly on timeout and leaves the failure to the assertion that follows.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listShowsStoredBirthdaysButNotIgnoredOnes() throws Exception {
        store("52000001", "Ana", 1, 2, 0);
        store("52000002", "Luis", 3, 4, 1);
        BirthdaysActivity screen = Robolectric.buildActivity(BirthdaysActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lvBirthdays);
        // The adapter is attached asynchronously after setup.
        waitFor(() -> list.getAdapter() != null);
        // Only the row with ignore set to 0 is listed.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ana", ((BirthdayRecord) list.getAdapter().getItem(0)).name);
    }

    @Test
    public void dailyAlarmAlertsTodaysBirthdayWithNotificationAndSound() throws Exception {
        Time today = new Time(); // the clock the app reads (Robolectric's, not the JVM's)
        today.setToNow();
        // Time.month counts from 0, so 1 is added for the stored month.
        store("52000003", "Pepe", today.monthDay, today.month + 1, 0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("BIRTHDAYS_MONITOR", true).commit();
        BirthdayUtils.scheduleDailyAlarm(app);
        // Sends the scheduled alarm's PendingIntent directly instead of waiting for its time.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The notification is looked up by an id equal to the stored row's id read as a number.
        Notification alert = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(52000003);
        assertEquals("Cumpleaño hoy", alert.extras.getString(Notification.EXTRA_TITLE));
        // The alert also starts the sound service.
        assertEquals(sonidobirdayservice.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void alertWindowCountsWholeDaysAndSkipsPassedBirthdays() {
        Time day = new Time();
        day.setToNow();
        day.monthDay++; // tomorrow
        // normalize carries a day overflow into the next month or year.
        day.normalize(true);
        store("52000004", "Tomas", day.monthDay, day.month + 1, 0);
        day.monthDay -= 2; // yesterday
        day.normalize(true);
        store("52000005", "Yoel", day.monthDay, day.month + 1, 0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("BIRTHDAYS_MONITOR", true)
                .putInt("BIRTHDAYS_DAYS_BEFORE_ALERT", 1).commit();
        // The receiver is called directly with an empty intent, the path the daily alarm would
        // take.
        new BirthdaysBroadcastReceiver().onReceive(app, new Intent());

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals("Cumpleaño", notifications.getNotification(52000004).extras.getString(Notification.EXTRA_TITLE));
        assertNull(notifications.getNotification(52000005));
    }

    @Test
    public void myBirthdayAddedFromAPickedContactListedByNextDateAndDeletedAfterConfirming() throws Exception {
        BirthdayDatabase mine = new BirthdayDatabase(app);
        mine.open();
        Time yesterday = new Time();
        yesterday.setToNow();
        yesterday.monthDay--;
        yesterday.normalize(true);
        // The pre-existing personal birthday is set to yesterday and inserted with raw SQL.
        // Personal ids end in "mis".
        mine.db.execSQL("INSERT INTO MisBirthdaysDB VALUES ('52000006mis', 'Ana', 'Ana', ?, ?, 0, 0)",
                new Object[]{yesterday.monthDay, yesterday.month + 1});
        // Replaces the fake contacts data with one contact whose number contains a dash.
        FakeContactsProvider.put("com.android.contacts", new String[]{"display_name", "data1"}, new Object[]{"Rosa", "5211-2233"});
        AddMisBirthday screen = Robolectric.buildActivity(AddMisBirthday.class).setup().get();
        ListView list = screen.findViewById(R.id.list_miscumple);
        waitFor(() -> list.getAdapter() != null);
        // The first options menu item opens addDialog.
        screen.onOptionsItemSelected(shadowOf(screen).getOptionsMenu().getItem(0));
        screen.addDialog.findViewById(R.id.imagepiccontac).performClick();
        // Answers the contact picker with a data URI for row 1 of the fake provider.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        Time soon = new Time();
        soon.setToNow();
        ((NumberPicker) screen.addDialog.findViewById(R.id.numberPickerdia)).setValue(soon.monthDay + 1);
        ((NumberPicker) screen.addDialog.findViewById(R.id.numberPickermes)).setValue(soon.month + 1);
        // The new entry's date is set to tomorrow before accepting.
        screen.addDialog.findViewById(R.id.button_aceptar).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The list is ordered by the next occurrence, so tomorrow comes before yesterday's date,
        // which next falls a year later.
        BirthdayRecord added = (BirthdayRecord) list.getAdapter().getItem(0); // next birthday first
        // The stored id is the contact's number with the dash removed, plus "mis".
        assertEquals("Rosa 52112233mis", added.name + " " + added.id);

        // Clicking the row asks for confirmation, and the positive button deletes it.
        list.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1); // the confirm listener runs on the looper
        assertEquals(1, list.getAdapter().getCount());
        // The database keeps only the row inserted at the start.
        assertEquals("52000006mis", mine.getAll().get(0).id);
    }

    @Test
    public void settingsPickAndPlayTheSoundAndMoveTheAlarmTime() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File tone = new File(Environment.getExternalStorageDirectory(), "tono.mp3");
        tone.createNewFile();
        // Creates an empty file in external storage and registers media info for it, with a
        // duration of 1000 ms, so the shadowed MediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(tone.getPath())), new ShadowMediaPlayer.MediaInfo(1000, 0));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("BIRTHDAYS_MONITOR", true).commit();
        Ajustes_Birthday screen = Robolectric.buildActivity(Ajustes_Birthday.class).setup().get();

        screen.findViewById(R.id.buttonselecionaraudio).performClick();
        // The picker dialog fills its file list asynchronously.
        ListView files = ShadowDialog.getLatestDialog().findViewById(R.id.lvFiles);
        waitFor(() -> files.getAdapter().getCount() > 0);
        for (int i = 0; i < files.getAdapter().getCount(); i++)
            if (((NameCount) files.getAdapter().getItem(i)).name.equals("tono.mp3")) files.performItemClick(null, i, i);
        // The sound preference stores the file's full path.
        assertEquals(tone.getPath(), screen.getSharedPreferences("audiobirthday", Context.MODE_PRIVATE).getString("keyaudio", ""));

        screen.findViewById(R.id.buttonguardar).performClick();
        Intent test = shadowOf(app).getNextStartedService();
        // The service is built from the intent that buttonguardar started and given one start
        // command.
        sonidobirdayservice sound = Robolectric.buildService(sonidobirdayservice.class, test).create().startCommand(0, 1).get();
        assertTrue(sound.player.isPlaying());
        screen.findViewById(R.id.buttonguardar2).performClick();
        // The second button stops the sound service.
        assertEquals(sonidobirdayservice.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        screen.findViewById(R.id.linearhora).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is set to 07:30 before accepting.
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The time is saved as zero-padded text, "07:30".
        assertEquals("07:30", screen.getSharedPreferences("horabirthday", Context.MODE_PRIVATE).getString("horakey", ""));
        Time alarm = new Time();
        // The alarm's trigger time is read back and must also fall at 07:30 local time.
        alarm.set(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);
        assertEquals("07:30", alarm.format("%H:%M"));
    }
}
