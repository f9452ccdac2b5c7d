/*
 * Robolectric test that goes from the About screen to UpdateApklis and checks the release dialog
 * built from what an ApklisServer stub serves. The stub serves release files written to a
 * temporary folder. File names give the version code and name, and a .txt beside an APK gives its
 * notes. The server is started inside the test and stopped afterwards by stop.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.ApklisServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateApklisTest {
    /**
     * Set only by the test that starts the server. It is stopped in stop, which runs even when an
     * assertion fails.
     */
    ApklisServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * About → Apklis → accept opens the release screen; its check reads the newest release from
     * the store's API and the dialog's Descargar fetches that release's APK.
     */
    @Test
    public void aboutOpensReleaseInfoOfNewestRelease() throws Exception {
        File releases = Files.createTempDirectory("apklis").toFile();
        File app = new File(releases, "com.mellabex.bagdata");
        app.mkdirs();
        // Two releases are written, 11-2.4 and 12-2.5, so the check has to pick the higher code,
        // 12.
        Files.write(new File(app, "11-2.4.apk").toPath(), new byte[10]);
        // The newer APK is 3 * 1048576 / 2 = 1572864 bytes, which the dialog must show as 1.5 MB.
        Files.write(new File(app, "12-2.5.apk").toPath(), new byte[3 * 1048576 / 2]);
        Files.write(new File(app, "12-2.5.apk.txt").toPath(), "Nuevos planes".getBytes("UTF-8"));
        server = ApklisServer.start(releases);

        AcercadeActivity about = AcercadeActivityTest.open();
        // The telegramIcon view opens a dialog whose accept button starts UpdateApklis.
        about.telegramIcon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_aceptar).performClick();
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(UpdateApklis.class.getName(), open.getComponent().getClassName());

        UpdateApklis activity = Robolectric.buildActivity(UpdateApklis.class, open).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.buttonsheckupdate).performClick();
        Dialog dialog = null;
        // The check is polled here: the loop sleeps and idles the looper up to 200 times, 25 ms
        // apart (5 s in all). It stops once a dialog newer than before holds the vcode view.
        for (int i = 0; i < 200 && (dialog == null || dialog.findViewById(R.id.vcode) == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog() == before ? null : ShadowDialog.getLatestDialog();
        }
        assertNotNull("release dialog", dialog);
        assertEquals("12", text(dialog, R.id.vcode));
        assertEquals("2.5", text(dialog, R.id.vname));
        assertEquals("1.5 MB", text(dialog, R.id.ttamaño));
        assertEquals("Nuevos planes", text(dialog, R.id.thistori).trim());

        dialog.findViewById(R.id.buttondescargar).performClick();
        // The download address is expected to carry the package name and the chosen code as -v12.
        assertEquals("https://archive.apklis.cu/application/apk/com.mellabex.bagdata-v12.apk",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
