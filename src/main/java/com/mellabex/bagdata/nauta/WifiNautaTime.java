/*
 * Shows a logged-in Wi-Fi session: the user, the remaining time, a countdown and an overlay
 * service, and offers logout and app updates. onCreate reads the login extras and turns the time
 * string into seconds in res through extraerTiempoRestante; start then hands that duration to
 * CountdownTimerThread, so the two must run in that order. onResume reapplies colours, queues a
 * JSON update check and restarts the countdown from SessionData.remainingTime when that holds a
 * value. Logout, from the back-key dialog or cerrarSesion, runs LogoutTask, which rebuilds the
 * request from the query string and cookies saved in shared preferences and, on success, clears
 * session preferences and opens Login_Nauta. ApkDownloadTask fetches an APK with resume and
 * retries, installs it, and records its path in the static downloadedApkPath so onActivityResult
 * can retry the install; UpdateDialog compares the installed version code with the offered one.
 */
package com.mellabex.bagdata.nauta;

import app.adapter.FormatHelper;
import app.qr.AppUtils;
import app.ui.ApkInstaller;
import app.ui.NetworkManager;
import app.ui.ResponseCallback;
import app.ui.ResultCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.JsonObjectRequest;
import session.CountdownTimerThread;
import database.CredentialsDatabaseHelper;
import session.SessionData;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellabex.bagdata.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.StringCharacterIterator;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Implements PropertyChangeListener so TimeService.TimeState events reach propertyChange, which
 * restarts TimeService when the state changes.
 */
@SuppressWarnings("deprecation")
public class WifiNautaTime extends AppCompatActivity implements PropertyChangeListener {
    /**
     * Static so the static nested ApkDownloadTask can reach it; LogoutTask assigns a new dialog
     * here on each run, and both tasks dismiss it inside try blocks because it may be null or
     * already gone.
     */
    public static ProgressDialog progressDialog;
    /**
     * Empty until ApkDownloadTask finishes a download; onActivityResult passes it to ApkInstaller
     * when the result for request 4231 arrives.
     */
    public static String downloadedApkPath = "";

    /**
     * Preferences file "f"; its key "a" equal to "1" switches onResume to white text and a white
     * progress bar.
     */
    public SharedPreferences prefs;
    /**
     * Theme name read from "color_share"; setTextColorForTheme maps it to a text colour, and
     * onResume may overwrite it with "blanco".
     */
    public String color;
    public TextView texto_tiempo_conexion;
    public TextView textoooo1;
    public ProgressBar progressBar;
    /**
     * Filled from the launching intent in onCreate, while onResume replaces usuario with the value
     * stored under "USUARIO" in "datos".
     */
    public String usuario, contrasenia;
    /**
     * res holds the remaining time as a decimal count of seconds; it stays "0" until
     * extraerTiempoRestante parses a valid string, and start parses it with Integer.parseInt, so
     * it must stay numeric.
     */
    public String tiempo, res = "0";
    /**
     * Replaced in onResume from the intent and in LogoutTask from the "NautaLogoutCookie"
     * preferences before the logout request.
     */
    public HashMap<String, String> cookies;
    /**
     * Counts consecutive failed logouts; success resets it to 0, and the second failure in a row
     * is the first that shows the forget-session dialog.
     */
    public int intentosFallidos = 0;
    /**
     * Countdown length in milliseconds; the 60000 default is replaced by start, and onCreate sizes
     * the progress bar from it only after start has run.
     */
    public long timeMillis = 60000L;

