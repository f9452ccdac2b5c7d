package com.mellabex.bagdata.herramientas;

import app.model.MapMarker;
import app.qr.AppUtils;
import app.storage.MapMarkerStore;
import app.ui.ColorPrefs;
import app.ui2.BirthdayDatabase;
import app.ui2.DispatchingCallback;
import app.ui2.LocationSettingsListener;
import app.ui2.MarkerLayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.OpenableColumns;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.c_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.g0_2;

import com.google.android.material.snackbar.Snackbar;
import com.mellabex.bagdata.R;


import e8.o;

import j7.h_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Objects;

import org.mapsforge.map.android.view.MapView;

import t7.e_2;

/**
 * Map screen. It shows a map file, markers read from the store and the device's own position, and
 * saves the view position and zoom when paused so they come back on the next start.
 */
public class Mapa extends AppCompatActivity {

    public SharedPreferences routePrefs;
    public static final int ZERO = 0;

    /**
     * Zero stands for "no fix yet". The locate button checks latitude against it.
     */
    public double currentLatitude = 0;
    public double currentLongitude = 0;
    public MapView mapView;
    public c_2 filePickerLauncher;
    public e_2 tileCache;
    public SharedPreferences zoomPrefs;
    public LocationManager locationManager;

    @SuppressLint({"UseCompatLoadingForDrawables", "ResourceType"})
    public final void setupLayers(a8.b_2 mapDataStore) {
        BirthdayDatabase tileRendererLayer = new BirthdayDatabase(this, tileCache, mapDataStore, mapView.getModel().d, n7.c_2.b);
        tileRendererLayer.s = c8.a_2.OSMARENDER;
        h_2 graphicFactory = tileRendererLayer.n;
        c8.d renderTheme1 = tileRendererLayer.s;
        y7.a_2 mapDataStore1 = tileRendererLayer.b;

        // The theme object must be assigned before the thread below starts, because that thread
        // runs it.
        tileRendererLayer.q = new o(graphicFactory, mapDataStore1, renderTheme1);

        // Carga el tema de renderizado en segundo plano
        new Thread(tileRendererLayer.q).start();

        s7.c_2 layers = mapView.getLayerManager().e;
        synchronized (layers) {
            layers.a(tileRendererLayer);
        }
        try {
            // The "la" and "lo" extras are optional. If either is missing or not a number, the
            // catch below skips centring and the shared-location marker, and the map stays where
            // onStart put it.
            mapView.getModel().d.m(new l7.c_2(
                    Double.parseDouble(Objects.requireNonNull(getIntent().getStringExtra("la"))),
                    Double.parseDouble(Objects.requireNonNull(getIntent().getStringExtra("lo")))));
            mapView.getModel().d.n((byte) 18);
            MarkerLayer userMarker = new MarkerLayer(
                    this,
                    mapView,
                    false,
                    "Ubicación compartida",
                    "nada",
                    new l7.c_2(
                            Double.parseDouble(getIntent().getStringExtra("la")),
                            Double.parseDouble(getIntent().getStringExtra("lo"))),
                    n7.c_2.a(getResources().getDrawable(R.drawable.ic_action_place_azul))
            );
            s7.c_2 sharedLayers = mapView.getLayerManager().e;
            synchronized (sharedLayers) {
                sharedLayers.a(userMarker);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ArrayList<l7.c_2> gpsFilterPoints = new ArrayList<l7.c_2>();

        // A failure while reading stored markers is ignored. The map still loads without them.
        try {
            MapMarkerStore db = new MapMarkerStore(this);
            db.open();
            if (db.hasMarkers()) {
                ArrayList<MapMarker> userMarkers = db.getMarkers();
                for (int i = 0; i < userMarkers.size(); i++) {

                    MarkerLayer userMarker1 = new MarkerLayer(
                            this,
                            mapView,
                            false,
                            userMarkers.get(i).title,
                            userMarkers.get(i).description,
                            new l7.c_2(
                                    userMarkers.get(i).latitude,
                                    userMarkers.get(i).longitude),
                            n7.c_2.a(getResources().getDrawable(R.drawable.ic_action_place_azul))
                    );
                    s7.c_2 markerLayers = mapView.getLayerManager().e;
                    synchronized (markerLayers) {
                        markerLayers.a(userMarker1);
                    }
                }

            }
        } catch (Exception ex) {

        }


        // Location updates start only after the map layers are in place.
        try {
            startLocationUpdates();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Holds the current own-position marker so the next fix can take it off the map. It is null
     * until the first fix.
     */
    public MarkerLayer userMarker = null;

    public final LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // Fields and layers are changed on the UI thread, the same thread that reads them in
            // the button handler.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentLatitude = location.getLatitude();
                    currentLongitude = location.getLongitude();

                    MarkerLayer userMarker2 = new MarkerLayer(
                            Mapa.this,
                            Mapa.this.mapView,
                            true,
                            "Mi ubicación",
                            "",
                            new l7.c_2(
                                    location.getLatitude(),
                                    location.getLongitude()),
                            n7.c_2.a(getResources().getDrawable(R.drawable.posicion))
                    );

                    // The previous own-position marker is removed before the new one is added, so
                    // exactly one stays on the map.
                    if (userMarker != null) {
                        s7.c_2 mapOverlays = mapView.getLayerManager().e;
                        synchronized (mapOverlays) {
                            mapOverlays.b(userMarker);
                        }
                    }
                    s7.c_2 layers = mapView.getLayerManager().e;
                    synchronized (layers) {
                        layers.a(userMarker2);
                    }
                    userMarker = userMarker2;
                }
            });
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public final void startLocationUpdates() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The snackbar only informs the user. The permission check and the update request below
        // still run.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Snackbar snackbar = Snackbar.i(findViewById(R.id.fondomapa), "Ubicación desactivada");
            snackbar.j("Activar", new LocationSettingsListener(this));
            View sbView = snackbar.i;
            boolean darkMode = ColorPrefs.isDarkMode(this);
            String background = darkMode ? "#222222" : "#c8e3de";
            String foregin = darkMode ? "#ffffff" : "#000000";
            sbView.setBackgroundColor(Color.parseColor(background));
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            if (textView != null) {
                textView.setTextColor(Color.parseColor(foregin));
            }
            TextView snack = (TextView) sbView.findViewById(R.id.snackbar_text);
            if (textView != null) {
                SharedPreferences sp = getSharedPreferences("color_share", Activity.MODE_PRIVATE);
                String color = sp.getString("colorkey", "");
                // An empty or "null" stored value, or an unknown name, falls back to the same blue
                // as "defecto".
                if (color.equals("") || color.equals("null")) {
                    color = "defecto";
                }
                if ("defecto".equals(color))
                    snack.setTextColor(0xFF3498DB);
                else if ("red".equals(color))
                    snack.setTextColor(0xFFF44336);
                else if ("purple".equals(color))
                    snack.setTextColor(0xFF673AB7);
                else if ("orange".equals(color))
                    snack.setTextColor(0xFFFF5722);
                else if ("pink".equals(color))
                    snack.setTextColor(0xFFE91E63);
                else if ("green".equals(color))
                    snack.setTextColor(0xFF4CAF50);
                else
                    snack.setTextColor(0xFF3498DB);
            }

            snackbar.k();
        }

