/*
 * SQLite helper for a version-1 database file holding one table of auto-numbered NAME rows. It
 * mirrors the allowed-contacts helper but uses its own file and table name, so the two lists are
 * stored apart.
 */
package app.raltara;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class BlockedContactsDb
    extends SQLiteOpenHelper {

  public BlockedContactsDb(Context context) {
    // Passing null for the cursor factory gives default cursors. Version 1 is the value checked
    // against the stored version before onUpgrade is called.
    super(context, "contactosbloqueados.db", null, 1);
  }

  @Override
  public final void onCreate(SQLiteDatabase database) {
    database.execSQL("CREATE TABLE Contactosbloqueados_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,NAME TEXT)");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    database.execSQL("DROP TABLE IF EXISTS Contactosbloqueados_table");
  }

}
