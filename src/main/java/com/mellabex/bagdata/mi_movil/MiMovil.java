/*
 * Displays device information across six swipeable tabs. onCreate copies the GL renderer, vendor
 * and version extras into static fields and stores itself in the static instance. It then wires a
 * ViewPager to SectionsPagerAdapter, whose pages are PlaceholderFragment objects given their
 * section number 1 to 6 through arguments. Each fragment reads those statics, picks a layout by
 * section, and either hands the view to a helper class or fills feature flags and the sensor list
 * itself, so the statics must be set before the pager builds pages. onCreate also asks for storage
 * access and colours the bars from saved preferences, and onResume closes the screen whenever
 * AccessChecker refuses access.
 */
package com.mellabex.bagdata.mi_movil;

import access.AccessChecker;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.R;

import deviceinfo.BatteryInfo;
import deviceinfo.DeviceInfo;
import deviceinfo.StorageInfo;
import deviceinfo.SystemInfoView;

import java.util.ArrayList;
import java.util.List;

public class MiMovil extends AppCompatActivity {
    public static String renderer = "";
    public static String vendor = "";
    public static String openGlVersion = "";
    /**
     * Set in onCreate and overwritten by each new MiMovil; the fragments use it as their Context,
     * and onCreate uses it for permission checks and requests.
     */
    public static MiMovil instance;
    public SectionsPagerAdapter sectionsAdapter;

    public ViewPager viewPager;

