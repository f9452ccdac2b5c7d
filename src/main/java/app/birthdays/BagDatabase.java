/*
 * Reads and updates an SQLite file holding a "fix" table, a "movil" table and a "version" table,
 * at a path kept in the default shared preferences. openDatabase must run first: it checks
 * write-storage permission, resets every table name, column name and index to its default, opens
 * the file, and leaves it open only for the accepted versions. Every other method checks
 * isDatabaseOpen first and does nothing, or returns null, when the file is closed. Number lookups
 * build ConfigState arrays, the collect and search methods append distinct values to caller-owned
 * lists, and markFixed rewrites one row's address and bumps a fix counter.
 */
package app.birthdays;

import app.adapter.FormatHelper;
import common.FileUtilities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

public final class BagDatabase {

    /**
     * Static, so it is shared by all instances. openDatabase sets it when it closes a file with an
     * unaccepted version, and readVersion falls back to it when the query yields nothing.
     */
    public static String cachedVersion = "";
    public final Context context;
    public SQLiteDatabase database;
    public String fixTable = "fix";
    public String movilTable = "movil";
    public String versionTable = "version";
    /**
     * Column positions follow these layouts: fix is 0 number, 1 address, 2 name, 3 date; movil is
     * 0 number, 1 address, 2 phone, 3 name, 4 date.
     */
    public String fixAddressColumn = "address";
    public int fixNameIndex = 2;
    public String fixNameColumn = "name";
    public int fixAddressIndex = 1;
    public String fixNumberColumn = "number";
    public int fixDateIndex = 3;
    public String movilAddressColumn = "address";
    public int movilNameIndex = 3;
    public int movilPhoneIndex = 2;
    public String movilNameColumn = "name";
    public int movilAddressIndex = 1;
    public String movilNumberColumn = "number";
    public int movilDateIndex = 4;
    /**
     * When true, readVersion answers "Alternative" and markFixed skips the fix counter;
     * openDatabase always resets it to false.
     */
    public boolean alternativeMode = false;

    public BagDatabase(Context context) {
        this.context = context;
    }

