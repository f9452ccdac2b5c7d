/*
 * Drives the mail account screen with Robolectric. A non-nauta address is refused with an error on
 * the user field, and the screen stays open. A nauta address with spaces and a capital letter is
 * then accepted once the dialog's neutral button is pressed. It is stored trimmed and lowercased
 * together with the password, and sent back with the activity result.
 */
package com.mellabex.bagdata.nauta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.mellabex.bagdata.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The mail account screen that the mail screen opens (request 6932). */
@RunWith(RobolectricTestRunner.class)
public class RegistroUserCorreoTest {

    @Test
    public void takesANautaAddressAndStoresIt() {
        registrousercorreo screen = Robolectric.buildActivity(registrousercorreo.class).setup().get();
        EditText user = screen.findViewById(R.id.editTextuserloo);
        ((EditText) screen.findViewById(R.id.editTextpassloo)).setText("Clave123");
        user.setText("ana@gmail.com");
        screen.findViewById(R.id.botonloo).performClick();
        assertEquals("ponga el @nauta.cu", user.getError().toString());
        assertFalse(screen.isFinishing());

        // The surrounding spaces and the capital A check that the screen trims and lowercases the
        // address before saving it.
        user.setText(" Ana@nauta.cu ");
        screen.findViewById(R.id.botonloo).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs what the button click posted to the main looper before the preferences and the
        // finishing state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences stored = screen.getSharedPreferences("share_usercorreo", 0);
        assertEquals("ana@nauta.cu", stored.getString("keycusercorreo", ""));
        assertEquals("Clave123", stored.getString("keypasscorreo", ""));
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        // 6932 is the result code the screen sets. The extras below use the keys USER and PASWOR
        // exactly as they are spelled.
        assertEquals(6932, shadowOf(screen).getResultCode());
        assertEquals("ana@nauta.cu", result.getStringExtra("USER"));
        assertEquals("Clave123", result.getStringExtra("PASWOR"));
    }
}
