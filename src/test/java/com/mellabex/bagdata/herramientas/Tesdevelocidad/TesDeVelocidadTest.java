/*
 * Runs the speed-test activity against a local SpeedTestServer. The server's URL is saved in the
 * "urltext" preferences, the test waits until the start button is enabled again, and it then
 * checks the ping and download text and the server's request counters. A second test drives the
 * URL dialog from the options menu and checks that it saves a web address but rejects other text.
 * The static defaultUrl is emptied after each test.
 */
package com.mellabex.bagdata.herramientas.Tesdevelocidad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import stubs.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class TesDeVelocidadTest {

    @After
    public void clearUrl() {
        // defaultUrl is static and outlives the activity, so whatever a test leaves in it is
        // emptied before the next test runs.
        TesDeVelocidad.defaultUrl = "";
    }

    static void waitUntilDone(TesDeVelocidad activity) throws InterruptedException {
        // Treats a re-enabled start button as the end of a run. It polls at most 400 times, 50 ms
        // apart (about 20 s), idling the main looper each time, and returns quietly on timeout,
        // leaving the assertions to report the failure.
        for (int i = 0; i < 400 && !activity.startButton.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void measuresPingAndDownloadAgainstTheSavedUrl() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (SpeedTestServer server = new SpeedTestServer()) {
            // 3 << 20 is 3 × 1,048,576 = 3,145,728 bytes, the download size passed to server.url,
            // which matches the "Descargados 3 MB" text checked below.
            RuntimeEnvironment.getApplication().getSharedPreferences("urltext", Context.MODE_PRIVATE)
                    .edit().putString("url", server.url(3 << 20)).commit();
            TesDeVelocidad activity = Robolectric.buildActivity(TesDeVelocidad.class).setup().get();
            activity.startButton.performClick();
            // waitUntilDone stops as soon as the button is enabled, so the run must have disabled
            // it first; this pause and idle give the click's work time to do that.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            waitUntilDone(activity);
            assertTrue(((TextView) activity.findViewById(R.id.pingTextView)).getText().toString().endsWith(" ms"));
            assertTrue(((TextView) activity.findViewById(R.id.downloadTextView)).getText().toString().endsWith(" Mbps"));
            assertEquals("Descargados 3 MB", ((TextView) activity.findViewById(R.id.downloadTextView2)).getText().toString());
            // At least one ping request reached the server, and exactly one download was made.
            assertTrue(server.pings.get() > 0);
            assertEquals(1, server.downloads.get());
        }
    }

    @Test
    public void urlMenuItemSavesAWebAddressOnly() {
        TesDeVelocidad activity = Robolectric.buildActivity(TesDeVelocidad.class).setup().get();
        // A RoboMenu is filled through the activity's own onCreateOptionsMenu, so its first item
        // must be titled URL.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("URL", menu.getItem(0).getTitle().toString());
        activity.onOptionsItemSelected(menu.getItem(0));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText url = dialog.findViewById(R.id.editext);
        url.setText("not a url");
        dialog.findViewById(R.id.button3).performClick();
        // Text that is not a web address leaves the dialog showing, so nothing is accepted.
        assertTrue(dialog.isShowing());
        url.setText("http://127.0.0.1/x");
        dialog.findViewById(R.id.button3).performClick();
        // A valid address is stored under "url" in the "urltext" preferences, the same key the
        // first test seeds.
        assertEquals("http://127.0.0.1/x", activity.getSharedPreferences("urltext", Context.MODE_PRIVATE).getString("url", ""));
    }
}
