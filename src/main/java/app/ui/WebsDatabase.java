/*
 * Keeps the user's saved web entries in the SQLite file "MisWebs.bagdata", inside a BAGData
 * folder. The folder is on shared external storage when a test write succeeds, and otherwise
 * inside the app's own external files folder. The constructor only chooses the folder;
 * openDatabase must run before the data methods, which do nothing or return null or false while
 * the database is not open. DataRecord fields map to table "miswebs" columns as follows: label to
 * id, name to nombre, code to urlnombre, note to imagen, and count to position. saveWeb updates a
 * row when findWeb sees its id and inserts one otherwise.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.Toast;

import com.mellabex.bagdata.R;

import java.io.File;

public final class WebsDatabase {
    public SQLiteDatabase database;

    public final Context context;
    public String dataPath;

    public WebsDatabase(Context context) {
        dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "BAGData";

        // getExternalFilesDir receives the data directory's absolute path as its type argument, so
        // the fallback sits in a subfolder of the app's external files folder, with BAGData
        // appended.
        String carpetaAlternativa = context.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath()
                + "/BAGData";

        boolean canWrite = ApkInstaller.canWrite(dataPath);

        // Fall back to the app's own external files folder when the shared folder can't be written
        if (canWrite) {
            System.out.println("Tienes permisos para escribir en la ruta.");
            // canWrite alone does not keep the shared path. The test file at
            // dataPath/test_file.txt must also be written, or dataPath moves to the fallback.
            String rutaArchivo = dataPath + File.separator + "test_file.txt";

            if (!ApkInstaller.writeTestFile(rutaArchivo)) {
                dataPath = carpetaAlternativa;
            }
        } else {
            dataPath = carpetaAlternativa;
        }

        this.context = context;
    }

    /**
     * Upsert keyed by label. It returns false when the database is closed, when insert returns -1,
     * or when insert throws.
     */
    public final boolean saveWeb(DataRecord dataRecord) {
        boolean exists = false;

        if (this.isOpen() && this.findWeb(dataRecord.label) != null) {
            exists = true;
        }

        if (exists)
            return this.updateWeb(dataRecord);
        else if (this.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("id", dataRecord.label);
            values.put("nombre", dataRecord.name);
            values.put("urlnombre", dataRecord.code);
            values.put("imagen", dataRecord.note);
            values.put("position", dataRecord.count);

            try {
                // Exceptions from insert are swallowed and fall through to the final false.
                if (-1L != this.database.insert("miswebs", null, values)) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Removes rows whose id equals the argument. Because String.valueOf is used, a null id matches
     * the text "null".
     */
    public final void deleteWeb(String id) {
        if (isOpen()) {
            database.delete("miswebs", "id = ?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Scans every row and compares column 0 with id, returning the first match as a DataRecord. It
     * returns null when the database is closed, the table is empty, or nothing matches. Columns
     * are read by index, so this depends on the schema order id, nombre, urlnombre, imagen,
     * position. id must not be null, because equals is called on it.
     */
    public final DataRecord findWeb(String id) {
        if (!this.isOpen()) {
            return null;
        } else {
            Cursor cursor = database.query(false, "miswebs", null, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    DataRecord record = new DataRecord();
                    if (id.equals(cursor.getString(0))) {
                        record = new DataRecord();
                        record.label = cursor.getString(0);
                        record.code = cursor.getString(2);
                        record.name = cursor.getString(1);
                        record.note = cursor.getString(3);
                        record.code = cursor.getString(2);
                        record.count = cursor.getInt(4);
                        // Each record returned carries the adptermisweb layout id in status and an
                        // empty value.
                        record.status = R.layout.adptermisweb;
                        record.value = "";
                        cursor.close();
                        return record;
                    }
                } while (cursor.moveToNext());
                cursor.close();
                return null;
            } else {
                cursor.close();
                return null;
            }
        }
    }

    /**
     * Writes all five columns to the row whose id equals the record's label. It returns true only
     * when at least one row changed. SQLite column names ignore case, so "ID" matches the id
     * column.
     */
    public final boolean updateWeb(DataRecord dataRecord) {
        boolean updated = false;
        if (this.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("id", dataRecord.label);
            values.put("nombre", dataRecord.name);
            values.put("urlnombre", dataRecord.code);
            values.put("imagen", dataRecord.note);
            values.put("position", dataRecord.count);
            if (this.database.update("miswebs", values, "ID =?", new String[]{dataRecord.label}) > 0) {
                updated = true;
            }
        }

        return updated;
    }

    public final void closeDatabase() {
        if (this.isOpen()) {
            this.database.close();
        }
    }

    /**
     * False before the first successful openDatabase and after closeDatabase.
     */
    public final boolean isOpen() {
        return this.database != null && this.database.isOpen();
    }

    /**
     * Creates the folder if needed, opens or creates the database file, then makes sure the
     * miswebs table exists.
     */
    public final void openDatabase() {
        File dir = new File(dataPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File databaseFile = new File(dataPath, "MisWebs.bagdata");

        try {
            this.database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        } catch (Exception e) {
            // On failure, the message is shown as a long toast and database keeps its previous
            // value, which may be null.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // A failing query means the table doesn't exist yet
        try {
            if (this.isOpen()) {
                // The limit "1" keeps the probe to at most one row, and the cursor is closed at
                // once.
                this.database.query("miswebs", null, null, null, null, null, null, "1").close();
            }
        } catch (Exception e) {
            // id is the TEXT primary key, nombre, urlnombre and imagen are required TEXT, and
            // position is INTEGER, which matches the indices findWeb reads.
            this.database.execSQL("CREATE TABLE \"miswebs\" (\"id\"  TEXT PRIMARY KEY,\"nombre\"  TEXT NOT NULL,\"urlnombre\"  TEXT NOT NULL,\"imagen\"  TEXT NOT NULL,\"position\"  INTEGER);");
        }
    }

}
