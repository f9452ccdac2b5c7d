/*
 * Shows an offline map read from a map file, with a shared location, stored markers and the
 * device's live GPS position drawn over it. onCreate builds the view, the preference stores and
 * the tile cache. onStart restores the saved center and zoom, finds the map file with
 * resolveMapFile and hands it to setupLayers, which stacks the layers and starts location updates.
 * If no usable map is found, it offers a file picker or a web page instead. onPause saves the view
 * position, and onStop tears every layer down so that the next onStart can rebuild them from
 * scratch.
 */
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
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.mellabex.bagdata.R;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.util.AndroidUtil;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.Layers;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.model.DisplayModel;
import org.mapsforge.map.model.FrameBufferModel;
import org.mapsforge.map.model.IMapViewPosition;
import org.mapsforge.map.reader.MapFile;
import org.mapsforge.map.rendertheme.InternalRenderTheme;

public class Mapa extends AppCompatActivity {

    /**
     * Holds the user-chosen map location under "keyrutamapa", which resolveMapFile reads when no
     * copied map exists yet.
     */
    public SharedPreferences routePrefs;
    public static final int ZERO = 0;

    /**
     * Zero means no GPS fix has arrived yet; the GPS button checks this before it moves the map.
     */
    public double currentLatitude = 0;
    public double currentLongitude = 0;
    public MapView mapView;
    /**
     * Registered in onStart and launched only from the missing-map dialog, asking for any MIME
     * type.
     */
    public ActivityResultLauncher<String> filePickerLauncher;
    /**
     * Built in onCreate, so it already exists when onStart passes it to the base layer in
     * setupLayers.
     */
    public TileCache tileCache;
    /**
     * Stores the last zoom as an int and the center as decimal strings; onPause writes them and
     * onStart reads them back.
     */
    public SharedPreferences zoomPrefs;
    /**
     * Assigned only in startLocationUpdates; onDestroy uses it inside a try, so a run that never
     * got this far does not fail there.
     */
    public LocationManager locationManager;

