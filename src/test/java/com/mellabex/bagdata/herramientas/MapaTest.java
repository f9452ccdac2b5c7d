/*
 * Robolectric tests for the Mapa screen, drawn with native graphics so real pixels can be checked.
 * writeMapFile builds a minimal mapsforge binary map by hand, one closed way tagged natural=beach
 * that covers a small box. The first test writes it where the screen looks for its map and checks
 * saved places, adding a place by long press, and saving the view to preferences on pause. The
 * second test leaves no file, so the screen's dialog offers a file picker, and the picked file
 * must be copied into place and shown. The controller field lets stopMap tear down whichever
 * activity a test built.
 */
package com.mellabex.bagdata.herramientas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import app.model.MapMarker;
import app.storage.MapMarkerStore;
import app.ui2.BirthdayDatabase;
import app.ui2.MarkerLayer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.MapPosition;
import org.mapsforge.core.util.MercatorProjection;
import org.mapsforge.map.layer.Layer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the map is drawn for real
public class MapaTest {

    /**
     * The box in microdegrees, the unit the file stores coordinates in: 22.40 to 22.42 latitude
     * and -79.98 to -79.95 longitude.
     */
    static final int MIN_LAT = 22_400_000, MIN_LON = -79_980_000, MAX_LAT = 22_420_000, MAX_LON = -79_950_000;

