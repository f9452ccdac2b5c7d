/*
 * Opens InfoutilActivity and EnzonaActivity and destroys each, checking that destroying writes a
 * marker to shared preferences. It then types two words into the similarity screen and checks the
 * distance and percentage it prints.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    /** Info útil and EnZona open and mark their close; the similarity screen compares two words. */
    @Test
    public void infoEnzonaOpenAndSimilarityCompares() {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(InfoutilActivity.class).setup().destroy();
        assertEquals("destrui", app.getSharedPreferences("Share_Destroy", 0).getString("destrui_key", ""));
        // Cleared so the next check can pass only if EnzonaActivity writes the marker itself.
        app.getSharedPreferences("Share_Destroy", 0).edit().clear().commit();
        Robolectric.buildActivity(EnzonaActivity.class).setup().destroy();
        assertEquals("destrui", app.getSharedPreferences("Share_Destroy", 0).getString("destrui_key", ""));

        pruebasimilituf screen = Robolectric.buildActivity(pruebasimilituf.class).setup().get();
        ((EditText) screen.findViewById(R.id.editText)).setText("saldo");
        ((EditText) screen.findViewById(R.id.editText2)).setText("salto");
        screen.findViewById(R.id.button10).performClick();
        // "saldo" and "salto" differ in one letter out of five, and 80.0% matches 1 − 1/5.
        assertEquals("Distance 1\n80.0%", ((TextView) screen.findViewById(R.id.textView192)).getText().toString());
    }
}