    /**
     * Theme key read from the color_share preferences, replaced by "defecto" when empty or the
     * literal text "null".
     */
    public String colorkey;


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The Memoria tab sets StorageInfo.neverboolean to FALSE before building its StorageInfo
        // and leaving sets it back to TRUE; back then starts MainActivity explicitly and closes
        // this screen.
        StorageInfo.neverboolean = Boolean.TRUE;
        startActivity(new Intent(MiMovil.this, MainActivity.class));
        finish();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mi_movil);

        instance = MiMovil.this;

        // getExtras() must be non-null, so this activity expects the three extras CargarMiMovil
        // puts; the values go into statics because the static PlaceholderFragment has no outer
        // instance to read them from.
        renderer = getIntent().getExtras().getString("Renderizador");
        vendor = getIntent().getExtras().getString("Proveedor");
        openGlVersion = getIntent().getExtras().getString("Versionopengel");

        this.setTitle("Mi Móvil");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sectionsAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(sectionsAdapter);

        TabLayout tabs = findViewById(R.id.tabs);
        // Tab titles come from SectionsPagerAdapter.getPageTitle once the tabs are bound to the
        // pager.
        tabs.setupWithViewPager(viewPager);
        // The action bar calls are guarded so a missing bar doesn't abort onCreate; the up arrow
        // enabled here is routed to onBackPressed in onOptionsItemSelected.
        try {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {

        }
        // From API 30, broad file access is a special permission granted in Settings: the
        // app-specific screen for this package is tried first, and the general all-files screen
        // opens if launching it throws. Older versions instead request read and write storage at
        // runtime when either is denied. Both paths use request code 1004, and neither answer is
        // read in this class.
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                try {
                    Intent intentpermiso = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intentpermiso.addCategory("android.intent.category.DEFAULT");
                    intentpermiso.setData(Uri.parse(String.format("package:%s", instance.getPackageName())));
                    startActivityForResult(intentpermiso, 1004);

                } catch (Exception ignored) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivityForResult(intent, 1004);
                }
            }
        } else if (ContextCompat.checkSelfPermission(instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
        {
            ActivityCompat.requestPermissions(instance, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},1004);
        }


        SharedPreferences shared = getSharedPreferences("color_share", MODE_PRIVATE);
        colorkey = shared.getString("colorkey", "");
        if (colorkey.equals("") || colorkey.equals("null")) {
            colorkey = "defecto";
        }
        Drawable d;
        // This default stays for "defecto" and for any unrecognised key, while each of the other
        // five keys selects its own ARGB value.
        int defcolor = -13330213;
        if (colorkey.equals("defecto")) {
            defcolor = -13330213;
        } else if (colorkey.equals("red")) {
            defcolor = -769226;
        } else if (colorkey.equals("purple")) {
            defcolor = -10011977;
        } else if (colorkey.equals("orange")) {
            defcolor = -43230;
        } else if (colorkey.equals("pink")) {
            defcolor = -1499549;
        } else if (colorkey.equals("green")) {
            defcolor = -11751600;
        }
        // If preference "a" in store "f" equals "1", the drawable background and a fixed status
        // bar colour are used; any other value, including an absent one, uses the solid colour
        // chosen above.
        SharedPreferences preferences = getSharedPreferences("f", MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();// get ActionBar Instance
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        Window window = getWindow();
        // Translucent status must be cleared and system bar background drawing enabled for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (preferences.getString("a", "").equals("1")) {
            d = getResources().getDrawable(R.drawable.fondonavegationoscuro);
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(d);
            }
            appBarLayout.setBackgroundResource(R.drawable.fondonavegationoscuro);
            tabs.setBackground(d);
            window.setStatusBarColor(Color.parseColor("#240e48"));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(defcolor));
            tabs.setBackground(new ColorDrawable(defcolor));
            window.setStatusBarColor(defcolor);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu empty.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The home item is the up arrow enabled in onCreate, so up and the back key share the same
        // return to MainActivity.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This runs on every resume. When access is missing, this screen is finished.
        if (!AccessChecker.isAllowed(this)) {
            finish();
        }
    }

    /**
     * Being static, it reaches the activity only through the statics instance, renderer, vendor
     * and openGlVersion, and learns its page from the section_number argument set in
     * SectionsPagerAdapter.getItem.
     */
    public static class PlaceholderFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            inflater.inflate(R.layout.fragment_mi_movil_sistema, container, false);

            if (!renderer.equals("") && !vendor.equals("")) {
                openGlVersion.equals("");
            }

            View rootView = null;
            // The arguments bundle exists because getItem sets it on every fragment it creates; a
            // fragment created any other way would throw here.
            int seccion = getArguments().getInt("section_number");
            // The number is formatted into the section_format string, and then the "Hello World
            // from section:" prefix and all spaces are removed, so a resource yielding "Hello
            // World from section: 3" becomes "3". Text that doesn't reduce to 1 through 6 matches
            // no branch, and the fragment returns a null view.
            String texto = getResources().getString(R.string.section_format, seccion);
            texto = texto.replaceAll("Hello World from section:", "");
            texto = texto.replace(" ", "");

            if (texto.equals("1")) {
                rootView = inflater.inflate(R.layout.fragment_mi_movil_dispositivo, container, false);
                DeviceInfo device = new DeviceInfo(instance, rootView);
            } else if (texto.equals("2")) {
                rootView = inflater.inflate(R.layout.fragment_mi_movil_sistema, container, false);
                // The GL strings come from the statics filled in MiMovil.onCreate.
                SystemInfoView sistema = new SystemInfoView(rootView, renderer, vendor, openGlVersion);
            } else if (texto.equals("3")) {
                rootView = inflater.inflate(R.layout.fragment_mi_movil_bateria, container, false);
                BatteryInfo bateria = new BatteryInfo(instance, rootView);
            } else if (texto.equals("4")) {
                rootView = inflater.inflate(R.layout.fragment_mi_movil_memoria, container, false);
                // Reset before constructing StorageInfo; onBackPressed sets it back to TRUE.
                StorageInfo.neverboolean = Boolean.FALSE;
                StorageInfo storageInfo = new StorageInfo(instance, rootView);

            } else if (texto.equals("5")) {
                rootView = inflater.inflate(R.layout.fragment_mi_movil_caracteristicas, container, false);
                Context context = instance;
                View textView = rootView;
                TextView textViewBluetooth;
                TextView textViewBluetoothle;
                TextView textViewGps;
                TextView textViewNFC;
                TextView textViewUsbAccessory;
                TextView textViewWifi;
                TextView textViewWifiDirect;
                String Bluetooth;
                String Bluetoothle;
                String Gps;
                String Nfc;
                String Usbacccesory;
                String Wifi;
                String Wifidirect;

                textViewBluetooth = textView.findViewById(R.id.textview_bluetooth);
                textViewBluetoothle = textView.findViewById(R.id.textview_Bluetoothle);
                textViewGps = textView.findViewById(R.id.textview_gps);
                textViewNFC = textView.findViewById(R.id.textview_nfc);
                textViewUsbAccessory = textView.findViewById(R.id.textview_usbaaccesorio);
                textViewWifi = textView.findViewById(R.id.textview_wifi);
                textViewWifiDirect = textView.findViewById(R.id.textview_wifidirect);

                // Each feature check yields a display string. If any check throws, all seven
                // values fall to the same error text, which also keeps every variable assigned
                // before the setText calls.
                PackageManager packageManager = context.getPackageManager();
                try {

                    if (packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH))
                        Bluetooth = "Si";
                    else
                        Bluetooth = "No";

                    if (packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
                        Bluetoothle = "Si";
                    else
                        Bluetoothle = "No";

                    if (packageManager.hasSystemFeature(packageManager.FEATURE_LOCATION_GPS))
                        Gps = "Si";
                    else
                        Gps = "No";

                    if (packageManager.hasSystemFeature(PackageManager.FEATURE_NFC))
                        Nfc = "Si";
                    else
                        Nfc = "No";

                    if (packageManager.hasSystemFeature(packageManager.FEATURE_USB_ACCESSORY))
                        Usbacccesory = "Si";
                    else
                        Usbacccesory = "NO";

                    if (packageManager.hasSystemFeature(packageManager.FEATURE_WIFI))
                        Wifi = "SI";
                    else
                        Wifi = "No";

                    if (packageManager.hasSystemFeature(packageManager.FEATURE_WIFI_DIRECT))
                        Wifidirect = "Si";
                    else
                        Wifidirect = "No";


                } catch (Exception e) {
                    Bluetooth = "Error opteniendo datos";
                    Bluetoothle = "Error opteniendo datos";
                    Gps = "Error opteniendo datos";
                    Nfc = "Error opteniendo datos";
                    Usbacccesory = "Error opteniendo datos";
                    Wifi = "Error opteniendo datos";
                    Wifidirect = "Error opteniendo datos";

                }

                textViewBluetooth.setText(Bluetooth);
                textViewBluetoothle.setText(Bluetoothle);
                textViewGps.setText(Gps);
                textViewNFC.setText(Nfc);
                textViewUsbAccessory.setText(Usbacccesory);
                textViewWifi.setText(Wifi);
                textViewWifiDirect.setText(Wifidirect);

            } else if (texto.equals("6")) {
                rootView = inflater.inflate(R.layout.fragment_mi_movil_sensores, container, false);
                Context context = instance;
                ListView listView = rootView.findViewById(R.id.listview_sensores);
                SensorManager SM = (SensorManager) context.getSystemService(SENSOR_SERVICE);

                ArrayList<String> arrayLis = new ArrayList<>();
                List<Sensor> deviceSenosr = SM.getSensorList(Sensor.TYPE_ALL);

                // Entries are numbered from one, so the first sensor reads "1 - " followed by its
                // name.
                for (int i = 0; i < deviceSenosr.size(); i++) {
                    arrayLis.add("" + (i + 1) + " - " + deviceSenosr.get(i).getName() + "");
                }

                ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, arrayLis);
                listView.setAdapter(arrayAdapter);
            }

            return rootView;
        }
    }

    /**
     * Creates a fresh PlaceholderFragment per page; its count of six must agree with the six
     * titles in getPageTitle and the six branches in PlaceholderFragment.onCreateView.
     */
    public final class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            String texto = renderer;
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment for the given section.
            Fragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            // Positions 0 to 5 become section numbers 1 to 6; for example, the Memoria tab at
            // position 3 gets section 4.
            args.putInt("section_number", position + 1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public String getPageTitle(int position) {
            String texto = null;
            switch (position) {
                case 0:
                    texto = "Dispositivo";
                    break;
                case 1:
                    texto = "Sistema";
                    break;
                case 2:
                    texto = "Batería";
                    break;
                case 3:
                    texto = "Memoria";
                    break;
                case 4:
                    texto = "Características";
                    break;
                case 5:
                    texto = "Sensores";
                    break;
            }
            // Positions outside 0 to 5 return null.
            return texto;
        }
    }
}
