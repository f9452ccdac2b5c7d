/*
 * Covers the call-recordings screen and the expiry cleaner, using real files under shared storage
 * plus metadata rows saved through RecordedCallStore. The record helper creates an empty file and
 * a matching row. The screen lists those rows, using FakeContactsProvider to look up names. The
 * cleaner is checked against recordings older and younger than their period. Without phone
 * permissions the screen restarts itself once and then finishes.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import app.model.CallRecording;
import app.storage.RecordedCallStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Recordings: the store fills the list, a row plays in the player, swipe-delete removes file and row; the cleaner drops expired ones. */
@RunWith(RobolectricTestRunner.class)
public class LlamadasGrabadasTest {

    /**
     * Creates an empty file under BAGData/Grabaciones on external storage and saves a row for it.
     * The file path is the key later reads use. timestamp is a millisecond epoch value as a
     * string, and period is the deleteAfter value, such as "Nunca" or "7".
     */
    static File record(Application app, String name, String timestamp, String period) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "BAGData/Grabaciones/" + name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        CallRecording rec = new CallRecording();
        rec.filePath = file.getPath();
        rec.number = "51234567";
        rec.time = "10:00:00";
        rec.date = "3-4-2024";
        rec.timestamp = timestamp;
        rec.duration = "65";
        rec.direction = "Entrante";
        rec.deleteAfter = period;
        // Each call opens a new store object on the same database, so rows saved here are visible
        // to the screen and to later stores.
        RecordedCallStore store = new RecordedCallStore(app);
        store.openDatabase();
        store.saveRecording(rec);
        return file;
    }

    @Test
    public void listsPlaysAndDeletesRecordings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Registers the fake provider at the contacts authority, so the number 51234567 resolves
        // to the name Ana.
        Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
        FakeContactsProvider.put("com.android.contacts", new String[]{"display_name", "data1", "contact_id"}, new Object[]{"Ana", "51234567", 1L});
        File file = record(app, "CALL_51234567_100000_03042024.3gp", "1712138400000", "Nunca");
        LlamadasGrabadas activity = Robolectric.buildActivity(LlamadasGrabadas.class).setup().get();
        // The adapter is set after background work, so the loop polls up to 100 times at 20 ms
        // (about 2 s), idling the main looper each time.
        for (int i = 0; i < 100 && activity.recyclerView.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A manual measure and layout makes the RecyclerView create its child views, so
        // getChildAt(0) returns the first row.
        activity.recyclerView.measure(1000, 1000);
        activity.recyclerView.layout(0, 0, 1000, 1000);
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());

        activity.recyclerView.getChildAt(0).findViewById(R.id.imageButton2).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Reproductor_audio.class.getName(), play.getComponent().getClassName());
        // The player receives the recording's file path in the audiokey extra.
        assertEquals(file.getPath(), play.getStringExtra("audiokey"));

        activity.recyclerView.getChildAt(0).findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting asks for confirmation first. The positive button removes both the file and the
        // database row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        RecordedCallStore store = new RecordedCallStore(app);
        store.openDatabase();
        assertNull(store.getRecording(file.getPath()));
    }

    @Test
    public void openingTheDeletionSettingKeepsTheRecordingsSchedule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Deletion set to weekly, with a recording eight days old and a seven-day period.
        app.getSharedPreferences("share_borrar_llamadas", 0).edit().putString("keyborrarllamdasgrabadas", "Semanalmente").commit();
        File old = record(app, "CALL_3_old.3gp", String.valueOf(System.currentTimeMillis() - 8 * 86400000L), "7");
        // Opening the settings screen must not undo the schedule, so the cleaner run below still
        // removes the old file.
        Robolectric.buildActivity(com.mellabex.bagdata.receiverllamada.AjustesDeLlamadasGrabadas.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The constructor alone performs the cleanup, which is why the new instance is not kept.
        new a0.ExpiredRecordingCleaner(app);
        assertFalse(old.exists());
    }

    @Test
    public void cleanerDeletesOnlyExpiredRecordings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With period "7", an 8-day-old recording (8 × 86400000 ms) is expected to be deleted and
        // a 1-day-old one kept.
        File old = record(app, "CALL_1_old.3gp", String.valueOf(System.currentTimeMillis() - 8 * 86400000L), "7");
        File fresh = record(app, "CALL_2_new.3gp", String.valueOf(System.currentTimeMillis() - 86400000L), "7");
        new a0.ExpiredRecordingCleaner(app);
        RecordedCallStore store = new RecordedCallStore(app);
        store.openDatabase();
        assertFalse(old.exists());
        assertNull(store.getRecording(old.getPath()));
        assertTrue(fresh.exists());
        assertNotNull(store.getRecording(fresh.getPath()));
    }

    @Test
    public void withoutPhonePermissionsTheScreenReopensOnlyOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // No permissions are granted in this test, so the first instance starts a new instance of
        // itself.
        LlamadasGrabadas first = Robolectric.buildActivity(LlamadasGrabadas.class).setup().get();
        Intent reopened = shadowOf(first).getNextStartedActivity();
        assertEquals(LlamadasGrabadas.class.getName(), reopened.getComponent().getClassName());
        // Started with the intent the first one sent, the second instance starts nothing and
        // finishes, so the reopening happens once rather than looping.
        LlamadasGrabadas second = Robolectric.buildActivity(LlamadasGrabadas.class, reopened).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
        assertTrue(second.isFinishing());
    }
}
