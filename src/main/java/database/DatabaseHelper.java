package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The call recorder's own database, callrecorder.db. Table whitelist holds the contacts picked in
 * the whitelist screen (_id, name, number). One helper is shared by the whole process; its users
 * lock it while they open, use and close a database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper helper;
    private static Context helperContext;

    private DatabaseHelper(Context context) {
        super(context, "callrecorder.db", null, 1);
    }

    public static synchronized DatabaseHelper getHelper(Context context) {
        // A new application (as each test has) gets its own helper.
        if (helper == null || helperContext != context.getApplicationContext()) {
            helperContext = context.getApplicationContext();
            helper = new DatabaseHelper(helperContext);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE whitelist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
