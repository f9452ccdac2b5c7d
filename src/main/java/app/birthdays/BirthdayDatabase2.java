/*
 * Stores birthday rows in a SQLite file named birthdays.bagdata and works out each birthday's
 * days-until when the rows are read. The constructor only picks the directory: a BAGData folder at
 * the external storage root if a test file can be written there, otherwise one under the app's
 * external files area. open() must run before getAll or delete, which do nothing while the
 * database is closed. open() creates the folder, opens or creates the file, and creates the
 * birthdays table when a probe query fails.
 */
package app.birthdays;

import app.adapter.FormatHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.format.Time;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import app.qr.AppUtils;
import app.ui.ApkInstaller;

public final class BirthdayDatabase2 {

	public SQLiteDatabase database;
	public String dbDirectory;
	public final Context context;

	/**
	 * The root folder is kept only if ApkInstaller.canWrite accepts it and a test file can be
	 * written inside it; otherwise dbDirectory becomes the app-specific fallback, so later opens
	 * go to whichever directory passed.
	 */
	public BirthdayDatabase2(Context context)
	{
		dbDirectory = (AppUtils.appendParts(FormatHelper.newStringBuilder("")
				.append(Environment.getExternalStorageDirectory()
				.getAbsolutePath()), File.separator, "BAGData"));

		String dbdirec = (context.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath()+"/BAGData");
		String path = dbDirectory; // Ruta a verificar

		if (ApkInstaller.canWrite(path)) {
			System.out.println("Tienes permisos para escribir en la ruta.");
			String testFilePath = path + File.separator + "test_file.txt"; // Ruta del archivo de prueba

			if (!ApkInstaller.writeTestFile(testFilePath)) {
				dbDirectory = dbdirec;
			}
		} else {
			dbDirectory=dbdirec;
		}

		this.context = context;

	}

	public final ArrayList<BirthdayRecord> getAll()
	{
		ArrayList<BirthdayRecord> birthdays = new ArrayList<>();
		if (isOpen())
		{
			// Null columns return every column in table order, so indexes 0 to 6 below are id,
			// name, contact, day, month, ignore and notified, as created in open().
			Cursor cursor = database.query(false, "birthdays", null, null, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					BirthdayRecord birthdayRecord = new BirthdayRecord();
					birthdayRecord.id = String.valueOf(cursor.getString(0));
					birthdayRecord.contact = cursor.getString(2);
					birthdayRecord.name = cursor.getString(1);
					birthdayRecord.day = cursor.getInt(3);
					birthdayRecord.month = cursor.getInt(4);
					birthdayRecord.ignored = (cursor.getInt(5) != 0);
					birthdayRecord.notified = (cursor.getInt(6) != 0);
					birthdayRecord.daysUntil = -1;

					Time time = new Time();
					Time emptyTime2 = new Time();
					Time emptyTime3 = new Time(Time.TIMEZONE_UTC);

					time.setToNow();
					time.hour = 0;
					time.minute = 0;
					time.second = 0;

					// Time months are zero-based, hence month - 1; the birthday is placed in the
					// current year at midnight, like today.
					emptyTime2.set(birthdayRecord.day, birthdayRecord.month - 1, time.year);
					emptyTime2.hour = 0;
					emptyTime2.minute = 0;
					emptyTime2.second = 0;

					// The gap is read as a UTC date half a day early, so a gap of n days (give or
					// take a DST hour) lands on day-of-year n - 1 whatever the phone's time zone.
					emptyTime3.set(emptyTime2.toMillis(true) - time.toMillis(true) - 12 * 3600000L);
					emptyTime3.normalize(true);

					int daysUntil = 0;
					// Same day and month gives 0. Otherwise, with today June 1 and birthday June
					// 6, the 5-day gap becomes 4.5 days after the epoch, January 5, yearDay 4,
					// result 5; with birthday May 22, the gap of minus 10.5 days gives December
					// 21, 1969, yearDay 354, result 355.
					if (emptyTime2.monthDay != time.monthDay || emptyTime2.month != time.month) {
						daysUntil = emptyTime3.yearDay + 1;
					}
					// A gap that lands on December 31 yields 365 and is folded to 0.
					if (365 <= daysUntil) {
						daysUntil -= 365;
					}

					birthdayRecord.daysUntil = daysUntil;
					birthdays.add(birthdayRecord);
				} while (cursor.moveToNext());
				cursor.close();
				return birthdays;
			} else
			{
				cursor.close();
				return birthdays;
			}
		} else
		{
			return birthdays;
		}
	}

	public final boolean isOpen()
	{
		SQLiteDatabase database = this.database;
		return database != null && database.isOpen();
	}

	public final void open()
	{
		File file = new File(dbDirectory);
		if (!file.exists())
		{
			file.mkdirs();
		}
		try
		{
		    database = SQLiteDatabase.openOrCreateDatabase(new File(dbDirectory + File.separator + "birthdays.bagdata"), null);
		}catch (Exception e)
		{
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		try
		{
			if (isOpen())
			{
				// A limit-1 query throws when the table is missing, which sends control to the
				// table creation below.
				database.query("birthdays", null, null, null, null, null, null, "1");
			}
		} catch (Exception ex)
		{
			database.execSQL("CREATE TABLE \"birthdays\" (\""
					+ "id\"  TEXT PRIMARY KEY,"
					+ "\"name\"  TEXT NOT NULL,"
					+ "\"contact\"  TEXT NOT NULL,"
					+ "\"day\"  INTEGER NOT NULL,"
					+ "\"month\"  INTEGER NOT NULL,"
					+ "\"ignore\"  INTEGER,"
					+ "\"notified\"  INTEGER);");
		}
	}

	public final void delete(String id)
	{
		if (!isOpen()) {
			return;
		}
		database.delete("birthdays", "id = ?", new String[]{id});
	}
}