    @SuppressLint({"UseCompatLoadingForDrawables", "ResourceType"})
    public final void setupLayers(MapFile mapDataStore) {
        // Base layer built from the tile cache, the given map file and the view position, with the
        // OSMARENDER theme. It is added first so that every marker added afterwards sits above it.
        BirthdayDatabase tileRendererLayer = new BirthdayDatabase(this, tileCache, mapDataStore, mapView.getModel().mapViewPosition, AndroidGraphicFactory.INSTANCE);
        // Carga el tema de renderizado en segundo plano
        tileRendererLayer.setXmlRenderTheme(InternalRenderTheme.OSMARENDER);

        Layers layers = mapView.getLayerManager().getLayers();
        // The layer list is locked for every change in this class, because the map view reads it
        // from its own threads.
        synchronized (layers) {
            layers.add(tileRendererLayer);
        }
        // The shared location comes from the "la" and "lo" intent extras. If either one is missing
        // or not a number, the exception is caught, so the view keeps the center restored in
        // onStart and no shared marker appears. For example, la "23.1" and lo "-82.3" center the
        // map there at zoom 18.
        try {
            mapView.getModel().mapViewPosition.setCenter(new LatLong(
                    Double.parseDouble(Objects.requireNonNull(getIntent().getStringExtra("la"))),
                    Double.parseDouble(Objects.requireNonNull(getIntent().getStringExtra("lo")))));
            mapView.getModel().mapViewPosition.setZoomLevel((byte) 18);
            MarkerLayer userMarker = new MarkerLayer(
                    this,
                    mapView,
                    false,
                    "Ubicación compartida",
                    "nada",
                    new LatLong(
                            Double.parseDouble(getIntent().getStringExtra("la")),
                            Double.parseDouble(getIntent().getStringExtra("lo"))),
                    AndroidGraphicFactory.convertToBitmap(getResources().getDrawable(R.drawable.ic_action_place_azul))
            );
            Layers sharedLayers = mapView.getLayerManager().getLayers();
            synchronized (sharedLayers) {
                sharedLayers.add(userMarker);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ArrayList<LatLong> gpsFilterPoints = new ArrayList<LatLong>();

        try {
            // Any failure while reading stored markers is swallowed; markers already added before
            // the failure stay on the map.
            MapMarkerStore db = new MapMarkerStore(this);
            db.open();
            if (db.hasMarkers()) {
                ArrayList<MapMarker> userMarkers = db.getMarkers();
                // Each stored marker gets its own layer with its title, description and
                // coordinates, and its own converted copy of the blue place icon.
                for (int i = 0; i < userMarkers.size(); i++) {

                    MarkerLayer userMarker1 = new MarkerLayer(
                            this,
                            mapView,
                            false,
                            userMarkers.get(i).title,
                            userMarkers.get(i).description,
                            new LatLong(
                                    userMarkers.get(i).latitude,
                                    userMarkers.get(i).longitude),
                            AndroidGraphicFactory.convertToBitmap(getResources().getDrawable(R.drawable.ic_action_place_azul))
                    );
                    Layers markerLayers = mapView.getLayerManager().getLayers();
                    synchronized (markerLayers) {
                        markerLayers.add(userMarker1);
                    }
                }

            }
        } catch (Exception ex) {

        }


        // Location start-up errors are only logged, so the map still shows even without location.
        try {
            startLocationUpdates();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The live "Mi ubicación" layer, kept so the next fix can remove it. It is null before the
     * first fix and after onStop.
     */
    public MarkerLayer userMarker = null;

    public final LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // Location callbacks may arrive off the UI thread, so the coordinates and the layer
            // swap are posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentLatitude = location.getLatitude();
                    currentLongitude = location.getLongitude();

                    // A new marker is built for every fix, rather than the old one being moved;
                    // the old layer is removed just before this one is added.
                    MarkerLayer userMarker2 = new MarkerLayer(
                            Mapa.this,
                            Mapa.this.mapView,
                            true,
                            "Mi ubicación",
                            "",
                            new LatLong(
                                    location.getLatitude(),
                                    location.getLongitude()),
                            AndroidGraphicFactory.convertToBitmap(getResources().getDrawable(R.drawable.posicion))
                    );

                    // On the first fix, or the first one after onStop, there is no previous marker
                    // to remove.
                    if (userMarker != null) {
                        Layers mapOverlays = mapView.getLayerManager().getLayers();
                        synchronized (mapOverlays) {
                            mapOverlays.remove(userMarker);
                        }
                    }
                    Layers layers = mapView.getLayerManager().getLayers();
                    synchronized (layers) {
                        layers.add(userMarker2);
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

    /**
     * If GPS is off, it shows a snackbar whose action opens location settings, then carries on to
     * the permission check anyway. The snackbar needs R.id.fondomapa in the current layout.
     */
    public final void startLocationUpdates() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.fondomapa), "Ubicación desactivada", Snackbar.LENGTH_LONG);
            snackbar.setAction("Activar", new LocationSettingsListener(this));
            View sbView = snackbar.getView();
            // Dark mode uses a dark grey background with white text; otherwise it uses a light
            // green background with black text.
            boolean darkMode = ColorPrefs.isActivated(this);
            String background = darkMode ? "#222222" : "#c8e3de";
            String foregin = darkMode ? "#ffffff" : "#000000";
            sbView.setBackgroundColor(Color.parseColor(background));
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            if (textView != null) {
                textView.setTextColor(Color.parseColor(foregin));
            }
            TextView snack = sbView.findViewById(R.id.snackbar_action);
            if (textView != null) {
                // The action text takes the accent color saved under "colorkey". An empty value,
                // the text "null" or an unknown name all give the default blue; "green", for
                // example, gives 0xFF4CAF50.
                SharedPreferences sp = getSharedPreferences("color_share", Activity.MODE_PRIVATE);
                String color = sp.getString("colorkey", "");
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

            snackbar.show();
        }

        // A value of 0 is PackageManager.PERMISSION_GRANTED.
        int fineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Below API 23 permissions are granted at install, so no runtime request is needed.
        if (Build.VERSION.SDK_INT >= 23) {
            if (fineLocationPermission != 0 || coarseLocationPermission != 0) {
                // Both permissions are asked for under request code 1; onRequestPermissionsResult
                // calls this method again once fine location is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                return;
            }
        }

        locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // GPS updates are delivered at most every 2000 ms and only after a move of 10 m or more.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, locationListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] matches ACCESS_FINE_LOCATION, the first entry in the request made in
        // startLocationUpdates.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == 0) {
            try {
                startLocationUpdates();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Mapsforge needs AndroidGraphicFactory set up before the layout holding the MapView is
        // inflated, so these calls must come before setContentView.
        super.onCreate(savedInstanceState);

        // Libera los bitmaps de recursos que quedaron en memoria
        AndroidGraphicFactory.clearResourceMemoryCache();
        // Crear instancia de contexto para el grafico
        AndroidGraphicFactory.createInstance(getApplication());
        setContentView(R.layout.activity_mapa);

        this.routePrefs = getSharedPreferences("share_rutamapa", Activity.MODE_PRIVATE);
        this.zoomPrefs = getSharedPreferences("share_posiandzoom", Activity.MODE_PRIVATE);
        // Re-centers the map on the last fix at zoom 18, or shows a toast while currentLatitude is
        // still 0.
        Button buttongps__show1 = findViewById(R.id.buttongps1);
        buttongps__show1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentLatitude == 0) {
                    Toast.makeText(Mapa.this, "No se a encontrado aún su ubicación", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        mapView.getModel().mapViewPosition.animateTo(new LatLong(currentLatitude, currentLongitude));
                        mapView.getModel().mapViewPosition.setCenter(new LatLong(currentLatitude, currentLongitude));
                        mapView.getModel().mapViewPosition.setZoomLevel((byte) 18);
                    } catch (Exception ex) {
                    }
                }
            }
        });

