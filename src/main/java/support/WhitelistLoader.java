/*
 * Holds the shared DatabaseHelper's lock for the whole read, so ContactPickListener's insert
 * cannot interleave with it. Every row is sent before the finishing message, so the handler
 * receives the rows in name order and then a single what == 1.
 */
package support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mellabex.bagdata.callrecorder.callrecorder.WhitelistAdapter;

import database.DatabaseHelper;

/**
 * Runs on its own thread: reads the whitelist table and posts each row to the adapter's handler,
 * then posts what == 1 so the list redraws once.
 */
public final class WhitelistLoader implements Runnable {
    public final WhitelistAdapter adapter;
    public final Context context;

    public WhitelistLoader(WhitelistAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void run() {
        SQLiteOpenHelper helper = DatabaseHelper.getHelper(context);
        synchronized (helper) {
            SQLiteDatabase db = helper.getReadableDatabase();
            // Rows are sorted by name. Try-with-resources closes the cursor before the finally
            // block closes the database.
            try (Cursor cursor = db.query("whitelist", null, null, null, null, null, "name")) {
                while (cursor.moveToNext()) {
                    ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, values);
                    adapter.handler.sendMessage(adapter.handler.obtainMessage(0, new WhitelistItem(new ContactRow(values))));
                }
            } finally {
                // The database is closed even if the query or a row copy throws.
                db.close();
            }
        }
        // Sent after the lock is released, so an empty table still triggers the one redraw.
        adapter.handler.sendEmptyMessage(1);
    }
}