    @SuppressLint("WrongConstant")
    public final void openDatabase() {
        // A result of 0 means granted. Otherwise the method only asks for permission and opens
        // nothing, so it has to be called again once permission is given.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            // The context is cast to Activity on this path, so a non-Activity context throws here.
            ActivityCompat.requestPermissions((Activity) context, new String[]
                    {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2345);
        } else {
            String keyDatabasePath = "DATABASE_PATH";
            String s = "/storage/emulated/0/BAGData/BAGdata.db";
            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(context);
            // The stored path is trimmed, so stray spaces in the preference do not break the file
            // lookup.
            String dbPath = prefs.getString(keyDatabasePath, s).trim();
            // All names and indices go back to their defaults on each call, so changes made to
            // these public fields earlier are lost.
            movilTable = "movil";
            fixTable = "fix";
            versionTable = "version";
            movilNumberColumn = "number";
            movilNameColumn = "name";
            movilAddressColumn = "address";
            movilAddressIndex = 1;
            movilPhoneIndex = 2;
            movilNameIndex = 3;
            movilDateIndex = 4;
            fixNumberColumn = "number";
            fixNameColumn = "name";
            fixAddressColumn = "address";
            fixAddressIndex = 1;
            fixNameIndex = 2;
            fixDateIndex = 3;
            alternativeMode = false;
            File dbFile = new File(dbPath);
            // A missing file returns early and leaves database as it was, which is null if no
            // earlier open succeeded.
            if (!dbFile.exists())
                return;

            try {
                // Flag 0 opens the file read-write, which markFixed needs for its updates and
                // inserts.
                database = SQLiteDatabase.openDatabase(dbPath, null, 0);
                if (alternativeMode)
                    return;
                // Versions 3.0.1 and 3.0.2 stay open; any other version is
                // remembered and the database is closed again.
                if (readVersion().equals("3.0.1"))
                    return;
                if (readVersion().equals("3.0.2"))
                    return;
                // The version is read while the file is still open; once it is closed,
                // readVersion's query throws and it returns this cached value instead.
                cachedVersion = readVersion();
                database.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns null when the database is closed, no row matches or any step throws. Otherwise it
     * returns one type-1 result per row, with column 0 as the number (pattern).
     */
    public final ConfigState[] getFixesByNumber(String number) {
        try {
            if (!isDatabaseOpen())
                return null;

            String query = fixNumberColumn + " = ?";

            Cursor cursor =
                    database.query(fixTable, null, query, new String[]{number},
                            null, null, null);
            // The array is sized from the row count. moveToFirst fails only when there are no
            // rows, so no matches give null rather than an empty array.
            ConfigState[] results = new ConfigState[cursor.getCount()];
            int index = 0;
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            do {
                results[index] = new ConfigState();
                results[index].version = 1;
                results[index].pattern = cursor.getString(0);
                results[index].first = cursor.getString(fixAddressIndex);
                try {
                    // String concatenation turns a null name into the text "null" instead of
                    // leaving it null.
                    results[index].lastName = "" + cursor.getString(fixNameIndex);
                } catch (Exception ignored) {
                    results[index].lastName = "";
                }
                results[index].third =
                        FileUtilities.formatField(cursor.getString(fixDateIndex));
                ++index;
            } while (cursor.moveToNext());
            cursor.close();
            return results;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Same as getFixesByNumber but for the movil table: type 2, with the phone column in
     * second. Exceptions here are not caught.
     */
    public final ConfigState[] getMovilByNumber(String number) {
        if (!isDatabaseOpen())
            return null;

        String query = movilNumberColumn + " = ?";

        Cursor cursor =
                database.query(movilTable, null, query, new String[]{number},
                        null, null, null);
        ConfigState[] results = new ConfigState[cursor.getCount()];
        // As with the fix lookup, zero rows give null instead of an empty array.
        if (cursor.moveToFirst()) {
            int index = 0;
            do {
                results[index] = new ConfigState();
                results[index].version = 2;
                results[index].pattern = cursor.getString(0);
                results[index].first = cursor.getString(movilAddressIndex);
                results[index].second = cursor.getString(movilPhoneIndex);
                results[index].lastName = cursor.getString(movilNameIndex);
                results[index].third =
                        FileUtilities.formatField(cursor.getString(movilDateIndex));
                ++index;
            } while (cursor.moveToNext());
            cursor.close();
            return results;

        }
        cursor.close();
        return null;
    }

    /**
     * database stays null until openDatabase has opened a file, so this is false before then.
     */
    public final boolean isDatabaseOpen() {
        if (database != null)
            return database.isOpen();
        return false;
    }

    public final void collectNumbersByAddress(String address,
                                              ArrayList<String> numbers,
                                              String table) {
        if (!isDatabaseOpen())
            return;

        // The address column is picked by comparing the given table with the current table names.
        // Rows are only collected when the table matches one of them.
        String msg =
                fixTable.equals(table) ? fixAddressColumn :
                        movilTable.equals(table) ? movilAddressColumn :
                                "";

        String query = msg + " = ?";

        Cursor cursor = database.query(false, table, null, query,
                new String[]{address}, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                // The contains check keeps the list free of duplicates and in first-seen order,
                // including values the caller had already put in the list.
                if (table.equals(fixTable) &&
                        !numbers.contains(cursor.getString(0))) {
                    numbers.add(cursor.getString(0));
                }
                if (table.equals(movilTable) &&
                        !numbers.contains(cursor.getString(0))) {
                    numbers.add(cursor.getString(0));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public final void collectNumbersByName(String name,
                                           ArrayList<String> numbers,
                                           String table) {
        // Unlike the search methods, neither collect method catches exceptions, so query failures
        // reach the caller.
        if (!isDatabaseOpen())
            return;

        String msg =
                fixTable.equals(table) ? fixNameColumn :
                        movilTable.equals(table) ? movilNameColumn :
                                "";

        String query = msg + " = ?";

        Cursor cursor = database.query(false, table, null, query,
                new String[]{name}, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                if (table.equals(fixTable)) {
                    if (!numbers.contains(cursor.getString(0)))
                        numbers.add(cursor.getString(0));
                } else if (table.equals(movilTable)) {
                    if (!numbers.contains(cursor.getString(0)))
                        numbers.add(cursor.getString(0));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public final void searchByAddress(ArrayList<String> keywords,
                                      ArrayList<String> results,
                                      String table, String order) {
        try {
            if (!isDatabaseOpen())
                return;

            String label = fixTable.equals(table) ? fixAddressColumn :
                    movilTable.equals(table) ? movilAddressColumn :
                            "";

            String input = "";
            ArrayList<String> args = new ArrayList<>();
            // Each keyword adds one AND-joined LIKE test on the same column. For example, ["main",
            // "5"] gives "address LIKE ? and address LIKE ?" with args "%main%" and "%5%", so
            // every keyword has to appear.
            for (String keyword : keywords) {

                if (input.length() == 0) {
                    input = input + label;
                } else {
                    input = input + " and " + label;
                }

                input = input + " LIKE ?";
                args.add("%" + keyword + "%");
            }
            String[] selectionArgs = args.toArray(new String[0]);

            Cursor cursor;
            if (order.equals("Todos")) {
                cursor = database.query(false, table, null, input,
                        selectionArgs, null, null, null, null);
            } else {
                cursor = database.query(false, table, null, input,
                        selectionArgs, null, null, null, order);
            }

            if (cursor.moveToFirst()) {
                do {
                    // An address search returns distinct values from the name column of matching
                    // rows.
                    if (table.equals(fixTable)) {
                        if (!results.contains(cursor.getString(fixNameIndex)))
                            results.add(cursor.getString(fixNameIndex));
                    }
                    if (table.equals(movilTable)) {
                        if (!results.contains(cursor.getString(movilNameIndex)))
                            results.add(cursor.getString(movilNameIndex));
                    }
                } while (cursor.moveToNext());

            }
            cursor.close();
        } catch (Exception ignored) {
        }
    }

    public final void searchByName(ArrayList<String> keywords,
                                   ArrayList<String> results,
                                   String table, String order) {
        try {
            if (!isDatabaseOpen())
                return;

            String label = fixTable.equals(table) ? fixNameColumn :
                    movilTable.equals(table) ? movilNameColumn :
                            "";
            String input = "";
            ArrayList<String> args = new ArrayList<>();
            for (String keyword : keywords) {

                if (input.length() == 0) {
                    input = input + label;
                } else {
                    input = input + " and " + label;
                }

                input = input + " LIKE ?";
                args.add("%" + keyword + "%");
            }
            String[] selectionArgs = args.toArray(new String[0]);

            Cursor cursor;
            if (order.equals("Todos")) {
                cursor = database.query(false, table, null, input,
                        selectionArgs, null, null, null, null);
            } else {
                cursor = database.query(false, table, null, input,
                        selectionArgs, null, null, null, order);
            }

            if (cursor.moveToFirst()) {
                do {
                    // -1 marks a row whose address is already in the list, or a table that matches
                    // neither name, so nothing is added for it.
                    int value = -1;
                    if (table.equals(fixTable)) {
                        if (!results.contains(cursor.getString(fixAddressIndex)))
                            value = fixAddressIndex;
                    } else if (table.equals(movilTable)) {
                        if (!results.contains(cursor.getString(movilAddressIndex)))
                            value = movilAddressIndex;
                    }
                    if (value != -1){
                        results.add(cursor.getString(value));
                    }
                } while (cursor.moveToNext());

            }
            cursor.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Order of precedence: "Alternative" in alternative mode, then column 0 of the first version
     * row, then the cached version if it is non-empty, then "Unknown".
     */
    public final String readVersion() {
        String defaultVersion = "Unknown";

        if (alternativeMode)
            return "Alternative";

        if (cachedVersion.length() > 0)
            defaultVersion = cachedVersion;
        try {
            // On a null or closed database this query throws, and the catch returns the fallback
            // worked out above.
            Cursor cursor = database.query(versionTable, null, null,
                    null, null, null, null);

            if (cursor.moveToFirst()) {
                defaultVersion = cursor.getString(0);
            }
            cursor.close();
            return defaultVersion;
        } catch (Exception ignored) {
        }
        return defaultVersion;
    }

    @SuppressLint("Recycle")
    public final void markFixed(String number, String nameOrNumber) {
        if (!isDatabaseOpen())
            return;

        // Both quote characters become spaces because the number is later spliced between double
        // quotes in the update clause; for example a"b becomes a b.
        number = number.replace('"', ' ');
        number = number.replace('\'', ' ');

        String numColNameI;
        String addrColNameI;
        int nameColIndexI;

        // Only an exact match with movilTable selects the movil columns. Any other value selects
        // the fix columns but is still used as the table name.
        if (nameOrNumber.equals(movilTable)) {
            numColNameI = movilNumberColumn;
            addrColNameI = movilAddressColumn;
            nameColIndexI = movilNameIndex;
        } else {
            numColNameI = fixNumberColumn;
            addrColNameI = fixAddressColumn;
            nameColIndexI = fixNameIndex;
        }

        Cursor cursor = database.query(false, nameOrNumber,
                null, FormatHelper.concatThree(numColNameI,
                        "=", "?"), new String[]{number}, null, null, null, null);
        int count = cursor.getCount();

        // The address is rewritten only when exactly one row has this number; zero or several
        // matches leave the table unchanged.
        if (1 == count && cursor.moveToFirst()) {
            // The stored name passes through fixText and is then written into that row's address
            // column.
            String address = FileUtilities.fixText(cursor.getString(nameColIndexI));
            ContentValues contentValues = new ContentValues();
            contentValues.put(addrColNameI, address);
            // Rows are matched here on the column named number, with the cleaned value quoted
            // inline instead of bound as an argument.
            database.update(nameOrNumber, contentValues,
                    FormatHelper.concatThree("number = \""
                            , number, "\""), null);
        }
        cursor.close();

        // The version table keeps a "fixes: N" row counting applied fixes.
        int numb = 0;
        boolean runCheck = !alternativeMode;
        if (runCheck) {
            try {
                Cursor query = database.query(versionTable, null
                        , "version like \"fixes:%\""
                        , null, null, null, null);

                if (query.getCount() != 0) {

                    if (query.moveToFirst()) {
                        String versionText = query.getString(0);
                        // substring(7) skips the seven characters of "fixes: ", so "fixes: 12"
                        // yields 12. Text that is shorter, or not a number, leaves the count at 0.
                        if (versionText.length() > 7) {
                            try {
                                String countText = versionText.substring(7).trim();
                                // The count is kept as an int. For example, 200 stays
                                // 200.
                                numb = Integer.valueOf(countText).intValue();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } else {
                    // With no counter row present, one is created at "fixes: 0", so the second
                    // pass below finds it.
                    ContentValues toWrite = new ContentValues();
                    toWrite.put("version", "fixes: 0");
                    database.insert(versionTable, null
                            , toWrite);
                }
                query.close();
            } catch (Exception ignored) {
            }
        }
        // Worked example: on a table with no counter, the first pass inserts "fixes: 0", numb
        // stays 0, and the second pass updates the row to "fixes: 1"; an existing "fixes: 4"
        // becomes "fixes: 5".
        int numPlus = numb + 1;
        runCheck = !alternativeMode;
        if (runCheck) {
            try {
                Cursor query = database.query(versionTable, null
                        , "version like \"fixes:%\""
                        , null, null, null, null);
                // The else branch only runs if the counter row is still missing, which is when the
                // first pass's insert did not happen.
                if (query.getCount() != 0) {
                    ContentValues toWrite = new ContentValues();
                    toWrite.put("version", "fixes: " + numPlus);
                    database.update(versionTable, toWrite
                            , "version like \"fixes:%\"", null);
                } else {
                    ContentValues ins = new ContentValues();
                    ins.put("version", "fixes: 0");
                    database.insert(versionTable, null, ins);
                }
                query.close();
            } catch (Exception ignored) {
            }
        }
    }
}
