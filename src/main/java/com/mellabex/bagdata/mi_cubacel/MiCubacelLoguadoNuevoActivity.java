/*
 * Shows a logged-in account's services in four tabs picked from a bottom navigation bar, with a
 * header for the user's name and last update time, and manages a saved auto-update setting that
 * starts or stops a background notification service. onCreate wires the navigation listener,
 * restores the checkbox from preferences, stores the header views in static fields, then calls
 * updateHeader and asks a DataNotifier to fetch usage data. If reading DataNotifier.serviceData
 * fails, updateHeader clears the saved response, credentials and token and returns to the login
 * screen, the same clearing the logout menu item does. onDestroy releases the static references
 * only when they still belong to this instance.
 */
package com.mellabex.bagdata.mi_cubacel;

import app.adapter.AccountTabsFragment;
import app.adapter.DataNotifier;
import app.adapter.PlanTabsFragment;
import app.adapter.ServiceTabsFragment;
import app.adapter.SimpleTabsFragment;
import app.qr.AppUtils;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.R;

import java.util.Objects;

/**
 * Screen shown after a Mi Cubacel login. The static fields hold the latest created instance and
 * its views, until it is destroyed, so that the static updateHeader can reach them.
 */
public class MiCubacelLoguadoNuevoActivity extends AppCompatActivity {