    /**
     * On API 23 and above the overlay service needs the draw-over-other-apps permission; without
     * it the system settings screen opens and the flow continues in onActivityResult with request
     * code 2084.
     */
    public final void iniciarBurbuja() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // The "package:" URI makes the settings screen open directly on this app's entry.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse(FormatHelper.newStringBuilder("package:").append(getPackageName()).toString()));
                // 2084 is the code onActivityResult matches to re-check the permission after the
                // user returns.
                startActivityForResult(intent, 2084);
            } else {
                // Stopping before starting makes the service start again rather than only receive
                // a new start command while it is already running.
                Intent serviceIntent = new Intent(WifiNautaTime.this, service_timer_burbuja.class);
                stopService(serviceIntent);
                startService(serviceIntent);
            }
        } else {
            // Settings.canDrawOverlays exists only from API 23, so older versions start the
            // service without the check.
            Intent serviceIntent = new Intent(WifiNautaTime.this, service_timer_burbuja.class);
            stopService(serviceIntent);
            startService(serviceIntent);
        }
    }

    /**
     * Accepts "HH:MM:SS" (8 characters, colons at 2 and 5) or "HHH:MM:SS" (9 characters, colons at
     * 3 and 6) and stores the total in seconds in res. Any other length, a misplaced colon or a
     * non-digit leaves res unchanged and shows a toast, so start then runs with the previous
     * value, "0" at first.
     */
    public final void extraerTiempoRestante(String tiempo) {
        if (tiempo.length() == 8 && AppUtils.appendCharAt(tiempo, 2,
                FormatHelper.newStringBuilder(""), "").equals(":") && AppUtils.appendCharAt(tiempo, 5,
                FormatHelper.newStringBuilder(""), "").equals(":")) {
            // Every position outside the colons is checked with isDigit, which accepts only '0' to
            // '9', so the parseInt calls below cannot meet a sign, space or letter.
            Boolean v1 = isDigit(FormatHelper.newStringBuilder("").append(tiempo.charAt(0)).append("").toString());
            Boolean v2 = isDigit(FormatHelper.newStringBuilder("").append(tiempo.charAt(1)).append("").toString());
            Boolean v3 = isDigit(FormatHelper.newStringBuilder("").append(tiempo.charAt(3)).append("").toString());
            Boolean v4 = isDigit(FormatHelper.newStringBuilder("").append(tiempo.charAt(4)).append("").toString());
            Boolean v5 = isDigit(FormatHelper.newStringBuilder("").append(tiempo.charAt(6)).append("").toString());
            Boolean v6 = isDigit(FormatHelper.newStringBuilder("").append(tiempo.charAt(7)).append("").toString());

            if (v1 && v2 && v3 && v4 && v5 && v6) {
                // Example "01:30:15": hours 1 and minutes 30 give 3600 + 1800 = 5400, plus 15
                // seconds, so res becomes "5415".
                int horas = Integer.parseInt(tiempo.substring(0, 2));
                int minutos = Integer.parseInt(tiempo.substring(3, 5));
                int incluSeg = horas * 3600 + minutos * 60;
                int segundos = Integer.parseInt(tiempo.substring(6));
                // Returning here skips the error toast at the end of the method.
                res = "" + (incluSeg + segundos);
                return;
            }
        } else if (tiempo.length() == 9 && AppUtils.appendCharAt(tiempo, 3,
                FormatHelper.newStringBuilder(""), "").equals(":") && AppUtils.appendCharAt(tiempo, 6,
                FormatHelper.newStringBuilder(""), "").equals(":")) {
            Boolean v1 = isDigit(FormatHelper.newStringBuilder("").append(tiempo.charAt(0)).append("").toString());
            Boolean v2 = isDigit(FormatHelper.newStringBuilder("").append(tiempo.charAt(1)).append("").toString());
            Boolean v3 = isDigit(FormatHelper.newStringBuilder("").append(tiempo.charAt(2)).append("").toString());
            Boolean v4 = isDigit(FormatHelper.newStringBuilder("").append(tiempo.charAt(4)).append("").toString());
            Boolean v5 = isDigit(FormatHelper.newStringBuilder("").append(tiempo.charAt(5)).append("").toString());
            Boolean v6 = isDigit(FormatHelper.newStringBuilder("").append(tiempo.charAt(7)).append("").toString());
            Boolean v7 = isDigit(FormatHelper.newStringBuilder("").append(tiempo.charAt(8)).append("").toString());

            if (v1 && v2 && v3 && v4 && v5 && v6 && v7) {
                // Three-digit hours: "100:00:05" gives 100 × 3600 + 0 + 5, so res becomes
                // "360005".
                int horas = Integer.parseInt(tiempo.substring(0, 3));
                int minutos = Integer.parseInt(tiempo.substring(4, 6));
                int incluSeg = horas * 3600 + minutos * 60;
                int segundos = Integer.parseInt(tiempo.substring(7));
                res = "" + (incluSeg + segundos);
                return;
            }
        }

        // Reached for any input that failed a format or digit check in either branch.
        Toast.makeText(WifiNautaTime.this, "Error al capturar el tiempo ", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the screen from the login extras; with no extras, as when the back dialog's "Menú
     * Principal" relaunches this activity, it only shows the stored user name.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_nauta_time);
        texto_tiempo_conexion = findViewById(R.id.textViewtiemtiempo);
        textoooo1 = findViewById(R.id.textViewtimeruser);
        progressBar = findViewById(R.id.progressBar2tii);

        setTitle("Sesión Nauta iniciada");
        Bundle extras = this.getIntent().getExtras();

        if (extras != null) {
            // tiempo is compared with equals below, so a login intent must carry
            // "TiempoDisponible".
            tiempo = extras.getString("TiempoDisponible");
            String CSRFHW = extras.getString("CSRFHW");
            // Unchecked cast; the extra is expected to be the serialized cookie map from the login
            // screen.
            cookies = (HashMap<String, String>) getIntent().getSerializableExtra("COOKIES");
            usuario = extras.getString("usuario");
            contrasenia = extras.getString("password");
            final String LOGGERID = extras.getString("LOGGERID");
            textoooo1.setText(usuario);
            texto_tiempo_conexion.setText(tiempo);

            final String URL = extras.getString("URL");
            String EXISTE = extras.getString("EXISTE");
            // "--:--:--" marks a time the login step could not read; the countdown, overlay and
            // save-credentials offer are skipped then.
            if (tiempo.equals("--:--:--")) {
                Toast.makeText(this, "Error al capturar el tiempo", Toast.LENGTH_SHORT).show();
            } else {
                // Clearing this keeps the onResume that follows onCreate from starting a second
                // countdown, since onResume restarts only when the value is non-empty.
                SessionData.remainingTime = "";
                // Order matters: start reads res, which this call fills.
                extraerTiempoRestante(tiempo);
                start();
                // The cast binds to timeMillis before the division, so the bar is measured in
                // seconds: 5415000 ms gives a max and starting progress of 5415.
                progressBar.setMax((int) timeMillis / 1000);
                progressBar.setProgress((int) timeMillis / 1000);
                iniciarBurbuja();

                // "0" marks credentials that are not yet saved; EXISTE is compared with equals, so
                // the extra must be present whenever the time is valid.
                if (EXISTE.equals("0")) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(WifiNautaTime.this);
                    builder.setIcon(R.drawable.wificuba);
                    builder.setMessage("¿Desea guardar sus credenciales?");
                    builder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores the credentials in the "usuarios" table only when no row with
                            // the same email exists.
                            CredentialsDatabaseHelper CuentasBDHelper = new CredentialsDatabaseHelper(WifiNautaTime.this);
                            SQLiteDatabase bdCuentas = CuentasBDHelper.getWritableDatabase();

                            // Empty user or password saves nothing and only shows a toast.
                            if (usuario.isEmpty() || contrasenia.isEmpty()) {
                                Toast.makeText(WifiNautaTime.this, "Debe llenar todos los campos", Toast.LENGTH_LONG).show();
                            } else {
                                ContentValues actualizartusquedapornombre = new ContentValues();
                                actualizartusquedapornombre.put("email", usuario);
                                actualizartusquedapornombre.put("password", contrasenia);
                                // The email goes in as a bound argument, so quotes in it cannot
                                // change the query.
                                Cursor fila = bdCuentas.rawQuery("Select * from usuarios where email = ?", new String[]{usuario});

                                // A duplicate email leaves the stored password as it is.
                                if (fila.moveToFirst()) {
                                    Toast.makeText(WifiNautaTime.this, "Usuario existe", Toast.LENGTH_LONG).show();
                                    bdCuentas.close();
                                } else {
                                    bdCuentas.insert("usuarios", null, actualizartusquedapornombre);
                                    Toast.makeText(WifiNautaTime.this, "Usuario añadido", Toast.LENGTH_LONG).show();
                                }
                            }
                            // Runs for every branch, so the database is closed whether the row was
                            // inserted or skipped.
                            bdCuentas.close();
                        }
                    });

                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling only closes the dialog and toasts; nothing is written.
                            dialog.cancel();
                            Toast.makeText(getApplicationContext(), "Cancelado", Toast.LENGTH_SHORT).show();
                        }
                    });

                    androidx.appcompat.app.AlertDialog ad = builder.create();
                    ad.setTitle("Información");
                    ad.show();
                }
            }
        } else {
            // Without extras the name comes from the "USUARIO" key of the "datos" preferences, the
            // same key onResume uses.
            SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
            usuario = datos.getString("USUARIO", "");
            textoooo1.setText(usuario);
        }
    }

    /**
     * Handles the back key itself and returns true, so the activity is not finished by default;
     * the user chooses cancel, relaunch or logout in a dialog.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle("Que deceas hacer??");
            builder.setMessage("Escoja su opción");
            // Not cancelable, so touching outside or pressing back does not close the dialog; only
            // one of the three buttons does.
            builder.setCancelable(false);
            builder.setNeutralButton("Cancelar", new NoOpCancelListener());

            builder.setNegativeButton("Menú Principal", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Starts a new instance of this same activity with no extras, so its onCreate
                    // takes the branch that only shows the stored user.
                    Intent browserIntent = new Intent("android.intent.action.VIEW");
                    browserIntent.setClass(WifiNautaTime.this, WifiNautaTime.class);
                    WifiNautaTime.this.startActivity(browserIntent);
                }
            });

            builder.setPositiveButton("Cerrar sesión", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs on the thread pool executor, so the logout does not wait behind other
                    // AsyncTasks queued on the default serial executor.
                    LogoutTask cerrarsesion = new LogoutTask();
                    cerrarsesion.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });

            androidx.appcompat.app.AlertDialog d = builder.create();
            d.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs after onCreate and on each return to the foreground, so it reapplies colours, repeats
     * the update check and may restart the countdown each time.
     */
    @Override
    public final void onResume() {
        super.onResume();

        final LinearLayout fondopantalla = findViewById(R.id.wifinautatime);

        TextView VReominingtime = findViewById(R.id.textViewRecasrgastoo);
        TextView VReominingtime2 = findViewById(R.id.textView12ttt);
        TextView etiempoop = findViewById(R.id.tectgggttt);
        // Key "a" of "f" selects the white variant below.
        prefs = getSharedPreferences("f", Context.MODE_PRIVATE);
        SharedPreferences pref1 = getSharedPreferences("color_share", Context.MODE_PRIVATE);
        color = pref1.getString("colorkey", "");

        // An empty or literal "null" theme falls back to "defecto".
        if (color.equals("") || color.equals("null")) {
            color = "defecto";
        }

        if ("defecto".equals(color)) {

        } else if ("red".equals(color)) {

        } else if ("purple".equals(color)) {

        } else if ("orange".equals(color)) {

        } else if ("pink".equals(color)) {

        } else if ("green".equals(color)) {

        }

        LinearLayout gg = findViewById(R.id.wifinautatime);

        ActionBar actionBar = getSupportActionBar();
        final LinearLayout gg2 = findViewById(R.id.linearfondooaa);
        Window window = this.getWindow();
        // clearing and adding the flags is necessary to set the status bar color
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Setting color to "blanco" here makes the setTextColorForTheme calls below paint the two
        // labels white too.
        String fold = prefs.getString("a", "");
        if (fold.equals("1")) {
            color = "blanco";
            progressBar.getProgressDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
            textoooo1.setTextColor(Color.WHITE);
            texto_tiempo_conexion.setTextColor(Color.WHITE);
            etiempoop.setTextColor(Color.WHITE);
        }

        // The action bar background and status bar colour below do not depend on the chosen theme.
        Drawable mIcon = (Drawable) getResources().getDrawable(R.drawable.fondonavegationoscuro);
        if (actionBar != null) actionBar.setBackgroundDrawable(mIcon);

        Window window3 = this.getWindow();
        window3.setStatusBarColor(Color.parseColor("#240e48"));
        setTextColorForTheme(VReominingtime, color);
        setTextColorForTheme(VReominingtime2, color);

        //verifica actualizaciones
        String urlAddress = "https://updates.example/update/output-metadata.json";
        Boolean is_download_running = false;

        // Method code 0 is GET in Volley; the response and error are handled by ResponseCallback
        // and ResultCallback, which receive this activity.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                0, urlAddress, null,
                new ResponseCallback(this, 5, is_download_running),
                new ResultCallback(this, 4, is_download_running)
        );

        // The request goes through the NetworkManager singleton's queue and completes
        // asynchronously, after onResume has returned.
        NetworkManager.getInstance(this).addRequest(jsObjRequest);

        // Assumes SessionData.loginBundle was set earlier; a null bundle would make the next
        // getString call throw.
        BaseBundle extras = SessionData.loginBundle;
        String CSRFHW = extras.getString("CSRFHW");

        cookies = (HashMap<String, String>) getIntent().getSerializableExtra("COOKIES");
        usuario = extras.getString("usuario");
        contrasenia = extras.getString("password");
        final String LOGGERID = extras.getString("LOGGERID");
        final String URL = extras.getString("URL");

        SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
        // Replaces the bundle's user name with the stored one, so the label always shows the
        // "datos" value.
        usuario = datos.getString("USUARIO", "");
        textoooo1.setText(usuario);

        // A non-empty remaining time in SessionData restarts the countdown from it, after clearing
        // the stored "keyshare_timpowifiiiihora" value.
        if (!SessionData.remainingTime.equals("")) {
            SharedPreferences preferencess = getSharedPreferences("share_timpowifiiiihora", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferencess.edit();
            editor.putString("keyshare_timpowifiiiihora", "");
            editor.apply();
            // SessionData.remainingTime must use one of the two formats extraerTiempoRestante
            // accepts; otherwise res keeps its old value for start.
            extraerTiempoRestante(SessionData.remainingTime);
            start();

            // "00:00:00" still restarts the countdown but does not start the overlay service.
            if (!SessionData.remainingTime.equals("00:00:00")) {
                iniciarBurbuja();
            }
        }
    }

    /**
     * Maps a theme name to an opaque ARGB colour; "blanco" gives white, and unknown names use the
     * same blue as "defecto".
     */
    public final void setTextColorForTheme(TextView textView, String color) {
        int textColor;
        if ("defecto".equals(color)) {
            textColor = 0xFF3498DB;
        } else if ("red".equals(color)) {
            textColor = 0xFFF44336;
        } else if ("purple".equals(color)) {
            textColor = 0xFF673AB7;
        } else if ("orange".equals(color)) {
            textColor = 0xFFFF5722;
        } else if ("pink".equals(color)) {
            textColor = 0xFFE91E63;
        } else if ("green".equals(color)) {
            textColor = 0xFF4CAF50;
        } else if ("blanco".equals(color)) {
            textColor = 0xFFFFFFFF;
        } else {
            textColor = 0xFF3498DB;
        }
        textView.setTextColor(textColor);
    }

    /**
     * The View parameter is not read; this runs the same LogoutTask as the back dialog's "Cerrar
     * sesión" button.
     */
    public void cerrarSesion(View view) {
        LogoutTask cerrarsesion = new LogoutTask();
        cerrarsesion.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * resultCode is not consulted for either request: 4231 retries the install of
     * downloadedApkPath, and 2084 re-checks the overlay permission itself.
     */
    @TargetApi(23)
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4231) {
            ApkInstaller.installApk(WifiNautaTime.this, downloadedApkPath);
        }
        if (requestCode == 2084) {
            // Granted: the service is started the same way iniciarBurbuja starts it.
            if (Settings.canDrawOverlays(this)) {
                Intent serviceIntent = new Intent(WifiNautaTime.this, service_timer_burbuja.class);
                stopService(serviceIntent);
                startService(serviceIntent);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(WifiNautaTime.this);
                builder.setIcon(R.drawable.alert);
                builder.setTitle("Permiso no cencedido");
                builder.setMessage("El permiso para posicionar elementos sobre otras aplicaciones no está concedido.\nSin este no funcioná la burbuja de timpo restande de su cuenta ");
                builder.setCancelable(false);

                builder.setPositiveButton("Conceder", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // While the permission is still missing, iniciarBurbuja opens the settings
                        // screen again with request 2084, so this dialog can repeat until the user
                        // grants it or cancels.
                        iniciarBurbuja();
                    }
                });

                builder.setNegativeButton("Cancelar", new NoOpNegativeListener());
                builder.show();
            }
        }

        // Called last so the base class still delivers results to fragments after the codes above
        // are handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds: 5415000 ms gives 1 hour, 90
     * − 60 = 30 minutes and 5415 − 5400 = 15 seconds, so "01:30:15"; hours above 99 simply print
     * more digits.
     */
    public static String formatHms(WifiNautaTime activity, long timeRemaining) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeRemaining),
                TimeUnit.MILLISECONDS.toMinutes(timeRemaining) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeRemaining)),
                TimeUnit.MILLISECONDS.toSeconds(timeRemaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeRemaining)));
    }

    /**
     * True only for a one-character string "0" to "9"; null, longer strings and non-ASCII digits
     * give false.
     */
    public static boolean isDigit(String character) {
        return "0".equals(character) || "1".equals(character) || "2".equals(character) ||
                "3".equals(character) || "4".equals(character) || "5".equals(character) ||
                "6".equals(character) || "7".equals(character) || "8".equals(character) ||
                "9".equals(character);
    }

    /**
     * Formats a byte count in decimal SI units with three decimals. Example: 1234567 is divided
     * once to 1234 and the iterator moves from 'k' to 'M', giving "1.234 MB"; 5000 skips the loop
     * and gives "5.000 kB"; values between -999 and 999 print as plain bytes.
     */
    public static String formatByteCount(long bytes) {
        if (-1000 < bytes && bytes < 1000) {
            return bytes + " B";
        }
        StringCharacterIterator char_iter = new StringCharacterIterator("kMGTPE");
        // Each division by 1000 moves one unit up; the 999950 bound leaves the last division to
        // the format, which divides by 1000.0 once more.
        while (bytes <= -999950 || bytes >= 999950) {
            bytes /= 1000;
            char_iter.next();
        }
        return String.format("%.3f %cB", bytes / 1000.0, char_iter.current());
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        // Only the "state_changed" event acts, and only while the shared state is not already 2,
        // so a repeat event after the switch does nothing further.
        if (evt.getPropertyName() == "state_changed" && TimeService.TimeState.getInstance().state != 2) {
            TimeService.TimeState state = TimeService.TimeState.getInstance();
            // The state is written and announced under the singleton's own lock.
            synchronized (state.lock) {
                state.state = 2;
                state.notifyStateChanged();
            }

            // Stop then start so TimeService starts again with state 2 in place.
            Intent serviceIntent = new Intent(this, TimeService.class);
            stopService(serviceIntent);
            startService(serviceIntent);
        }
    }

    /**
     * Treats res as a count of seconds: "5415" gives 5415 × 1000 = 5415000 ms, which is then
     * handed with this activity to CountdownTimerThread.
     */
    public final void start() {
        int minutos = Integer.parseInt(res.trim());
        timeMillis = minutos * 1000;
        new CountdownTimerThread(this, timeMillis).start().start();
    }

    /**
     * Downloads the APK at sUrl[0] to ApkName (without ".apk" or ".APK") + "_" + versionCode +
     * ".apk", either in public Downloads or in an "UPDATE" folder under the app's external files.
     * A partial file is resumed with a Range request, and a failed attempt is retried up to five
     * times; on success onPostExecute installs the file. Being static, it reaches the activity
     * only through the context field.
     */
    public static final class ApkDownloadTask extends AsyncTask<String, Integer, String> {
        public PowerManager.WakeLock wakeLock;
        @SuppressLint("StaticFieldLeak")
        public Context context;
        public ProgressDialog progressDialog;
        public int versionCode;
        public String ApkName;
        /**
         * Also decides whether older files in the target folder are deleted after a successful
         * download.
         */
        public boolean TargetInDownloads;

        public ApkDownloadTask(WifiNautaTime context, ProgressDialog progressDialog, String ApkName, Boolean TargetInDownloads, int version) {
            this.context = context;
            this.progressDialog = progressDialog;
            this.versionCode = version;
            this.ApkName = ApkName;
            this.TargetInDownloads = TargetInDownloads;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running with the screen off; the ten-minute
            // timeout frees it even if onPostExecute never runs.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        public final void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(progress[0]);
        }

        @Override
        public final void onPostExecute(String result) {
            // AsyncTask calls onCancelled instead of this method for a cancelled task, so then
            // only the acquire timeout frees the lock.
            wakeLock.release();
            try {
                // Both this task's dialog and the shared static one are closed; a dialog that is
                // null or already gone is ignored.
                progressDialog.dismiss();
            } catch (Exception ex) {
                // ignore
            }

            try {
                WifiNautaTime.progressDialog.dismiss();
            } catch (Exception ex) {
                // ignore
            }

            // doInBackground returns null on success and an error message otherwise.
            if (result != null) {
                Toast.makeText(context, "Error en la descarga: " + result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "Archivo descargado", Toast.LENGTH_SHORT).show();

                String apkDirectory;
                if (TargetInDownloads) {
                    apkDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            + File.separator;
                } else {
                    // This directory must match the one doInBackground writes to, or the install
                    // and cleanup below point at the wrong place.
                    apkDirectory = context.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath()
                            + File.separator + "UPDATE" + File.separator;
                }
                // doInBackground writes the name like this: ApkName "app.apk" with versionCode 12
                // becomes "app_12.apk".
                String apkFileName = AppUtils.appendInt(
                        new StringBuilder(ApkName.replace(".apk", "")
                                .replace(".APK", ""))
                                .append("_"), versionCode, ".apk");

                // Elimina los demás archivos de la carpeta UPDATE propia; en Descargas no se borra nada
                try {
                    // listFiles returns null for a missing or unreadable folder, which the null
                    // check covers.
                    File[] files = new File(apkDirectory).listFiles();
                    if (files != null && !TargetInDownloads) {
                        for (File file : files) {
                            if (!file.getName().equals(apkFileName))
                                file.delete();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String finalApkPath = apkDirectory + apkFileName;
                // Kept so onActivityResult can retry the install for request 4231.
                downloadedApkPath = finalApkPath;
                // The constructor accepts only a WifiNautaTime, so the cast to Activity holds.
                ApkInstaller.installApk((Activity) context, finalApkPath);
            }
        }

        @Override
        public final String doInBackground(String... sUrl) {
            int maxRetries = 5;
            int retryCount = 0;

            // Each pass opens a new connection; thrown exceptions and the resume case at the
            // non-200/206 check below both increase retryCount.
            while (retryCount < maxRetries) {
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(sUrl[0]);
                    connection = (HttpURLConnection) url.openConnection();

                    String destination = "";
                    if (TargetInDownloads) {
                        destination += Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        destination += File.separator;
                    } else {
                        destination += context.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath();
                        destination += File.separator + "UPDATE" + File.separator;
                    }

                    // Example: ApkName "app.apk" and versionCode 12 give ".../UPDATE/app_12.apk"
                    // when TargetInDownloads is false.
                    destination += "";
                    destination += ApkName.replace(".apk", "").replace(".APK", "");
                    destination += "_" + versionCode + ".apk";
                    File outputFile = new File(destination);
                    File file = new File(outputFile.getParent());
                    // mkdir creates only the last folder level and fails when its parent is
                    // missing; the following FileOutputStream would then throw and count as a
                    // failed attempt.
                    if (!file.exists()) file.mkdir();

                    long downloadedBytes = 0;
                    // A leftover file is resumed: 300000 bytes on disk send "Range:
                    // bytes=300000-", asking the server only for what is missing.
                    if (outputFile.exists()) {
                        downloadedBytes = outputFile.length();
                        connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
                    }

                    connection.connect();
                    // getContentLength is -1 when the server sends no length; for a 206 answer it
                    // is the size of the remaining part, not the whole file.
                    long fileLength = connection.getContentLength();
                    // A full 200 answer whose length equals the file on disk is taken as already
                    // downloaded and returns success without reading.
                    if (fileLength == downloadedBytes && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        return null; // El archivo ya está completamente descargado
                    }

                    int responseCode = connection.getResponseCode();

                    // Among other codes only 206 or an unknown length go on; any other code
                    // returns an error message at once.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL || fileLength == -1) {
                            // La descarga continúa desde donde se quedó o el tamaño es desconocido
                        } else {
                            return "El servidor devolvió HTTP " + connection.getResponseCode()
                                    + " " + connection.getResponseMessage();
                        }
                    }

                    // Because of the check above, this is reached only for a code other than 200
                    // and 206 with length -1; with a partial file on disk it retries at once
                    // without the five-second wait.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK
                            && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        // Con una descarga parcial previa se reintenta sin esperar
                        if (outputFile.exists() && downloadedBytes > 0) {
                            connection.disconnect();
                            retryCount++;
                            continue;
                        }
                        return "El servidor devolvió HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                    }

                    // A 200 or 206 answer without a length is rejected, since progress and resume
                    // both need it.
                    if (fileLength == -1) {
                        return "El servidor no proporcionó la longitud del archivo. No se puede reanudar la descarga.";
                    }

                    // Una respuesta completa reemplaza el archivo parcial en vez de añadirse a él
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // The server ignored the Range header and sent the whole file, so writing
                        // restarts from the beginning instead of appending.
                        downloadedBytes = 0;
                    }

                    // The zero-progress message is set only for a fresh download; a resume shows
                    // byte counts from the first chunk on.
                    if (downloadedBytes == 0) {
                        try {
                            progressDialog.setMessage("Progreso: " + 0 + "%" + " / " +
                                    "Total: " + formatByteCount((long) fileLength));
                        } catch (Exception ex) {
                            // Manejar la excepción si es necesario
                        }
                    }

                    input = connection.getInputStream();
                    // Append mode only when resuming, so a 206 body extends the partial file and a
                    // 200 body overwrites it.
                    output = new FileOutputStream(outputFile, downloadedBytes > 0);

                    byte[] data = new byte[4096];
                    int count;
                    // total starts at the bytes already on disk so resumed progress continues from
                    // there.
                    long total = downloadedBytes;
                    while ((count = input.read(data)) != -1) {
                        // Cancelling returns null, which AsyncTask routes to onCancelled, so no
                        // install happens.
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        total += count;
                        if (fileLength > 0) {
                            // Percent of the whole file: with 300000 bytes on disk and a 206
                            // answer of 700000 bytes, the divisor is 1000000, and after 200000
                            // more bytes total is 500000, giving 50.
                            int progress = (int) (total * 100 / (fileLength + downloadedBytes));
                            publishProgress(progress);
                            try {
                                progressDialog.setMessage("Progreso: " + formatByteCount((long) total) + " " + " / " +
                                        "Total: " + formatByteCount((long) fileLength));
                            } catch (Exception ex) {
                                // Manejar la excepción si es necesario
                            }
                        }
                        output.write(data, 0, count);
                    }

                    return null; // La descarga fue exitosa
                } catch (Exception e) {
                    // Any exception (bad URL, I/O, missing storage) counts as an attempt; the
                    // fifth returns an error, earlier ones wait five seconds and loop.
                    retryCount++;
                    if (retryCount >= maxRetries) {
                        return "No se pudo descargar el archivo después de " + maxRetries + " intentos.";
                    }
                    try {
                        Thread.sleep(5000); // Esperar 5 segundos antes de reintentar
                    } catch (InterruptedException ie) {
                        // Interrupción durante la espera
                        return "Descarga interrumpida.";
                    }
                } finally {
                    // Runs on every exit from the try, including return and continue, so streams
                    // and the connection are closed before the next attempt.
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                    }

                    if (connection != null)
                        connection.disconnect();
                }
            }

            // Reached only when the resume path at the non-200/206 check uses up the five
            // attempts, since the exception path returns its own message at the fifth failure.
            return "Error de descarga después de varios intentos.";
        }
    }

    /**
     * Inner (non-static) task, so it uses the activity's preferences, fields and UI directly;
     * logoutResult carries the outcome from doInBackground to onPostExecute.
     */
    public final class LogoutTask extends AsyncTask<Void, Void, Void> {
        public final WifiNautaTime outer = WifiNautaTime.this;

        public String logoutResult = "";

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Assigned to the static field, so onPostExecute's failure branch and ApkDownloadTask
            // can dismiss this same dialog.
            progressDialog = new ProgressDialog(WifiNautaTime.this);
            progressDialog.setMessage("Cerrando sesión");
            progressDialog.setCancelable(false);
            try {
                progressDialog.show();
            } catch (Exception ex) {
            }
        }

        @Override
        public final Void doInBackground(Void... arg0) {
            try {
                // The request is rebuilt from the "URL" string in "datos" and from every entry of
                // the "NautaLogoutCookie" preferences, not from the intent extras.
                SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
                cookies = (HashMap<String, String>) getSharedPreferences("NautaLogoutCookie", MODE_PRIVATE).getAll();
                String cdata = datos.getString("URL", "");

                // Fields are taken by position: for "a=1&b=2&c=3&d=4&e=5&f=6&g=7" the values are
                // 1, 2, 3, 5 and 7. Fewer than seven pairs or a pair without '=' throws, and the
                // catch below sets "Error de conexión".
                String ATTRIBUTE_UUID = cdata.split("&")[0].split("=")[1];
                String CSRFHW = cdata.split("&")[1].split("=")[1];
                String wlanuserip = cdata.split("&")[2].split("=")[1];
                String loggerId = cdata.split("&")[4].split("=")[1];
                String username = cdata.split("&")[6].split("=")[1];

                // The later timeout(60000) replaces the earlier 30000; ignoreHttpErrors lets error
                // pages be parsed, and with GET Jsoup sends the data pairs in the query string.
                Connection.Response response = Jsoup.connect("https://secure.etecsa.net:8443/LogoutServlet")
                        .timeout(30000)
                        .ignoreHttpErrors(true)
                        .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                        .cookies(cookies)
                        .timeout(60000)
                        .data("ATTRIBUTE_UUID", ATTRIBUTE_UUID)
                        .data("CSRFHW", CSRFHW)
                        .data("wlanuserip", wlanuserip)
                        .data("ssid", "")
                        .data("loggerId", loggerId)
                        .data("domain", "")
                        .data("username", username)
                        .data("wlanacname", "")
                        .data("wlanmac", "")
                        .data("remove", "1")
                        .method(Connection.Method.GET)
                        .followRedirects(true)
                        .execute();

                Element document = response.parse();
                int statusCode = response.statusCode();

                String resultado = "Error de desconexión";

                String b = document.text();

                // Only status 200 is inspected; any other status keeps "Error de desconexión". The
                // first matching text wins, so a body with "ERROR" is reported as a failure even
                // if a success callback also appears.
                switch (statusCode) {
                    case HttpURLConnection.HTTP_OK:
                        if (b.contains("REMOVE_AUTHINFO_SUCCESS")) {
                            resultado = "???logout_result.removecookie.success???";
                            break;
                        } else if (b.contains("ERROR")) {
                            resultado = "???logout_result.removecookie.fail???";
                            break;
                        } else if (b.contains("logoutcallback('FAILURE');")) {
                            resultado = "Error de desconexion";
                            break;
                        } else if (b.contains("logoutcallback('SUCCESS');")) {
                            resultado = "Desconectado correctamente";
                            break;
                        } else {
                            // A 200 body with none of the four markers leaves logoutResult at its
                            // empty start value, which onPostExecute handles as a failure.
                            return null;
                        }
                }

                logoutResult = resultado;
            } catch (Exception e) {
                // Network errors, parse errors and a malformed stored query string all end here.
                logoutResult = "Error de conexión";
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only this exact text counts as success; every other result, including the two
            // "removecookie" strings, takes the failure branch.
            if (logoutResult.equals("Desconectado correctamente")) {
                Toast.makeText(WifiNautaTime.this, "Sesión Finalizada", Toast.LENGTH_LONG).show();
                // Success clears the connected flag and the stored hour so later screens do not
                // see a live session.
                SharedPreferences preferencess = getSharedPreferences("share_conectadowifi", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferencess.edit();
                editor.putString("keyconectadowifi", "");
                editor.apply();

                SharedPreferences preferencess2 = getSharedPreferences("share_timpowifiiiihora", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = preferencess2.edit();
                editor2.putString("keyshare_timpowifiiiihora", "");
                editor2.apply();

                Intent intent = new Intent(WifiNautaTime.this, Login_Nauta.class);
                Intent serviceIntent = new Intent(WifiNautaTime.this, service_timer_burbuja.class);
                stopService(serviceIntent);//borra la burbuja
                stopService(serviceIntent);
                // Cleared so a later onResume does not restart a countdown for the ended session.
                SessionData.remainingTime = "";

                SharedPreferences preferencessdata = getSharedPreferences("share_cerrarwifi", Context.MODE_PRIVATE);
                String cerrar_wifi = preferencessdata.getString("keycerrarwifi", "");
                // Wi-Fi is turned off only when "keycerrarwifi" is exactly "true"; any exception
                // from the call is ignored.
                if (!cerrar_wifi.equals("") && !cerrar_wifi.equals("null")) {
                    if (cerrar_wifi.equals("true")) {
                        try {
                            WifiManager myWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                            // Ahora apagamos el wifi
                            myWifiManager.setWifiEnabled(false);
                        } catch (Exception ex) {
                        }
                    }
                }
                intentosFallidos = 0;
                // Opens the login screen and finishes this one, so back does not return to the
                // ended session.
                startActivity(intent);
                finish();
            } else {
                intentosFallidos++;
                WifiManager wifiManager_cuentas = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager_cuentas.getConnectionInfo();
                int ip = wifiInfo.getIpAddress();
                String macAddress = wifiInfo.getMacAddress();
                String bSSID = wifiInfo.getBSSID();
                int RSSI = wifiInfo.getRssi();
                int linkSpeed = wifiInfo.getLinkSpeed();
                String sSID = wifiInfo.getSSID();
                int networkID = wifiInfo.getNetworkId();
                String ip_s = Formatter.formatIpAddress(ip);
                char ip3 = ip_s.charAt(0);
                char ip2 = ip_s.charAt(1);
                char ip1 = ip_s.charAt(2);
                String mnes = "";
                if (ip_s.equals("0.0.0.0")) {
                    mnes = "La wifi esta desconectada conectese de nuevo e intente de nuevo";
                }
                String message = FormatHelper.concatThree("Error al cerrar sesión. ", mnes, " ¿Desea olvidar los datos de sesión?");
                // The raw logoutResult is toasted on every failure, so the empty result from an
                // unrecognised page shows an empty toast.
                Toast.makeText(WifiNautaTime.this, logoutResult, Toast.LENGTH_SHORT).show();

                // The dialog appears from the second consecutive failure on; the first failure
                // only shows the toast.
                if (intentosFallidos >= 2) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(WifiNautaTime.this);
                    builder.setIcon(R.drawable.ic_wifi_simbolo_en_un_circulo);
                    builder.setTitle("Información");
                    builder.setMessage(message);
                    builder.setPositiveButton("Olvidar", new LogoutClickListener(this));
                    builder.setNegativeButton("Cancelar", new CancelDialogListener(this));
                    builder.setNegativeButton("Reintentar", new ConfirmDownloadListener(this));
                    androidx.appcompat.app.AlertDialog ad = builder.create();
                    ad.show();
                }

                try {
                    // The progress dialog is dismissed only in this failure branch.
                    progressDialog.dismiss();
                } catch (Exception ex) {
                    //ignore
                }
            }
        }
    }

    /**
     * Creating an instance shows a full-screen update dialog at once: it compares the installed
     * versionCode with VCode, sets the status text and hides the open and download buttons unless
     * an update is newer. Package info is read through WifiNautaTime.this, not the activity
     * parameter.
     */
    public final class UpdateDialog {
        public final WifiNautaTime activity = WifiNautaTime.this;
        @SuppressLint("SetTextI18n")
        public UpdateDialog(final WifiNautaTime activity, String VCode, String VName, String DateTime, String size, String Note, final String UpdateLink) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background leaves only the layout's own drawing visible;
            // requireNonNull throws if the dialog has no window.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialogo_update);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setGravity(Gravity.CENTER_VERTICAL);
            }
            dialog.setCancelable(true);

            PackageInfo pInfo = null;
            try {
                pInfo = WifiNautaTime.this.getPackageManager().getPackageInfo(WifiNautaTime.this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // -1 stands for an installed version that could not be read.
            int version = -1;

            if (pInfo != null) version = pInfo.versionCode;

            TextView ma = dialog.findViewById(R.id.textView131);
            TextView vcode = dialog.findViewById(R.id.vcode);
            TextView vVname = dialog.findViewById(R.id.vname);
            TextView vSIZE = dialog.findViewById(R.id.ttamaño);
            TextView vdATE = dialog.findViewById(R.id.tfecha);
            TextView vhistory = dialog.findViewById(R.id.thistori);

            Button cancelar = dialog.findViewById(R.id.buttoncancelar);
            Button arbrir = dialog.findViewById(R.id.buttonarbrir);
            Button descargar = dialog.findViewById(R.id.buttondescargar);

            // VCode that does not parse leaves -5, which is below every real version code and
            // below -1, so such a dialog always says "Su versión es superior" and hides both
            // buttons.
            int VersionCodeUpdate = -5;
            try {
                VersionCodeUpdate = Integer.parseInt(VCode);
            } catch (Exception e) {
            }

            // Example: VCode "12" with 10 installed shows "Actualización disponible" with both
            // buttons; equal codes or a lower offered code hide them.
            if (VersionCodeUpdate == version) {
                ma.setText("Tienes la última versión");
                arbrir.setVisibility(View.GONE);
                descargar.setVisibility(View.GONE);
            } else if (VersionCodeUpdate > version) {
                ma.setText("Actualización disponible");
            } else {
                arbrir.setVisibility(View.GONE);
                descargar.setVisibility(View.GONE);
                ma.setText("Su versión es superior");
            }

            vcode.setText(VCode);
            vVname.setText(VName);
            vSIZE.setText(size);
            vdATE.setText(DateTime);
            vhistory.setText(Note);

            // Cerrar
            cancelar.setOnClickListener(new DismissDialogListener(dialog));

            // Abrir el enlace de actualización
            arbrir.setOnClickListener(new UpdateLinkClickListener(this, UpdateLink));

            // Descargar la actualización
            descargar.setOnClickListener(new DownloadClickListener(this, UpdateLink, VCode));

            // Shown from the constructor itself, so building an UpdateDialog is what displays it.
            dialog.show();
        }


    }
}
