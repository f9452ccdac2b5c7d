/*
 * SQLiteOpenHelper creates the table the first time the file is opened at version 1. open or
 * openDatabase must run first, because it puts a writable database in the public field that
 * hasMarkers, getMarkers and saveMarker use. Rows are keyed by id, so saving a marker with an
 * existing id replaces that row.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.model.MapMarker;

/**
 * The places saved on the map, one row each in the "lugares" table of lugares.db.
 */
public final class MapMarkerStore extends SQLiteOpenHelper {

    public SQLiteDatabase database;

    public MapMarkerStore(Context context) {
        super(context, "lugares.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE lugares (id TEXT PRIMARY KEY, info TEXT, latitude REAL, longitude REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // getWritableDatabase runs onCreate on first use, so the table exists before any query.
        database = getWritableDatabase();
    }

    public void openDatabase() {
        open();
    }

    public boolean isDatabaseOpen() {
        return database != null && database.isOpen();
    }

    public boolean hasMarkers() {
        try (Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM lugares", null)) {
            // COUNT(*) always yields one row, so the result is true only when that count is above
            // zero.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    public ArrayList<MapMarker> getMarkers() {
        ArrayList<MapMarker> markers = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT id, info, latitude, longitude FROM lugares", null)) {
            while (cursor.moveToNext()) {
                MapMarker marker = new MapMarker();
                marker.id = cursor.getString(0);
                marker.info = cursor.getString(1);
                // title and description are not stored. On read they are copies of info and id, so
                // values set on them are lost once the marker is saved and read again.
                marker.title = marker.info;
                marker.description = marker.id;
                marker.latitude = cursor.getDouble(2);
                marker.longitude = cursor.getDouble(3);
                markers.add(marker);
            }
        }
        return markers;
    }

    public boolean saveMarker(MapMarker marker) {
        ContentValues values = new ContentValues();
        values.put("id", marker.id);
        values.put("info", marker.info);
        values.put("latitude", marker.latitude);
        values.put("longitude", marker.longitude);
        // False when the insert or replace reports -1.
        return database.insertWithOnConflict("lugares", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }
}
