package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Remembered Nauta accounts: table usuarios, email in column 0 and password in column 1, as the
 * login screens read them by position.
 */
public class CredentialsDatabaseHelper extends SQLiteOpenHelper {

    public CredentialsDatabaseHelper(Context context) {
        super(context, "usuarios.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE usuarios (email TEXT, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
