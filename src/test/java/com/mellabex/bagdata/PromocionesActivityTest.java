/*
 * Seeds the promotions table directly, opens the promotions list and checks its order. It then
 * checks that a card click opens that row's link, and that confirming a delete removes the row
 * from both the table and the list.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.storage.PromotionStore;

/** The promotions list (opened from the main menu) over the promotions the store holds. */
@RunWith(RobolectricTestRunner.class)
public class PromocionesActivityTest {

    /**
     * Writes one promotion row straight into the table. The message column is built as title +
     * "Men: " + subtitle, the same layout the mail bodies use.
     */
    static void store(String id, String title, String subtitle, String url) {
        PromotionStore store = new PromotionStore(RuntimeEnvironment.getApplication());
        store.openDatabase();
        ContentValues row = new ContentValues();
        String[] columns = {"id", "andres", "mensaje", "fecha", "sujetc", "rutaimagen", "url", "titulo", "subtitulo"};
        String[] values = {id, "promo@nauta.cu", title + "Men: " + subtitle, "", "", "", url, title, subtitle};
        for (int i = 0; i < columns.length; i++) row.put(columns[i], values[i]);
        store.database.insert("misPromociones", null, row);
        store.database.close();
    }

    /**
     * Counts the rows in the table through a fresh store connection.
     */
    static long stored() {
        PromotionStore store = new PromotionStore(RuntimeEnvironment.getApplication());
        store.openDatabase();
        long count = DatabaseUtils.queryNumEntries(store.database, "misPromociones");
        store.database.close();
        return count;
    }

    /**
     * Reads the title text of one row. The view holder exists only once the list has laid out that
     * position.
     */
    static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textView224)).getText().toString();
    }

    @Test
    public void listsNewestFirstOpensALinkAndDeletesOne() {
        store("1000", "Bono de datos", "1 GB gratis", "https://example.cu/bono");
        store("2000", "Recarga doble", "Hasta el domingo", "");
        PromocionesActivity screen = Robolectric.buildActivity(PromocionesActivity.class).setup().get();
        // Runs posted work so the list is filled and laid out before any of its views are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recyclerpromociones);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row "2000" comes before row "1000", so the list shows the higher id first.
        assertEquals("Recarga doble", title(list, 0));
        assertEquals("Bono de datos", title(list, 1));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardView).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // Clicking the card of the row that has a link opens that URL.
        assertEquals("https://example.cu/bono", opened.getDataString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        // Deleting asks for confirmation first, and the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 held "Recarga doble", so only "Bono de datos" remains in both the table and
        // the list.
        assertEquals(1, stored());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bono de datos", title(list, 0));
    }
}
