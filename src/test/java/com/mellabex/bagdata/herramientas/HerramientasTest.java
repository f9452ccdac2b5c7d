/*
 * Robolectric tests for the Herramientas hub, whose tiles each launch one tool, checked through
 * the queue of started activities on the hub's shadow. The scanner tile depends on the camera
 * permission. When it is held, CaptureActivity starts at once. When it is not, the hub requests it
 * and starts the scanner only from onRequestPermissionsResult. The scanner tile also empties the
 * "qr" value in the share_dalealscaner preferences.
 */
package com.mellabex.bagdata.herramientas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.zxing.client.android.CaptureActivity;
import com.mellabex.bagdata.R;
import com.mellabex.bagdata.guiaEtecsa.BirthdaysActivity;
import com.mellabex.bagdata.herramientas.Tesdevelocidad.TesDeVelocidad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HerramientasTest {

    @Before
    public void grantGate() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void eachTileOpensItsTool() {
        // CAMERA is granted up front, so the scanner tile opens CaptureActivity directly instead
        // of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Context context = RuntimeEnvironment.getApplication();
        // Seeds "qr" with a non-empty value, so the last assertion shows the hub cleared it.
        context.getSharedPreferences("share_dalealscaner", 0).edit().putString("qr", "nauta").commit();
        Herramientas hub = Robolectric.buildActivity(Herramientas.class).setup().get();
        // tiles and tools are parallel arrays: index i in one must match index i in the other, and
        // both must keep the same length.
        int[] tiles = {R.id.linearbrujula, R.id.linearmetronomo, R.id.linearnivel, R.id.linearscaner, R.id.linearune,
                R.id.linearagua, R.id.linearlinterna, R.id.linearcrhonometro, R.id.lineartestdevelocidad,
                R.id.linearcumple, R.id.linearmapa};
        Class<?>[] tools = {Brujula.class, Metronomo.class, Nivel.class, CaptureActivity.class, Une.class,
                Agua.class, Linterna.class, Cronometroactivity.class, TesDeVelocidad.class,
                BirthdaysActivity.class, Mapa.class};
        for (int i = 0; i < tiles.length; i++) {
            hub.findViewById(tiles[i]).performClick();
            // Each getNextStartedActivity call consumes one intent. A click that starts nothing
            // gives null here, and a click that starts two shifts every later check.
            assertEquals(tools[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        // A scan from the hub is a plain one, not a Nauta recharge.
        assertEquals("", context.getSharedPreferences("share_dalealscaner", 0).getString("qr", null));
    }

    @Test
    public void scannerWaitsForTheCameraPermission() {
        Herramientas hub = Robolectric.buildActivity(Herramientas.class).setup().get();
        hub.findViewById(R.id.linearscaner).performClick();
        // Only the phone permissions from grantGate are held, so the tile must request CAMERA
        // under code 8245, the same code passed to the callback below.
        assertEquals(8245, shadowOf(hub).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity, so this intent must be
        // consumed before the scanner's can be read.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(hub).getNextStartedActivity().getAction());

        // The grant is applied to the app first, and the callback is then called directly with the
        // granted result, as the system would deliver it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        hub.onRequestPermissionsResult(8245, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(CaptureActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
