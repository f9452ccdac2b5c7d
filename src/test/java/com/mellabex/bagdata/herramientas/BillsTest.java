/*
 * Robolectric tests for the electricity (Une) and water (Agua) bill calculators. They type into
 * the consumption EditText and then read the tier TextViews at once, with no click and no looper
 * idling, so the screens must recompute from the text change itself. Each row holds the units that
 * fall in one tier and their amount, and idimporte holds the total. An empty string marks a tier
 * the consumption does not reach.
 */
package com.mellabex.bagdata.herramientas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    /**
     * Grants the phone permissions before every test, so each screen is built with them already
     * held.
     */
    @Before
    public void grantGate() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh Une screen and types the consumption; callers read the rows from the returned
     * activity.
     */
    static Une une(String consumption) {
        Une une = Robolectric.buildActivity(Une.class).setup().get();
        ((EditText) une.findViewById(R.id.editTextconsummoune)).setText(consumption);
        return une;
    }

    /**
     * At 100 all units stay in tier 1 (100 units, 33.00) and row 2 stays empty. At 101 tier 1 is
     * unchanged and the one extra unit costs 1.07, so the total is 33.00 + 1.07 = 34.07.
     */
    @Test
    public void electricityFirstTierEndsAt100AndSecondStartsAbove() {
        Une at100 = une("100");
        assertEquals("100", text(at100, R.id.textviewconsumoune1));
        assertEquals("33.00", text(at100, R.id.textviewimporteune1));
        assertEquals("", text(at100, R.id.textviewconsumoune2));
        assertEquals("33.00", text(at100, R.id.idimporte));

        Une at101 = une("101");
        assertEquals("33.00", text(at101, R.id.textviewimporteune1));
        assertEquals("1", text(at101, R.id.textviewconsumoune2));
        assertEquals("1.07", text(at101, R.id.textviewimporteune2));
        assertEquals("34.07", text(at101, R.id.idimporte));
    }

    /**
     * A lower value typed into the same screen must blank rows set by the higher one. 260 reaches
     * row 5 with 10 units, while 150 puts 50 units in row 2 and leaves rows 3 and 5 empty.
     */
    @Test
    public void electricityLowerTierRowsClearWhenConsumptionDrops() {
        Une une = une("260");
        assertEquals("10", text(une, R.id.textviewconsumoune5));
        ((EditText) une.findViewById(R.id.editTextconsummoune)).setText("150");
        assertEquals("50", text(une, R.id.textviewconsumoune2));
        assertEquals("", text(une, R.id.textviewconsumoune3));
        assertEquals("", text(une, R.id.textviewconsumoune5));
    }

    @Test
    public void waterTiersScaleWithPersons() {
        Agua agua = Robolectric.buildActivity(Agua.class).setup().get();
        ((EditText) agua.findViewById(R.id.editTextpersonas)).setText("2");
        ((EditText) agua.findViewById(R.id.editTextconsummoune)).setText("7");
        // Two persons: tier 1 is 6 m3 at 1.75 and the seventh m3 falls in tier 2 at 3.5.
        assertEquals("6", text(agua, R.id.textviewconsumoune1));
        assertEquals("1", text(agua, R.id.textviewconsumoune2));
    }
}
