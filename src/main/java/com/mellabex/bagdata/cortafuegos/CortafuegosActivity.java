/*
 * Runs the firewall screen: a switch asks for VPN consent and starts or stops BlackHoleService,
 * checkboxes and reset menu items change the "wifi" and "other" rule preferences and reload the
 * service, and a list of installed apps is filled by AppLoader on a background task. The "enabled"
 * preference is the shared state: onActivityResult writes it from the consent result, and
 * onSharedPreferenceChanged copies it back onto the switch. onCreate registers two receivers,
 * which onDestroy unregisters before clearing active so that late loads are dropped.
 */
package com.mellabex.bagdata.cortafuegos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellabex.bagdata.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import v5.AppListAdapter;
import v5.AppLoader;
import v5.LogHelper;

public class CortafuegosActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public SwipeRefreshLayout swipeRefresh;
    /**
     * Static, so one dialog reference is shared by every instance; loadApps dismisses whatever it
     * holds before replacing it.
     */
    public static ProgressDialog progressDialog;

    public String colorKey;
    public SharedPreferences prefs;
    /**
     * True from onCreate until onDestroy; onPostExecute in loadApps checks it.
     */
    public boolean active = false;
    /**
     * Stays null until the first load finishes, so the search listeners check for null before
     * filtering.
     */
    public AppListAdapter adapter = null;
    /**
     * Set in onCreateOptionsMenu and collapsed whenever a new list arrives, so the open search box
     * is closed when the adapter is replaced.
     */
    public MenuItem searchItem = null;

    public final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    public final PackageReceiver packageReceiver = new PackageReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTitle("Cortafuegos");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cortafuegos);
        active = true;

        LayoutInflater inflator = (LayoutInflater) this.getLayoutInflater();
        @SuppressLint("InflateParams") View v = inflator.inflate(R.layout.actionbarcortafuegos, null);

        //Cambiar el actionbar
        try{
            // Failures here, such as a null action bar, are ignored; the null check below covers
            // the up button separately.
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(v);
        }catch (Exception s){

        }
        ActionBar actionBar = this.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        swipeRefresh= findViewById(R.id.swipeRefreshLayoutcortafuegos);
        // The spinner shows from the start and is only cleared by the onPostExecute of a load.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull waits 2000 ms before reloading, and the spinner stays until that load's
                // onPostExecute clears it.
                swipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadApps();
                    }
                },2000);

            }
        });
        // Enabled switch
        final Switch swEnabled = findViewById(R.id.swEnabled);
        // The switch is restored before its listener is attached, so this setChecked does not fire
        // it; if it was on, consent is checked again so the service is restarted.
        swEnabled.setChecked(prefs.getBoolean("enabled", false));
        if (swEnabled.isChecked()) {
            Intent prepare = VpnService.prepare(CortafuegosActivity.this);
            if (prepare == null) {
                // A null prepare intent means consent is already held, so the result handler is
                // called directly with RESULT_OK, which saves "enabled" and starts the service.
                onActivityResult(7519, RESULT_OK, null);
            } else {
                try {
                    startActivityForResult(prepare, 7519);
                } catch (Throwable ex) {
                    Log.getStackTraceString(ex);
                    // If the consent screen cannot be opened, the switch is unchecked and the
                    // request is treated as cancelled, which stores "enabled" as false.
                    swEnabled.setChecked(false);
                    onActivityResult(7519, RESULT_CANCELED, null);
                }
            }
        }

        swEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Turning the switch on follows the same consent path as onCreate; the system
                // dialog's answer arrives later in onActivityResult with request code 7519.
                if (isChecked) {
                    // Prepare
                    Intent prepare = VpnService.prepare(CortafuegosActivity.this);
                    if (prepare == null) {
                        // Button enabled
                        onActivityResult(7519, RESULT_OK, null);

                    } else {
                        // Show dialog
                        prepare.toString();
                        try {
                           startActivityForResult(prepare, 7519);

                        } catch (Throwable ex) {
                            ex.toString();

                            Log.getStackTraceString(ex);
                            // A failure to show the consent screen counts as a refusal, so
                            // "enabled" is saved as false and the preference listener unchecks the
                            // switch.
                            onActivityResult(7519, RESULT_CANCELED, null);
                        }
                    }
                } else {
                    // Turning it off saves false and sends a start intent carrying the stop
                    // Command to BlackHoleService.
                    prefs.edit().putBoolean("enabled", false).apply();
                    Context context = CortafuegosActivity.this;
                    Intent intent = new Intent(context, BlackHoleService.class);
                    intent.putExtra("Command", BlackHoleService.Command.stop);
                    context.startService(intent);
                }
            }
        });

        // Load settings
        final CheckBox cbOtherdatos = findViewById(R.id.cbOtherdatostodos);
        final CheckBox cbWifi = findViewById(R.id.cbWifitodas);
        //set check box
        cbOtherdatos.setChecked(prefs.getBoolean("whitelist_other", true));
        cbWifi.setChecked(prefs.getBoolean("whitelist_wifi", true));



        cbOtherdatos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Flips the stored value instead of reading the box state, then rebuilds the list
                // and tells the service to reload the "other" rule set.
                prefs.edit().putBoolean("whitelist_other", !prefs.getBoolean("whitelist_other", true)).apply();

                loadApps();

                BlackHoleService.reload(CortafuegosActivity.this, "other");
            }
        });


        cbWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Same as the other checkbox, but for the "wifi" preference and rule set.
                prefs.edit().putBoolean("whitelist_wifi", !prefs.getBoolean("whitelist_wifi", true)).apply();

                loadApps();

                BlackHoleService.reload(CortafuegosActivity.this, "wifi");
            }
        });


        // Listen for preference changes
        prefs.registerOnSharedPreferenceChangeListener(this);

        // Fill application list
        loadApps();

        // Listen for connectivity updates
        IntentFilter ifConnectivity = new IntentFilter();
        // A connectivity change only rebuilds the options menu, through ConnectivityReceiver.
        ifConnectivity.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, ifConnectivity);

        // Listen for added/removed applications
        IntentFilter ifPackage = new IntentFilter();
        ifPackage.addAction(Intent.ACTION_PACKAGE_ADDED);
        ifPackage.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so the filter needs this scheme or it
        // would not match them.
        ifPackage.addDataScheme("package");
        registerReceiver(packageReceiver, ifPackage);
    }

    /**
     * Logs the intent and invalidates the options menu, so that onCreateOptionsMenu and
     * onPrepareOptionsMenu run again.
     */
    private final class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            LogHelper.logIntent(intent);
            invalidateOptionsMenu();
        }
    }

    /**
     * Reloads the whole app list when a package is installed or removed.
     */
    private final class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.logIntent(intent);
            loadApps();
        }
    }

    @Override
    public void onDestroy() {
        boolean enabled = prefs.getBoolean("enabled", false);
        active = false;
        // Both receivers and the listener were registered in onCreate and are released here, once
        // per activity instance.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(packageReceiver);

        super.onDestroy();
    }

    @SuppressLint("StaticFieldLeak")
    public void loadApps() {
    final RecyclerView list = findViewById(R.id.rvApplication);
        list.setHasFixedSize(true);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        LinearLayoutManager llm = new LinearLayoutManager(this, 1, false);
        list.setLayoutManager(llm);
        int applicationid=0;
        try{
            try {
                // The previous dialog is dismissed first so that repeated loads do not stack
                // dialogs; failures are ignored.
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception ex) {

            }
            progressDialog=new ProgressDialog(this);

            progressDialog.setMessage("Cargando Aplicaciones..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            applicationid=0;
            progressDialog.setProgress(applicationid);
            // The dialog's maximum is the number of installed packages returned with flags 0.
            int listapp= getPackageManager().getInstalledPackages(0).size();
            progressDialog.setMax(listapp);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
        catch (Exception ex){

        }

        // AppLoader.getApps runs off the main thread; onPostExecute runs back on it, so the views
        // are touched only there.
        new AsyncTask<Object, Object, List>() {
            @Override
            protected List doInBackground(Object... params) {
                return AppLoader.getApps(CortafuegosActivity.this);
            }

            @Override
            protected void onPostExecute(List result) {
                // Results are applied only while active is true. onDestroy clears it, so a late
                // load does not touch a finished screen.
                if (active) {
                    if (searchItem != null)
                        searchItem.collapseActionView();
                    adapter = new AppListAdapter(CortafuegosActivity.this, result);
                    list.setAdapter(adapter);
                    try{
                        // A failed dismiss is logged and retried once.
                        progressDialog.dismiss();

                    }catch (Exception w){
                        w.printStackTrace();
                        try{
                            progressDialog.dismiss();

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Clears the spinner for both the first load and a pull-to-refresh.
                    swipeRefresh.setRefreshing(false);
                }
            }
        }.execute();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 7519 is the request code this class uses for VPN consent, both from the system dialog
        // and from direct calls. Saving "enabled" fires onSharedPreferenceChanged, so a cancel
        // such as RESULT_CANCELED unchecks the switch.
        if (requestCode == 7519) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("enabled", resultCode == RESULT_OK).apply();
            if (resultCode == RESULT_OK) {
                BlackHoleService.start(this);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       getMenuInflater().inflate(R.menu.menucortafuegos, menu);

        // Search
       searchItem = menu.findItem(R.id.menu_search);
        // Each submitted or changed query builds a new AppFilter on the current adapter; closing
        // the search passes null as the query.
        SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setQueryHint("Buscar app...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (adapter != null)
                    adapter.new AppFilter().filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null)
                    adapter.new AppFilter().filter(newText);
                return true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if (adapter != null)
                    adapter.new AppFilter().filter(null);
                return true;
            }
        });

        return true;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu_vpn_settings) {
            // The system VPN settings screen is opened only if an activity resolves the intent;
            // otherwise a warning is logged instead of throwing ActivityNotFoundException.
            Intent settings = new Intent("android.net.vpn.SETTINGS");
            if (settings.resolveActivity(getPackageManager()) != null)
                startActivity(settings);
            else
                Log.w("Firewall.Main", settings + " not available");
            return true;
        } else if (id == R.id.menu_reset_wifi) {
            // Asks for confirmation before clearing the "wifi" rules.
            new AlertDialog.Builder(this).setMessage("¿Estas seguro?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            resetRules(CortafuegosActivity.this, "wifi");
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
            return true;
        } else if (id == R.id.menu_reset_other) {
            // Asks for confirmation before clearing the "other" rules.
            new AlertDialog.Builder(this).setMessage("¿Estas seguro?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            resetRules(CortafuegosActivity.this, "other");
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes every key from the SharedPreferences file called name ("wifi" or "other" from the
     * menu), then reloads the list and tells BlackHoleService to reload that rule set.
     */
    public static void resetRules(CortafuegosActivity log, String name) {
        SharedPreferences prefs = log.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        for (String key : prefs.getAll().keySet())
            edit.remove(key);
        // All removals are applied together in one asynchronous write before the list is reloaded.
        edit.apply();
        log.loadApps();

        BlackHoleService.reload(log, name);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String name) {

        // Keeps the switch in step with "enabled"; the comparison skips redundant setChecked
        // calls, but a real change does fire the switch listener, so false also sends the stop
        // command.
        if ("enabled".equals(name)) {
            boolean enabled = prefs.getBoolean(name, false);
            Switch swEnabled = findViewById(R.id.swEnabled);
            if (swEnabled.isChecked() != enabled)
                swEnabled.setChecked(enabled);
        }

    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onStart() {
        super.onStart();


        SharedPreferences colorpref;
        SharedPreferences pfondo;

        // The value of "a" in the "f" preferences chooses between the dark drawable branch and the
        // colour branch below.
        pfondo=getSharedPreferences("f", Context.MODE_PRIVATE);
        colorpref=getSharedPreferences("color_share", Context.MODE_PRIVATE);
        colorKey=colorpref.getString("colorkey","");

        // An empty value or the string "null" falls back to "defecto".
        if (colorKey.equals("") ||colorKey.equals("null")){colorKey="defecto";}

        // Keys not matched below keep this default colour.
        int colorck=-13330213;

        if ("defecto".equals(colorKey)) {
            colorck=-13330213;
        }else{


            if ("red".equals(colorKey)) {
                colorck=-769226;
            }

            if ("purple".equals(colorKey)) {
                colorck=-10011977;
            }

            if ("orange".equals(colorKey)) {
                colorck=-43230;
            }

            if ("pink".equals(colorKey)) {
                colorck=-1499549;
            }

            if ("green".equals(colorKey)) {
                colorck=-11751600;
            }

        }
        ActionBar ab=getSupportActionBar();

        Window w = getWindow();


        // Clearing translucent status and drawing system bar backgrounds are both needed for
        // setStatusBarColor to take effect.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);





        LinearLayout l=findViewById(R.id.linearfondocortafuegos);

        // Only this branch null-checks the action bar, and only the else branch sets the layout's
        // background colour.
        if(pfondo.getString("a","").equals("1")) {

            w.setStatusBarColor(Color.parseColor("#240e48"));
            Drawable dr = getResources().getDrawable(R.drawable.fondonavegationoscuro);
            if (ab != null) {
                ab.setBackgroundDrawable(dr);
            }
        }else{
            ColorDrawable drawable=new ColorDrawable(colorck);
            ab.setBackgroundDrawable(drawable);

            w.setStatusBarColor(colorck);


            l.setBackgroundColor(Color.parseColor("#c8e3de"));
        }





    }


}
