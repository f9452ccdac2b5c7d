/*
 * Logs a user into a Wi-Fi captive portal, keeps remembered accounts and trusted networks, and
 * ends portal sessions. On creation it loads stored accounts, checks the current Wi-Fi address
 * through updateNetworkStatus and starts a rotating chain of three countdown timers that repeat
 * that check about every eight seconds while keepPolling is true. The login button (goWifiTime)
 * runs LoginTask, which scrapes the portal form with jsoup, posts the credentials and then queries
 * the time left. On success its UI step stores the session link, cookies and connection time in
 * shared preferences and opens WifiNautaTime. LogoutTask later reads those same preferences to end
 * the session, and the background tasks pass their results to the UI-thread callbacks through the
 * activity's fields.
 */
package com.mellabex.bagdata.nauta;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import access.AccessChecker;

import database.CredentialsDatabaseHelper;
import session.SessionData;
import database.WifiSecureStore;

import app.qr.AppUtils;


import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.R;
import com.mellabex.bagdata.mi_cubacel.MiCubacel;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Fields are public and shared by the activity, its timers and its two AsyncTask subclasses.
 * Background work writes them on a pool thread and the onPostExecute callbacks read them on the UI
 * thread, so a field's value only has meaning once the task that fills it has finished.
 */
public class Login_Nauta extends AppCompatActivity {
    public TextView connectedText;
    public LinearLayout connectedLayout;
    /**
     * Row IDs from the secure-Wi-Fi store, in cursor order. Each pass over the store rebuilds this
     * array, and the delete handler in the Wifi Segura menu picks the row to delete by list
     * position, so the array and the shown list must come from the same pass.
     */
    public int[] savedWifiIds;
    /**
     * Cookies from the latest portal response. LoginTask replaces them after the form GET and
     * again after the login POST. On success they are copied into the NautaLogoutCookie
     * preferences, which LogoutTask sends back later, and they are handed to the next screen.
     */
    public Map<String, String> cookies;
    public Document page;
    public ProgressDialog progressDialog;
    public EditText passwordField;
    public AutoCompleteTextView userField;
    /**
     * Message for a refused login. LoginTask's constructor empties it, doInBackground fills it,
     * and onPostExecute shows it whenever responseCode is not -1.
     */
    public String loginError;
    /**
     * Hidden inputs scraped from the portal form by LoginTask. Their value attributes are posted
     * back unchanged in the login request and the time query, and csrfInputs and loggerIdInputs
     * also go into the bundle for the next screen.
     */
    public Elements userIpInputs;
    public Elements csrfInputs;
    public Elements firstUrlInputs;
    public Elements gotoPageInputs;
    public Elements successPageInputs;
    public Elements loggerIdInputs;
    public Elements langInputs;
    /**
     * -1 means there was no usable portal response. The field starts at -1, takes the status of
     * the first portal GET, and goes back to -1 when the form fetch or the login POST throws.
     * LoginTask.onPostExecute uses -1 to choose the generic connection message over loginError.
     */
    public int responseCode = -1;
    public LinearLayout noWifiLayout;
    public ScrollView scrollView;
    public CheckBox disableWifiCheck;
    public LinearLayout userLayout;
    public LinearLayout passwordLayout;
    public String ssid = "";
    public String ipPrefix = "";
    public String ipAddress = "";
    public TextView errorText;
    public LinearLayout noTecsaLayout;
    public String colorKey = "";
    public AlertDialog dialog = null;
    /**
     * True until updateNetworkStatus first shows the untrusted-network warning. It clears the flag
     * before showing the dialog, so later polls only swap the status texts and never stack
     * dialogs.
     */
    public boolean warningShown = true;
    /**
     * Counts failed logouts while this activity lives. The first failure only shows a toast; from
     * the second on, LogoutTask also offers a dialog.
     */
    public int logoutFailCount = 0;
    public SharedPreferences generalPrefs;
    public SharedPreferences wifiClosePrefs;
    /**
     * Gate read by each timer's onFinish. It is cleared when a login starts, when the portal link
     * is opened and on destroy, and set again in onPostResume and after a failed login. A timer
     * that finishes while the flag is false starts no successor, which ends the chain.
     */
    public boolean keepPolling = true;
    /**
     * Each poll timer runs 8000 ms with a 5 ms tick, and onTick does nothing. The network status
     * is therefore refreshed roughly every eight seconds, at about 8 s, 16 s, 24 s after onCreate
     * and so on.
     */
    public int timerDuration = 8000;
    public int timerInterval = 5;
    /**
     * Each of these holds the latest instance of one link in the chain PollTimer, PollTimerSecond,
     * PollTimerThird and back to PollTimer. Keeping them lets onDestroy cancel whichever one is
     * pending.
     */
    public PollTimer pollTimer;
    public PollTimerSecond pollTimerSecond;
    public PollTimerThird pollTimerThird;
    public boolean passwordVisible = false;
    /**
     * Parallel lists: index i of savedPasswords is the password for index i of savedUsers.
     * Suggestion rows that are not stored accounts get "". Every rebuild adds to both lists in
     * step.
     */
    public ArrayList<String> savedUsers = new ArrayList<>();
    public ArrayList<String> savedPasswords = new ArrayList<>();
    /**
     * LoginTask.onPostExecute sets this to "1" when the logged-in name is already a row in the
     * usuarios table, and passes it on as EXISTE.
     */
    public String userExists = "0";
    /**
     * Success flag for LoginTask. onPreExecute clears it and doInBackground sets it when the
     * post-login page has a matching account cell. onPostExecute takes the success branch only
     * when it is true.
     */
    public boolean hasAccount = false;

