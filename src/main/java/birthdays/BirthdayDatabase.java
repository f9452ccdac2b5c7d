/*
 * Keeps the user's own birthdays in a SQLite file it opens itself, and reads them back as
 * BirthdayRecord objects with a count of days until each one. open() must run first: it creates
 * the folder, the file and the table. If any step fails it leaves db null, so getAll() then
 * returns an empty list and delete() does nothing.
 */
package birthdays;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;

import java.io.File;
import java.util.ArrayList;

import app.birthdays.BirthdayDatabase2;
import app.birthdays.BirthdayRecord;

/**
 * The user's own birthdays ("Mis cumpleaños"): table MisBirthdaysDB, with the columns of the
 * birthdays table, in the same birthdays.bagdata file and folder that BirthdayDatabase2 uses.
 */
public final class BirthdayDatabase {

    /**
     * Null until open() succeeds, and null again after open() fails.
     */
    public SQLiteDatabase db;
    public final Context context;

    public BirthdayDatabase(Context context) {
        this.context = context;
    }

    public void open() {
        String directory = new BirthdayDatabase2(context).dbDirectory;
        // The folder must exist before opening, because openOrCreateDatabase creates the file but
        // not missing folders.
        new File(directory).mkdirs();
        try {
            db = SQLiteDatabase.openOrCreateDatabase(new File(directory, "birthdays.bagdata"), null);
            db.execSQL("CREATE TABLE IF NOT EXISTS \"MisBirthdaysDB\" (\"id\" TEXT PRIMARY KEY,"
                    + "\"name\" TEXT NOT NULL, \"contact\" TEXT NOT NULL, \"day\" INTEGER NOT NULL,"
                    + "\"month\" INTEGER NOT NULL, \"ignore\" INTEGER, \"notified\" INTEGER);");
        } catch (Exception e) {
            db = null;
        }
    }

    public boolean isOpen() {
        return db != null && db.isOpen();
    }

    public ArrayList<BirthdayRecord> getAll() {
        ArrayList<BirthdayRecord> list = new ArrayList<>();
        if (!isOpen())
            return list;
        // The column order here fixes the indexes 0 to 6 read below.
        Cursor cursor = db.query("MisBirthdaysDB", new String[]{"id", "name", "contact", "day",
                "month", "ignore", "notified"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            BirthdayRecord record = new BirthdayRecord();
            record.id = cursor.getString(0);
            record.name = cursor.getString(1);
            record.contact = cursor.getString(2);
            record.day = cursor.getInt(3);
            record.month = cursor.getInt(4);
            record.ignored = cursor.getInt(5) != 0;
            record.notified = cursor.getInt(6) != 0;
            // Days from today to the next birthday, the order AddMisBirthday sorts by.
            Time today = new Time();
            today.setToNow();
            Time next = new Time();
            // Time months count from 0, so the stored month is lowered by one. normalize then
            // rolls an impossible date, such as 29 February in a non-leap year, forward to a real
            // day.
            next.set(record.day, record.month - 1, today.year);
            next.normalize(true);
            // Worked example: with today on year-day 300 and the birthday on year-day 10, (10 -
            // 300 + 365) % 365 = 75. A birthday today gives 0.
            record.daysUntil = (next.yearDay - today.yearDay + 365) % 365;
            list.add(record);
        }
        cursor.close();
        return list;
    }

    public void delete(String id) {
        // Deletes by primary key, and does nothing while the database is not open.
        if (isOpen())
            db.delete("MisBirthdaysDB", "id = ?", new String[]{id});
    }
}