        int fineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        // From API 23 on, missing permissions are requested with request code 1 and the method
        // returns. Updates are not started in this call.
        if (Build.VERSION.SDK_INT >= 23) {
            if (fineLocationPermission != 0 || coarseLocationPermission != 0) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                return;
            }
        }

        locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // A fix is delivered at most every 2000 ms, and only after the device has moved 10 m.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, locationListener);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Libera los bitmaps de recursos que quedaron en memoria
        HashMap resourceBitmaps = n7.i_2.d;
        // Each cached bitmap is recycled and the map is then cleared, so no recycled bitmap can be
        // handed out again.
        synchronized (resourceBitmaps) {
            for (Pair pair : (Collection<Pair>) resourceBitmaps.values()) {
                ((Bitmap) pair.first).recycle();
            }
            resourceBitmaps.clear();
        }
        // Crear instancia de contexto para el grafico
        n7.c_2.b = new n7.c_2(getApplication());
        setContentView(R.layout.activity_mapa);

        this.routePrefs = getSharedPreferences("share_rutamapa", Activity.MODE_PRIVATE);
        this.zoomPrefs = getSharedPreferences("share_posiandzoom", Activity.MODE_PRIVATE);
        Button buttongps__show1 = (Button) findViewById(R.id.buttongps1);
        buttongps__show1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fix that lies exactly on latitude 0 is handled the same as having no fix.
                if (currentLatitude == 0) {
                    Toast.makeText(Mapa.this, "No se a encontrado aún su ubicación", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The map is centred and then zoomed to level 18. Any error here is
                        // ignored, so the tap simply does nothing.
                        mapView.getModel().d.i(new l7.c_2(currentLatitude, currentLongitude));
                        mapView.getModel().d.m(new l7.c_2(currentLatitude, currentLongitude));
                        mapView.getModel().d.n((byte) 18);
                    } catch (Exception ex) {
                    }
                }
            }
        });

        // MapView
        this.mapView = (MapView) findViewById(R.id.mapView);
        this.mapView.setClickable(true);
        this.mapView.getMapScaleBar().n = true;
        this.mapView.setBuiltInZoomControls(true);

        this.mapView.getMapZoomControls().setZoomLevelMin((byte) 9);
        this.mapView.getMapZoomControls().setZoomLevelMax((byte) 21);
        this.mapView.setOnClickListener(new MapaEmptyClickListener());
        int tileSize = this.mapView.getModel().a.k();
        y7.b_2 frameBufferModel = this.mapView.getModel().b;
        double scaleFactor;
        synchronized (frameBufferModel) {
            scaleFactor = frameBufferModel.c;
        }
        // The tile cache has to exist before onStart calls setupLayers, which passes it to the
        // renderer layer.
        this.tileCache = mapTileCache(tileSize, scaleFactor);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();

        MapView mapView = this.mapView;
        // Quita y destruye todas las capas del mapa
        for (s7.a_2 layer : mapView.h.e) {
            s7.c_2 layers = mapView.h.e;
            synchronized (layers) {
                layers.b(layer);
            }
            layer.e();
            if (layer instanceof s7.e_2) {
                ((s7.e_2) layer).i.destroy();
            }
        }
        // All pending callbacks and messages are dropped so nothing runs on the view after it is
        // torn down.
        mapView.o.h.removeCallbacksAndMessages(null);
        mapView.i.removeCallbacksAndMessages(null);
        g8.b_2 layerManager = mapView.h;
        synchronized (layerManager) {
            layerManager.b = true;
            layerManager.interrupt();
        }
        q7.a_2 frameBufferController = mapView.d;
        frameBufferController.e.a.f(frameBufferController);
        frameBufferController.e.d.f(frameBufferController);
        frameBufferController.e.c.f(frameBufferController);
        frameBufferController.e.b.f(frameBufferController);
        h8.d frameBuffer = mapView.c;
        synchronized (frameBuffer) {
            h8.c_2 secondBuffer = frameBuffer.g;
            synchronized (secondBuffer.d) {
                if (secondBuffer.a != null) {
                    h8.c_2.b_2 bufferLock = secondBuffer.d;
                    synchronized (bufferLock) {
                        try {
                            // A buffer's bitmap is released only after this wait ends. If the wait
                            // is interrupted, that is logged and the release still goes ahead.
                            while (bufferLock.a) {
                                bufferLock.wait();
                            }
                        } catch (InterruptedException ex) {
                            h8.c_2.e.fine("Frame buffer interrupted");
                        }
                    }
                    j7.b_2 bitmap = secondBuffer.a;
                    if (bitmap != null) {
                        bitmap.d();
                        secondBuffer.a = null;
                    }
                }
            }
            h8.c_2 firstBuffer = frameBuffer.f;
            synchronized (firstBuffer.d) {
                if (firstBuffer.a != null) {
                    h8.c_2.b_2 bufferLock = firstBuffer.d;
                    synchronized (bufferLock) {
                        try {
                            while (bufferLock.a) {
                                bufferLock.wait();
                            }
                        } catch (InterruptedException ex) {
                            h8.c_2.e.fine("Frame buffer interrupted");
                        }
                    }
                    j7.b_2 bitmap = firstBuffer.a;
                    if (bitmap != null) {
                        bitmap.d();
                        firstBuffer.a = null;
                    }
                }
            }
        }
        f8.c_2 scaleBar = mapView.j;
        if (scaleBar != null) {
            scaleBar.d.d();
            scaleBar.e.a = null;
        }
        o7.a_2 positionObserver = mapView.l;
        positionObserver.e.getModel().d.f(positionObserver);
        g8.b_2 animator = mapView.getModel().d.b;
        synchronized (animator) {
            animator.b = true;
            animator.interrupt();
        }
        try {
            int fineLocationPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseLocationPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            // Updates are removed only when both permissions are held. Any exception is swallowed,
            // including the case where locationManager was never set because startLocationUpdates
            // did not run.
            if (fineLocationPermission == 0 && coarseLocationPermission == 0)
                locationManager.removeUpdates(locationListener);
        } catch (Exception ex) {

        }

    }

    private e_2 mapTileCache(int tileSize, double scaleFactor) {

        e_2 newTileCache = null;
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int height = screenSize.y;
        int width = screenSize.x;
        if (width < 0) {
            throw new IllegalArgumentException("width must not be negative: " + width);
        }
        if (height < 0) {
            throw new IllegalArgumentException("height must not be negative: " + height);
        }
        int maxDimension = Math.max((int) (width * scaleFactor), (int) (height * scaleFactor));
        if (maxDimension < 0) {
            throw new IllegalArgumentException("width must not be negative: " + maxDimension);
        }
        if (maxDimension < 0) {
            throw new IllegalArgumentException("height must not be negative: " + maxDimension);
        }
        // Mosaicos por lado de la pantalla, con margen de uno por cada borde
        float tilesPerSide = maxDimension / tileSize + 2;
        // Square of tiles per side, never below 4. From the example above, 11 × 11 = 121 tiles are
        // kept in memory.
        int tileCacheSizeMem = (int) Math.max(4.0F, 1.0F * tilesPerSide * tilesPerSide);
        File cacheDirectory = getExternalCacheDir();
        t7.d brokMap =
                new t7.d(tileCacheSizeMem);
        p7.a_2.a.info("TILECACHE INMEMORY SIZE: " + Integer.toString(tileCacheSizeMem));
        newTileCache = brokMap;
        // getExternalCacheDir returns null when shared storage is unavailable. In that case, or
        // when the folder is not writable, only the memory cache is returned.
        if (cacheDirectory != null) {
            String myBackCache = cacheDirectory.getAbsolutePath() + File.separator + "mapcache";
            File cacheFile = new File(myBackCache);
            if (cacheFile.exists() || cacheFile.mkdirs()) {
                // Four bytes per pixel. A 256 px tile takes 262,144 bytes, so 1 GiB free allows
                // about 4096 tiles, which the next lines cap at 2000.
                int tileBytes = tileSize * 4 * tileSize;
                StatFs stat = new StatFs(myBackCache);
                long availableBytes = stat.getAvailableBytes();
                long size = availableBytes / tileBytes;
                int tileCacheSizeFile = (int) Math.min(2000L, size);
                // The disk cache is used only if it can hold at least as many tiles as the memory
                // cache. Otherwise its size becomes 0, which turns it off.
                tileCacheSizeFile = tileCacheSizeMem <= tileCacheSizeFile ? tileCacheSizeFile : 0;
                if (cacheFile.canWrite() && tileCacheSizeFile > 0) {
                    try {
                        p7.a_2.a.info("TILECACHE FILE SIZE: " + Integer.toString(tileCacheSizeFile));
                        newTileCache = new g0_2(brokMap,
                            new t7.b_2(tileCacheSizeFile, cacheFile, n7.c_2.b));
                    } catch (IllegalArgumentException ex1) {
                        p7.a_2.a.warning(ex1.getMessage());
                    }
                }
            }
        }
        return newTileCache;
    }


    @SuppressLint("CommitPrefEdits")
    @Override
    public final void onPause() {
        super.onPause();
        // If the map view was never created, there is nothing to save.
        if (this.mapView == null) {
            return;
        }
        SharedPreferences.Editor editor = zoomPrefs.edit();
        y7.e_2 mapViewPosition = mapView.getModel().d;
        byte zoomLevel;
        synchronized (mapViewPosition) {
            zoomLevel = mapViewPosition.h;
        }
        // Zoom is stored as an int, and latitude and longitude as decimal strings. onStart reads
        // all three back with Double.parseDouble and getInt.
        editor.putInt("keyzoommapa", zoomLevel).apply();
        zoomPrefs.edit().putString("keylatitudmapa", "" + mapView.getModel().d.j().a.b + "").apply();
        zoomPrefs.edit().putString("keylongimapa", "" + mapView.getModel().d.j().a.c + "").apply();

    }

    @Override
    public final void onStop() {
        super.onStop();
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void onStart() {
        super.onStart();

        // Restores the last saved position and zoom. On the first run the coded defaults and zoom
        // 8 are used.
        mapView.getModel().d.m(new l7.c_2(
                Double.parseDouble(Objects.requireNonNull(zoomPrefs.getString("keylatitudmapa", "22.406681"))),
                Double.parseDouble(Objects.requireNonNull(zoomPrefs.getString("keylongimapa", "-79.965186")))));
        mapView.getModel().d.n((byte) zoomPrefs.getInt("keyzoommapa", 8));
        y7.a_2 displayModel = mapView.getModel().a;
        synchronized (displayModel) {
            displayModel.b = 0xFFB5DFFF;
        }
        final c.b_2 getContentContract = new c.b_2();
        final DispatchingCallback callback = new DispatchingCallback(this, 0);
        filePickerLauncher = j.c("activity_rq#" + i.getAndIncrement(), this, getContentContract, callback);
        try {
            // On any failure the workspace copy is deleted, so the next start does not pick up a
            // file that could not be opened. The user is then offered to pick a file or download
            // one.
            File mapFile = resolveMapFile();
            setupLayers(new a8.b_2(mapFile));


        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                String myBaseFolder2 =
                        getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath())
                                .getAbsolutePath()
                                + "/BAGData" + File.separator;
                final String myUri = myBaseFolder2 + "MapaCuba.bagdata";
                File file = new File(myUri);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception ex1) {
            }


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Sin archivo de mapa");
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("Buscar en el Almacenaminto");
            arrayList.add("Descargar mapa desde la web");

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_list_item_1, arrayList);
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Indices follow the order of arrayList. Choice 0 opens a picker for any MIME
                    // type, choice 1 opens the download page.
                    if (which == 0) {
                        filePickerLauncher.m("*/*");
                    }
                    if (which == 1) {

                        Intent intent = AppUtils.intentWithAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://maps.example/mapa/MapaCuba"));
                        startActivity(intent);
                    }
                }
            });
            builder.create().show();
        }


    }

    // Copia el mapa al espacio de trabajo de la aplicacion
    public final File copyMapFile(InputStream is) throws IOException {
        String myBaseFolder2 =
                getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath())
                        .getAbsolutePath()
                        + "/BAGData" + File.separator;
        File outputFile = new File(myBaseFolder2, "MapaCuba.bagdata");


        try (FileOutputStream os = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        }

        return outputFile;
    }


    @SuppressLint("Range")
    public final String getFileName(Uri uri) {
        String result = null;

        // For content URIs the provider's display name is used. Otherwise, or if there is no row,
        // the last path segment is used, or the whole path when it has no slash.
        if (uri.getScheme().equals("content")) {
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
        }

        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Lookup order: the workspace copy first, then the saved path opened as a URI and copied into
     * the workspace, and finally the saved path used directly as a file. That last file may not
     * exist, and opening it later fails into the dialog in onStart.
     */
    public final File resolveMapFile() {
        // Checks in app files
        try {
            String myBaseFolder2 =
                    getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath())
                            .getAbsolutePath()
                            + "/BAGData" + File.separator;
            final String myUri = myBaseFolder2 +   "MapaCuba.bagdata";
            File file = new File(myUri);
            if (file.exists()) {
                return file;
            }
        } catch (Exception ex) {

        }

        // This path is used when no map path has been stored yet.
        String mapFilePath = Objects.requireNonNull(routePrefs.getString("keyrutamapa",
                Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator + "BAGData/MapaCuba.bagdata"));
        // Uri
        try {
            // Any failure to open this URI is logged, and the path is then used directly as a
            // file.
            InputStream inputStream = getContentResolver().openInputStream(Uri.parse(mapFilePath));
            if (inputStream != null) {
                File file = copyMapFile(inputStream);
                return file;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return new File(mapFilePath);
    }
}
