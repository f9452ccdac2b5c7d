/*
 * Robolectric tests for the firewall screen's enabled switch, checked through the service intents
 * the shadow records. Each test first sets what the shadowed VpnService.prepare returns. Null
 * means consent is already held, so turning the switch on should store "enabled" in the default
 * preferences and start BlackHoleService with the start command. The second test turns the switch
 * on in one instance and destroys it, then expects a fresh instance, with no tap, to ask for
 * consent and to start the service once consent is given.
 */
package com.mellabex.bagdata.cortafuegos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Switch;

import com.mellabex.bagdata.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

/** The firewall switch asks for VPN consent (granted) and starts the black-hole VPN service. */
@RunWith(RobolectricTestRunner.class)
public class CortafuegosActivityTest {
    @Test
    public void switchStartsTheVpnService() {
        ShadowVpnService.setPrepareResult(null);
        CortafuegosActivity activity = Robolectric.buildActivity(CortafuegosActivity.class).setup().get();
        ((Switch) activity.findViewById(R.id.swEnabled)).setChecked(true);
        // Runs the work the switch listener posted to the main thread, so the preference and the
        // service start exist before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("enabled", false));
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(BlackHoleService.class.getName(), service.getComponent().getClassName());
        assertEquals(BlackHoleService.Command.start, service.getSerializableExtra("Command"));
    }

    @Test
    public void switchLeftOnAsksForConsentAgainOnceItWasLost() {
        ShadowVpnService.setPrepareResult(null);
        ActivityController<CortafuegosActivity> first = Robolectric.buildActivity(CortafuegosActivity.class).setup();
        ((Switch) first.get().findViewById(R.id.swEnabled)).setChecked(true);
        first.pause().stop().destroy();
        // Drops the start recorded by the first instance, so the service read at the end can only
        // come from the second.
        shadowOf(first.get()).clearStartedServices();
        // Another VPN app has since taken the consent.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        CortafuegosActivity activity = Robolectric.buildActivity(CortafuegosActivity.class).setup().get();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // 7519 is the request code the consent screen is expected under. receiveResult pairs the
        // reply with this recorded intent, so the activity gets it under the same code.
        assertEquals(7519, consent.requestCode);
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
        assertEquals(BlackHoleService.Command.start, shadowOf(activity).getNextStartedService().getSerializableExtra("Command"));
    }
}
