/*
 * Drives the licence-choice screen under Robolectric on a device given phone permissions and a
 * fixed Android ID. Plan cards are checked for click handlers, and one of them is expected to open
 * LicenciaActivity with its plan title and price as extras. When CALL_PHONE is missing, the screen
 * is expected to request it with code 1000 and to attach a card's click handler only after the
 * grant arrives. Malformed or non-matching codes must be refused without writing any licence
 * preference or opening another screen.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EscojaLicenciaTest {

    /**
     * Runs before each test. It grants both phone permissions so the screen does not stop to ask,
     * and it fixes the Android ID so every run sees the same device identity.
     */
    @Before
    public void unlicensedDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d7e21b864");
    }

    @Test
    public void eachPlanCardOpensTheRequestScreenWithItsPlan() {
        Escoja_licencia activity = Robolectric.buildActivity(Escoja_licencia.class).setup().get();
        // The other four plan cards are only checked for a listener. Only the calASfvfDkkasdvCv
        // card is clicked through below.
        for (int id : new int[] {R.id.calASdsdDkkasdvCv, R.id.calAfsgSDkkasdvCv, R.id.calASDkdgsdvCv, R.id.calAgthSDkkasdvCv}) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
        activity.findViewById(R.id.calASfvfDkkasdvCv).performClick();
        // Robolectric records started intents instead of launching them. This pops the oldest one
        // and gives null when nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LicenciaActivity.class.getName(), next.getComponent().getClassName());
        // "topo" carries the plan title and "mooo" the price text. LicenciaActivityTest builds its
        // intents with the same two keys.
        assertEquals("Licencia de por vida", next.getStringExtra("topo"));
        assertEquals("125.0 CUP", next.getStringExtra("mooo"));
    }

    @Test
    public void widgetOpensTheScreenWithoutCallPermissionAndItAsksForIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Withdraws only CALL_PHONE. READ_PHONE_STATE stays granted from the setup method.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        // What the widget's paid areas open while unlicensed.
        Escoja_licencia activity = Robolectric.buildActivity(Escoja_licencia.class, new Intent(app, Escoja_licencia.class)).setup().get();
        // Returns the latest requestPermissions call the shadow recorded during setup.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1000, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        // Until the permission is granted, this card has no click handler at all.
        assertFalse(activity.findViewById(R.id.calASDkkSDSsdasdCv).hasOnClickListeners());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not deliver permission results by itself, so the test passes the
        // granted result to the callback with the same request code.
        activity.onRequestPermissionsResult(1000, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.findViewById(R.id.calASDkkSDSsdasdCv).hasOnClickListeners());
    }

    @Test
    public void wrongCodesAreRefusedAndTheAppStaysUnlicensed() {
        Escoja_licencia activity = Robolectric.buildActivity(Escoja_licencia.class).setup().get();
        // Three wrong inputs: five digits, 36 characters beginning with 99, and 36 zeros.
        for (String wrong : new String[] {"12345", "99" + "0".repeat(34), "0".repeat(36)}) {
            activity.codeInput.setText(wrong);
            activity.confirmCard.performClick();
            // Runs work the click posted to the main looper before the error text is read.
            shadowOf(Looper.getMainLooper()).idle();
            // The first argument puts the refused input into the failure message.
            assertEquals(wrong, "Código erróneo", activity.codeInput.getError().toString());
            assertEquals("", activity.codeInput.getText().toString());
        }
        // With an empty default, an absent key and a stored empty value both read as "", so either
        // passes as "no licence".
        assertEquals("", activity.getSharedPreferences("share_licencia", Context.MODE_PRIVATE).getString("keylicencia", ""));
        assertEquals("", activity.getSharedPreferences("fechavencimiento", Context.MODE_PRIVATE).getString("keyfechavence", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
