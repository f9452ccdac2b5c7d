/*
 * SQLite store of network strings. The helper creates its database on first use, and each method
 * below fetches a writable handle itself, so callers need no setup call. Queries return an open
 * Cursor that the caller must close. Inserts and updates report success as a boolean.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The Wi-Fi networks the user has marked as safe for the Nauta login: table WifiSeguras_table
 * with an ID (column 0) and the network as "ip-=-ssid" (column 1).
 */
public class WifiSecureStore extends SQLiteOpenHelper {

    public WifiSecureStore(Context context) {
        super(context, "wifi_seguras.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE WifiSeguras_table (ID INTEGER PRIMARY KEY AUTOINCREMENT, RED TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor getAllData() {
        // There is no ORDER BY, so the row order is whatever SQLite returns.
        return getWritableDatabase().rawQuery("SELECT * FROM WifiSeguras_table", null);
    }

    public Cursor getAllNetworks() {
        return getAllData();
    }

    public boolean insertData(String network) {
        ContentValues values = new ContentValues();
        values.put("RED", network);
        // SQLiteDatabase.insert returns -1 on failure, so false means no row was stored.
        return getWritableDatabase().insert("WifiSeguras_table", null, values) != -1;
    }

    public boolean updateData(String id, String network) {
        ContentValues values = new ContentValues();
        values.put("RED", network);
        // update returns the number of rows changed, so an ID that matches nothing gives 0 and
        // therefore false.
        return getWritableDatabase().update("WifiSeguras_table", values, "ID = ?", new String[]{id}) > 0;
    }
}