    /**
     * Writes a map file as mapsforge's reader expects it (version 3, no optional fields): one sub-file
     * for zoom 0-21 based on zoom 10, where the box lies in a single tile, so a single block; it holds
     * one way, a beach over the whole box.
     */
    static File writeMapFile(File file) throws IOException {
        // At base zoom 10 the whole box lies in one tile, so the sub-file needs only one block and
        // one index entry.
        byte base = 10;
        // The tile's top-left corner, with tileY taken from the northern edge and tileX from the
        // western edge. Node coordinates in the block are stored relative to this corner.
        long tileY = MercatorProjection.latitudeToTileY(MAX_LAT / 1e6, base);
        long tileX = MercatorProjection.longitudeToTileX(MIN_LON / 1e6, base);
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        // The counts add up from the lowest zoom, so listing the single way at zoom 0 alone makes
        // it count at every zoom up to 21.
        for (int zoom = 0; zoom <= 21; zoom++) block.write(new byte[] {0, (byte) (zoom == 0 ? 1 : 0)}); // new POIs, ways per zoom
        block.write(0); // first way offset: no POIs
        ByteArrayOutputStream way = new ByteArrayOutputStream();
        // (5 << 4) | 1 packs the layer in the upper four bits, stored with an offset of 5 so that
        // 5 means layer 0, and the tag count 1 in the lower four. The zero that follows is tag id
        // 0, natural=beach.
        way.write(new byte[] {(byte) 0xff, (byte) 0xff, (5 << 4) | 1, 0, 0, 1, 5}); // all sub-tiles, layer 0, tag 0, 1 ring of 5 nodes
        // The ring's five corners run NW, NE, SE, SW and back to NW, which closes the beach
        // polygon.
        int[] lats = {MAX_LAT, MAX_LAT, MIN_LAT, MIN_LAT, MAX_LAT}, lons = {MIN_LON, MAX_LON, MAX_LON, MIN_LON, MIN_LON};
        // The walk starts from the tile corner rounded to microdegrees, so the first node is
        // written as its offset from that corner.
        int lat = (int) Math.round(MercatorProjection.tileYToLatitude(tileY, base) * 1e6);
        int lon = (int) Math.round(MercatorProjection.tileXToLongitude(tileX, base) * 1e6);
        // The update clause runs after each body, so node i is written as its difference from node
        // i-1. For example, node 1 is written as MAX_LAT - MAX_LAT = 0 and MAX_LON - MIN_LON =
        // 30000.
        for (int i = 0; i < 5; lat = lats[i], lon = lons[i], i++) { // each node as the step from the one before, the first from the tile's corner
            signed(way, lats[i] - lat);
            signed(way, lons[i] - lon);
        }
        // The way's size is written as one byte, which reads correctly only below 128. The seven
        // fixed bytes plus ten numbers of at most three bytes each stay under 37.
        block.write(way.size());
        way.writeTo(block);

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(3);
        h.writeLong(0); // file size, set below
        h.writeLong(1_700_000_000_000L);
        for (int v : new int[] {MIN_LAT, MIN_LON, MAX_LAT, MAX_LON}) h.writeInt(v);
        h.writeShort(256);
        // The projection name is length-prefixed: 8 is the length of "Mercator".
        h.writeByte(8);
        h.writeBytes("Mercator");
        h.writeByte(0); // no optional fields
        h.writeShort(0); // POI tags
        h.writeShort(1); // way tags
        // Length prefix: 13 is the length of "natural=beach".
        h.writeByte(13);
        h.writeBytes("natural=beach");
        h.write(new byte[] {1, base, 0, 21}); // one sub-file: base, lowest and highest zoom
        // The sub-file starts after 24 bytes (the 20-character magic plus the 4-byte header
        // length), then the header so far, then the 16 bytes of the start and size still to be
        // written.
        long start = 24 + header.size() + 16;
        h.writeLong(start);
        // The sub-file's size is its 5-byte index entry plus the block.
        h.writeLong(5 + block.size());
        byte[] head = header.toByteArray();
        long size = start + 5 + block.size();
        // Writes the total size big-endian into bytes 4 to 11 of the header, just after the 4-byte
        // version, in place of the zero placeholder.
        for (int i = 0; i < 8; i++) head[4 + i] = (byte) (size >>> (56 - 8 * i));

        // The workspace path has a BAGData subfolder that may not exist yet.
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("mapsforge binary OSM");
            out.writeInt(head.length);
            out.write(head);
            // The offset 5 is counted from the sub-file start, and the top bit of the entry is
            // left clear.
            out.write(new byte[] {0, 0, 0, 0, 5}); // the block's index entry: it starts right after the index
            block.writeTo(out);
        }
        return file;
    }

    /** mapsforge's variable-length signed number: 7 bits a byte, the sign in the last byte's 0x40. */
    static void signed(ByteArrayOutputStream out, int value) {
        int rest = Math.abs(value);
        // The last byte keeps only six value bits, because 0x40 carries the sign, so any value
        // above 0x3f needs more bytes. Worked example for -200: 200 & 0x7f = 0x48 is written as
        // 0xC8, then the remaining 1 is written as 0x41.
        for (; rest > 0x3f; rest >>>= 7) out.write((rest & 0x7f) | 0x80);
        out.write(rest | (value < 0 ? 0x40 : 0));
    }

    ActivityController<Mapa> controller;

    @After
    public void stopMap() {
        // controller stays null when a test fails before building the screen, so the null check
        // keeps teardown from throwing.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Allows each channel to be off by less than 8, so pixels near the exact fill still count as
     * beach.
     */
    static boolean beach(int pixel) { // osmarender's natural=beach fill, #eecc55
        return Math.abs(Color.red(pixel) - 0xee) < 8 && Math.abs(Color.green(pixel) - 0xcc) < 8 && Math.abs(Color.blue(pixel) - 0x55) < 8;
    }

    /**
     * The path the screen reads its map from: the app's external files folder, with the data
     * directory's absolute path as a subfolder, then BAGData/MapaCuba.bagdata.
     */
    static File workspaceMap(Context context) {
        return new File(context.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()), "BAGData/MapaCuba.bagdata");
    }

    /**
     * Returns the first MarkerLayer whose title matches, or null when none does.
     */
    static MarkerLayer marker(Mapa mapa, String title) {
        for (Layer layer : mapa.mapView.getLayerManager().getLayers()) {
            if (layer instanceof MarkerLayer && title.equals(((MarkerLayer) layer).title)) return (MarkerLayer) layer;
        }
        return null;
    }

    @Test
    public void mapFileRendersWithSavedPlacesAndTheViewIsKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        writeMapFile(workspaceMap(context));
        MapMarkerStore store = new MapMarkerStore(context);
        store.open();
        MapMarker casa = new MapMarker();
        // The id joins latitude and longitude with ';', the same form the new place's id takes
        // below.
        casa.id = "22.405;-79.96";
        casa.info = "Casa";
        casa.latitude = 22.405;
        casa.longitude = -79.96;
        store.saveMarker(casa);
        SharedPreferences view = context.getSharedPreferences("share_posiandzoom", Context.MODE_PRIVATE);
        // The saved view is zoom 14, centred inside the box, with the coordinates stored as
        // strings.
        view.edit().putInt("keyzoommapa", 14).putString("keylatitudmapa", "22.41").putString("keylongimapa", "-79.965").commit();

        controller = Robolectric.buildActivity(Mapa.class).setup();
        Mapa mapa = controller.get();
        assertNotNull("saved place", marker(mapa, "Casa"));
        assertEquals(new LatLong(22.405, -79.96), marker(mapa, "Casa").getLatLong());

        // The map view draws the file's beach in the middle, and none above it.
        Bitmap shot = Bitmap.createBitmap(mapa.mapView.getWidth(), mapa.mapView.getHeight(), Bitmap.Config.ARGB_8888);
        // Tiles are rendered off the main thread, so the loop redraws and drains the looper up to
        // 100 times, 50 ms apart (5 s at most), until the centre pixel shows the beach colour.
        for (int i = 0; i < 100 && !beach(shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2)); i++) {
            Thread.sleep(50);
            mapa.mapView.draw(new Canvas(shot));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(Integer.toHexString(shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2)),
                beach(shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2)));
        // The top row lies north of the box's edge, 0.01° above the centre at this zoom, so it
        // must not show the beach colour.
        assertFalse(beach(shot.getPixel(shot.getWidth() / 2, 2)));

        // A long press names and saves a new place.
        ((BirthdayDatabase) mapa.mapView.getLayerManager().getLayers().get(0)).onLongPress(new LatLong(22.41, -79.97), null, null);
        // The long press goes to layer 0, and the dialog it opens is expected to hold a single
        // EditText for the place's name.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Playa");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(marker(mapa, "Playa"));
        // Index 1, because Casa was saved first.
        assertEquals("Playa", store.getMarkers().get(1).info);
        assertEquals("22.41;-79.97", store.getMarkers().get(1).id);

        // Zoom 16 and this centre differ from the seeded 14 and 22.41, -79.965, so the checks
        // after pause can only pass if pause wrote the new view.
        mapa.mapView.getModel().mapViewPosition.setMapPosition(new MapPosition(new LatLong(22.415, -79.955), (byte) 16));
        controller.pause();
        assertEquals(16, view.getInt("keyzoommapa", 0));
        assertEquals("22.415", view.getString("keylatitudmapa", ""));
        assertEquals("-79.955", view.getString("keylongimapa", ""));
    }

    @Test
    public void withoutAMapFileThePickedFileIsCopiedAndShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No map file is written in this test, so the screen shows the no-file dialog and adds no
        // layers.
        controller = Robolectric.buildActivity(Mapa.class).setup();
        Mapa mapa = controller.get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sin archivo de mapa", shadowOf(dialog).getTitle().toString());
        assertEquals(0, mapa.mapView.getLayerManager().getLayers().size());

        // The first dialog item starts a picker for content of any type.
        shadowOf(dialog).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(mapa).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("*/*", pick.intent.getType());

        // The file is written to the cache folder, outside the workspace path, so a matching
        // length at workspaceMap shows it was copied there.
        File picked = writeMapFile(new File(context.getCacheDir(), "descargas/MapaCuba.bagdata"));
        shadowOf(mapa).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the file is copied, the map layer is the first layer in the view.
        assertTrue(mapa.mapView.getLayerManager().getLayers().get(0) instanceof BirthdayDatabase);
        assertEquals(picked.length(), workspaceMap(context).length());
    }
}
