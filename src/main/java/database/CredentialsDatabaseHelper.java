package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The remembered Nauta accounts: table usuarios with the e-mail (column 0) and the password
 * (column 1). Login_Nauta, WifiNautaTime and the user portal screens query it with their own SQL.
 */
public class CredentialsDatabaseHelper extends SQLiteOpenHelper {

    public CredentialsDatabaseHelper(Context context) {
        super(context, "cuentas_nauta.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE usuarios (email TEXT PRIMARY KEY, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
