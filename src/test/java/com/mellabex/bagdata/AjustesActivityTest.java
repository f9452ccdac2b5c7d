/*
 * Checks that AjustesActivity's controls write their preferences. The notification switch also
 * starts MyService, and a colour button sends the user back to MainActivity.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AjustesActivityTest {

    /**
     * The notification switch stores its state and restarts the service; a colour button stores
     * the colour and goes back to the main screen; a shortcut spinner stores its position.
     */
    @Test
    public void switchesColoursAndSpinnersStoreAndRestartTheService() {
        Context app = RuntimeEnvironment.getApplication();
        AjustesActivity activity = Robolectric.buildActivity(AjustesActivity.class).setup().get();
        // Drains the services started during setup, so the next lookup returns only the one
        // started by the switch.
        while (shadowOf(activity).getNextStartedService() != null) { }

        activity.notificationSwitch.setChecked(true);
        assertEquals("true", app.getSharedPreferences("notificacion_share", 0).getString("notificacionkey", ""));
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());

        // The spinner listener is called directly with position 3, and the position is stored as
        // the string "3".
        activity.spinnerPrimary.getOnItemSelectedListener().onItemSelected(activity.spinnerPrimary, null, 3, 3);
        assertEquals("3", activity.spinnerPrefs.getString("spinnerkey1", ""));

        activity.colorGreenButton.performClick();
        assertEquals("green", app.getSharedPreferences("color_share", 0).getString("colorkey", ""));
        // Choosing a colour also starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
