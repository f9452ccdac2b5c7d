package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.CachedResponse;

/**
 * Keeps one record per day (the first 10 characters of the account's date) in the SQLite file
 * consumodiario.db of the app's databases folder: the mobile services of the last sync of that day
 * and the day's usage items as a JSON array. openDatabase must run before any other method.
 */
public final class DailyUsageStore {
    public SQLiteDatabase database;

    public final Context context;

    public DailyUsageStore(Context context) {
        this.context = context;
    }

    public final void openDatabase() {
        try {
            this.database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("consumodiario.db"), null);
            this.database.execSQL("CREATE TABLE IF NOT EXISTS consumodiario (fecha TEXT PRIMARY KEY, servicios TEXT NOT NULL, items TEXT NOT NULL)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isDatabaseOpen() {
        return this.database != null && this.database.isOpen();
    }

    /**
     * True when the day already has a record.
     */
    public final boolean checkUsage(String date) {
        return getUsage(date) != null;
    }

    /**
     * The day's record, or null when the day has none.
     */
    public final CachedResponse getUsage(String date) {
        try (Cursor cursor = this.database.query("consumodiario", new String[]{"fecha", "servicios", "items"}, "fecha = ?", new String[]{date}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            CachedResponse usage = new CachedResponse();
            usage.setDate(cursor.getString(0));
            usage.setServicesJson(cursor.getString(1));
            usage.setItems(cursor.getString(2));
            return usage;
        }
    }

    /**
     * Inserts the day's record or replaces it.
     */
    public final boolean saveUsage(CachedResponse usage) {
        ContentValues values = new ContentValues();
        values.put("fecha", usage.getDate());
        values.put("servicios", usage.getServicesJson());
        values.put("items", usage.getItems() == null ? "[]" : usage.getItems());
        return this.database.insertWithOnConflict("consumodiario", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }
}
