/*
 * Robolectric test that grants the phone and location permissions and seeds the shadow telephony
 * service with an operator name, SIM country and software version. It then builds the Mi Línea
 * activity and runs the main looper for two seconds of fake time. By then the three text views
 * must show exactly those seeded values.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Mi Línea shows the line's facts that the telephony service gives, refreshed by its poll. */
@RunWith(RobolectricTestRunner.class)
public class MiLineaActivityTest {

    @Test
    public void pollShowsOperatorSimCountryAndSoftwareVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup(), so the activity's start-up and every poll tick run with these
        // permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setNetworkOperatorName("CUBACEL");
        shadowOf(telephony).setSimCountryIso("cu");
        shadowOf(telephony).setDeviceSoftwareVersion("07");

        MiLineaActivity activity = Robolectric.buildActivity(MiLineaActivity.class).setup().get();
        // Advances the paused main looper by 2000 ms, so poll tasks due in that window run before
        // the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        assertEquals("CUBACEL", ((TextView) activity.findViewById(R.id.textview_operator)).getText().toString());
        assertEquals("cu", ((TextView) activity.findViewById(R.id.textview_simcountry)).getText().toString());
        assertEquals("07", ((TextView) activity.findViewById(R.id.textview_softversion)).getText().toString());
        // Cleared once the checks pass, so the activity's active flag is no longer set when the
        // test ends.
        activity.active = false;
    }
}
