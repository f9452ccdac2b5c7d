package com.mellabex.bagdata;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Test stand-in for Android's contacts and call-log providers: every query answers with the rows
 * the test put in {@link #rows} under the given columns.
 */
public class FakeContactsProvider extends ContentProvider {
    public static String[] columns = {"display_name", "data1", "contact_id"};
    public static Object[][] rows = {};

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) cursor.addRow(row);
        return cursor;
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
