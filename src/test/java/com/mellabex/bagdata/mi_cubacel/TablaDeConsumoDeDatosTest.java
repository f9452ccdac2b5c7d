/*
 * Seeds the "sharetabladeconsumodedatos" preferences with a value for day 5 of the current month
 * and opens the month table of daily data usage. The first test checks that the day's cell shows
 * the value, then edits it through the cell's long-click popup and a dialog, and deletes it
 * through the popup and a confirm alert. The second test checks that a value in bytes appears
 * unchanged in the total. choose picks a popup item by calling the popup's listener.
 */
package com.mellabex.bagdata.mi_cubacel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.mellabex.bagdata.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;

/** The month table of daily data usage: a stored day shows, is edited and is deleted. */
@RunWith(RobolectricTestRunner.class)
public class TablaDeConsumoDeDatosTest {

    /**
     * Calls the latest popup's item listener with the item found by id and then idles, in place of
     * tapping a shown menu.
     */
    void choose(int item) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dayCellShowsIsEditedAndDeleted() {
        // The key ends with day 05 and a two-digit month; Calendar.MONTH starts at 0, hence the
        // +1, so March gives "…05-03". The key follows the month the test runs in.
        String key = String.format("keyconsumodedatosinternet05-%02d", Calendar.getInstance().get(Calendar.MONTH) + 1);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sharetabladeconsumodedatos", 0);
        prefs.edit().putString(key, "1.200 MB").commit();
        TablaDeConsumoDeDatos table = Robolectric.buildActivity(TablaDeConsumoDeDatos.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // internetUsage[5] is the cell for day 5, the day seeded in the key.
        assertEquals("1.200 MB", table.internetUsage[5].getText().toString());

        table.internetUsage[5].performLongClick();
        choose(R.id.editartabladatos);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.editTextconsmo)).setText("2.500");
        edit.findViewById(R.id.button_aceptar).performClick();
        assertEquals("2.500 MB", prefs.getString(key, ""));
        assertEquals("2.500 MB", table.internetUsage[5].getText().toString());

        table.internetUsage[5].performLongClick();
        choose(R.id.eliminartabladatos);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A default of "x" proves the key is still present with an empty value rather than
        // removed.
        assertEquals("", prefs.getString(key, "x"));
        assertEquals("", table.internetUsage[5].getText().toString());
    }

    @Test
    public void aDayInBytesCountsAsBytesInTheTotal() {
        String key = String.format("keyconsumodedatosinternet05-%02d", Calendar.getInstance().get(Calendar.MONTH) + 1);
        // The form the daily recorder writes for a small day, formatBytes(999).
        RuntimeEnvironment.getApplication().getSharedPreferences("sharetabladeconsumodedatos", 0)
                .edit().putString(key, "999.0 B").commit();
        TablaDeConsumoDeDatos table = Robolectric.buildActivity(TablaDeConsumoDeDatos.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A total of "999.0 B" shows the bytes were added as bytes and not read as megabytes.
        assertEquals("999.0 B", table.internetTotal.getText().toString());
    }
}