    /**
     * Refreshes the status views from the current Wi-Fi connection and decides whether the network
     * is trusted. No IP shows the no-Wi-Fi panel. A 10. address, or an IP already in the secure
     * store, shows the connected text. Anything else shows the error text and, the first time
     * only, a warning dialog. onCreate and every timer call it on the UI thread, and it needs the
     * views found in onCreate.
     */
    public final void updateNetworkStatus() {
        WifiInfo connectionInfo = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        int ip = connectionInfo.getIpAddress();
        connectionInfo.getMacAddress();
        connectionInfo.getBSSID();
        connectionInfo.getRssi();
        connectionInfo.getLinkSpeed();
        this.ssid = connectionInfo.getSSID();
        connectionInfo.getNetworkId();
        this.ipAddress = Formatter.formatIpAddress(ip);
        this.ipPrefix = "" + this.ipAddress.charAt(0) + this.ipAddress.charAt(1) + this.ipAddress.charAt(2);
        if (this.ipAddress.equals("0.0.0.0")) {
            this.noWifiLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.noWifiLayout.setVisibility(View.GONE);
        // The title shows the SSID, or the fixed login title when the platform reports the name as
        // empty or as <unknown ssid>.
        setTitle(!this.ssid.equals("") && !this.ssid.equals("<unknown ssid>") ? "Red: " + this.ssid : "Logín en Nauta");
        this.connectedLayout.setVisibility(View.GONE);
        this.noTecsaLayout.setVisibility(View.GONE);
        this.scrollView.setVisibility(View.VISIBLE);
        if (this.ipPrefix.equals("10.")) {
            this.connectedText.setVisibility(View.VISIBLE);
            this.errorText.setVisibility(View.GONE);
            return;
        }
        this.connectedText.setVisibility(View.GONE);
        this.errorText.setVisibility(View.VISIBLE);
        try {
            WifiSecureStore secureStore = new WifiSecureStore(this);
            Cursor cWifis = secureStore.getAllData();
            // Looks for the current IP among the stored entries; a match counts as trusted. The
            // same loop also rebuilds savedWifiIds from column 0.
            if (cWifis != null && cWifis.getCount() > 0) {
                this.savedWifiIds = new int[cWifis.getCount()];
                int cont = 0;
                while (true) {
                    if (cWifis.moveToNext()) {
                        this.savedWifiIds[cont] = Integer.parseInt("" + cWifis.getString(0));
                        cont++;
                        cWifis.getString(0);
                        // Stored entries have the form "ip-=-ssid"
                        String ip2 = "" + cWifis.getString(1);
                        int pos = ip2.indexOf("-=-");
                        String storedIp = "";
                        for (int i = 0; i < pos; i++) {
                            storedIp = storedIp + ip2.charAt(i);
                        }
                        if (this.ipAddress.equals(storedIp)) {
                            // The cursor and store are closed first. saveSecureWifi then opens its
                            // own store and rewrites the SSID stored for this IP if it has
                            // changed.
                            cWifis.close();
                            secureStore.close();
                            saveSecureWifi(this.ipAddress, this.ssid);
                            this.connectedText.setVisibility(View.VISIBLE);
                            this.errorText.setVisibility(View.GONE);
                            return;
                        }
                    } else {
                        break;
                    }
                }
            }
            if (cWifis != null) {
                cWifis.close();
            }
            secureStore.close();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Only the first untrusted result in this activity shows the warning. The dialog is not
        // cancelable, so the user must press its button, whose listener receives this activity.
        if (this.warningShown) {
            this.warningShown = false;
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("⚠CUIDADO⚠");
            alert.setMessage("No está conectado directamente a una red WiFi_ETECSA o red segura para iniciar sesión. Puede que esté conectado a una red de HACKERS.");
            alert.setCancelable(false);
            alert.setPositiveButton("É leido la alerta", new SaveNetworkDialogListener(this));
            try {
                // Timers can fire while the activity is closing, and showing a dialog then can
                // throw. The isFinishing check and the empty catch keep the poll from crashing.
                if (!isFinishing()) {
                    alert.create().show();
                }
            } catch (Exception e2) {
            }
        } else {
            this.connectedText.setVisibility(View.GONE);
            this.errorText.setVisibility(View.VISIBLE);
        }
    }

    public final void saveSecureWifi(String ipAddress2, String ssid2) {
        WifiSecureStore wifiSecureStore = new WifiSecureStore(this);
        Cursor cWifis = wifiSecureStore.getAllData();
        if (cWifis != null && cWifis.getCount() > 0) {
            this.savedWifiIds = new int[cWifis.getCount()];
            int i = 0;
            while (cWifis.moveToNext()) {
                this.savedWifiIds[i] = Integer.parseInt("" + cWifis.getString(0) + "");
                i++;
                // email holds column 0, the row ID later passed to updateData; phonenumber holds
                // column 1, the "ip-=-ssid" text.
                String email = cWifis.getString(0);
                String phonenumber = "" + cWifis.getString(1);
                int split = phonenumber.indexOf("-=-");
                String emailtext = "";
                for (int i2 = 0; i2 < split; i2++) {
                    emailtext = emailtext + phonenumber.charAt(i2);
                }
                // Skips the three separator characters so that phonetext holds only the SSID.
                int split2 = split + 3;
                String phonetext = "";
                for (int i3 = split2; i3 < phonenumber.length(); i3++) {
                    phonetext = phonetext + phonenumber.charAt(i3);
                }
                if (emailtext.equals(ipAddress2)) {
                    if (phonetext.equals(ssid2)) {
                        return;
                    }
                    String newid = ipAddress2 + "-=-" + ssid2;
                    Toast.makeText(this, Boolean.valueOf(wifiSecureStore.updateData(email, newid)).booleanValue() ? "Actualizada la red segura" : "Error al Actualizar la red segura", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        // Reached when the store is empty or no row has this IP. The toast reports whether
        // insertData succeeded.
        Toast.makeText(this, Boolean.valueOf(wifiSecureStore.insertData(ipAddress2 + "-=-" + ssid2)).booleanValue() ? "Agragada la red segura" : "Error al agregar la red segura", Toast.LENGTH_LONG).show();
    }

    /**
     * Login button handler. If a field is empty, it gets an error and a shake animation instead of
     * a request; only the first empty field is flagged, user before password. Otherwise polling
     * stops and LoginTask runs on the thread-pool executor with the typed credentials.
     */
    public void goWifiTime(View view) {
        if (this.userField.getText().toString().equals("") || this.passwordField.getText().toString().equals("")) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            if (this.userField.getText().toString().equals("")) {
                this.userField.setError("Este compo no puede estar vacío");
                this.userLayout.setAnimation(shake);
            } else if (this.passwordField.getText().toString().equals("")) {
                this.passwordField.setError("Este compo no puede estar vacío");
                this.passwordLayout.setAnimation(shake);
            }
        } else {
            // Stops the timer chain: the pending timer still finishes but starts no successor.
            // LoginTask.onPostExecute sets the flag again after a failure.
            this.keepPolling = false;
            new LoginTask(this.userField.getText().toString(), this.passwordField.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Builds the screen, wires inputs and listeners, loads stored accounts, runs a first network
     * check and starts the poll timer chain. The views must be looked up before
     * updateNetworkStatus runs, because it uses them.
     */
    @Override
    @SuppressLint({"BatteryLife"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login__nauta);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e2) {
        }
        getSupportActionBar();
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            AppUtils.addFragment(getFragmentManager().beginTransaction(), R.id.aloginnautaxml);
        }
        // finish() only schedules closing, so the rest of onCreate still runs in this call.
        if (!AccessChecker.isAllowed(this)) {
            finish();
        }
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            Intent intent = new Intent();
            // From API 23 on, the battery-optimization exemption screen is launched only when the
            // app is not yet exempt. If it already is, the intent is prepared but never started.
            // Any failure is swallowed so that setup continues.
            if (Build.VERSION.SDK_INT < 23) {
            } else if (pm.isIgnoringBatteryOptimizations(getPackageName())) {
                intent.setAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
            } else {
                intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        } catch (Exception e3) {
        }
        this.disableWifiCheck = findViewById(R.id.checkBoxdesactivarwifi2);
        this.wifiClosePrefs = getSharedPreferences("share_cerrarwifi", MODE_PRIVATE);
        String abrirdayshorawifi = this.wifiClosePrefs.getString("keycerrarwifi", "");
        // The preference holds "true" or "false" as text. A missing value, or the text "null", is
        // treated as unchecked and written back as "false", so later reads find a value.
        if (abrirdayshorawifi.equals("") || abrirdayshorawifi.equals("null")) {
            this.disableWifiCheck.setChecked(false);
            AppUtils.savePreference(this.wifiClosePrefs, "keycerrarwifi", "false");
        } else {
            this.disableWifiCheck.setChecked(abrirdayshorawifi.equals("true"));
        }
        // Persists every change of the checkbox under the same key.
        this.disableWifiCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    AppUtils.savePreference(Login_Nauta.this.wifiClosePrefs, "keycerrarwifi", "true");
                    Login_Nauta.this.disableWifiCheck.setChecked(true);
                    return;
                }
                AppUtils.savePreference(Login_Nauta.this.wifiClosePrefs, "keycerrarwifi", "false");
                Login_Nauta.this.disableWifiCheck.setChecked(false);
            }
        });
        setTitle("Logín Nauta");
        this.userLayout = findViewById(R.id.layoutuser);
        this.passwordLayout = findViewById(R.id.layoutpasww);
        this.passwordField = findViewById(R.id.editTextpassloginnauta);
        this.userField = findViewById(R.id.editTextuserloginnauta);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.textoadapter, this.savedUsers);
        this.userField.setAdapter(arrayAdapter);
        // Rebuilds the suggestion lists on each keystroke. First comes the text before any @ (or
        // the whole text) joined with each of the two fixed domains, then every stored account.
        // For example, typing ana or ana@x gives the two domain completions of ana followed by the
        // database rows. The password list gets "" for the two completions so that it stays
        // parallel.
        this.userField.addTextChangedListener(new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                String actualtext = Login_Nauta.this.userField.getText().toString();
                Login_Nauta.this.savedUsers = new ArrayList<>();
                Login_Nauta.this.savedPasswords = new ArrayList<>();
                if (actualtext.contains("@")) {
                    int pos = actualtext.indexOf("@");
                    String userName = "";
                    for (int i = 0; i < pos; i++) {
                        userName = userName + actualtext.charAt(i);
                    }
                    Login_Nauta.this.savedUsers.add(userName + "@nauta.com.cu");
                    Login_Nauta.this.savedPasswords.add("");
                    Login_Nauta.this.savedUsers.add(userName + "@nauta.co.cu");
                } else {
                    Login_Nauta.this.savedUsers.add(actualtext + "@nauta.com.cu");
                    Login_Nauta.this.savedPasswords.add("");
                    Login_Nauta.this.savedUsers.add(actualtext + "@nauta.co.cu");
                }
                Login_Nauta.this.savedPasswords.add("");
                // Opens the credentials database on every keystroke and reads all rows of
                // usuarios: column 0 is the email and column 1 the password.
                SQLiteDatabase db = new CredentialsDatabaseHelper(Login_Nauta.this).getWritableDatabase();
                Cursor c = db.rawQuery("Select * from usuarios", null);
                if (c.moveToFirst()) {
                    do {
                        Login_Nauta.this.savedUsers.add(c.getString(0));
                        Login_Nauta.this.savedPasswords.add(c.getString(1));
                    } while (c.moveToNext());
                }
                c.close();
                db.close();
                // A new adapter is set because both lists were replaced with new objects rather
                // than changed in place.
                Login_Nauta.this.userField.setAdapter(new ArrayAdapter<>(Login_Nauta.this.getBaseContext(), R.layout.textoadapter, Login_Nauta.this.savedUsers));
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void afterTextChanged(Editable editable) {
            }
        });
        // Picking a suggestion fills the password from the database. getPasswordForUser returns
        // null for completions that are not stored, and setText(null) leaves the field empty.
        this.userField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Login_Nauta.this.passwordField.setText(Login_Nauta.this.getPasswordForUser(Login_Nauta.this.userField.getText().toString()));
            }
        });
        this.connectedText = findViewById(R.id.textViewbien2);
        this.errorText = findViewById(R.id.textView1mal2);
        this.connectedLayout = findViewById(R.id.conectadoainternet);
        this.noWifiLayout = findViewById(R.id.noconectadoawifi);
        this.scrollView = findViewById(R.id.scrollconectar2);
        this.noTecsaLayout = findViewById(R.id.nowifietecsa);
        this.generalPrefs = getSharedPreferences("f", MODE_PRIVATE);
        SharedPreferences colorPrefs = getSharedPreferences("color_share", MODE_PRIVATE);
        try {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e4) {
        }
        // Initial suggestions: stored accounts first, then the two bare domains, each with a
        // matching password entry.
        SQLiteDatabase db2 = new CredentialsDatabaseHelper(this).getWritableDatabase();
        Cursor c2 = db2.rawQuery("Select * from usuarios", null);
        if (c2.moveToFirst()) {
            do {
                this.savedUsers.add(c2.getString(0));
                this.savedPasswords.add(c2.getString(1));
            } while (c2.moveToNext());
        }
        this.savedUsers.add("@nauta.com.cu");
        this.savedPasswords.add("");
        this.savedUsers.add("@nauta.co.cu");
        this.savedPasswords.add("");
        db2.close();
        // The first network check runs at once; the timers then repeat it about every eight
        // seconds.
        updateNetworkStatus();
        this.pollTimer = new PollTimer((long) this.timerDuration, (long) this.timerInterval);
        this.pollTimer.start();
        // The portal link stops polling before opening the other screen with a fade animation.
        // onPostResume sets the flag again when this screen comes back.
        findViewById(R.id.tvvvportalluser).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Login_Nauta.this.keepPolling = false;
                ActivityOptions options = ActivityOptions.makeCustomAnimation(Login_Nauta.this, R.anim.fade, R.anim.hold);
                Login_Nauta.this.startActivity(new Intent(Login_Nauta.this, MiCubacel.class), options.toBundle());
                Login_Nauta.this.overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        });
        findViewById(R.id.franjalogin).setVisibility(View.VISIBLE);
        findViewById(R.id.franjaportal).setVisibility(View.GONE);
    }

    /**
     * Handles the toolbar home button and the three menu entries. Entries are matched by title
     * text, so these strings must equal the ones added in onCreateOptionsMenu. Every path returns
     * true.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Toast toast;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        String title = item.getTitle().toString();
        switch (title) {
            case "Forzar cierre de sesión":
                new LogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                break;
            // Lists the saved secure networks as "ip - ssid". Tapping one offers to delete that
            // row by its ID.
            case "Wifi Segura": {
                WifiSecureStore wifiSecureStore = new WifiSecureStore(this);
                final ArrayList arrayList = new ArrayList();
                Cursor cWifis = wifiSecureStore.getAllData();
                if (cWifis == null || cWifis.getCount() <= 0) {
                    toast = Toast.makeText(this, "Sin Wifi Guardadas", Toast.LENGTH_LONG);
                    toast.show();
                    break;
                }
                // savedWifiIds is filled in the same loop as arrayList, so position n in the list
                // maps to savedWifiIds[n].
                this.savedWifiIds = new int[cWifis.getCount()];
                int cont = 0;
                while (cWifis.moveToNext()) {
                    this.savedWifiIds[cont] = Integer.parseInt("" + cWifis.getString(0) + "");
                    cont++;
                    cWifis.getString(0);
                    String ip = "" + cWifis.getString(1);
                    int pos = ip.indexOf("-=-");
                    String ipaddres = "";
                    for (int i = 0; i < pos; i++) {
                        ipaddres = ipaddres + ip.charAt(i);
                    }
                    int ssidpost = pos + 3;
                    String ssdid = "";
                    for (int j = ssidpost; j < ip.length(); j++) {
                        ssdid = ssdid + ip.charAt(j);
                    }
                    arrayList.add("" + ipaddres + " - " + ssdid + "");
                }
                final ListView listView = new ListView(this);
                listView.setAdapter(new ArrayAdapter(this.getBaseContext(), R.layout.textoadapter, arrayList));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(Login_Nauta.this);
                        alert.setTitle("Eliminar");
                        alert.setMessage("Deceas eliminar la red " + ((String) arrayList.get(position)) + " recordada ? ");
                        alert.setNegativeButton("Eliminar", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                WifiSecureStore wifiSecureStore = new WifiSecureStore(Login_Nauta.this);
                                // Deletes from WifiSeguras_table by ID. delete returns the number
                                // of rows removed, so 0 means nothing matched.
                                int borrados = Integer.valueOf(wifiSecureStore.getWritableDatabase().delete("WifiSeguras_table", "ID=?", new String[]{"" + Login_Nauta.this.savedWifiIds[position] + ""})).intValue();
                                arrayList.remove(position);
                                Toast.makeText(Login_Nauta.this, borrados > 0 ? "Eliminado" : "A ocurrido un error al aliminar", Toast.LENGTH_LONG).show();
                                try {
                                    // Closes the outer list dialog; the list is rebuilt from the
                                    // store the next time this menu entry is chosen.
                                    Login_Nauta.this.dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });
                        alert.setNeutralButton("cancelar", new SavedWifiCancelListener());
                        AlertDialog options = alert.create();
                        options.setTitle(Html.fromHtml("<font color='#FF77B2D3'><b>Opciones:</b></font>"));
                        options.show();
                    }
                });
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(listView);
                this.dialog = builder.create();
                this.dialog.setTitle(Html.fromHtml("<font color='#FF77B2D3'><b>Wifi Recordadas:</b></font>"));
                this.dialog.show();
                break;
            }
            // Reloads the account lists from usuarios, replacing the suggestion lists built by the
            // text watcher, and shows them. Tapping an account offers to use it or delete it.
            case "Usuarios Recordados": {
                this.savedUsers = new ArrayList<>();
                this.savedPasswords = new ArrayList<>();
                SQLiteDatabase db = new CredentialsDatabaseHelper(this).getWritableDatabase();
                Cursor c = db.rawQuery("Select * from usuarios", null);
                // An empty table only shows a toast; the cursor and the database are closed on
                // this path too.
                if (c.getCount() == 0) {
                    toast = Toast.makeText(this, "Sin usuarios recordados", Toast.LENGTH_SHORT);
                    toast.show();
                    c.close();
                    db.close();
                    break;
                }
                if (c.moveToFirst()) {
                    do {
                        this.savedUsers.add(c.getString(0));
                        this.savedPasswords.add(c.getString(1));
                    } while (c.moveToNext());
                }
                c.close();
                db.close();
                final ListView listView = new ListView(this);
                listView.setAdapter(new ArrayAdapter(this.getBaseContext(), R.layout.textoadapter, this.savedUsers));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Login_Nauta.this);
                        builder.setTitle(Login_Nauta.this.savedUsers.get(position));
                        builder.setMessage("Que deceas hacer con la de " + Login_Nauta.this.savedUsers.get(position) + " recordada");
                        builder.setPositiveButton("Usar cuenta", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Filling the user field fires the text watcher, which rebuilds
                                // savedUsers. The password is then looked up in the database by
                                // the text now in the field, not taken from the list.
                                Login_Nauta.this.userField.setText(Login_Nauta.this.savedUsers.get(position));
                                Login_Nauta.this.passwordField.setText(Login_Nauta.this.getPasswordForUser(Login_Nauta.this.userField.getText().toString()));
                                try {
                                    Login_Nauta.this.dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });
                        builder.setNegativeButton("Eliminar", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                SQLiteDatabase db = new CredentialsDatabaseHelper(Login_Nauta.this).getWritableDatabase();
                                // Deletes by the text shown at that list position, which is the
                                // stored email.
                                db.delete("usuarios", "email = ?", new String[]{listView.getItemAtPosition(position).toString()});
                                db.close();
                                // Removes the same entry from savedUsers, then closes the list
                                // dialog.
                                Login_Nauta.this.savedUsers.remove(position);
                                try {
                                    Login_Nauta.this.dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });
                        builder.setNeutralButton("cancelar", new RecalledUserCancelListener());
                        AlertDialog options = builder.create();
                        options.setTitle(Html.fromHtml("<font color='#FF77B2D3'><b>Opciones:</b></font>"));
                        options.show();
                    }
                });
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(listView);
                this.dialog = builder.create();
                this.dialog.setTitle(Html.fromHtml("<font color='#FF77B2D3'><b>Usuarios Recordados:</b></font>"));
                this.dialog.show();
                break;
            }
        }
        return true;
    }

    /**
     * Returns the password (column 1) of the last usuarios row whose email equals user, or null
     * when no row matches.
     */
    public final String getPasswordForUser(String user) {
        SQLiteDatabase db = new CredentialsDatabaseHelper(this).getWritableDatabase();
        Cursor c = db.rawQuery("Select * from usuarios where email = ?", new String[]{user});
        String password = null;
        if (c.moveToFirst()) {
            do {
                password = c.getString(1);
            } while (c.moveToNext());
        }
        db.close();
        return password;
    }

    /**
     * Back always returns to MainActivity and closes this screen instead of popping the back
     * stack. onKeyDown does the same for the hardware back key.
     */
    @Override
    public final void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Usuarios Recordados").setShowAsAction(0);
        menu.add("Wifi Segura").setShowAsAction(0);
        menu.add("Forzar cierre de sesión").setShowAsAction(0);
        return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Turns polling back on when the screen returns to the foreground. The flag only matters if a
     * timer is still counting; once a timer has finished with the flag off, nothing here starts a
     * new one.
     */
    @Override
    public final void onPostResume() {
        super.onPostResume();
        this.keepPolling = true;
    }

    /**
     * Stops the chain: clearing the flag blocks any successor, and cancelling the three timers
     * stops whichever one is pending.
     */
    @Override
    protected void onDestroy() {
        this.keepPolling = false;
        if (this.pollTimer != null) {
            this.pollTimer.cancel();
        }
        if (this.pollTimerSecond != null) {
            this.pollTimerSecond.cancel();
        }
        if (this.pollTimerThird != null) {
            this.pollTimerThird.cancel();
        }
        super.onDestroy();
    }

    /**
     * Clears notification 3 and applies the dark toolbar background and the status bar color;
     * setStatusBarColor needs API 21. colorKey falls back to "defecto" when the preference is
     * empty or the text "null".
     */
    @Override
    @TargetApi(21)
    public final void onStart() {
        super.onStart();
        NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        getApplicationContext();
        nManager.cancel(3);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        ImageView ip = findViewById(R.id.imageViewuserpersonlogin);
        ImageView pass = findViewById(R.id.Imageviewpaswoorloginna);
        CheckBox recordarClave = findViewById(R.id.checkBox);
        LinearLayout content1 = findViewById(R.id.linearfomforolmoarriba);
        LinearLayout content2 = findViewById(R.id.linearfomforolmocentro);
        LinearLayout content3 = findViewById(R.id.linearfomforolmoabajo);
        TextView texttcompa = findViewById(R.id.texttcompa);
        TextView texttcompa2 = findViewById(R.id.texttcompa2);
        TextView texttcompa3 = findViewById(R.id.texttcompa3);
        TextView texttcompa5 = findViewById(R.id.texttcompa5);
        TextView texttitlon = findViewById(R.id.tvvvvloginn);
        TextView ttvvvvportal = findViewById(R.id.tvvvportalluser);
        ImageView ImageVieww = findViewById(R.id.botlogin);
        LinearLayout contentlogin = findViewById(R.id.linearlogin);
        LinearLayout contentportall = findViewById(R.id.linearportal);
        TextView textView123 = findViewById(R.id.textView123);
        LinearLayout fondoprincipal = findViewById(R.id.linearfondooa);
        TextView texttitle2 = findViewById(R.id.texttitle2);
        this.generalPrefs.getString("a", "").equals("1");
        SharedPreferences colorPrefs = getSharedPreferences("color_share", MODE_PRIVATE);
        this.colorKey = colorPrefs.getString("colorkey", "");
        if (this.colorKey.equals("") || this.colorKey.equals("null")) {
            this.colorKey = "defecto";
        }
        ActionBar toolbar = getSupportActionBar();
        Drawable colorDrawable = getResources().getDrawable(R.drawable.fondonavegationoscuro);
        if (toolbar != null) {
            toolbar.setBackgroundDrawable(colorDrawable);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#240e48"));
    }

    /**
     * Toggles the password field between masked and plain text; passwordVisible records the
     * current state.
     */
    public void showPassword(View view) {
        if (this.passwordVisible) {
            this.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.passwordVisible = false;
            return;
        }
        this.passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        this.passwordVisible = true;
    }

    /**
     * Third link of the poll chain. When it finishes, it refreshes the status and starts a new
     * PollTimer, closing the loop.
     */
    public final class PollTimerThird extends CountDownTimer {
        public PollTimerThird(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
        }

        @Override
        public final void onFinish() {
            if (Login_Nauta.this.keepPolling) {
                Login_Nauta.this.updateNetworkStatus();
                Login_Nauta.this.pollTimer = new PollTimer((long) Login_Nauta.this.timerDuration, (long) Login_Nauta.this.timerInterval);
                Login_Nauta.this.pollTimer.start();
            }
        }
    }

    /**
     * Second link of the chain. When it finishes, it refreshes the status and starts
     * PollTimerThird.
     */
    public final class PollTimerSecond extends CountDownTimer {
        public PollTimerSecond(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
        }

        @Override
        public final void onFinish() {
            if (Login_Nauta.this.keepPolling) {
                Login_Nauta.this.updateNetworkStatus();
                Login_Nauta.this.pollTimerThird = new PollTimerThird((long) Login_Nauta.this.timerDuration, (long) Login_Nauta.this.timerInterval);
                Login_Nauta.this.pollTimerThird.start();
            }
        }
    }

    /**
     * First link of the chain. When it finishes, it refreshes the status and starts
     * PollTimerSecond. Each link checks keepPolling first, so clearing the flag ends the loop at
     * the next finish.
     */
    public final class PollTimer extends CountDownTimer {
        public PollTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
        }

        @Override
        public final void onFinish() {
            if (Login_Nauta.this.keepPolling) {
                Login_Nauta.this.updateNetworkStatus();
                Login_Nauta.this.pollTimerSecond = new PollTimerSecond((long) Login_Nauta.this.timerDuration, (long) Login_Nauta.this.timerInterval);
                Login_Nauta.this.pollTimerSecond.start();
            }
        }
    }

    /**
     * Ends the portal session in the background using the cookies and session link saved by
     * LoginTask, then reports the outcome and, on success, clears the connected state.
     * logoutResult carries the outcome from doInBackground to onPostExecute, and only the exact
     * text "Desconectado correctamente" counts as success.
     */
    @SuppressLint({"StaticFieldLeak"})
    public final class LogoutTask extends AsyncTask {
        public final Login_Nauta outer = Login_Nauta.this;
        public String logoutResult = "";

        @Override
        public final Object doInBackground(Object[] params) {
            try {
                SharedPreferences datos = Login_Nauta.this.getSharedPreferences("datos", Context.MODE_PRIVATE);
                HashMap cookies = (HashMap) Login_Nauta.this.getSharedPreferences("NautaLogoutCookie", Context.MODE_PRIVATE).getAll();
                // An empty preferences map prints as {}, so no saved cookies means there is no
                // session to end.
                if (("" + cookies).equals("{}")) {
                    this.logoutResult = "Error de conexión";
                } else {
                    String logoutUrl = datos.getString("URL", "");
                    if (logoutUrl.equals("") || logoutUrl.equals("null")) {
                        // A missing link becomes a placeholder with no & pairs. The split below
                        // then throws, and the catch turns that into an "Error" result.
                        logoutUrl = "Error_conexión";
                    }
                    // Takes fields from the saved link by position, splitting first on & and then
                    // on =. Pairs 0, 1, 2, 4 and 6 give ATTRIBUTE_UUID, CSRFHW, wlanuserip,
                    // loggerId and username. For
                    // "x?ATTRIBUTE_UUID=U&CSRFHW=C&wlanuserip=I&s=&loggerId=L&d=&username=N", pair
                    // 0 is "x?ATTRIBUTE_UUID=U" and its value is U. The second timeout call
                    // replaces the first, so the limit is 60 seconds.
                    Connection.Response execute = Jsoup.connect("https://secure.etecsa.net:8443/LogoutServlet").timeout(30000).ignoreHttpErrors(true).userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30").cookies(cookies).timeout(60000).data("ATTRIBUTE_UUID", logoutUrl.split("&")[0].split("=")[1]).data("CSRFHW", logoutUrl.split("&")[1].split("=")[1]).data("wlanuserip", logoutUrl.split("&")[2].split("=")[1]).data("ssid", "").data("loggerId", logoutUrl.split("&")[4].split("=")[1]).data("domain", "").data("username", logoutUrl.split("&")[6].split("=")[1]).data("wlanacname", "").data("wlanmac", "").data("remove", "1").method(Connection.Method.GET).followRedirects(true).execute();
                    Element page = execute.parse();
                    int estadoServidor = execute.statusCode();
                    String resultado = page.text();
                    // Only a 200 response is examined, and the markers are tested in this order. A
                    // 200 page with none of them leaves logoutResult empty, which onPostExecute
                    // treats as a failure.
                    if (estadoServidor == 200) {
                        if (resultado.contains("REMOVE_AUTHINFO_SUCCESS")) {
                            this.logoutResult = "???logout_result.removecookie.success???";
                        } else if (resultado.contains("ERROR")) {
                            this.logoutResult = "???logout_result.removecookie.fail???";
                        } else if (resultado.contains("logoutcallback('FAILURE');")) {
                            this.logoutResult = "Error de desconexion";
                        } else if (resultado.contains("logoutcallback('SUCCESS');")) {
                            this.logoutResult = "Desconectado correctamente";
                        }
                    } else {
                        this.logoutResult = "Error de desconexión";
                    }
                }
            } catch (Exception e) {
                this.logoutResult = "Error " + e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute((Void) result);
            String detail = "";
            // Success clears the connected and connection-time preferences that LoginTask set, and
            // stops service_timer_burbuja.
            if (this.logoutResult.equals("Desconectado correctamente")) {
                Toast.makeText(Login_Nauta.this, "Sesión Finalizada", Toast.LENGTH_LONG).show();
                Login_Nauta.this.getSharedPreferences("share_conectadowifi", Context.MODE_PRIVATE).edit().putString("keyconectadowifi", "").apply();
                Login_Nauta.this.getSharedPreferences("share_timpowifiiiihora", Context.MODE_PRIVATE).edit().putString("keyshare_timpowifiiiihora", "").apply();
                Login_Nauta.this.stopService(new Intent(Login_Nauta.this, service_timer_burbuja.class));
            } else {
                Login_Nauta.this.logoutFailCount = Login_Nauta.this.logoutFailCount + 1;
                WifiInfo connectionInfo = ((WifiManager) Login_Nauta.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                int ip = connectionInfo.getIpAddress();
                connectionInfo.getMacAddress();
                connectionInfo.getBSSID();
                connectionInfo.getRssi();
                connectionInfo.getLinkSpeed();
                connectionInfo.getSSID();
                connectionInfo.getNetworkId();
                String ipAddress = Formatter.formatIpAddress(ip);
                String ipPrefix = "" + ipAddress.charAt(0) + ipAddress.charAt(1) + ipAddress.charAt(2);
                String reason = ipAddress.equals("0.0.0.0") ? "La wifi esta desconectada conectese de nuevo e intente de nuevo" : detail;
                String error = "Error al cerrar sesión. " + reason + " ¿Desea olvidar los datos de sesión?";
                Toast.makeText(Login_Nauta.this, this.logoutResult, Toast.LENGTH_SHORT).show();
                // The first failure shows only the toast. From the second on, a dialog also offers
                // Cancelar or Reintentar, and both listeners receive this task.
                if (Login_Nauta.this.logoutFailCount >= 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Login_Nauta.this);
                    builder.setIcon(R.drawable.ic_wifi_simbolo_en_un_circulo);
                    builder.setMessage(error);
                    builder.setNegativeButton("Cancelar", new CancelRetryClickListener(this));
                    builder.setPositiveButton("Reintentar", new ConfirmRetryClickListener(this));
                    AlertDialog alert = builder.create();
                    alert.setTitle("Información");
                    try {
                        alert.show();
                    } catch (Exception e) {
                    }
                }
            }
            // The progress dialog is dismissed on every outcome; the catch covers a dialog that is
            // already gone.
            try {
                Login_Nauta.this.progressDialog.dismiss();
            } catch (Exception e2) {
            }
        }

        @Override
        public final void onPreExecute() {
            // Shows a non-cancelable progress dialog, which onPostExecute dismisses.
            super.onPreExecute();
            Login_Nauta.this.progressDialog = new ProgressDialog(Login_Nauta.this);
            Login_Nauta.this.progressDialog.setMessage("Cerrando sesión");
            Login_Nauta.this.progressDialog.setCancelable(false);
            Login_Nauta.this.progressDialog.show();
        }
    }

    /**
     * Logs in through the portal. doInBackground fetches the login form, posts the credentials and
     * classifies the answer; on success it builds the session link and queries the time left.
     * onPostExecute then either stores the session and opens WifiNautaTime or shows an error.
     * Results travel through fields of this task and of the outer activity.
     */
    public final class LoginTask extends AsyncTask {
        public final Login_Nauta outer = Login_Nauta.this;
        /**
         * Time left as the portal query returns it, or "--:--:--" when the query fails or answers
         * with errorop.
         */
        public String timeLeft = "--:--:--";
        public final String username;
        public final String password;
        /**
         * Starts as the portal base address. On success doInBackground replaces it with the
         * session link that LogoutTask later splits.
         */
        public String url;

        public LoginTask(String username, String password) {
            this.username = username;
            this.password = password;
            Login_Nauta.this.loginError = "";
            this.url = "https://secure.etecsa.net:8443";
        }

        /**
         * Runs on the UI thread after doInBackground. Whether the success branch runs depends on
         * hasAccount alone.
         */
        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute((Void) result);
            Login_Nauta nauta = Login_Nauta.this;
            if (nauta.hasAccount) {
                nauta.savedUsers = new ArrayList<>();
                Login_Nauta.this.savedPasswords = new ArrayList<>();
                SQLiteDatabase db = new CredentialsDatabaseHelper(Login_Nauta.this).getWritableDatabase();
                Cursor c = db.rawQuery("Select * from usuarios", null);
                if (c.moveToFirst()) {
                    do {
                        Login_Nauta.this.savedUsers.add(c.getString(0));
                        Login_Nauta.this.savedPasswords.add(c.getString(1));
                    } while (c.moveToNext());
                }
                db.close();
                // Sets userExists to "1" when the typed name equals any stored email.
                for (int i = 0; i < Login_Nauta.this.savedUsers.size(); i++) {
                    if (Login_Nauta.this.savedUsers.get(i).equals(this.username)) {
                        Login_Nauta.this.userExists = "1";
                    }
                }
                // A changed password is written to the existing row. update returns the number of
                // rows changed, so a name not in the table changes nothing and shows no toast.
                if (!this.password.equals(Login_Nauta.this.getPasswordForUser(this.username))) {
                    SQLiteDatabase db2 = new CredentialsDatabaseHelper(Login_Nauta.this).getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("email", this.username);
                    values.put("password", this.password);
                    int update = db2.update("usuarios", values, "email = ?", new String[]{this.username});
                    db2.close();
                    if (update == 1) {
                        Toast.makeText(Login_Nauta.this, "Contraseña Modificada", Toast.LENGTH_SHORT).show();
                    }
                }
                // URL is the session link that LogoutTask splits and USUARIO is the account name;
                // URL_TIME is written as null.
                SharedPreferences.Editor editor = Login_Nauta.this.getSharedPreferences("datos", Context.MODE_PRIVATE).edit();
                editor.putString("URL", this.url);
                editor.putString("URL_TIME", null);
                editor.putString("USUARIO", this.username);
                editor.apply();
                // Saves the post-login cookies for LogoutTask, one preference per cookie name.
                if (!Login_Nauta.this.cookies.isEmpty()) {
                    SharedPreferences.Editor cookieEditor = Login_Nauta.this.getSharedPreferences("NautaLogoutCookie", Context.MODE_PRIVATE).edit();
                    for (String key : Login_Nauta.this.cookies.keySet()) {
                        cookieEditor.putString(key, Login_Nauta.this.cookies.get(key));
                    }
                    cookieEditor.apply();
                }
                // The bundle goes both into the intent and into SessionData.loginBundle, while
                // COOKIES is passed as the map itself.
                Bundle bundle = new Bundle();
                bundle.putString("TiempoDisponible", this.timeLeft);
                bundle.putString("CSRFHW", Login_Nauta.this.csrfInputs.attr("value"));
                bundle.putString("usuario", this.username);
                bundle.putString("password", this.password);
                bundle.putString("URL", this.url);
                bundle.putString("EXISTE", Login_Nauta.this.userExists);
                bundle.putString("LOGGERID", Login_Nauta.this.loggerIdInputs.attr("value"));
                Intent intent = new Intent(Login_Nauta.this, WifiNautaTime.class);
                intent.putExtra("COOKIES", (Serializable) Login_Nauta.this.cookies);
                intent.putExtras(bundle);
                SessionData.loginBundle = bundle;
                SharedPreferences timePrefs = Login_Nauta.this.getSharedPreferences("share_timpodisponibleyhoraconectado", Context.MODE_PRIVATE);
                timePrefs.edit().putString("timpodisponible", this.timeLeft).apply();
                // Records when the session started. For example, at 14:05:09 on the 3rd of the
                // month it stores "14:05:09" and "3".
                Calendar instance = Calendar.getInstance();
                String hora = new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime());
                int day = instance.get(Calendar.DAY_OF_MONTH);
                String hour = "" + hora.charAt(0) + hora.charAt(1) + "";
                hora.charAt(3);
                hora.charAt(4);
                hora.charAt(6);
                hora.charAt(7);
                timePrefs.edit().putString("horadeconexion", hora).apply();
                timePrefs.edit().putString("diadeconexion", "" + day).apply();
                // Marks the device as connected with "si"; LogoutTask clears this key after a
                // successful logout.
                Login_Nauta.this.getSharedPreferences("share_conectadowifi", Context.MODE_PRIVATE).edit().putString("keyconectadowifi", "si").apply();
                SessionData.message = "";
                Login_Nauta.this.startActivity(intent);
                Login_Nauta.this.finish();
            } else {
                // A failed login turns the poll flag back on. It then shows either the generic
                // connection message, when there was no portal response, or the portal's own
                // message. For an account that is already connected, a dialog also offers to end
                // the other session.
                nauta.keepPolling = true;
                String message;
                if (nauta.responseCode == -1) {
                    message = "Error de conexión, verifique que esté conectado a la WIFI_ETECSA";
                } else {
                    if (nauta.loginError.equals("El usuario ya está conectado")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Login_Nauta.this);
                        builder.setTitle("Usuario conectado");
                        builder.setMessage("Esta cuenta ya esta conectada. Si fue usted el que inicio sección intente cerrar Sesión");
                        builder.setNeutralButton("Cerrar sección", new RetryLoginClickListener(this));
                        builder.setPositiveButton("Olvidar", new NoOpClickListener());
                        try {
                            builder.create().show();
                        } catch (Exception e) {
                        }
                    }
                    nauta = Login_Nauta.this;
                    message = nauta.loginError;
                }
                Toast.makeText(nauta, message, Toast.LENGTH_LONG).show();
            }
            try {
                Login_Nauta.this.progressDialog.dismiss();
            } catch (Exception e) {
            }
        }

        /**
         * Runs on a pool thread. Any exception while fetching the form or posting the login sets
         * responseCode to -1 and ends the task. After a login that is not refused, the result
         * page's table cells are scanned, and a cell whose own text holds the account marker means
         * success.
         */
        @Override
        public final Object doInBackground(Object[] params) {
            Iterator<Element> cells;
            String wlanmac;
            try {
                // Fetches the portal start page, following redirects. Its status becomes
                // responseCode and its cookies are sent with the login.
                Connection.Response response = Jsoup.connect("https://secure.etecsa.net:8443/").timeout(30000)
                        .header("Accept-Encoding", "gzip, deflate")
                        .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                        .followRedirects(true).execute();
                Element portalPage = response.parse();
                Login_Nauta.this.responseCode = response.statusCode();
                Login_Nauta.this.cookies = response.cookies();
                // The form with id formulario supplies the post target. If it is missing,
                // getElementById returns null and the resulting NullPointerException goes to the
                // catch.
                String action = portalPage.getElementById("formulario").attr("action");
                portalPage.select("input[name=wlanacname]").val();
                Login_Nauta.this.userIpInputs = portalPage.select("input[name=wlanuserip]");
                wlanmac = portalPage.select("input[name=wlanmac]").val();
                Login_Nauta.this.firstUrlInputs = portalPage.select("input[name=firsturl]");
                portalPage.select("input[name=ssid]").val();
                portalPage.select("input[name=usertype]").val();
                Login_Nauta.this.gotoPageInputs = portalPage.select("input[name=gotopage]");
                Login_Nauta.this.successPageInputs = portalPage.select("input[name=successpage]");
                Login_Nauta.this.loggerIdInputs = portalPage.select("input[name=loggerId]");
                Login_Nauta.this.langInputs = portalPage.select("input[name=lang]");
                Login_Nauta.this.csrfInputs = portalPage.select("input[name=CSRFHW]");
                // Posts the scraped hidden values plus the credentials to the form action;
                // wlanacname, wlanmac, ssid and usertype are sent empty.
                Connection.Response loginResponse = Jsoup.connect(action).timeout(30000).header("Accept-Encoding", "gzip, deflate")
                        .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                        .followRedirects(true).cookies(Login_Nauta.this.cookies)
                        .data("wlanuserip", Login_Nauta.this.userIpInputs.attr("value")).data("wlanacname", "").data("wlanmac", "")
                        .data("firsturl", Login_Nauta.this.firstUrlInputs.attr("value")).data("ssid", "").data("usertype", "")
                        .data("gotopage", Login_Nauta.this.gotoPageInputs.attr("value"))
                        .data("successpage", Login_Nauta.this.successPageInputs.attr("value"))
                        .data("loggerId", Login_Nauta.this.loggerIdInputs.attr("value"))
                        .data("lang", Login_Nauta.this.langInputs.attr("value")).data("username", this.username).data("password", this.password)
                        .data("CSRFHW", Login_Nauta.this.csrfInputs.attr("value")).data("Enviar", "")
                        .method(Connection.Method.POST).execute();
                Login_Nauta.this.page = loginResponse.parse();
                Login_Nauta.this.cookies = loginResponse.cookies();
                String finalUrl = loginResponse.url().toString();
                // A non-200 answer keeps responseCode from the first request, so onPostExecute
                // shows this loginError rather than the connection message.
                if (loginResponse.statusCode() != 200) {
                    Login_Nauta.this.loginError = "Error, compruebe su conexión";
                    return null;
                }
                // The portal stays on the login servlet when the login was refused
                if (finalUrl.equals("https://secure.etecsa.net:8443//LoginServlet")) {
                    // Known refusal texts are matched in order against the page HTML; anything
                    // else gets the generic credentials-or-balance message.
                    if (Login_Nauta.this.page.toString().contains("El usuario ya está conectado")) {
                        Login_Nauta.this.loginError = "El usuario ya está conectado";
                    } else if (Login_Nauta.this.page.toString().contains("Fallo obteniendo informacion de acceso. Desactive el Wifi e intentelo de nuevo")) {
                        Login_Nauta.this.loginError = "Fallo obteniendo informacion de acceso. Desactive el Wifi e intentelo de nuevo";
                    } else if (Login_Nauta.this.page.toString().contains("Usted ha realizado muchos intentos. Por favor intente más tarde")) {
                        Login_Nauta.this.loginError = "Usted ha realizado muchos intentos. Por favor intente más tarde";
                    } else if (Login_Nauta.this.page.toString().contains("El nombre de usuario o contraseña son incorrectos")) {
                        Login_Nauta.this.loginError = "El nombre de usuario o contraseña son incorrectos";
                    } else if (Login_Nauta.this.page.toString().contains("Entre el nombre de usuario y contraseña correctos")) {
                        Login_Nauta.this.loginError = "Entre el nombre de usuario y contraseña correctos";
                    } else if (Login_Nauta.this.page.toString().contains("Su tarjeta no tiene saldo disponible. Si desea acceder al servicio adquiera una nueva")) {
                        Login_Nauta.this.loginError = "Su tarjeta no tiene saldo disponible. Si desea acceder al servicio adquiera una nueva";
                    } else {
                        Login_Nauta.this.loginError = "Credenciales incorrectas o no posee saldo en la cuenta";
                    }
                    return null;
                }
                // Reached only when the login was not refused; the cells are scanned after the
                // try.
                cells = Login_Nauta.this.page.select("td").iterator();
            } catch (Exception e) {
                Login_Nauta.this.responseCode = -1;
                e.printStackTrace();
                return null;
            }
            // Every matching cell repeats the link building and the time query, so the last match
            // decides url and timeLeft.
            while (cells.hasNext()) {
                if (!cells.next().ownText().contains("@nauta")) {
                    continue;
                }
                // hasAccount is set before the link is built, so any early return below still
                // sends onPostExecute down the success branch with url and timeLeft as they stand.
                Login_Nauta.this.hasAccount = true;
                String html = Login_Nauta.this.page.outerHtml();
                int start = html.indexOf("ATTRIBUTE_UUID");
                if (start < 0) {
                    return null;
                }
                // Splits up to 650 characters after ATTRIBUTE_UUID on double quotes. The link is
                // the base address, then piece 20, then pieces 0, 2, 4 through 16 in order, then
                // "1". A page with fewer than 21 pieces throws here, and the catch turns that into
                // an early return.
                String[] parts = html.substring(start, Math.min(start + 650, html.length())).split("\"");
                StringBuilder loggerId;
                try {
                    this.url = "https://secure.etecsa.net:8443" + parts[20] + parts[0] + parts[2] + parts[4] + parts[6] + parts[8] + parts[10]
                            + parts[12] + parts[14] + parts[16] + "1";
                    // Session ID from piece 0, e.g. "ATTRIBUTE_UUID=AB12&CSRFHW=x" gives AB12.
                    String uuid = parts[0].split("=")[1].split("&")[0];
                    Connection connection = Jsoup.connect("https://secure.etecsa.net:8443/EtecsaQueryServlet")
                            .timeout(30000).ignoreHttpErrors(true)
                            .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                            .cookies(Login_Nauta.this.cookies).data("op", "getLeftTime").data("ATTRIBUTE_UUID", uuid)
                            .data("CSRFHW", Login_Nauta.this.csrfInputs.attr("value")).data("wlanuserip", Login_Nauta.this.userIpInputs.attr("value")).data("ssid", "");
                    // loggerId is the scraped logger value, a plus sign and the user name, e.g. L1
                    // and ana give "L1+ana". The retry below reuses it.
                    loggerId = new StringBuilder();
                    loggerId.append(Login_Nauta.this.loggerIdInputs.attr("value"));
                    loggerId.append("+");
                    loggerId.append(this.username);
                    Connection.Response queryResponse = connection.data("loggerId", loggerId.toString())
                            .data("domain", "").data("username", this.username).data("wlanacname", "").data("wlanmac", wlanmac)
                            .method(Connection.Method.POST).followRedirects(true).execute();
                    Element result = queryResponse.parse();
                    // timeLeft takes the response text only for a 200 answer. Any other status, or
                    // errorop in the text, sets the placeholder.
                    if (queryResponse.statusCode() != 200 || (this.timeLeft = result.text()).contains("errorop")) {
                        this.timeLeft = "--:--:--";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                // Checks that the time left reads as hours:minutes:seconds; otherwise the query is sent once more
                try {
                    // Accepts "hhh:mm:ss" (length 9, e.g. "123:45:06") or "hh:mm:ss"; other
                    // lengths are checked like the 8-character form. Any failed parse, including
                    // the placeholder "--:--:--", sends the query once more, and the retried value
                    // is not checked again.
                    String seconds;
                    if (this.timeLeft.length() == 9) {
                        Integer.parseInt(this.timeLeft.substring(0, 3));
                        Integer.parseInt(this.timeLeft.substring(4, 6));
                        seconds = this.timeLeft.substring(7);
                    } else {
                        if (this.timeLeft.length() == 8) {
                            Integer.parseInt(this.timeLeft.substring(0, 2));
                            Integer.parseInt(this.timeLeft.substring(3, 5));
                        } else {
                            Integer.parseInt(this.timeLeft.substring(0, 2));
                            Integer.parseInt(this.timeLeft.substring(3, 5));
                        }
                        seconds = this.timeLeft.substring(6);
                    }
                    Integer.parseInt(seconds);
                } catch (Exception e) {
                    // The retry repeats the same query. Only IOException is caught here, and such
                    // a failure ends the task with timeLeft still holding the value that failed
                    // the check.
                    try {
                        String uuid = parts[0].split("=")[1].split("&")[0];
                        Connection.Response queryResponse = Jsoup.connect("https://secure.etecsa.net:8443/EtecsaQueryServlet")
                                .timeout(30000).ignoreHttpErrors(true)
                                .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                                .cookies(Login_Nauta.this.cookies).data("op", "getLeftTime").data("ATTRIBUTE_UUID", uuid)
                                .data("CSRFHW", Login_Nauta.this.csrfInputs.attr("value")).data("wlanuserip", Login_Nauta.this.userIpInputs.attr("value")).data("ssid", "")
                                .data("loggerId", loggerId.toString()).data("domain", "").data("username", this.username)
                                .data("wlanacname", "").data("wlanmac", wlanmac).method(Connection.Method.POST)
                                .followRedirects(true).execute();
                        Element result = queryResponse.parse();
                        if (queryResponse.statusCode() != 200 || (this.timeLeft = result.text()).contains("errorop")) {
                            this.timeLeft = "--:--:--";
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        return null;
                    }
                }
            }
            return null;
        }

        /**
         * Shows the progress dialog, which a touch outside cannot dismiss, and clears hasAccount
         * so that an earlier success is not reused.
         */
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            Login_Nauta.this.progressDialog = new ProgressDialog(Login_Nauta.this);
            Login_Nauta.this.progressDialog.setMessage("Iniciando sesión");
            Login_Nauta.this.progressDialog.setCanceledOnTouchOutside(false);
            Login_Nauta.this.progressDialog.show();
            Login_Nauta.this.hasAccount = false;
        }
    }
}
