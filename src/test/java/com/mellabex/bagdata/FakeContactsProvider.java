/*
 * Answers content queries with canned rows that a test registers per URI authority, so code
 * reading contacts or the call log gets fixed data. A test calls put before the code under test
 * queries, usually after registering the provider at that authority with
 * Robolectric.setupContentProvider. Both maps are static and shared by every instance in the JVM.
 * Data put by one test stays until the same authority is put again. The query method ignores
 * projection, selection, arguments and sort order and returns every row stored for the authority.
 */
package com.mellabex.bagdata;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Test stand-in for Android's contacts and call-log providers: a query answers with the rows the
 * test put under the URI's authority.
 */
public class FakeContactsProvider extends ContentProvider {
    /**
     * Column names per authority. Each row in rows must list its values in this order.
     */
    static final Map<String, String[]> columns = new HashMap<>();
    static final Map<String, Object[][]> rows = new HashMap<>();

    /**
     * Replaces any earlier data for the authority. Each varargs element becomes one cursor row.
     */
    public static void put(String authority, String[] cols, Object[]... data) {
        columns.put(authority, cols);
        rows.put(authority, data);
    }

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // put must have been called for this authority first, since both lookups go by the
        // authority alone.
        MatrixCursor cursor = new MatrixCursor(columns.get(uri.getAuthority()));
        for (Object[] row : rows.get(uri.getAuthority())) cursor.addRow(row);
        return cursor;
    }

    /**
     * Write operations are no-ops: they change nothing and report no type, no new URI and zero
     * rows.
     */
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
