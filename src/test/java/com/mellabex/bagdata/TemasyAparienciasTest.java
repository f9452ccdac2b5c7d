/*
 * Robolectric test that opens TemasyApariencias, picks the dark option in its mode dialog, and
 * checks the two stored preferences and the global night mode.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.app.Dialog;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TemasyAparienciasTest {

    @Before
    public void forgetOldActivities() throws Exception {
        BienvenidaActivityTest.forgetActivitiesSeenByAppCompat();
    }

    @After
    public void followSystem() {
        // setDefaultNightMode is static and outlives the test, so it is set back to follow the
        // system for the tests that run later.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** The mode dialog's dark choice stores keyrb "2" and a "1", and sets the night mode. */
    @Test
    public void modeDialogDarkChoiceStoresAndSetsNightMode() {
        Context app = RuntimeEnvironment.getApplication();
        TemasyApariencias activity = Robolectric.buildActivity(TemasyApariencias.class).setup().get();
        // Pressing the first card opens the mode dialog, which is then the latest dialog the
        // shadow has recorded.
        activity.layoutCard1.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radioButtonPOscuro).performClick();
        assertEquals("2", app.getSharedPreferences("share_rb", 0).getString("keyrb", ""));
        assertEquals("1", app.getSharedPreferences("f", 0).getString("a", ""));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
