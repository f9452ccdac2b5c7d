package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Networks the user marked as safe: table WifiSeguras_table, the row ID in column 0 and one
 * "network-=-value" text in column 1.
 */
public class WifiSecureStore extends SQLiteOpenHelper {

    public WifiSecureStore(Context context) {
        super(context, "WifiSeguras.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE WifiSeguras_table (ID INTEGER PRIMARY KEY AUTOINCREMENT, RED TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean insertData(String red) {
        ContentValues values = new ContentValues();
        values.put("RED", red);
        return getWritableDatabase().insert("WifiSeguras_table", null, values) != -1;
    }

    public Cursor getAllData() {
        return getWritableDatabase().rawQuery("SELECT * FROM WifiSeguras_table", null);
    }

    public boolean updateData(String id, String red) {
        ContentValues values = new ContentValues();
        values.put("RED", red);
        return getWritableDatabase().update("WifiSeguras_table", values, "ID = ?", new String[]{id}) > 0;
    }
}
