/*
 * Checks the icon-picker screen, where tapping a slot switches which launcher alias of the welcome
 * screen is enabled. Alias states live in the shared PackageManager, so they carry over between
 * the two activity instances the test builds.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IconosappActivityTest {

    /**
     * Builds the component name of launcher alias n: alias(7) names
     * com.mellabex.bagdata.BienvenidaActivity7.
     */
    static ComponentName alias(int n) {
        return new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity" + n);
    }

    /** Slot 1 (free) enables alias 0 and disables the others; slot 8 without a licence asks for one. */
    @Test
    public void freeSlotSwitchesAliasAndLicensedSlotAsksForLicence() {
        // Alias 0 starts disabled and alias 7 enabled, so a switch made by slot 1 shows up in both
        // states.
        IconosappActivity activity = Robolectric.buildActivity(IconosappActivity.class).setup().get();
        PackageManager pm = activity.getPackageManager();
        pm.setComponentEnabledSetting(alias(0), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        pm.setComponentEnabledSetting(alias(7), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);

        activity.findViewById(R.id.imageview1).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(alias(0)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alias(7)));

        // A second, fresh instance starts from newly built views. The alias states set above
        // persist in PackageManager.
        IconosappActivity again = Robolectric.buildActivity(IconosappActivity.class).setup().get();
        again.iconSlot8.performClick();
        assertEquals(Escoja_licencia.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The licensed slot leaves alias 7 as the first click set it, so no alias changed without
        // a licence.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alias(7)));
    }
}
