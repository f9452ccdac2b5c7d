/*
 * Drives AjustesLLamada by clicks, then builds the blocked-numbers activity from the intent it
 * started and reads its list.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mellabex.bagdata.receiverllamada.Numerosbloqueados;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Call settings: a switch stores its preference; a blocked number shows in the blocked-numbers screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class AjustesLLamadaTest {

    @Test
    public void storesSettingAndListsBlockedNumbers() {
        AjustesLLamada activity = Robolectric.buildActivity(AjustesLLamada.class).setup().get();
        // One click turns the recording switch on, which stores "si".
        activity.findViewById(R.id.switchgrabarllamadas).performClick();
        assertEquals("si", activity.getSharedPreferences("share_rec_call", Context.MODE_PRIVATE).getString("keyreccall", ""));

        ((EditText) activity.findViewById(R.id.editbloquear)).setText("5277 1111");
        // The number is typed with a space and comes back in the list as digits only: "5277 1111"
        // becomes "52771111".
        activity.findViewById(R.id.botonbloquear).performClick();
        activity.findViewById(R.id.textnumerosbloqueados).performClick();
        // Idles the looper so the click's posted work starts the activity before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Numerosbloqueados.class.getName(), opened.getComponent().getClassName());

        // The list screen is built from the exact intent the settings screen started.
        Numerosbloqueados list = Robolectric.buildActivity(Numerosbloqueados.class, opened).setup().get();
        assertEquals(1, list.listView.getAdapter().getCount());
        assertEquals("52771111", list.listView.getAdapter().getItem(0));
    }
}
