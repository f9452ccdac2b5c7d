/*
 * Shows the rows of the "misPromociones" table as a RecyclerView list. onCreate stores the
 * application context in appContext before anything else, and reloadSongs opens PromotionStore
 * with that context, so reloadSongs works only after an onCreate has run. The three public static
 * fields let other classes reload songs and refresh the adapter without holding this activity.
 */
package com.mellabex.bagdata;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter2.PromotionAdapter;
import app.model.PromoData;
import app.storage.PromotionStore;

/**
 * Lists the promotions kept in PromotionStore, newest first. songs holds every stored promotion,
 * adapter the rows shown and loadedCount how many of songs they are; deleting a row
 * (ConfirmPromotionDeleteListener) reloads songs and updates the other two.
 */
public class PromocionesActivity extends AppCompatActivity {
    public static PromotionAdapter adapter;
    public static ArrayList<PromoData> songs = new ArrayList<>();
    public static int loadedCount;
    static Context appContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promociones);
        setTitle("Promociones");
        // Must come before reloadSongs, which needs this context to open the database.
        appContext = getApplicationContext();
        reloadSongs();
        adapter = new PromotionAdapter(this);
        // Copies the rows into the adapter's own list; reloadSongs later puts a new list in songs
        // rather than changing this one, so the adapter does not follow songs by itself.
        adapter.items.addAll(songs);
        loadedCount = songs.size();
        RecyclerView list = findViewById(R.id.recyclerpromociones);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    /** Reads every stored promotion into songs. */
    public static void reloadSongs() {
        ArrayList<PromoData> stored = new ArrayList<>();
        PromotionStore store = new PromotionStore(appContext);
        store.openDatabase();
        // Passing null as the column list returns every column, and "id DESC" puts the highest id
        // first; try-with-resources closes the cursor even when a read throws.
        try (Cursor cursor = store.database.query("misPromociones", null, null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                PromoData promo = new PromoData();
                // Columns are read by position 0 to 8, so this depends on the table's column
                // order.
                promo.setId(cursor.getString(0));
                promo.setAndres(cursor.getString(1));
                promo.setMensaje(cursor.getString(2));
                promo.setFecha(cursor.getString(3));
                promo.setSujetc(cursor.getString(4));
                promo.setImagePath(cursor.getString(5));
                promo.setUrl(cursor.getString(6));
                promo.setTitle(cursor.getString(7));
                promo.setSubtitle(cursor.getString(8));
                stored.add(promo);
            }
        }
        store.database.close();
        // Assigned only after the whole read, so a query that throws leaves the previous list in
        // songs.
        songs = stored;
    }
}