    /**
     * Static so that updateHeader can reselect the mobile tab; it is set in onCreate.
     */
    public static BottomNavigationView bottomNav;
    public ActionBar actionBar;
    public ImageView settingsImage;
    public CheckBox autoUpdateCheckBox;
    /**
     * Preference file holding "keyactualizarautooo": exactly "true" means auto-update is on, and
     * any other value, including a missing key read as "", means off.
     */
    public SharedPreferences prefs;
    /**
     * Used once, in onCreate; the "Actualizar" menu item builds a new DataNotifier instead.
     */
    public DataNotifier updater;
    @SuppressLint("StaticFieldLeak")
    public static TextView dateText, nameText;
    @SuppressLint("StaticFieldLeak")
    public static MiCubacelLoguadoNuevoActivity instance;
    @SuppressLint("NonConstantResourceId")
    public final BottomNavigationView.OnNavigationItemSelectedListener navigationListener =
            item -> {
                Fragment selectedFragment = null;
                switch (item.getItemId()) {
                    case R.id.navigation_navegacion:
                        actionBar.setTitle("Cuentas de Navegación");
                        selectedFragment = new ServiceTabsFragment();
                        break;
                    case R.id.navigation_movil:
                        actionBar.setTitle("Servicios Móviles");
                        selectedFragment = new PlanTabsFragment();
                        break;
                    case R.id.navigation_fijo:
                        selectedFragment = new SimpleTabsFragment();
                        actionBar.setTitle("Telefonía Fija");
                        break;
                    case R.id.navigation_correo:
                        actionBar.setTitle("Correo Nauta");
                        selectedFragment = new AccountTabsFragment();
                        break;
                }
                if (selectedFragment == null) {
                    return false;
                }
                // A fragment is built on every selection, so reselecting a tab rebuilds its
                // content; commit is queued rather than run at once.
                MiCubacelLoguadoNuevoActivity.this.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmecontainer, selectedFragment)
                        .commit();
                return true;
            };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that updateHeader's fallback has an activity from which to open the login
        // screen.
        instance = this;
        setContentView(R.layout.activity_mi_cubacel_loguado_nuevo);
        // requireNonNull throws if the theme gives no action bar; the later calls and the
        // listener's setTitle depend on it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        actionBar = getSupportActionBar();
        updater = new DataNotifier(this);
        bottomNav = findViewById(R.id.navigation);
        // The listener has to be set before setSelectedItemId below, so that selection runs it and
        // loads PlanTabsFragment at startup; actionBar, assigned above, must already hold a value
        // because the listener sets the title.
        bottomNav.setOnNavigationItemSelectedListener(navigationListener);
        bottomNav.setSelectedItemId(R.id.navigation_movil);
        prefs = getSharedPreferences("share_actualizarautooo", MODE_PRIVATE);

        settingsImage = findViewById(R.id.imageViewajustesactualizacionauto);
        settingsImage.setOnClickListener(v -> {
            Intent i = new Intent(this, NotificationMicubacel2.class);
            startActivity(i);
        });
        autoUpdateCheckBox = findViewById(R.id.checkBoxactualizarautomaticamente);
        // The stored value must equal "true"; a missing key reads as "", so the setting starts
        // off.
        if (prefs.getString("keyactualizarautooo", "").equals("true")) {
            autoUpdateCheckBox.setChecked(true);
            settingsImage.setVisibility(View.VISIBLE);
            startService(new Intent(this, service_notification_datosmicubacel.class));
        }
        else {
            autoUpdateCheckBox.setChecked(false);
            settingsImage.setVisibility(View.GONE);
            stopService(new Intent(this,service_notification_datosmicubacel.class));
            // A failure while cancelling is swallowed; the service has already been stopped by
            // then.
            try {
                NotificationManager nfManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Objects.requireNonNull(nfManager).cancel(4);
            }
            catch (Exception ignored){
            }
        }
        if (autoUpdateCheckBox.isChecked()){
        }
        // These views must be found before updateHeader runs; otherwise its setText calls throw,
        // and the inner catch only prints the error.
        dateText = findViewById(R.id.fecha);
        nameText = findViewById(R.id.nombre);
        updateHeader();
        // Runs after the header has been filled from whatever DataNotifier already holds.
        updater.fetchUsageData(true);
    }
    /**
     * The inner try blocks keep errors from setText or from the navigation bar (for example, null
     * views after onDestroy) away from the outer catch. Only an error from reading
     * DataNotifier.serviceData.user itself, such as a null serviceData, ends the session. A null
     * user does nothing.
     */
    public static void updateHeader(){
        try {
            if (DataNotifier.serviceData.user!=null) {
                try {
                    dateText.setText(String.valueOf(DataNotifier.serviceData.user.lastUpdate));
                    nameText.setText(String.valueOf(DataNotifier.serviceData.user.client.name));
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // Selecting the item runs navigationListener, so every header refresh rebuilds
                    // the mobile tab.
                    bottomNav.setSelectedItemId(R.id.navigation_movil);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e){
            // the session data is unusable: clear it and return to the login screen
            e.printStackTrace();
            // Same keys as the logout menu item clears; keep the two lists in step.
            AppUtils.savePreference(DataNotifier.responsePrefs, "sharresponse","");
            AppUtils.savePreference(DataNotifier.credentialsPrefs, "username", "");
            AppUtils.savePreference(DataNotifier.credentialsPrefs, "password","");
            AppUtils.savePreference(DataNotifier.credentialsPrefs, "captchatext", "");
            AppUtils.savePreference(DataNotifier.credentialsPrefs, "idRequest","");
            AppUtils.savePreference(DataNotifier.tokenPrefs, "token","");
            // instance is null after onDestroy, so with no live screen the preferences are cleared
            // but no screen is started.
            if (instance != null) {
                instance.startActivity(new Intent(instance, MiCubacel.class));
                instance.finish();
            }
        }
    }

    /**
     * Reads the checkbox after the click. When checked, "true" is stored only if "share_licencia"
     * holds "comprada", yet NotificationMicubacel2 and the service start either way. With nothing
     * stored, the next onCreate reads the setting as off and stops the service.
     */
    public void actualizaracutoo(View view) {//-------- checkbox-------------------------
        if (autoUpdateCheckBox.isChecked()) {
            if (getSharedPreferences("share_licencia", MODE_PRIVATE).getString("keylicencia", "").equals("comprada")) {
                AppUtils.savePreference(prefs,"keyactualizarautooo", "true");  //guarda estatus
            }
            startActivity(new Intent(this, NotificationMicubacel2.class));
            settingsImage.setVisibility(View.VISIBLE);
            startService(new Intent(this, service_notification_datosmicubacel.class));
        }
        else {
            // Stores "" instead of removing the key; since any value other than "true" means off,
            // both work the same.
            AppUtils.savePreference(prefs,"keyactualizarautooo", "");  //borra
            settingsImage.setVisibility(View.GONE);
            stopService(new Intent(this,service_notification_datosmicubacel.class));
            try {
                NotificationManager nfManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Objects.requireNonNull(nfManager).cancel(4);
            }
            catch (Exception ignored){

            }
        }
        autoUpdateCheckBox.isChecked();
    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu){
        // The items get no ids, so onOptionsItemSelected switches on these titles; renaming one
        // here means changing the matching case too.
        menu.add("Actualizar")
                .setIcon(R.drawable.ic_autorenew_white_blanco)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add("Cerrar sesión")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add("Notificar Datos")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add("Tabla de Datos")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item){
        // The home arrow enabled in onCreate goes through onBackPressed and so ends on
        // MainActivity.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        switch (item.getTitle().toString()) {
            case "Cerrar sesión":
                // Same clearing as updateHeader's fallback, after which the login screen replaces
                // this one.
                AppUtils.savePreference(DataNotifier.responsePrefs, "sharresponse", "");
                AppUtils.savePreference(DataNotifier.credentialsPrefs, "username", "");
                AppUtils.savePreference(DataNotifier.credentialsPrefs, "password", "");
                AppUtils.savePreference(DataNotifier.credentialsPrefs, "captchatext", "");
                AppUtils.savePreference(DataNotifier.credentialsPrefs, "idRequest", "");
                DataNotifier.tokenPrefs.edit().putString("token", "").apply(); // Borrar token de acceso

                Intent intent = new Intent(this, MiCubacel.class);
                startActivity(intent);
                finish();
                return true;
            case "Actualizar":
                new DataNotifier(this).fetchUsageData(true);
                return true;
            case "Notificar Datos":
                // Opening the notification settings is allowed only while auto-update is stored as
                // "true"; otherwise a toast asks the user to turn it on.
                if (prefs.getString("keyactualizarautooo", "").equals("true")) {
                    startActivity(new Intent(this, NotificationMicubacel2.class));
                }
                else{
                    Toast.makeText(this, "Active la actualización automática", Toast.LENGTH_LONG).show();
                }
                return true;
            case "Tabla de Datos":
                Intent i = new Intent(this, TablaDeConsumoDeDatos.class);
                startActivity(i);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public final void onStart() {
        super.onStart();
        // Assumed non-null, as already required in onCreate.
        ActionBar bar = getSupportActionBar();
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.fondonavegationoscuro));
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added and
        // FLAG_TRANSLUCENT_STATUS cleared, which is why the two flag changes come first.
        window.setStatusBarColor(Color.parseColor("#240e48"));
    }
    @Override
    public final void onBackPressed() {
        // After the default back handling, MainActivity is started explicitly, so back always
        // lands there whatever the back stack holds.
        super.onBackPressed();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // If a later instance has already replaced the static fields, its references are left
        // alone.
        if (instance == this) {
            instance = null;
            bottomNav = null;
            dateText = null;
            nameText = null;
        }
        super.onDestroy();
    }
}
