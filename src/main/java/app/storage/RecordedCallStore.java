/*
 * Opens a private SQLite file through the context. If opening or table creation fails, database is
 * left null, and every method then does nothing and returns false, an empty list or null.
 * saveRecording writes all eleven columns and replaces any row with the same path. read maps each
 * row back into a CallRecording and derives the fields that are not stored.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.CallRecording;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Keeps one row per recorded call, keyed by the recording's file path, in the app's database
 * grabaciones.db. openDatabase must run before the other methods do anything.
 */
public final class RecordedCallStore {
    public SQLiteDatabase database;
    public final Context context;

    public RecordedCallStore(Context context) {
        this.context = context;
    }

    public final void openDatabase() {
        try {
            database = context.openOrCreateDatabase("grabaciones.db", Context.MODE_PRIVATE, null);
            // IF NOT EXISTS keeps the existing rows across repeated calls. Every column is TEXT,
            // so timestamp and duration are kept as strings and parsed only when read.
            database.execSQL("CREATE TABLE IF NOT EXISTS grabaciones (file_path TEXT PRIMARY KEY, number TEXT,"
                    + " time TEXT, date TEXT, timestamp TEXT, duration TEXT, size TEXT, direction TEXT,"
                    + " delete_after TEXT, period_start TEXT, deletion_period TEXT)");
        } catch (Exception e) {
            // A null database makes isDatabaseOpen false, which every other method checks before
            // touching the table.
            database = null;
        }
    }

    public final boolean isDatabaseOpen() {
        return database != null && database.isOpen();
    }

    /** Inserts the recording, or replaces the row with the same file path. */
    public final boolean saveRecording(CallRecording rec) {
        if (!isDatabaseOpen()) return false;
        ContentValues values = new ContentValues();
        values.put("file_path", rec.filePath);
        values.put("number", rec.number);
        values.put("time", rec.time);
        values.put("date", rec.date);
        values.put("timestamp", rec.timestamp);
        values.put("duration", rec.duration);
        values.put("size", rec.size);
        values.put("direction", rec.direction);
        values.put("delete_after", rec.deleteAfter);
        values.put("period_start", rec.periodStart);
        values.put("deletion_period", rec.deletionPeriod);
        return database.insertWithOnConflict("grabaciones", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1L;
    }

    /**
     * A null selection and null args select every row, in the order SQLite returns them.
     */
    public final ArrayList<CallRecording> getRecordings() {
        return read(null, null);
    }

    /** The recording stored for this file path, or null. */
    public final CallRecording getRecording(String filePath) {
        // file_path is the primary key, so the list holds at most one recording.
        ArrayList<CallRecording> found = read("file_path = ?", new String[]{filePath});
        return found.isEmpty() ? null : found.get(0);
    }

    public final void deleteRecording(String filePath) {
        if (isDatabaseOpen()) {
            database.delete("grabaciones", "file_path = ?", new String[]{filePath});
        }
    }

    private ArrayList<CallRecording> read(String selection, String[] args) {
        ArrayList<CallRecording> list = new ArrayList<>();
        if (!isDatabaseOpen()) return list;
        // A null column list selects all columns. Each field is then found by name with
        // getColumnIndexOrThrow, so column order does not matter.
        Cursor cursor = database.query("grabaciones", null, selection, args, null, null, null);
        while (cursor.moveToNext()) {
            CallRecording rec = new CallRecording();
            rec.filePath = cursor.getString(cursor.getColumnIndexOrThrow("file_path"));
            rec.number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
            rec.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
            rec.date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            rec.timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));
            rec.duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
            rec.size = cursor.getString(cursor.getColumnIndexOrThrow("size"));
            rec.direction = cursor.getString(cursor.getColumnIndexOrThrow("direction"));
            rec.deleteAfter = cursor.getString(cursor.getColumnIndexOrThrow("delete_after"));
            rec.periodStart = cursor.getString(cursor.getColumnIndexOrThrow("period_start"));
            rec.deletionPeriod = cursor.getString(cursor.getColumnIndexOrThrow("deletion_period"));
            // Direction, time and date are stored once and also serve as the call type and the end
            // of the call.
            rec.callType = rec.direction;
            rec.endTime = rec.time;
            rec.endDate = rec.date;
            // The recorder stores the end of the call; the start is the end less the duration.
            try {
                // timestamp is in milliseconds and duration in seconds, so duration is multiplied
                // by 1000. For example, timestamp "1000000" and duration "30" give a start of
                // 1000000 − 30000 = 970000 ms. The start is formatted in the device's default time
                // zone.
                Date start = new Date(Long.parseLong(rec.timestamp) - Long.parseLong(rec.duration) * 1000L);
                rec.startTime = new SimpleDateFormat("HH:mm:ss").format(start);
                rec.startDate = new SimpleDateFormat("d-M-yyyy").format(start);
            } catch (Exception e) {
                // A null or non-numeric timestamp or duration makes parseLong throw. In that case
                // the start is set equal to the end.
                rec.startTime = rec.time;
                rec.startDate = rec.date;
            }
            list.add(rec);
        }
        cursor.close();
        return list;
    }
}