        // MapView
        this.mapView = findViewById(R.id.mapView);
        this.mapView.setClickable(true);
        this.mapView.getMapScaleBar().setVisible(true);
        this.mapView.setBuiltInZoomControls(true);

        // Limits the built-in zoom controls to levels 9 to 21.
        this.mapView.getMapZoomControls().setZoomLevelMin((byte) 9);
        this.mapView.getMapZoomControls().setZoomLevelMax((byte) 21);
        this.mapView.setOnClickListener(new MapaEmptyClickListener());
        // The tile size and the frame buffer's overdraw factor size the tile cache made just
        // below.
        int tileSize = this.mapView.getModel().displayModel.getTileSize();
        FrameBufferModel frameBufferModel = this.mapView.getModel().frameBufferModel;
        double scaleFactor;
        synchronized (frameBufferModel) {
            scaleFactor = frameBufferModel.getOverdrawFactor();
        }
        this.tileCache = mapTileCache(tileSize, scaleFactor);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Quita y destruye todas las capas del mapa
        this.mapView.destroyAll();
        try {
            int fineLocationPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseLocationPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            if (fineLocationPermission == 0 && coarseLocationPermission == 0)
                locationManager.removeUpdates(locationListener);
        } catch (Exception ex) {

        }

    }

    /**
     * Creates the mapsforge tile cache under the id "mapcache", sized from the tile size, a screen
     * ratio of 1.0 and the overdraw factor.
     */
    private TileCache mapTileCache(int tileSize, double scaleFactor) {
        return AndroidUtil.createTileCache(this, "mapcache", tileSize, 1.0F, scaleFactor);
    }


    /**
     * Saves the current zoom and center so that onStart can bring the user back to the same view.
     * The mapView check guards against a pause before onCreate has finished.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    public final void onPause() {
        super.onPause();
        if (this.mapView == null) {
            return;
        }
        SharedPreferences.Editor editor = zoomPrefs.edit();
        IMapViewPosition mapViewPosition = mapView.getModel().mapViewPosition;
        byte zoomLevel;
        synchronized (mapViewPosition) {
            zoomLevel = mapViewPosition.getZoomLevel();
        }
        editor.putInt("keyzoommapa", zoomLevel).apply();
        // The center is stored as text, for example "23.13", and parsed back with
        // Double.parseDouble in onStart.
        zoomPrefs.edit().putString("keylatitudmapa", "" + mapView.getModel().mapViewPosition.getMapPosition().latLong.latitude + "").apply();
        zoomPrefs.edit().putString("keylongimapa", "" + mapView.getModel().mapViewPosition.getMapPosition().latLong.longitude + "").apply();

    }

    @Override
    public final void onStop() {
        super.onStop();
        // Removes layers from the front until the list is empty, calling onDestroy on each one.
        // onStart then rebuilds every layer, including the base layer, through setupLayers.
        Layers layers = mapView.getLayerManager().getLayers();
        synchronized (layers) {
            while (layers.size() > 0) {
                Layer layer = layers.remove(0);
                layer.onDestroy();
            }
        }
        // Cleared so the next location fix does not try to remove a layer that has already been
        // destroyed.
        userMarker = null;
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void onStart() {
        super.onStart();

        // On a first run nothing is saved yet, so the hard-coded coordinates and zoom 8 are used.
        // A saved zoom in the 9 to 21 range fits the byte cast.
        mapView.getModel().mapViewPosition.setCenter(new LatLong(
                Double.parseDouble(Objects.requireNonNull(zoomPrefs.getString("keylatitudmapa", "22.406681"))),
                Double.parseDouble(Objects.requireNonNull(zoomPrefs.getString("keylongimapa", "-79.965186")))));
        mapView.getModel().mapViewPosition.setZoomLevel((byte) zoomPrefs.getInt("keyzoommapa", 8));
        DisplayModel displayModel = mapView.getModel().displayModel;
        synchronized (displayModel) {
            displayModel.setBackgroundColor(0xFFB5DFFF);
        }
        final ActivityResultContracts.GetContent getContentContract = new ActivityResultContracts.GetContent();
        final DispatchingCallback callback = new DispatchingCallback(this, 0);
        filePickerLauncher = registerForActivityResult(getContentContract, callback);
        try {
            // Fails if resolveMapFile yields a file the MapFile constructor cannot read; control
            // then goes to the catch below.
            File mapFile = resolveMapFile();
            setupLayers(new MapFile(mapFile));


        } catch (Exception ex) {
            ex.printStackTrace();
            // resolveMapFile returns the copy in the BAGData folder whenever it exists, so a bad
            // copy is deleted here; otherwise the same failure would repeat on every start.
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


            // Item 0 opens the system file picker for any type. Item 1 opens a web page through
            // ACTION_VIEW.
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
                    if (which == 0) {
                        filePickerLauncher.launch("*/*");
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
        // Writes the stream into the app's external files folder as BAGData/MapaCuba.bagdata,
        // replacing any earlier copy. It copies in 1024-byte chunks until read returns -1. The
        // caller owns the input stream and must close it.
        String myBaseFolder2 =
                getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath())
                        .getAbsolutePath()
                        + "/BAGData" + File.separator;
        File outputFile = new File(myBaseFolder2, "MapaCuba.bagdata");
        // On a fresh install nothing has made the BAGData folder yet.
        outputFile.getParentFile().mkdirs();


        try (FileOutputStream os = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        }

        return outputFile;
    }


    /**
     * Returns the provider's display name for a content Uri. Otherwise it returns the last path
     * segment; for example, "/sdcard/BAGData/MapaCuba.bagdata" gives "MapaCuba.bagdata", and a
     * path with no slash is returned whole. The Uri must have a scheme.
     */
    @SuppressLint("Range")
    public final String getFileName(Uri uri) {
        String result = null;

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
     * Checks three places in order: an existing copy in the app folder, then the stored location
     * opened as a Uri and copied into the app folder, then that stored string taken as a plain
     * file path. Only the last of these can return a file that does not exist.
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

        // With no stored value, the default is the BAGData map file on external storage.
        String mapFilePath = Objects.requireNonNull(routePrefs.getString("keyrutamapa",
                Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator + "BAGData/MapaCuba.bagdata"));
        // Uri
        try {
            // A plain path with no scheme cannot be opened through the content resolver. The
            // exception is logged and control falls through to the plain-file return below.
            InputStream inputStream = getContentResolver().openInputStream(Uri.parse(mapFilePath));
            if (inputStream != null) {
                try {
                    File file = copyMapFile(inputStream);
                    return file;
                } finally {
                    inputStream.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return new File(mapFilePath);
    }
}
