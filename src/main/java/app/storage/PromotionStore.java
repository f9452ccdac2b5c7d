package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The promotions received by mail, one row each in the "misPromociones" table of promociones.db.
 * Callers read and write the table through database after openDatabase().
 */
public final class PromotionStore extends SQLiteOpenHelper {

    public SQLiteDatabase database;

    public PromotionStore(Context context) {
        super(context, "promociones.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE misPromociones (id TEXT PRIMARY KEY, andres TEXT, mensaje TEXT, fecha TEXT,"
                + " sujetc TEXT, rutaimagen TEXT, url TEXT, titulo TEXT, subtitulo TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDatabase() {
        database = getWritableDatabase();
    }

    public boolean isDatabaseOpen() {
        return database != null && database.isOpen();
    }
}
