/*
 * Runs the main screen: a bottom navigation bar swaps fragments into one container and saves the
 * chosen tab, a side drawer holds shortcuts, and a header shows network type, operator and a
 * signal meter with a 20-point chart. onCreate binds views and preferences and asks for
 * permissions. initializeApp runs only after CALL_PHONE and READ_PHONE_STATE are granted and
 * starts services and the refresh timers; onResume checks the phone date and the stored license
 * expiry. Three timers hand off in a ring so updateNetworkSignal repeats while isForeground is
 * true. InfoDialog reads texts that callers store in fields just before building it.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.Signature;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import androidx.core.content.ContextCompat;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.mellabex.bagdata.mi_cubacel.MiCubacel;
import com.mellabex.bagdata.mi_cubacel.service_notification_datosmicubacel;
import com.mellabex.bagdata.nauta.InfoMailNauta;
import com.mellabex.bagdata.nauta.Wifi_conection_service;

import app.birthdays.DirectorySearchActivity;
import app.ui.AboutClickListener;
import app.ui.ApkInstaller;
import app.ui.CallLogActivity;
import app.ui.CallTabsFragment;
import app.ui.ConsumoWidgetProvider;
import app.ui.DialogCloseListener;
import app.ui.DialogOkListener;
import app.ui.HomeMenuFragment;
import app.ui.LicenseClickListener2;
import app.ui.MainAjustesListener;
import app.ui.MainInfoutilListener;
import app.ui.MainMiCubacelListener;
import app.ui.MainMiMovilListener;
import app.ui.NetworkManager;
import app.ui.OpenAccessibilitySettingsListener;
import app.ui.OpenMailInfoListener;
import app.ui.OperatorClickListener;
import app.ui.PlanesFragment;
import app.ui.PromoMailFetcher;
import app.ui.SaldoFragment;
import app.ui.SignalListener;
import app.ui.TextUtils2;
import app.ui.ToastUtil;
import app.ui.ResponseCallback;
import app.ui.ResultCallback;
import app.ui.WebsFragment;
import telephony.DeviceIdHelper;

import org.achartengine.ChartFactory;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Last strings written to the technology and operator views. updateNetworkSignal compares each
     * new value with these and calls setText only when it differs, so the views are not rewritten
     * every refresh. initializeApp seeds them with placeholder texts so that the first refresh
     * writes real values.
     */
    public String lastTechnologyText = "";
    public String lastOperatorText = "";
    /**
     * Saved positions of the three spinners. They are held as double, but initializeApp parses
     * them from integer strings in preferences and casts them back to int before calling
     * setSelection, so a fractional value never occurs.
     */
    public double firstSpinnerSelection = 0.0;
    public double secondSpinnerSelection = 0.0;
    public double thirdSpinnerSelection = 0.0;
    /**
     * Each handle is opened by file name in onCreate. onResume, onStart and initializeApp read
     * several of them without null checks, so none of those methods may run before onCreate has
     * assigned them. Renaming a file in onCreate would leave values already saved under the old
     * name unread.
     */
    public SharedPreferences bonusBalancePrefs;
    public SharedPreferences notificationPrefs;
    public SharedPreferences emailPrefs;
    public SharedPreferences coveragePrefs;
    public SharedPreferences balancePrefs;
    public SharedPreferences balanceNumberPrefs;
    public SharedPreferences lteBonusPrefs;
    public SharedPreferences smsPlanPrefs;
    public SharedPreferences nationalBonusPrefs;
    public SharedPreferences packagePrefs;
    public SharedPreferences bubblePrefs;
    public SharedPreferences microPrefs;
    public SharedPreferences mainPrefs;
    public SharedPreferences firstSpinnerPrefs;
    public SharedPreferences secondSpinnerPrefs;
    public SharedPreferences thirdSpinnerPrefs;
    public SharedPreferences destroyPrefs;
    public SharedPreferences fechaPrefs;
    public SharedPreferences firstMainPrefs;
    public SharedPreferences expiryPrefs;
    public SharedPreferences todayDatePrefs;
    public SharedPreferences serviceStatePrefs;
    public SharedPreferences microCubacelNotifPrefs;
    public SharedPreferences navigationPrefs;
    public SharedPreferences themePrefs;
    public SharedPreferences licensePrefs;
    public SharedPreferences versionPrefs;
    public SharedPreferences autoUpdatePrefs;
    public SharedPreferences dualSimPrefs;
    public SharedPreferences backgroundPrefs;

    public AlertDialog.Builder defaultDialogBuilder;
    public AlertDialog.Builder privacyDialogBuilder;
    public AlertDialog.Builder changelogDialogBuilder;
    /**
     * Reused by initializeApp for the accessibility prompt shown below Android O. Its title,
     * message and buttons are set each time just before create().show().
     */
    public AlertDialog.Builder accessibilityDialogBuilder;

    /**
     * Header views that updateNetworkSignal writes on every refresh cycle: technology, operator
     * and the dBm text.
     */
    public TextView technologyText;
    public TextView operatorText;
    public TextView signalText;
    public TextView versionText;
    public TextView licenseText;

    public LinearLayout signalMeterLayout;

    public DrawerLayout drawerLayout;
    public AppBarLayout appBarLayout;

    public LinearLayout drawerTopLayout;
    public LinearLayout settingsLayout;
    public LinearLayout minumLayout;
    public LinearLayout donarLayout;
    public LinearLayout drawerMidLayout;
    public LinearLayout aboutLayout;
    public LinearLayout exitLayout;
    public LinearLayout extraRowLayout;
    public LinearLayout licenseLayout;
    public LinearLayout infoUtilLayout;
    public LinearLayout privacyLayout;

    public LinearLayout backgroundLayout;
    public LinearLayout topSeparatorLayout;
    public LinearLayout bottomSeparatorLayout;

    /**
     * Takes the 0 to 30 signal level as its progress, and its drawable is tinted with the color of
     * the matching band in updateNetworkSignal.
     */
    public ProgressBar signalBar;

    public BottomNavigationView bottomNavigation;

    /**
     * Background image swapped between the antenna drawables according to the signal band;
     * initializeApp also gives it an elevation of 15.
     */
    public ImageView antennaImage;
    public Spinner firstSpinner, secondSpinner, thirdSpinner;
    /**
     * Stays null until onCreateOptionsMenu stores the menu. navigationListener can fire before
     * that, which is why its visibility changes are wrapped in try blocks that ignore the failure.
     */
    public Menu optionsMenu;
    /**
     * Static so that ApkDownloadTask, a static nested class, can dismiss it in onPostExecute. The
     * dismissal is wrapped in try because the dialog may never have been created.
     */
    public static ProgressDialog downloadProgressDialog;
    /**
     * Shown at the top of onCreate and dismissed in both onResume and onCreateOptionsMenu; each
     * dismiss sits in a try block because either call may come first and the other then acts on a
     * closed dialog.
     */
    public static ProgressDialog loadingDialog;
    @SuppressLint("StaticFieldLeak")
    public static MainActivity activeInstance;
    /**
     * Path of the last downloaded APK whose signing certificates matched the installed app.
     * ApkDownloadTask sets it only for an accepted file, and the result for request 4231 checks it
     * again before installing.
     */
    public static String downloadedApkPath = "";
    /**
     * Intents reused for every launch from the options menu. Each use calls setClass, which
     * replaces the target; an action set by an earlier use stays on the same object.
     */
    public final Intent guideIntent = new Intent();
    public final Intent infoIntent = new Intent();
    public final Intent settingsIntent = new Intent();
    public final Intent reserveIntent = new Intent();
    public final Intent launchIntent = new Intent();
    public final Intent viewIntent = new Intent();
    public ActionBar actionBar;
    /**
     * Chart renderers. configureSignalChart replaces both on each refresh so the line color
     * follows the current signal band; updateNetworkSignal passes chartConfig to every chart view
     * it builds.
     */
    public XYMultipleSeriesRenderer chartConfig = new XYMultipleSeriesRenderer();
    public XYSeriesRenderer chartSeries = new XYSeriesRenderer();
    /**
     * Label of the active connection built by updateNetworkSignal; it stays empty when a mobile
     * subtype is not one of the listed cases.
     */
    public String networkType = "";
    /**
     * Length of each refresh timer in milliseconds. With a chain of three timers,
     * updateNetworkSignal runs roughly every 2.1 seconds while the screen is in the foreground.
     */
    public int timerDurationMs = 2100;
    /**
     * Tick interval for the chained timers. Their onTick bodies are empty, so only onFinish has
     * any effect.
     */
    public int tickIntervalMs = 5;
    /**
     * Rolling history of chart points. updateNetworkSignal drops the oldest entry once the list
     * holds 20 and then appends, so it never exceeds 20 values.
     */
    public ArrayList signalHistory = new ArrayList<>();
    /**
     * Counts identical readings in a row before the signal is locked. After five equal readings,
     * the next equal one switches to the last good values.
     */
    public int staleCount = 0;
    /**
     * 7654 serves as the marker for no reading yet. The first real reading replaces it without
     * locking, so a change is detected only between two real readings.
     */
    public double previousSignal = 7654.0;
    /**
     * Set once a reading differs from the previous real one; after that the stale-reading check in
     * updateNetworkSignal is skipped for the life of the activity.
     */
    public boolean signalLocked = false;
    /**
     * True while the shown value comes from lastGoodSignal; previousSignal is then left unchanged,
     * so the next reading is compared with the last real one.
     */
    public boolean usingFallbackSignal = false;
    /**
     * Icon resource shown by the next InfoDialog. Callers set it together with the dialog text
     * fields right before constructing the dialog.
     */
    public int dialogIconRes = R.drawable.default_image;
    public MainActivity selfRef = this;
    /**
     * Visibility state of the PIN field in TransferDialog. It starts false, so the first tap on
     * the eye toggle hides the PIN and shows the closed-eye icon.
     */
    public boolean passwordHidden;
    /**
     * Set true in onResume and initializeApp and false in onPause. Each timer checks it in
     * onFinish, so the refresh chain ends at the first timer that finishes while the screen is
     * paused.
     */
    public boolean isForeground = false;
    // Últimos valores buenos de la señal
    public static double lastGoodSignal, lastGoodSignalLevel;
    public int shareIconRes;
    @SuppressLint("StaticFieldLeak")
    public static EditText currentPinField, newPinField; // PIN actual and PIN nuevo
    /**
     * Static handles to the transfer dialog's fields and eye icon; every new TransferDialog
     * overwrites them, so they point at the newest dialog's views.
     */
    public static ImageView pinToggleIcon;
    /**
     * Handles bottom-bar taps. Every known tab stores its name in TextUtils2.currentNavigation and
     * persists it under "keyposinavegationbuton", so onCreate can reopen the same tab later. It
     * also sets the toolbar title, creates a new fragment and sets visibility of menu items 0 and
     * 1 (Información and Micrófono, in the order added by onCreateOptionsMenu).
     */
    public final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = (new BottomNavigationView.OnNavigationItemSelectedListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public final boolean onNavigationItemSelected(MenuItem item) {

            Fragment selectedFragment;
            // Three tabs also fill the shared dialog fields, so that tapping Información
            // afterwards explains the current tab; the home and planes tabs leave whatever the
            // previous tab stored.
            switch (item.getItemId()){

                case R.id.navigation_home:
                    // Stored before the fragment is created so that onCreateOptionsMenu, if it
                    // runs later, shows the matching menu item for this tab.
                    TextUtils2.currentNavigation = "navigation_home";
                    navigationPrefs.edit().putString("keyposinavegationbuton", TextUtils2.currentNavigation).apply();
                    actionBar.setTitle("  BAGData ");
                    selectedFragment = new HomeMenuFragment();
                    try {
                        optionsMenu.getItem(0).setVisible(false);
                        optionsMenu.getItem(1).setVisible(true);
                    } catch (Exception ignored) {
                    }

                break;

                case R.id.navigation_llamada:

                    TextUtils2.currentNavigation = "navigation_llamada";
                    navigationPrefs.edit().putString("keyposinavegationbuton", TextUtils2.currentNavigation).apply();
                    actionBar.setTitle("  LLamadas ");
                    selectedFragment = new CallTabsFragment();
                    try {
                        optionsMenu.getItem(0).setVisible(true);
                        optionsMenu.getItem(1).setVisible(false);
                    } catch (Exception ignored) {
                    }
                    // Theme flag "a" set to "1" means the dark theme chosen in onStart, which
                    // picks the light help icon; any other value picks the dark icon.
                    if (themePrefs.getString("a","").equals("1")){
                        dialogIconRes = R.drawable.ic_help;}else{
                        dialogIconRes = R.drawable.ic_help_negro;
                    }
                    // Read by InfoDialog only when it is next built; dialogAction
                    // "informacion_llamda" matches a case in its accept handler that just
                    // dismisses the dialog.
                    dialogTitle = "Información LLAMADAS";
                    dialogSubtitle = "BAGData le informa sobre la sección LLAMADAS";
                    dialogBody = "• En esta página podrá realizar llamadas con cobro revertido (*99) o " +
                            "con número oculto; pero además se encuentran aquellos teléfonos útiles que nos brindan ayuda " +
                            "en algún momento de auxilio o dudas(servicios telefónicos)\n" +
                            "\n" +
                            "\uD83D\uDC41" +
                            "Aquellos íconos de color rojo significan que ese servicio de llamada es de costo, " +
                            "por lo que le consumirá saldo y luego de ser advertido(a) queda bajo su responsabilidad " +
                            "el uso del mismo.";
                    dialogPositiveText = "Aceptar";
                    dialogAction = "informacion_llamda";
                    // Asks for one permission at a time: contacts first, and the call log only
                    // when contacts are already granted. Both results come back under code 9845,
                    // where onRequestPermissionsResult requests the other one or loads the call
                    // log.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED ||
                                checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                            // Si no tienes permiso, solicítalo
                            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(MainActivity.activeInstance, new String[]{Manifest.permission.READ_CONTACTS}, 9845);
                            } else if (checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(MainActivity.activeInstance, new String[]{Manifest.permission.READ_CALL_LOG}, 9845);
                            }
                            // Shown whenever either permission is missing, even when this tap
                            // asked for nothing new.
                            Toast.makeText(MainActivity.activeInstance, "Se necesitan los permisos para leer los registros de llamada y contactos", Toast.LENGTH_LONG).show();
                        }
                    }

                break;

                case R.id.navigation_planes:

                    TextUtils2.currentNavigation = "navigation_planes";
                    navigationPrefs.edit().putString("keyposinavegationbuton", TextUtils2.currentNavigation).apply();
                    actionBar.setTitle("  Planes ");

                    selectedFragment = new PlanesFragment();

                    // The planes tab hides both the help and the microphone items.
                    try {
                        optionsMenu.getItem(0).setVisible(false);
                        optionsMenu.getItem(1).setVisible(false);
                    } catch (Exception ignored) {
                    }

                break;

                case R.id.navigation_saldo:

                    TextUtils2.currentNavigation = "navigation_saldo";
                    navigationPrefs.edit().putString("keyposinavegationbuton", TextUtils2.currentNavigation).apply();
                    actionBar.setTitle("  Saldo ");
                    selectedFragment = new SaldoFragment();
                    try {
                        optionsMenu.getItem(0).setVisible(true);
                        optionsMenu.getItem(1).setVisible(false);
                    } catch (Exception ignored) {
                    }
                    if (themePrefs.getString("a","").equals("1")){
                        dialogIconRes = R.drawable.ic_help;}else{
                        dialogIconRes = R.drawable.ic_help_negro;
                    }
                    dialogTitle = "Información SALDO";
                    dialogSubtitle = "BAGData le informa sobre la sección SALDO";
                    dialogBody = "• En esta página podrás hacer consulta de saldo, transferencia de saldo y hacer consulta del bono.";
                    dialogPositiveText = "Aceptar";
                    dialogAction = "saldo_activity";

                    break;

                case R.id.navigation_web:

                    TextUtils2.currentNavigation = "navigation_web";
                    navigationPrefs.edit().putString("keyposinavegationbuton", TextUtils2.currentNavigation).apply();
                    selectedFragment = new WebsFragment();
                    actionBar.setTitle("  Webs Nacionales ");

                    try {
                        optionsMenu.getItem(0).setVisible(true);
                        optionsMenu.getItem(1).setVisible(false);
                    } catch (Exception ignored) {
                    }
                    if (MainActivity.this.themePrefs.getString("a","").equals("1")){
                        dialogIconRes = R.drawable.ic_help;}else{
                        dialogIconRes = R.drawable.ic_help_negro;
                    }
                    dialogTitle = "Información WEBS";
                    dialogSubtitle = "BAGData le informa sobre la sección WEBS";
                    dialogBody = "• En esta ventana encontrarás algunas de las páginas web nacionales más " +
                            "usadas.\n\n" +
                            "Si desean que alguna otra web sea agregada, escriban al desarrollador a través de " +
                            "los contactos que aparece en la info de la app.";
                    dialogPositiveText = "Aceptar";
                    // Only this tab sets a negative text. The fields are shared, so this text
                    // stays in place for later dialogs until another caller sets it again.
                    dialogNegativeText = "Cancelar";
                    dialogAction = "info_webs";
                    break;

                default:
                    // An unknown item id leaves the current fragment in place, and returning false
                    // keeps the bottom bar from selecting that item.
                    selectedFragment = null;
                break;
            }

            // replace removes whatever fragment the container held, so only the new tab's fragment
            // stays attached; returning true lets the bottom bar highlight the tapped item.
            if (selectedFragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmecontainer, selectedFragment)
                        .commit();
                return true;
            }
            return false;
        }
    });
    /**
     * True only when the stored "keydualsim" value equals "true" at the end of initializeApp.
     * TransferDialog reads it to decide whether to ask which SIM pays.
     */
    public boolean isDualSim = false;
    /**
     * Shared by every InfoDialog; each construction replaces it, so the button listeners always
     * dismiss the newest dialog.
     */
    public Dialog infoDialogWindow;
    /**
     * Texts and action key for the next InfoDialog. They persist between dialogs, so a caller that
     * leaves one unset shows the value left by the previous caller.
     */
    public String dialogAction = "", dialogTitle = "", dialogSubtitle = "", dialogBody = "", dialogPositiveText = "", dialogNegativeText = "";
    /**
     * Filled in initializeApp: two donation options and the twelve actions offered by the three
     * spinners, in the order their saved positions index into.
     */
    public final ArrayList<String> donationOptions = new ArrayList<>();
    public final ArrayList<String> extraOptions = new ArrayList<>();
    public final ArrayList<String> spinnerItems = new ArrayList<>();
    /**
     * Current members of the refresh ring. Each onFinish replaces the next field with a fresh
     * timer, and onPause reaches them through these fields.
     */
    public FirstRefreshTimer firstRefreshTimer;
    public SecondRefreshTimer secondRefreshTimer;
    public ThirdRefreshTimer thirdRefreshTimer;
    /**
     * Created on the first refresh and reused afterwards; it is registered with TelephonyManager
     * for signal strength changes on each refresh.
     */
    private SignalListener signalListener;
    /**
     * Chart currently placed in the container. Keeping it lets updateNetworkSignal remove the old
     * view before inserting the new one, so only one chart is visible.
     */
    private View signalChartView;


    @SuppressLint("SwitchIntDef")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        {
            // Cannot be closed by a tap outside; it stays up until onResume or onCreateOptionsMenu
            // dismisses it.
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("Cargando..");
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            // Assigned here, before PromoMailFetcher and the permission checks below receive or
            // use it.
            activeInstance = this;
            // Both values join a string resource with fixed text and are stored in static fields
            // of ApkInstaller for its own later use.
            ApkInstaller.pendingPath = this.getResources().getString(R.string.sale1) + "l0eS+u/T+JcUw==";
            ApkInstaller.pendingName = "87EE2aghHAIChsu" + this.getResources().getString(R.string.sale2) + "j08j0Ih4MXk=";
            new PromoMailFetcher(activeInstance, 0);

            // Iniciar el servicio USSD
            Intent serviceIntent = new Intent(this, Servicio_USSD.class);
            // Started on every onCreate; a service that is already running receives another start
            // command rather than a second instance.
            startService(serviceIntent);

            // Ejecutar la acción según la versión de Android (>=30)
            if (Build.VERSION.SDK_INT >= 30 || ContextCompat.checkSelfPermission(MainActivity.activeInstance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(MainActivity.activeInstance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                if (Build.VERSION.SDK_INT >= 30) {
                    if (!Environment.isExternalStorageManager()) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.setData(Uri.parse(String.format("package:%s", MainActivity.activeInstance.getPackageName())));
                            startActivityForResult(intent, 1004);
                        } catch (Exception e) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                            startActivityForResult(intent, 1004);
                        }
                    }
                } else if (ContextCompat.checkSelfPermission(MainActivity.activeInstance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(MainActivity.activeInstance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    if (ContextCompat.checkSelfPermission(MainActivity.activeInstance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        // Fires only when READ_EXTERNAL_STORAGE is denied, and then asks for both
                        // read and write under code 1004.
                        ActivityCompat.requestPermissions(MainActivity.activeInstance, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1004);
                    }
                }
            }

            ContextCompat.checkSelfPermission(this, Manifest.permission.ANSWER_PHONE_CALLS);
            ContextCompat.checkSelfPermission(this, Manifest.permission.PROCESS_OUTGOING_CALLS);
            ContextCompat.checkSelfPermission(MainActivity.activeInstance, Manifest.permission.RECORD_AUDIO);
            final Calendar c = Calendar.getInstance();
            @SuppressLint("SimpleDateFormat") final String hora_USA = new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime());

            c.get(Calendar.DAY_OF_MONTH);

            //Esto toma la hora
            hora_USA.charAt(0);
            hora_USA.charAt(1);

            //Esto son los minutos
            hora_USA.charAt(3);
            hora_USA.charAt(4);

            //Esto son los segundos
            hora_USA.charAt(6);
            hora_USA.charAt(7);

            drawerLayout = findViewById(R.id.drawer_layout);
            backgroundLayout = findViewById(R.id.linearfondomain);
            signalMeterLayout = findViewById(R.id.linearmedidordesenal);
            antennaImage = findViewById(R.id.progresodered);
            signalBar = findViewById(R.id.progressbar);
            operatorText = findViewById(R.id.text_info_operador);
            technologyText = findViewById(R.id.textview_tecnologia);
            signalText = findViewById(R.id.textview_senal);
            TextView l556 = findViewById(R.id.kk);

            // Created in code and never attached to the layout. initializeApp gives them adapters
            // and restores their saved positions.
            firstSpinner = new Spinner(this);
            secondSpinner = new Spinner(this);
            thirdSpinner = new Spinner(this);

            // Looked up through the drawer root because these views belong to the drawer's layout.
            appBarLayout = drawerLayout.findViewById(R.id.drawer_appbarlayot);
            topSeparatorLayout = drawerLayout.findViewById(R.id.drawer_linear_separadorarriba);
            bottomSeparatorLayout = drawerLayout.findViewById(R.id.drawer_linear_separadorabajo);
            infoUtilLayout = drawerLayout.findViewById(R.id.drawer_linear_drawerinfutil);
            privacyLayout = drawerLayout.findViewById(R.id.drawer_linear_drawerprivacy);
            minumLayout = drawerLayout.findViewById(R.id.drawer_linear_drawerminum);
            donarLayout = drawerLayout.findViewById(R.id.drawer_linear_drawerdonar);
            settingsLayout = drawerLayout.findViewById(R.id.drawer_linear_drawerajustes);
            aboutLayout = drawerLayout.findViewById(R.id.drawer_linear_draweracercad);
            exitLayout = drawerLayout.findViewById(R.id.drawer_linear_drawersalida);
            LinearLayout hhh = drawerLayout.findViewById(R.id.drawer_linear30);
            licenseLayout = drawerLayout.findViewById(R.id.drawer_linear_lic);
            drawerTopLayout = drawerLayout.findViewById(R.id.linearLayout2);
            drawerMidLayout = drawerLayout.findViewById(R.id.linearLayout37);
            versionText = drawerLayout.findViewById(R.id.drawer_textview9);
            licenseText = drawerLayout.findViewById(R.id.drawer_text_lic);
            extraRowLayout = drawerLayout.findViewById(R.id.linearLayout54_drawer);
            TextView textView47 = drawerLayout.findViewById(R.id.textView47_drawer);
            TextView drawerTextview10 = drawerLayout.findViewById(R.id.drawer_textview10_drawer);
            TextView drawerTextview11 = drawerLayout.findViewById(R.id.drawer_textview11_drawer);
            TextView drawerTextview12 = drawerLayout.findViewById(R.id.drawer_textview12_drawer);
            TextView drawerTextview13 = drawerLayout.findViewById(R.id.drawer_textview13_drawer);
            TextView KK = drawerLayout.findViewById(R.id.textView77_drawer);
            TextView drawerTextview14 = drawerLayout.findViewById(R.id.drawer_textview14_drawer);
            TextView drawerTextview15 = drawerLayout.findViewById(R.id.drawer_textview15_drawer);
            TextView drawerTextview21 = drawerLayout.findViewById(R.id.drawer_textview21_drawer);

            // A TextView scrolls its text as a marquee only while it is selected, so these calls
            // let long drawer labels scroll when the layout uses marquee ellipsizing.
            textView47.setSelected(true);
            drawerTextview10.setSelected(true);
            drawerTextview11.setSelected(true);
            drawerTextview12.setSelected(true);
            drawerTextview13.setSelected(true);
            KK.setSelected(true);
            drawerTextview14.setSelected(true);
            drawerTextview15.setSelected(true);
            drawerTextview21.setSelected(true);

            //shared
            mainPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);
            privacyDialogBuilder = new AlertDialog.Builder(MainActivity.this);
            themePrefs = getSharedPreferences("f", Context.MODE_PRIVATE);
            getSharedPreferences("color_share", Context.MODE_PRIVATE);
            defaultDialogBuilder = new AlertDialog.Builder(this);
            changelogDialogBuilder = new AlertDialog.Builder(this);
            notificationPrefs = getSharedPreferences("notificacion_share", Context.MODE_PRIVATE);
            getSharedPreferences("share_taptarget", Context.MODE_PRIVATE);
            firstSpinnerPrefs = getSharedPreferences("share_spinner", Context.MODE_PRIVATE);
            secondSpinnerPrefs = getSharedPreferences("share_spinner2", Context.MODE_PRIVATE);
            thirdSpinnerPrefs = getSharedPreferences("share_spinner3", Context.MODE_PRIVATE);
            destroyPrefs = getSharedPreferences("Share_Destroy", Context.MODE_PRIVATE);
            getSharedPreferences("share_tamano_burbuja", Context.MODE_PRIVATE);
            coveragePrefs = getSharedPreferences("share_cobertura", Context.MODE_PRIVATE);
            bubblePrefs = getSharedPreferences("share_burbuja", Context.MODE_PRIVATE);
            microPrefs = getSharedPreferences("share_micro", Context.MODE_PRIVATE);
            getSharedPreferences("informacion_usuarios", Context.MODE_PRIVATE);
            new AlertDialog.Builder(this);
            balancePrefs = getSharedPreferences("share_saldo", Context.MODE_PRIVATE);
            balanceNumberPrefs = getSharedPreferences("share_saldo_numero", Context.MODE_PRIVATE);
            packagePrefs = getSharedPreferences("share_pakete", Context.MODE_PRIVATE);
            emailPrefs = getSharedPreferences("share_correo", Context.MODE_PRIVATE);
            bonusBalancePrefs = getSharedPreferences("share_bono_saldo", Context.MODE_PRIVATE);
            nationalBonusPrefs = getSharedPreferences("share_bono_nacional", Context.MODE_PRIVATE);
            lteBonusPrefs = getSharedPreferences("share_bono_lte", Context.MODE_PRIVATE);
            getSharedPreferences("share_plan_voz", Context.MODE_PRIVATE);
            smsPlanPrefs = getSharedPreferences("share_plan_sms", Context.MODE_PRIVATE);
            dualSimPrefs = getSharedPreferences("share_dualsim", Context.MODE_PRIVATE);
            versionPrefs = getSharedPreferences("version_25_05_30", Context.MODE_PRIVATE);
            licensePrefs = getSharedPreferences("share_licencia", Context.MODE_PRIVATE);
            serviceStatePrefs = getSharedPreferences("share_servicos", Context.MODE_PRIVATE);
            getSharedPreferences("share_primeruso", Context.MODE_PRIVATE);
            fechaPrefs = getSharedPreferences("share_rb", Context.MODE_PRIVATE);
            firstMainPrefs = getSharedPreferences("share_primer_main", Context.MODE_PRIVATE);
            backgroundPrefs = getSharedPreferences("share_segundo_plano", Context.MODE_PRIVATE);
            expiryPrefs = getSharedPreferences("fechavencimiento", Context.MODE_PRIVATE);
            todayDatePrefs = getSharedPreferences("dechaahoy", Context.MODE_PRIVATE);
            microCubacelNotifPrefs = getSharedPreferences("share_notificasion_datos_micubacel", Context.MODE_PRIVATE);
            autoUpdatePrefs = getSharedPreferences("share_actualizarautooo", Context.MODE_PRIVATE);
            navigationPrefs = getSharedPreferences("share_posinavegationbutoon", Context.MODE_PRIVATE);
            accessibilityDialogBuilder = new AlertDialog.Builder(this);
            // Every drawer entry gets a listener object that keeps this activity, so each click
            // handler can reach its fields and start screens from it.
            infoUtilLayout.setOnClickListener(new MainInfoutilListener(this));
            drawerTopLayout.setOnClickListener(new MainMiCubacelListener(this));
            drawerMidLayout.setOnClickListener(new MainMiMovilListener(this));
            privacyLayout.setOnClickListener(new PrivacyPolicyClickListener(this));
            minumLayout.setOnClickListener(new MiNumeroDialogListener(this));
            donarLayout.setOnClickListener(new MainDialogListener(this));
            settingsLayout.setOnClickListener(new MainAjustesListener(this));
            aboutLayout.setOnClickListener(new AboutClickListener(this));
            exitLayout.setOnClickListener(new ExitAppListener(this));
            licenseLayout.setOnClickListener(new LicenseClickListener2(this));
            extraRowLayout.setOnClickListener(new OpenMailInfoListener(this));
            // Tapping the operator name in the header goes to OperatorClickListener.
            operatorText.setOnClickListener(new OperatorClickListener(this));

            // 1. Toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            // setSupportActionBar must come before getSupportActionBar, which returns the
            // toolbar's action bar only after this call.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            // Kept in a field because navigationListener and onBackPressed change the title
            // through it.
            actionBar = getSupportActionBar();
            actionBar.setIcon(R.drawable.ic_toolbar2);
            actionBar.setTitle("  BAGData ");

            bottomNavigation = findViewById(R.id.navigation);
            // Registered before setSelectedItemId below, so selecting the restored tab runs
            // navigationListener and loads that tab's fragment.
            bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);

            navigationPrefs = getSharedPreferences("share_posinavegationbutoon", Context.MODE_PRIVATE);
            // Saved tab name; it is empty on first use, which opens the home tab.
            TextUtils2.currentNavigation = navigationPrefs.getString("keyposinavegationbuton", "");

        try {
                // Launch extras can override the saved tab: "eswebpendi" set to "sii" opens the
                // web tab and "qr" set to "si" opens the balance tab, and the second check wins
                // when both are present. Without extras the lookups throw, and the catch blocks
                // keep the saved tab.
                Bundle extras = getIntent().getExtras();
                if ((Objects.requireNonNull(extras).getString("eswebpendi")).equals("sii")) {
                    TextUtils2.currentNavigation = "navigation_web";
                } }catch (Exception ignored) {}
            try {
                if (Objects.equals(getIntent().getExtras().getString("qr"), "si")) {
                    TextUtils2.currentNavigation = "navigation_saldo";
                }
            } catch (Exception ignored) {
            }

            // Selecting an item runs navigationListener, which replaces the fragment and stores
            // the tab again. A saved name that matches none of the five tabs selects nothing here.
            if (TextUtils2.currentNavigation.equals("navigation_home") || TextUtils2.currentNavigation.equals("")) {
                bottomNavigation.setSelectedItemId(R.id.navigation_home);

            } else if (TextUtils2.currentNavigation.equals("navigation_llamada")) {

                bottomNavigation.setSelectedItemId(R.id.navigation_llamada);

            } else if (TextUtils2.currentNavigation.equals("navigation_planes")) {


                bottomNavigation.setSelectedItemId(R.id.navigation_planes);

            } else if (TextUtils2.currentNavigation.equals("navigation_web")) {

                bottomNavigation.setSelectedItemId(R.id.navigation_web);
            }
            else if (TextUtils2.currentNavigation.equals("navigation_saldo")) {

                bottomNavigation.setSelectedItemId(R.id.navigation_saldo);
            }

            // 2. DrawerLayout
            {
                // The toggle links the toolbar's home button to the drawer; syncState draws the
                // icon that matches the drawer's current open or closed state.
                Toolbar toolbar2 = findViewById(R.id.toolbar);
                setSupportActionBar(toolbar2);
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                ActionBarDrawerToggle toggle =
                        new ActionBarDrawerToggle(this, drawer, toolbar2, R.string.app_name, R.string.app_name);
                drawer.addDrawerListener(toggle);
                toggle.syncState();

                // 3. NavigationView
                NavigationView navigationView = findViewById(R.id.nav_view);
                // Items in the NavigationView go to onNavigationItemSelected, which only closes
                // the drawer.
                navigationView.setNavigationItemSelectedListener(this);}


            // initializeApp needs both permissions. Otherwise they are requested under code 1000,
            // and onRequestPermissionsResult runs initializeApp once both are granted.
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                initializeApp();

            } else {
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE}, 1000);
                }
            }
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // initializeApp later compares this key with "bienvenida" before it starts MyService, so
        // the "destrui" value written here does not start it.
        destroyPrefs.edit().putString("destrui_key", "destrui").apply();
    }

    @Override
    public final void onBackPressed() {
        // Back press runs in three steps: an open drawer is closed first, then any tab other than
        // home returns to home, and only on the home tab does back ask to exit.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(8388611)) {
            drawer.closeDrawers();
        } else if (!TextUtils2.currentNavigation.equals("navigation_home") && !TextUtils2.currentNavigation.equals("")) {
            // Volver a la pestaña de inicio
            TextUtils2.currentNavigation = "navigation_home";
            // setSelectedItemId also runs navigationListener, which stores "navigation_home" in
            // preferences and loads a home fragment of its own.
            bottomNavigation.setSelectedItemId(R.id.navigation_home);
            actionBar.setTitle("  BAGData ");
            HomeMenuFragment homeFragment = new HomeMenuFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmecontainer, homeFragment)
                    .commit();
        } else {
            // Texts for the exit dialog. Its accept button matches the "Salir" action and calls
            // finishAffinity, and cancel only dismisses it.
            dialogIconRes = R.drawable.salir;
            dialogTitle = "Salida";
            dialogSubtitle = "Salir de BAGData";
            dialogBody = "• ¿Realmente desea salir de la aplicación?";
            dialogPositiveText = "Aceptar";
            dialogNegativeText = "Cancelar";
            dialogAction = "Salir";
            new InfoDialog(activeInstance);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onResume() {
        // Runs after onCreate and initializeApp and again after each return to the screen, so its
        // license text overwrites the one set by initializeApp.
        super.onResume();
        {

            try {
                // Wrapped in try because onCreateOptionsMenu may already have dismissed the
                // dialog.
                loadingDialog.dismiss();
            } catch (Exception ignored) {
            }

            // Si hay un número escaneado pendiente se marca con *662*
            SharedPreferences qrnu = getSharedPreferences("share_dalealscaner", Context.MODE_PRIVATE);
            // A number left by the scanner is dialed once with the *662* prefix; for example,
            // "12345678" becomes *662*12345678#. It is read on every resume, so a scan from the
            // Saldo tab's recharge dialog is dialed as soon as the scanner closes (a scan from the
            // Nauta portal is taken by the portal's own onResume first). Both keys are cleared
            // right after, so the next resume does not dial it again.
            if (!qrnu.getString("qrn","").equals("")){
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + "*662*" + qrnu.getString("qrn","") + "%23"));
                startActivity(callIntent);
                qrnu.edit().putString("qrn", "").apply();
                qrnu.edit().putString("qr", "").apply();
            }

            // When the check fails, the welcome screen opens and this activity finishes, but
            // finish() does not return, so the rest of this method still runs on this call.
            if (!access.AccessChecker.isAllowed(this)) {
                Intent intent = new Intent(this, BienvenidaActivity.class);
                startActivity(intent);
                finish();
            }

            // Starts a new refresh ring: after 2100 ms the first timer calls updateNetworkSignal
            // and hands off to the second.
            isForeground = true;
            firstRefreshTimer = new FirstRefreshTimer(timerDurationMs, 2000L);
            firstRefreshTimer.start();

            final Calendar calendar = Calendar.getInstance();
            final int currentYear = calendar.get(Calendar.YEAR);
            // Calendar months start at 0, hence the +1. Month and day are zero-padded, so month 3
            // and day 7 become "03" and "07", and year, month and day join into an eight-digit
            // yyyyMMdd number whose integer order matches date order.
            final int currentMonth = calendar.get(Calendar.MONTH) + 1;
            final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            final String savedYear = todayDatePrefs.getString("keyhoyyfechaaaaa", "");
            final String savedMonth = todayDatePrefs.getString("keyhoyyfechaammmm", "");
            final String savedDay = todayDatePrefs.getString("keyhoyyfechaaddddd", "");
            String currentYearStr = currentYear + "";

            String currentMonthStr = "";
            if (currentMonth <= 9) {
                currentMonthStr += "0";
            }
            currentMonthStr += currentMonth;

            String currentDayStr = "";
            if (currentDay <= 9) {
                currentDayStr += "0";
            }
            currentDayStr += currentDay;

            // Read before the date check, so the alert below can tell whether an expiry date had
            // been saved.
            String savedDateStr = expiryPrefs.getString("keyfechavence", "");

            // La primera vez que se abre la app se guarda una fecha inicial para
            // luego detectar si la fecha del móvil se ha atrasado
            if (Objects.equals(savedYear, "")){

                // First run: a fixed early date is stored, the license text is set and the method
                // returns, skipping the license checks until the next resume.
                todayDatePrefs.edit().putString("keyhoyyfechaaaaa", "2020").apply();
                todayDatePrefs.edit().putString("keyhoyyfechaammmm", "11").apply();
                todayDatePrefs.edit().putString("keyhoyyfechaaddddd", "09").apply();
                licenseText.setText("Sin Licencia (Solicítela)");
                return;

            }else{

                // Eight digits stay far below Integer.MAX_VALUE, so both dates parse to int
                // without overflow.
                int currentDate = Integer.parseInt(currentYearStr + "" + currentMonthStr + "" + currentDayStr + "");
                int savedDate = Integer.parseInt(savedYear + "" + savedMonth + "" + savedDay + "");

                // A phone date equal to or later than the stored one becomes the new stored date,
                // so the stored value only moves forward.
                if (currentDate >= savedDate){

                    todayDatePrefs.edit().putString("keyhoyyfechaaaaa", currentYearStr).apply();
                    todayDatePrefs.edit().putString("keyhoyyfechaammmm", currentMonthStr).apply();
                    todayDatePrefs.edit().putString("keyhoyyfechaaddddd", currentDayStr).apply();

                }else{

                    // A phone date earlier than the stored one clears both the expiry date and the
                    // license before the alert is shown.
                    expiryPrefs.edit().putString("keyfechavence", "").apply();
                    licensePrefs.edit().putString("keylicencia", "").apply();

                    // The message differs by whether an expiry date existed before this check, as
                    // read into savedDateStr above.
                    AlertDialog.Builder infoAlert = new AlertDialog.Builder(this);
                    infoAlert.setTitle("Fecha no avalible");

                    if (Objects.equals(savedDateStr, "")){

                        infoAlert.setMessage("La fecha de su móvil esta desactualizada .Por favor revísela");

                    }else{

                        infoAlert.setMessage("La fecha de su móvil esta desactualizada .Por favor revísela, Licencia retirada hasta que actualice la fecha deberá de bolver a ingresar su código");

                    }

                    // Not cancelable, so the user has to pick one of the two buttons.
                    infoAlert.setCancelable(false);

                    // Opens the system date settings. The license stays cleared either way;
                    // onResume runs again on return and repeats the check.
                    infoAlert.setPositiveButton("Arreglar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            licenseText.setText("Sin Licencia (Solicítela)");
                            Intent i = new Intent(Settings.ACTION_DATE_SETTINGS);
                            MainActivity.this.startActivity(i);

                        }
                    });

                    // Only updates the license text; the cleared preferences stay cleared.
                    infoAlert.setNegativeButton("Burlar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            licenseText.setText("Sin Licencia (Solicítela)");

                        }
                    });

                    infoAlert.create().show();

                }

            }

            // Read again because the branch above may have cleared it.
            savedDateStr = expiryPrefs.getString("keyfechavence", "");
            // Fecha de vencimiento de la licencia en formato ddMMyyyy
            int expiryDay = 0, expiryMonth = 0, expiryYear = 0;

            // The saved value is read as ddMMyyyy: characters 0–1 are the day, 2–3 the month and
            // 4–7 the year. A leading zero is dropped, so a day text of "07" parses to 7. A value
            // shorter than eight characters throws here, and nothing catches it.
            if (!Objects.equals(savedDateStr, "")) {

                String selectDay = "" + savedDateStr.charAt(0) + savedDateStr.charAt(1) + "";
                if ("0".equals(selectDay.charAt(0) + "")) {
                    selectDay = "" + savedDateStr.charAt(1) + "";
                }

                String selectMonth = "" + savedDateStr.charAt(2) + savedDateStr.charAt(3) + "";
                if ("0".equals(selectMonth.charAt(0) + "")) {
                    selectMonth = "" + savedDateStr.charAt(3) + "";
                }

                int dayInt = Integer.parseInt(selectDay);
                expiryMonth = Integer.parseInt(selectMonth);
                // The year is the four characters at index 4 to 7.
                expiryYear = Integer.parseInt("" + savedDateStr.charAt(4) + savedDateStr.charAt(5)
                        + savedDateStr.charAt(6) + savedDateStr.charAt(7) + "");

                // Any later year means the license has expired: it is cleared, widgets are
                // refreshed and the method returns before the license text is built.
                if (currentYear > expiryYear){

                    expiryPrefs.edit().putString("keyfechavence", "").apply();
                    licensePrefs.edit().putString("keylicencia", "").apply();
                    licenseText.setText("Sin Licencia (Solicítela)");

                    // Each provider gets ACTION_APPWIDGET_UPDATE with its own widget ids, so
                    // home-screen widgets redraw with the cleared license. Every provider has its
                    // own try block, so one failure does not skip the others.
                    try {
                        AppWidgetManager appWidgetManager =
                                AppWidgetManager.getInstance(getApplicationContext());
                        ComponentName appWidgetComponentName = new ComponentName(getApplicationContext(), MiWidget.class);
                        Intent alarmIntent = new Intent(getApplicationContext(), MiWidget.class);
                        alarmIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        int[] widgetIDs = appWidgetManager
                                .getAppWidgetIds(appWidgetComponentName);
                        alarmIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                                widgetIDs);
                        sendBroadcast(alarmIntent);
                    } catch (Exception ignored) {
                    }

                    try {
                        AppWidgetManager appWidgetManager =
                                AppWidgetManager.getInstance(getApplicationContext());
                        ComponentName appWidgetComponentName2 = new ComponentName(getApplicationContext(), MiWidgetMICubacel.class);
                        Intent alarmIntent2 = new Intent(getApplicationContext(), MiWidgetMICubacel.class);
                        alarmIntent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        int[] widgetIDs2 = appWidgetManager
                                .getAppWidgetIds(appWidgetComponentName2);
                        alarmIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                                widgetIDs2);
                        sendBroadcast(alarmIntent2);
                    } catch (Exception ignored) {
                    }

                    try {
                        AppWidgetManager appWidgetManager =
                                AppWidgetManager.getInstance(getApplicationContext());
                        ComponentName appWidgetComponentName3 = new ComponentName(getApplicationContext(), ConsumoWidgetProvider.class);
                        Intent alarmIntent2 = new Intent(getApplicationContext(), ConsumoWidgetProvider.class);
                        alarmIntent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        int[] widgetIDs2 = appWidgetManager
                                .getAppWidgetIds(appWidgetComponentName3);
                        alarmIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                                widgetIDs2);
                        sendBroadcast(alarmIntent2);
                    } catch (Exception ignored) {
                    }
                    // Returning here leaves the unlicensed text set above in place.
                    return;

                }

                // Months count as expired only within the expiry year: with expiry in month 3 of
                // year Y, month 5 of Y expires the license, while month 5 of an earlier year does
                // not.
                boolean sameYear = currentYear == expiryYear;

                // This branch refreshes two of the three widget providers before returning.
                if (currentMonth > expiryMonth && sameYear) // mes exedido
                {

                    expiryPrefs.edit().putString("keyfechavence", "").apply();
                    licensePrefs.edit().putString("keylicencia", "").apply();

                    try {

                        AppWidgetManager appWidgetManager =
                                AppWidgetManager.getInstance(getApplicationContext());
                        ComponentName appWidgetComponentName2 = new ComponentName(getApplicationContext(), MiWidget.class);
                        Intent alarmIntent2 = new Intent(getApplicationContext(), MiWidget.class);
                        alarmIntent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        int[] widgetIDs2 = appWidgetManager
                                .getAppWidgetIds(appWidgetComponentName2);
                        alarmIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIDs2);
                        sendBroadcast(alarmIntent2);

                    } catch (Exception ignored) {
                    }

                    try {
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                        ComponentName appWidgetComponentName2 = new ComponentName(getApplicationContext(), MiWidgetMICubacel.class);
                        Intent alarmIntent2 = new Intent(getApplicationContext(), MiWidgetMICubacel.class);
                        alarmIntent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        int[] widgetIDs2 = appWidgetManager
                                .getAppWidgetIds(appWidgetComponentName2);
                        alarmIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIDs2);
                        sendBroadcast(alarmIntent2);
                    } catch (Exception ignored) {
                    }

                    licenseText.setText("Sin Licencia (Solicítela)");
                    return;
                }

                // Days count only in the same month and year as the expiry date.
                boolean sameMonth = currentMonth == expiryMonth && sameYear;

                // Unlike the two branches above, this one does not return: execution reaches the
                // license block below, which now reads an empty key and takes the unlicensed path.
                if (currentDay > dayInt && sameMonth) {

                    expiryPrefs.edit().putString("keyfechavence", "").apply();
                    licensePrefs.edit().putString("keylicencia", "").apply();

                    try {
                        AppWidgetManager appWidgetManager =
                                AppWidgetManager.getInstance(getApplicationContext());
                        ComponentName appWidgetComponentName2 = new ComponentName(getApplicationContext(), MiWidget.class);
                        Intent alarmIntent2 = new Intent(getApplicationContext(), MiWidget.class);
                        alarmIntent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        int[] widgetIDs2 = appWidgetManager
                                .getAppWidgetIds(appWidgetComponentName2);
                        alarmIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                                widgetIDs2);
                        sendBroadcast(alarmIntent2);
                    } catch (Exception ignored) {
                    }

                    try {
                        AppWidgetManager appWidgetManager =
                                AppWidgetManager.getInstance(getApplicationContext());
                        ComponentName appWidgetComponentName2 = new ComponentName(getApplicationContext(), MiWidgetMICubacel.class);
                        Intent alarmIntent2 = new Intent(getApplicationContext(), MiWidgetMICubacel.class);
                        alarmIntent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        int[] widgetIDs2 = appWidgetManager
                                .getAppWidgetIds(appWidgetComponentName2);
                        alarmIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                                widgetIDs2);
                        sendBroadcast(alarmIntent2);
                    } catch (Exception ignored) {
                    }

                    try {
                        AppWidgetManager appWidgetManager =
                                AppWidgetManager.getInstance(getApplicationContext());
                        ComponentName appWidgetComponentName3 = new ComponentName(getApplicationContext(), ConsumoWidgetProvider.class);
                        Intent alarmIntent2 = new Intent(getApplicationContext(), ConsumoWidgetProvider.class);
                        alarmIntent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        int[] widgetIDs2 = appWidgetManager
                                .getAppWidgetIds(appWidgetComponentName3);
                        alarmIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                                widgetIDs2);
                        sendBroadcast(alarmIntent2);
                    } catch (Exception ignored) {
                    }

                }
                // Set only when an expiry date is stored; otherwise day, month and year all stay
                // 0, which the license text below reads as a license with no end date.
                expiryDay = dayInt;

            }

            // "comprada" is the value that marks the app as licensed; any other value, including
            // empty, takes the unlicensed path.
            String savedLicenseKey = licensePrefs.getString("keylicencia", "");
            if (Objects.equals(savedLicenseKey, "comprada")){//Si esta licenciado

                // For day 7 and month 3 the text reads "Licencia Otorgada hasta el: 7/3/" followed
                // by the year; the numbers are not zero-padded.
                String secondAlertText = "Licencia Otorgada hasta el: " + expiryDay + "/" + expiryMonth + "/" + expiryYear;

                if (expiryDay == 0 && expiryMonth == 0 && expiryYear == 0){

                    secondAlertText = "Licencia Otorgada  de por vida";

                }

                licenseText.setText(secondAlertText);

            }else{

                // Unlicensed path: all three widget providers are refreshed, then the license text
                // is set and the notification flag is cleared.
                try {
                    AppWidgetManager appWidgetManager =
                            AppWidgetManager.getInstance(getApplicationContext());
                    ComponentName appWidgetComponentName2 = new ComponentName(getApplicationContext(), MiWidget.class);
                    Intent alarmIntent2 = new Intent(getApplicationContext(), MiWidget.class);
                    alarmIntent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    int[] widgetIDs2 = appWidgetManager
                            .getAppWidgetIds(appWidgetComponentName2);
                    alarmIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                            widgetIDs2);
                    sendBroadcast(alarmIntent2);
                } catch (Exception ignored) {
                }

                try {
                    AppWidgetManager appWidgetManager =
                            AppWidgetManager.getInstance(getApplicationContext());
                    ComponentName appWidgetComponentName2  =
                            new ComponentName(getApplicationContext(), MiWidgetMICubacel.class);
                    Intent alarmIntent2 = new Intent(getApplicationContext(), MiWidgetMICubacel.class);
                    alarmIntent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    int[] widgetIDs2 = appWidgetManager
                            .getAppWidgetIds(appWidgetComponentName2);
                    alarmIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                            widgetIDs2);
                    sendBroadcast(alarmIntent2);
                } catch (Exception ignored) {
                }

                try {
                    AppWidgetManager appWidgetManager =
                            AppWidgetManager.getInstance(getApplicationContext());
                    ComponentName appWidgetComponentName3  =
                            new ComponentName(getApplicationContext(), ConsumoWidgetProvider.class);
                    Intent alarmIntent2 = new Intent(getApplicationContext(), ConsumoWidgetProvider.class);
                    alarmIntent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    int[] widgetIDs2 = appWidgetManager
                            .getAppWidgetIds(appWidgetComponentName3);
                    alarmIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                            widgetIDs2);
                    sendBroadcast(alarmIntent2);
                } catch (Exception ignored) {
                }

                licenseText.setText("Sin Licencia (Solicítela)");
                // Clearing this flag keeps initializeApp from starting this service again later;
                // the service is also stopped right away.
                microCubacelNotifPrefs.edit().putString("notificacionmicubaceldatakey", "").apply();
                stopService(new Intent(MainActivity.this, service_notification_datosmicubacel.class));

            }
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void onStart() {
        super.onStart();
        {

            // Looked up here, but nothing below reads it.
            final FrameLayout c = findViewById(R.id.fragmecontainer);

            // The condition reads "keymanttt" from two different files; when firstMainPrefs holds
            // any value and fechaPrefs does not hold "null", firstMainPrefs' value is replaced
            // with a fixed string.
            if (!Objects.equals(firstMainPrefs.getString("keymanttt", ""), "")
                    && !Objects.equals(fechaPrefs.getString("keymanttt", ""), "null")) {

                firstMainPrefs.edit().putString("keymanttt", "noooooo").apply();
            }

            // When "keyrb" is "3", the theme follows the clock: hours 0 to 5 and 19 to 23 store
            // "a" as "1" (dark), and hours 6 to 18 store "0". For example, 18 keeps the light
            // theme and 19 switches to dark.
            if (Objects.equals(fechaPrefs.getString("keyrb", ""), "3")) {

                fechaPrefs.edit().putString("keyrb", "3").apply();

                @SuppressLint("SimpleDateFormat") final String hoy = new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime());
                String hm = hoy.charAt(0) + "" + hoy.charAt(1) + "";
                String v1 = "" + hoy.charAt(0) + "";
                // Removes the leading zero: "07" becomes "7". For "00" both characters are
                // removed, and the empty string is then turned into "0" below.
                if (v1.equals("0")) {
                    hm = hm.replace("0", "");
                }
                if (hm.equals("")) {
                    hm = "0";
                }
                int inthour = Integer.parseInt(hm);
                // Tema oscuro de noche
                if (inthour < 6 || inthour > 18) {

                    themePrefs.edit().putString("a", "1").apply();

                } else {

                    themePrefs.edit().putString("a", "0").apply();

                }

            }

            // A local actionBar shadows the field of the same name within this method.
            ActionBar actionBar = getSupportActionBar();
            View appBarView = (AppBarLayout) findViewById(R.id.appbarlayou);

            // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are
            // required for setStatusBarColor below to take effect.
            Window window = getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Dark theme: a fixed hex color and the dark navigation drawable are applied to the
            // bars, the header and the drawer rows.
            if (Objects.requireNonNull(themePrefs.getString("a", "")).equals("1")){


                if (actionBar != null) {
                    actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#240e48")));

                }

                Drawable navbar = getResources().getDrawable(R.drawable.fondonavegationoscuro);
                backgroundLayout.setBackground(navbar);
                if (actionBar != null) {
                    actionBar.setBackgroundDrawable(navbar);
                }
                appBarView.setBackgroundResource(R.drawable.fondonavegationoscuro);
                window.setStatusBarColor(Color.parseColor("#240e48"));
                bottomNavigation.setBackground(navbar);
                signalMeterLayout.setBackground(navbar);
                window.setStatusBarColor(Color.parseColor("#240e48"));
                drawerTopLayout.setBackgroundResource(R.drawable.dicedrawerazulderechooscuronuevo);
                infoUtilLayout.setBackgroundResource(R.drawable.dicedrawerazulizquierdooscuronuevo);
                privacyLayout.setBackgroundResource(R.drawable.dicedrawerazulderechooscuronuevo);
                minumLayout.setBackgroundResource(R.drawable.dicedrawerazulizquierdooscuronuevo);
                donarLayout.setBackgroundResource(R.drawable.dicedrawerazulderechooscuronuevo);
                drawerMidLayout.setBackgroundResource(R.drawable.dicedrawerazulizquierdooscuronuevo);
                extraRowLayout.setBackgroundResource(R.drawable.dicedrawerazulizquierdooscuronuevo);
                settingsLayout.setBackgroundResource(R.drawable.dicedrawerazulderechooscuronuevo);
                aboutLayout.setBackgroundResource(R.drawable.dicedrawerazulizquierdooscuronuevo);
                exitLayout.setBackgroundResource(R.drawable.dicedrawerazulderechooscuronuevo);
                licenseLayout.setBackgroundResource(R.drawable.dicedrawerazulizquierdooscuronuevo);
                topSeparatorLayout.setBackgroundColor(Color.parseColor("#240e48"));
                bottomSeparatorLayout.setBackgroundColor(Color.parseColor("#240e48"));
                appBarLayout.setBackgroundColor(Color.parseColor("#240e48"));

            }else{

                // Light theme: a default color, given as a packed ARGB int in signed decimal, is
                // used unless "colorkey" names one of five schemes. An empty or "null" value
                // becomes "defecto", which matches no name and keeps the defaults.
                int color = -13330213;
                SharedPreferences prefes = getSharedPreferences("color_share", Context.MODE_PRIVATE);
                String a = prefes.getString("colorkey", "");
                if (a != null) {
                    if (a.equals("") || a.equals("null")) {
                        a = "defecto";
                    }
                }
                Drawable fondonavegation = getResources().getDrawable(R.drawable.fondonavegation);
                getResources().getDrawable(R.drawable.fondonuevoazul);
                if ("red".equals(a)) {
                    color = -769226;
                    fondonavegation = getResources().getDrawable(R.drawable.fondonavegationrojo);
                    getResources().getDrawable(R.drawable.fondonuevorojo);
                } else if ("purple".equals(a)) {
                    color = -10011977;
                    fondonavegation = getResources().getDrawable(R.drawable.fondonavegationvioleta);
                    getResources().getDrawable(R.drawable.fondonuevovioleta);
                } else if ("orange".equals(a)) {
                    color = -43230;
                    fondonavegation = getResources().getDrawable(R.drawable.fondonavegationnaranja);
                    getResources().getDrawable(R.drawable.fondonuevonaranja);
                } else if ("pink".equals(a)) {
                    color = -1499549;
                    fondonavegation = getResources().getDrawable(R.drawable.fondonavegationpink);
                    getResources().getDrawable(R.drawable.fondonuevopink);
                } else if ("green".equals(a)) {
                    color = -11751600;
                    fondonavegation = getResources().getDrawable(R.drawable.fondonavegationverde);
                    getResources().getDrawable(R.drawable.fondonuevoverde);
                }

                // One drawable object is applied as the background of the action bar, the bottom
                // bar, the signal strip and the main layout.
                if (actionBar != null) {
                    actionBar.setBackgroundDrawable(fondonavegation);
                }
                appBarView.setBackgroundColor(color);
                window.setStatusBarColor(color);
                bottomNavigation.setBackground(fondonavegation);
                signalMeterLayout.setBackground(fondonavegation);
                backgroundLayout.setBackground(fondonavegation);
                // Drawer rows alternate between a right and a left drawable. This second chain of
                // color names must list the same names as the chain above, or a scheme would color
                // the bars but not the drawer.
                int drawerder = R.drawable.dicedrawerazulderecho;
                int drawerizql = R.drawable.dicedrawerazulizquierdo;
                if (!a.equals("") && !a.equals("null")) {
                    if (a.equals("red")) {
                        drawerder = R.drawable.dicedrawerrojoderecho;
                        drawerizql = R.drawable.dicedrawerrojoizquierdo;
                    }
                    if (a.equals("purple")) {
                        drawerder = R.drawable.dicedrawerpurpuraderecho;
                        drawerizql = R.drawable.dicedrawerpurpuraizquierdo;
                    }
                    if (a.equals("orange")) {
                        drawerder = R.drawable.dicedrawenaranjaderecho;
                        drawerizql = R.drawable.dicedrawernaranjaizquierdo;
                    }
                    if (a.equals("pink")) {
                        drawerder = R.drawable.dicedrawerpinkderecho;
                        drawerizql = R.drawable.dicedrawerpinkizquierdo;
                    }
                    if (a.equals("green")) {
                        drawerder = R.drawable.dicedrawerverdederecho;
                        drawerizql = R.drawable.dicedrawerverdeizquierdo;
                    }
                }
                drawerTopLayout.setBackgroundResource(drawerder);
                infoUtilLayout.setBackgroundResource(drawerizql);
                privacyLayout.setBackgroundResource(drawerder);
                minumLayout.setBackgroundResource(drawerizql);
                donarLayout.setBackgroundResource(drawerder);
                drawerMidLayout.setBackgroundResource(drawerizql);
                extraRowLayout.setBackgroundResource(drawerizql);
                settingsLayout.setBackgroundResource(drawerder);
                aboutLayout.setBackgroundResource(drawerizql);
                exitLayout.setBackgroundResource(drawerder);
                licenseLayout.setBackgroundResource(drawerizql);
                topSeparatorLayout.setBackgroundColor(color);
                bottomSeparatorLayout.setBackgroundColor(color);
                appBarLayout.setBackgroundColor(color);

            }
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared first so that the onFinish calls below, which check isForeground, start no new
        // timer. A timer that was never created is null, and the try blocks swallow the resulting
        // exception.
        isForeground = false;
        try {
            firstRefreshTimer.onFinish();
        } catch (Exception ignored) {
        }
        try {
            secondRefreshTimer.onFinish();
        } catch (Exception ignored) {
        }
        try {
            thirdRefreshTimer.onFinish();
        } catch (Exception ignored) {
        }
    }


    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Items are added in a fixed order: navigationListener toggles visibility by index 0
        // (Información) and 1 (Micrófono), and onOptionsItemSelected matches items by title, so
        // reordering or renaming an item breaks those lookups.
        shareIconRes = R.drawable.ic_menu_share;
        // The first three items always show as toolbar icons; the rest go to the overflow menu.
        MenuItem helpItem = menu.add("Información");
        helpItem.setIcon(R.drawable.ic_help).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem micItem = menu.add("Micrófono");
        micItem.setIcon(R.drawable.baseline_mic_24).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem shareItem = menu.add("Compartir");
        shareItem.setIcon(shareIconRes).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem nauapp = menu.add("Nauta (Mi Cubacel)");
        nauapp.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        MenuItem delmail = menu.add("Eliminar Correos");
        delmail.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        MenuItem guia = menu.add("Guía de Etecsa");
        guia.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        MenuItem settings = menu.add("Ajustes");
        settings.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        MenuItem donad = menu.add("Donar a BAGData");
        donad.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        MenuItem info = menu.add("Nubelab Informa");
        info.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        MenuItem apu = menu.add("Hay Actualización?");
        apu.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        MenuItem acr = menu.add("Acerca de");
        acr.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        // Stored so that navigationListener can change visibility when the tab changes.
        optionsMenu = menu;


        // Home, planes or no saved tab show the microphone and hide help; every other tab shows
        // help.
        if (TextUtils2.currentNavigation.equals("navigation_planes") || TextUtils2.currentNavigation.equals("navigation_home") || TextUtils2.currentNavigation.equals("")){
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(true);

        }else{
            menu.getItem(0).setVisible(true);
            menu.getItem(1).setVisible(false);

        }

        // The loading dialog is closed here too, because the menu can be created before onResume.
        try {
            loadingDialog.dismiss();
        } catch (Exception ignored) {
        }

        // A launch extra "inicio" set to "si" runs the update check with true as its argument.
        try {
            Bundle extras5 = getIntent().getExtras();
            if (extras5 != null){
                if ((getIntent().getExtras().getString("inicio")) != null) {
                    if (Objects.equals(getIntent().getExtras().getString("inicio"), "si")) {
                        checkForUpdate(true);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem mi) {
        // The cases match the titles added in onCreateOptionsMenu; any other title goes to the
        // superclass.
        switch (mi.getTitle().toString()) {

            case "Nubelab Informa":

                // Created before the promotions screen opens; it receives activeInstance.
                new PromoMailFetcher(activeInstance);

                // Reuses the infoIntent field; setClass replaces the target left by earlier use.
                infoIntent.setAction(Intent.ACTION_VIEW);
                infoIntent.setClass(getApplicationContext(), PromocionesActivity.class);
                startActivity(infoIntent);
                return true;
            case "Información Útil":

                infoIntent.setAction(Intent.ACTION_VIEW);
                infoIntent.setClass(getApplicationContext(), InfoutilActivity.class);
                startActivity(infoIntent);
                return true;

            case "Compartir":

                // Sends plain text through the system chooser, so the user picks the app that
                // shares it.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);//Indicas la acción
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hola, Nubelab lo(a) invita a descargar BAGData para una mejor gestión de los servicios brindados por ETECSA, no se lo pierda:" + "\n" + "https://updates.example/update/app-release.apk" + " " + "\n\n" + "https://t.me/example_channel"); // Esto es el texto a enviar
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Compartir BAGData ");
                startActivity(Intent.createChooser(sendIntent, "Compartir BAGData")); // El título del cuadro de dialogo
                return true;

            case "Ajustes":

                settingsIntent.setClass(getApplicationContext(), AjustesActivity.class);
                startActivity(settingsIntent);
                // This activity finishes after opening settings, so it goes through onCreate again
                // when it is next shown.
                finish();
                return true;

            case "Guía de Etecsa":
                guideIntent.setAction(Intent.ACTION_VIEW);
                guideIntent.setClass(getApplicationContext(), DirectorySearchActivity.class);
                startActivity(guideIntent);
                return true;

            case "Eliminar Correos":

                // Shares guideIntent with the directory and about entries; only the target class
                // changes.
                guideIntent.setAction(Intent.ACTION_VIEW);
                guideIntent.setClass(getApplicationContext(), InfoMailNauta.class);
                startActivity(guideIntent);

                return true;

            case "Políticas de Privacidad":

                privacyDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                privacyDialogBuilder.setTitle("« Política de privacidad »");
                if (themePrefs.getString("a","").equals("1")){
                    privacyDialogBuilder.setIcon(R.drawable.ic_privacy);}else{
                    privacyDialogBuilder.setIcon(R.drawable.ic_privacy_negro);
                }
                privacyDialogBuilder.setMessage("Nubelab proporciona BAGData como una aplicación para " +
                        "Android plenamente funcional y gratuita," +
                        " que facilita la gestión de servicios " +
                        "proporcionados por ETECSA para la telefonía móvil en su modalidad de prepago.\n" +
                        "\n" +
                        "Esta sección informa a los usuarios sobre nuestra política para la recopilación, " +
                        "el uso y la divulgación de información personal. De utilizarse la aplicación, " +
                        "se acepta implícitamente dicha política.\n" +
                        "\n" +
                        "• Recogida y tratamiento de datos de carácter personal \n" +
                        "\n" +
                        "BAGData solo registra las información que el usuario desee guardar para una mayor experiecia y rapidez en los servicios brindados" +
                        " en un sistema de base de datos interno del móvil , el cual se borra manualmente por el usuario y al " +
                        "desintalar la aplicación.\n" +
                        "\n" +
                        "• Divulgación a terceros o envío de información personal\n" +
                        "\n" +
                        "BAGData no envía información personal alguna.\n" +
                        "\n" +
                        "• Proveedores de servicios\n" +
                        "\n" +
                        "Para realizar sus funciones, BAGData envía códigos USSD a ETECSA  o Accede a la página de Nauta con el único propósito de " +
                        "interactuar con el servicio. Algunas de las funciones que la aplicación facilita pueden requerir del uso de un código de seguridad, " +
                        "pero esto es un requerimiento exclusivamente del propio servicio de ETECSA. Nubelab no se responsabiliza por la forma en que ETECSA recopile, " +
                        "almacene y utilice la información enviada.\n" +
                        "\n" +
                        "• Permisos\n" +
                        "\n" +
                        "→ Realizar y administrar llamadas telefónicas con el único propósito de marcar los códigos USSD necesarios para interactuar con el servicio. " +
                        "No se requiere de ningún otro permiso especial.\n" +
                        "\n" +
                         "→ Envío de SMS con el propósito de enviar el pedido de información sobre si existe o no ofertas y para concocer las tarifas vigentes.\n" +
                        "\n" +
                        "→ Ubicación para su posición en el mapa y el funcionamiento del apartado " +
                        "MiLinea dentro de la aplicación (puede conocer sobre el funcionamiento de " +
                        "este apartado en la info que en el se muestra); y además este permiso debe ser" +
                        " otorgado a la aplicación para el funcionamiento del widget de la pantalla " +
                        "principal que brinda información sobre la red.\n" +
                        "\n" +
                        "→ Lectura y escritura del almacenamiento para posibilitar la descarga de los archivos desde el navegador de nuestra app ; " +
                        "conocer las características de su almacenamiento en la sección Mi Móvil ; las búsqueda de las base de datos guardadas de sus webs , cumpleaños , tus ubicaciones " +
                        " ; poder selecionar fotos desde la galería para el escaner de códigos de barra y QR ; la busqueda de el mapa y de tonos .\n" +
                        "\n" +
                        "→ Lectura de los contactos para posibilitar la búsqueda de llamadas entrantes y notificar quien llama con 99 .\n" +
                        "\n" +
                        "→ Lectura de los registros de llamada para posibilitar tener el mini registro de llamada dentro de la app y que el usuario realice llamadas más rápidas .\n" +
                        "\n" +
                        "→ Permiso de acceso a la cámara para poder scaner los códigos de barra y QR.\n" +
                        "\n" +
                        "→ Permiso de acceso al micrófono para poder escuchar el audio del reconocimiento de voz.\n" +
                        "\n" +
                        "• Enlaces a otros sitios\n" +
                        "\n" +
                        "BAGData contiene enlaces a varios sitios de posible interés. Si utiliza estos enlaces, será dirigido a tales sitios, " +
                        "que no son operados por Nubelab. No tenemos control ni asumiremos responsabilidad alguna por el contenido, o las políticas" +
                        " de privacidad de ninguno de estos sitios o servicios. Por tanto, si tiene dudas sobre tales sitios, recomendamos que " +
                        "revise las políticas de privacidad que estos proporcionen.\n" +
                        "\n" +
                        "• Cambios a esta política de privacidad\n" +
                        "\n" +
                        "Nubelab podría actualizar en el futuro su política de privacidad, de ser necesario. Recomendamos que al actualizar a una " +
                        "nueva versión de BAGData, revise las políticas de privacidad incluídas.\n" +
                        "\n" +
                        "• Contacto\n" +
                        "\n" +
                        "Si tiene alguna duda o sugerencia en relación a nuestra política de privacidad, no dude en contactarnos a contacto@soporte.example\n" +
                        "\n" +
                        "Última actualización: 10 ene. 2023");
                privacyDialogBuilder.setNeutralButton("Acepto", new EmptyDialogListener());
                privacyDialogBuilder.setPositiveButton("No acepto", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finishAffinity();
                    }
                });
                privacyDialogBuilder.create().show();

                return true;

            case "Nauta (Mi Cubacel)":

                infoIntent.setAction(Intent.ACTION_VIEW);
                infoIntent.setClass(getApplicationContext(), MiCubacel.class);
                startActivity(infoIntent);
                return true;

            case "Acerca de":
                guideIntent.setAction(Intent.ACTION_VIEW);
                guideIntent.setClass(getApplicationContext(), AcercadeActivity.class);
                startActivity(guideIntent);
                return true;

            case "Hay Actualización?":

                // Passes false, unlike the automatic check from onCreateOptionsMenu, which passes
                // true.
                checkForUpdate(false);

                return true;


            case "Información":

                // Shows whatever texts the last tab stored in the dialog fields, or the defaults
                // if no tab set any.
                new InfoDialog(activeInstance);

                return true;

            case "Donar a BAGData":

                // Opens the dialog that sends a transfer through a dialed code.
                new TransferDialog(activeInstance);

                return true;

            case "Micrófono":


                if (ContextCompat.checkSelfPermission(MainActivity.activeInstance, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {

                    // Asks for CALL_PHONE together with RECORD_AUDIO under code 1020. The result
                    // handler repeats the request while RECORD_AUDIO can still be asked for, and
                    // starts the bubble once it is granted.
                    ActivityCompat.requestPermissions(MainActivity.activeInstance, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO}, 1020);

                }else{

                    // RECORD_AUDIO is already granted, so startBubbleOverlay checks the overlay
                    // permission next.
                    startBubbleOverlay();

                }

                return true;

            case "Qué hacen los botones?":

                return true;

            default:
                return super.onOptionsItemSelected(mi);
        }
    }


    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Each request code is handled in its own block. A new permission request that needs a
        // follow-up must use a code that none of these blocks already handles.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // When both phone permissions are granted, initializeApp runs. Otherwise only a denied
        // CALL_PHONE is requested again; if only READ_PHONE_STATE is missing, no request is made
        // and initializeApp does not run.
        if (requestCode == 1000) {

            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                initializeApp();

            } else {
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1000);
                }

            }

        }

        // Same handling as code 1000, but repeated requests use code 1001.
        if (requestCode == 1001) {

            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                initializeApp();

            } else {
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {

                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1001);

                }

            }}
        if (requestCode == 1020){//Si el requestCode fue 1020

            if (ContextCompat.checkSelfPermission(MainActivity.activeInstance, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {

                // The request lists CALL_PHONE and RECORD_AUDIO, so canAskAgain decides from the
                // system's rationale answer for RECORD_AUDIO.
                if (canAskAgain(permissions, Manifest.permission.RECORD_AUDIO)) {
                    ActivityCompat.requestPermissions(MainActivity.activeInstance, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO}, 1020);
                }

            }else{

                startBubbleOverlay();

            }

        }

        // Answers to the call-tab requests. The call log loads once both checks pass; otherwise
        // the first missing permission is requested again while it can still be asked for. Below
        // API 23, permissions are granted at install, so the log is loaded directly.
        if (requestCode == 9845) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(MainActivity.activeInstance, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MainActivity.activeInstance, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    // Si el permiso fue concedido, carga los logs de llamadas
                    new CallLogActivity(MainActivity.activeInstance);
                } else {
                    // Si el permiso fue denegado, vuelve a solicitarlo
                    if (ContextCompat.checkSelfPermission(MainActivity.activeInstance, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        // Each repeat is guarded so that a permission the user has blocked for
                        // good is not requested in a loop.
                        if (canAskAgain(permissions, Manifest.permission.READ_CONTACTS)) {
                            ActivityCompat.requestPermissions(MainActivity.activeInstance, new String[]{Manifest.permission.READ_CONTACTS}, 9845);
                        }
                    } else if (ContextCompat.checkSelfPermission(MainActivity.activeInstance, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                        if (canAskAgain(permissions, Manifest.permission.READ_CALL_LOG)) {
                            ActivityCompat.requestPermissions(MainActivity.activeInstance, new String[]{Manifest.permission.READ_CALL_LOG}, 9845);
                        }
                    }
                    // Shown on every denied result, whether or not a new request was made.
                    Toast.makeText(MainActivity.activeInstance, "Se necesitan los permisos para leer los registros de llamada", Toast.LENGTH_LONG).show();
                }
            } else {
                // Si la versión de Android es menor que Marshmallow, carga los logs directamente
                new CallLogActivity(MainActivity.activeInstance);
            }

        }
    }


    /**
     * Returns true when the permission was not part of this request, or when the system says a
     * rationale should be shown. After a denial with "don't ask again", the rationale answer is
     * false and no new request is made.
     */
    private boolean canAskAgain(String[] permissions, String permission) {
        return !Arrays.asList(permissions).contains(permission)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Checks the signer again before installing, because the file at that path may have
        // changed since the download was accepted.
        if (requestCode == 4231) {
            if (hasSameSigner(this, downloadedApkPath)) {
                ApkInstaller.installApk(this, downloadedApkPath);
            } else {
                Toast.makeText(this, "El archivo descargado no corresponde a BAGData", Toast.LENGTH_LONG).show();
            }

        } else {

            // Request 3456 carries speech recognition results. When recognition fails or is
            // cancelled, the voice bubble service is stopped.
            if (requestCode == 3456) {//Si el resultado fue el de grabar por speech

                if (resultCode == Activity.RESULT_OK && data != null) {//Si salio bien

                    final ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    final String spokenText = results.get(0);

                } else {

                    stopService(new Intent(MainActivity.this, ServiceBurbujadeVoz.class));

                }

            }

        }

        // A picked contact's number is dialed right away with ACTION_CALL; an empty number places
        // no call.
        if (requestCode == 7598 && resultCode == Activity.RESULT_OK) {
            // Obtén la URI del contacto seleccionado
            Uri contactUri = data.getData();
            // Consulta el contacto para obtener su número de teléfono
            Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
            // Only the first row of the result is read, and the NUMBER column is looked up by
            // name.
            if (cursor.moveToFirst()) {
                int column_numero = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String phoneNumber = cursor.getString(column_numero);
                if (!phoneNumber.equals("")){
                    Intent dialintent = new Intent(Intent.ACTION_CALL);
                    dialintent.setData(Uri.parse("tel:" + phoneNumber));
                    startActivity(dialintent);
                }
            }
            // Closed after the number is read.
            cursor.close();
        }

        // Return from the overlay settings opened by startBubbleOverlay. Below API 23 nothing
        // happens here, because startBubbleOverlay starts the service directly on those versions.
        if (requestCode == 2894){//Si se pidio el de la burbuja

            int currentapiVersion = Build.VERSION.SDK_INT;
            if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {//Si el Intent permite bubujear en otras apps

                    startService(new Intent(MainActivity.this, ServiceBurbujadeVoz.class));

                } else {

                    // Overlay permission still missing: the shared InfoDialog explains the
                    // problem, using the fields set just before it is built.
                    dialogIconRes = R.drawable.alert;
                    dialogTitle = "Permiso no cencedido";
                    dialogBody = "El permiso para posicionar elementos sobre otras aplicaciones" +
                            " no está concedido.\n" +
                            "Sin este no funcioná la burbuja de tráfico de datos";
                    dialogPositiveText = "Conceder";
                    dialogNegativeText = "Cancelar";
                    dialogAction = "nosuspencion";
                    new InfoDialog(MainActivity.this);
                }
            }
        }


    }

    // Cierra el drawer
    @Override
    public final boolean onNavigationItemSelected(MenuItem item){

        // Returning true lets the NavigationView mark the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawers();
        return true;

    }

    /**
     * Runs only after CALL_PHONE and READ_PHONE_STATE are granted, from onCreate or from a
     * permission result, so the telephony calls below assume those permissions. It starts services
     * and shortcuts, restores spinner positions, detects dual SIM and starts a refresh ring of its
     * own.
     */
    @SuppressLint({"SetTextI18n", "ObsoleteSdkInt"})
    public final void initializeApp() {

        //Asi se verifica si la versión de android es menor que oreo
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //Con esto pedira o comprobara que los servicios de accesibilidad esten activos
            SharedPreferences versionPrefs = getSharedPreferences("share_forzarcierre_segundo", Context.MODE_PRIVATE);
            // Below O, this local versionPrefs shadows the field; the prompt shows until "No
            // mostrar más" stores a value through DialogCloseListener or the service state key
            // reads "activado".
            if (versionPrefs.getString("forrzakeyy", "").equals("")) {//Si el usuario no le puso nunca en nunca mostrar mas

                if (!Objects.equals(serviceStatePrefs.getString("keyservicio", ""), "activado")){

                    accessibilityDialogBuilder.setTitle("Conceder Servicio");
                    // Changes the activity theme right before the accessibility prompt is built.
                    MainActivity.this.setTheme(android.R.style.Theme_Material);
                    accessibilityDialogBuilder.setMessage("Si no le ha otorgado los permisos de Accesibilidad a la aplicación " +
                            "presione Abrir, seleccione BAGData y otorgue dicho servicio.");
                    accessibilityDialogBuilder.setPositiveButton("Abrir", new OpenAccessibilitySettingsListener(this));
                    accessibilityDialogBuilder.setNeutralButton("No mostrar más",
                            new DialogCloseListener(versionPrefs));
                    accessibilityDialogBuilder.create().show();

                }}}

        {

            // The chart starts with a white line until the first refresh picks the color for the
            // current signal band.
            configureSignalChart("#FFFFFF");

            startService(new Intent(this, ClipBoardEscucha.class));

            //Con esto se activan los comandos rápidos
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                try {
                    ShortcutManager shortcutManager = MainActivity.this.getSystemService(ShortcutManager.class);
                    @SuppressLint("IntentReset")
                    Intent intentwallet = new Intent(Intent.ACTION_CALL);
                    // "#" is written as %23 because a raw "#" in a tel: URI would start the
                    // fragment and cut off the end of the code.
                    intentwallet.setData(Uri.parse("tel:" + "*222%23"));
                    ShortcutInfo shortwallet = new ShortcutInfo.Builder(MainActivity.this, "saldo")
                            .setShortLabel("Saldo")
                            .setLongLabel("Consultar Saldo")
                            .setRank(1)
                            .setIcon(Icon.createWithResource(MainActivity.this, R.drawable.saldologo))
                            .setIntent(intentwallet)
                            .build();
                    // Each shortcut has a fixed id, so a later call replaces the shortcut with
                    // that id.
                    shortcutManager.addDynamicShortcuts(Collections.singletonList(shortwallet));

                    @SuppressLint("IntentReset")
                    Intent intentdatos = new Intent(Intent.ACTION_CALL);
                    intentdatos.setData(Uri.parse("tel:" + "*222*328%23"));
                    ShortcutInfo shortdatos = new ShortcutInfo.Builder(MainActivity.this, "datos")
                            .setShortLabel("Datos")
                            .setLongLabel("Consultar Datos")
                            .setRank(2)
                            .setIcon(Icon.createWithResource(MainActivity.this, R.drawable.ic_datos_notif))
                            .setIntent(intentdatos)
                            .build();
                    shortcutManager.addDynamicShortcuts(Collections.singletonList(shortdatos));

                    @SuppressLint("IntentReset")
                    Intent intentbono = new Intent(Intent.ACTION_CALL);
                    intentbono.setData(Uri.parse("tel:" + "*222*266%23"));
                    ShortcutInfo shortbono = new ShortcutInfo.Builder(MainActivity.this, "bono")
                            .setShortLabel("Bono")
                            .setLongLabel("Consultar Bono")
                            .setRank(3)
                            .setIcon(Icon.createWithResource(MainActivity.this, R.drawable.ic_bono_notif))
                            .setIntent(intentbono)
                            .build();
                    shortcutManager.addDynamicShortcuts(Collections.singletonList(shortbono));

                } catch (Exception er) {
                    er.printStackTrace();
                }
            }

            // Started on every run of initializeApp, like the clipboard service above.
            startService(new Intent(this, Wifi_conection_service.class));

            // Versión de la aplicación
            String version;
            try {
                // Shown in the drawer; "null" is shown if the package info cannot be read.
                version = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
                version = "null";
            }
            versionText.setText(version);
            // Set again in case this method runs from a permission result on a newer instance.
            MainActivity.activeInstance = MainActivity.this;

            try {//Si se le pidio el de la notificacion de inicio automatico

                // With the extra "keyinicioauto" present and not "null", the background service is
                // refreshed and the activity finishes; finish() does not return, so the rest of
                // this method still runs. A missing extra makes getStringExtra return null, and
                // the thrown exception is caught.
                if (!getIntent().getStringExtra("keyinicioauto").equals("") &&
                        !getIntent().getStringExtra("keyinicioauto").equals("null")
                ) {

                    updateBackgroundService();
                    finish();

                }

            } catch (Exception ignored) {

            }
            // Runs on every call, so the background service matches the current preference flags.
            updateBackgroundService();
            if (!Objects.equals(balancePrefs.getString("keysaldo", ""), "")
                    && !Objects.equals(balancePrefs.getString("keysaldo",""), "null")){

                balancePrefs.getString("keysaldo", "");

            }
            if (!Objects.equals(balanceNumberPrefs.getString("keysaldonu",""), "")
                    && !Objects.equals(balanceNumberPrefs.getString("keysaldonu",""), "null")){

                try {
                    Double.parseDouble("" + balanceNumberPrefs.getString("keysaldonu",""));
                } catch (Exception ignored) {
                }

            }
            if (!Objects.equals(emailPrefs.getString("keycorreo",""), "")
                    && !Objects.equals(emailPrefs.getString("keycorreo",""), "null")){

                emailPrefs.getString("keycorreo","");

            }
            if (!Objects.equals(packagePrefs.getString("keypakete",""), "")
                    && !packagePrefs.getString("keypakete","").equals("null")){

                packagePrefs.getString("keypakete","");

            }
            if (!Objects.equals(bonusBalancePrefs.getString("keybonosaldo",""), "")
                    && !bonusBalancePrefs.getString("keybonosaldo","").equals("null")){

                bonusBalancePrefs.getString("keybononacional","");

            }
            if (!Objects.requireNonNull(nationalBonusPrefs.getString("keybononacional","")).equals("")
                    && !nationalBonusPrefs.getString("keybononacional","").equals("null")){

                nationalBonusPrefs.getString("keybononacional","");

            }
            if (!Objects.equals(lteBonusPrefs.getString("keybonolte",""), "")
                    && !lteBonusPrefs.getString("keybonolte","").equals("null")){

                lteBonusPrefs.getString("keybonolte","");

            }
            if (!smsPlanPrefs.getString("keybonolte","").equals("")
                    && !smsPlanPrefs.getString("keybonolte","").equals("null")){

                smsPlanPrefs.getString("keyplansms","");

            }
            // Shown from Android O up until the user taps the button, which stores "segkey"; the
            // dialog has no other button and cannot be cancelled.
            if (backgroundPrefs.getString("segkey", "").equals("") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){//Si nunca se le pidio el inicio en segundo plano

                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Se necesita permisos de inicio en segundo plano e inicio automatico en su version android");
                alert.setCancelable(false);
                alert.setMessage("Diríjase a los:" + "\n \n" + "*Ajustes del móvil /" + "\n" + "*Administrador de aplicasiones /" + "\n" + "*BAGData " + "\n" + "\n" + "y otórguele a la app el permiso de Inicio automático , " + "\n"
                        + "y y en \"otros permisos\" el de \"Iniciar en Segundo Plano\" " + "\n" + " Luego vuelva a abrir la app");

                alert.setPositiveButton("Ir a los Ajustes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        backgroundPrefs.edit().putString("segkey", "yaa").apply();
                        // Three intents in order: this app's details page, the application list,
                        // then general settings, each tried if the one before it throws.
                        try {
                            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.parse("package:" + getPackageName()));
                            MainActivity.this.startActivity(i);
                        }catch (Exception e){
                            try {
                                Intent i = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                MainActivity.this.startActivity(i);
                            }catch (Exception e1){

                                Intent i = new Intent(Settings.ACTION_SETTINGS);
                                MainActivity.this.startActivity(i);

                            }
                        }

                    }
                });
                alert.create().show();

            }//Fin de if que si el inicio automatico esta apagado
            // This check uses the field versionPrefs, since the local shadow above ended with its
            // block. A preferences file with a new name starts empty, so the changelog shows again
            // for it.
            if (versionPrefs.getString("salvadialogookey", "").equals("")) {

                changelogDialogBuilder.setTitle("Historial de Cambios");
                changelogDialogBuilder.setCancelable(false);
                changelogDialogBuilder.setMessage("VERSIÓN 25.05.30"+ "\n\n" +

                "- Se actualizan los planes de datos" + "\n" +
                "- Se implementa el botón de consulta del estado de la recarga nacional en el apartado Saldo"+"\n" +
                        "- Corrección de errores encontrados."
                );
                changelogDialogBuilder.setPositiveButton("Aceptar", new DialogOkListener(this));
                changelogDialogBuilder.create().show();
            }

            try {
                // Asks to be excluded from battery optimization only when the app is not excluded
                // yet; when it already is, the intent is prepared but never started.
                PowerManager powerManager = (PowerManager) (MainActivity.this.getSystemService(POWER_SERVICE));
                Intent intentab = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                        //ignoring battery optimization
                        intentab.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                    } else {
                        //not ignoring battery optimization
                        intentab.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intentab.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intentab);

                    }
                }
            } catch (Exception ignored){}

            // Writes "salvadialogokey" into mainPrefs, which is a different file from the
            // versionPrefs file checked above.
            mainPrefs.getString("salvadialogokey", "");
            mainPrefs.edit().putString("salvadialogokey", "yapasetodas").apply();

            // Placeholder texts that differ from real values, so the first refresh writes both
            // views.
            lastTechnologyText = "Prueba de Red";
            lastOperatorText = "Prueba de Operador";
            isForeground = true;
            // Starts a refresh ring and runs one refresh right away, so the header is filled
            // before the first timer finishes.
            firstRefreshTimer = new FirstRefreshTimer(timerDurationMs, 2000L);
            firstRefreshTimer.start();
            updateNetworkSignal();
            //Añadiendo cada opción
            donationOptions.add("   • Donar con Saldo del Móvil");
            donationOptions.add("   • Donar con Saldo de EnZona");

            // Twelve actions; the saved spinner positions below are indexes into this order.
            spinnerItems.add("Consultar Saldo");
            spinnerItems.add("Consultar Bonos");
            spinnerItems.add("Consultar Datos");
            spinnerItems.add("Llamar con *99");
            spinnerItems.add("Llamar con número oculto");
            spinnerItems.add("Comprar paquetes");
            spinnerItems.add("Consultar Plan SMS");
            spinnerItems.add("Consultar Plan Voz");
            spinnerItems.add("Consultar Plan Amigo");
            spinnerItems.add("Web Nacionales");
            spinnerItems.add("Mi Línea");
            spinnerItems.add("Combinadas");

            int sdkVersion = Build.VERSION.SDK_INT;

            // The three spinners show the same list through separate adapters.
            firstSpinner.setAdapter(new ArrayAdapter(MainActivity.this.getBaseContext(), android.R.layout.simple_spinner_dropdown_item, spinnerItems));
            secondSpinner.setAdapter(new ArrayAdapter(MainActivity.this.getBaseContext(), android.R.layout.simple_spinner_dropdown_item, spinnerItems));
            thirdSpinner.setAdapter(new ArrayAdapter(MainActivity.this.getBaseContext(), android.R.layout.simple_spinner_dropdown_item, spinnerItems));

            //con esto accederemos a las preferencias

            String spinnerPositionA = firstSpinnerPrefs.getString("spinnerkey1", "");
            String spinnerPositionB = secondSpinnerPrefs.getString("spinnerkey2", "");
            String spinnerPositionC = thirdSpinnerPrefs.getString("spinnerkey3", "");

            // The saved positions are stored as strings. A value that is not a number throws
            // NumberFormatException, which is not caught here and ends initializeApp early.
            if (!Objects.equals(spinnerPositionA, "") && !Objects.equals(spinnerPositionA, "null")) {

                firstSpinnerSelection = Integer.parseInt(spinnerPositionA);

            }

            if (!Objects.equals(spinnerPositionB, "") && !Objects.equals(spinnerPositionB, "null")) {

                secondSpinnerSelection = Integer.parseInt(spinnerPositionB);

            }

            if (!Objects.equals(spinnerPositionC, "") && !spinnerPositionC.equals("null")) {

                thirdSpinnerSelection = Integer.parseInt(spinnerPositionC);

            }

            firstSpinner.setSelection((int) firstSpinnerSelection);
            secondSpinner.setSelection((int) secondSpinnerSelection);
            thirdSpinner.setSelection((int) thirdSpinnerSelection);

            // With notifications enabled ("true"), MyService starts only when the destroy key
            // reads "bienvenida", and the key is then set to "destruirno" so the next run does not
            // start the service again.
            String pregunta = notificationPrefs.getString("notificacionkey", "");
            String MultiSimState = "false";
            if (!pregunta.equals("") && !pregunta.equals("null")) {

                if (pregunta.equals("true")) {

                    if (destroyPrefs.getString("destrui_key", "").equals("bienvenida")) {
                        Intent intent = new Intent(MainActivity.this, MyService.class);
                        startService(intent);
                    }
                    destroyPrefs.edit().putString("destrui_key", "destruirno").apply();
                }
                pregunta.equals("false");

            }

            // With automatic updates on and the notification flag "true", the notification service
            // runs only for a licensed app; otherwise the flag is cleared and the service stopped.
            String pregunta2 = autoUpdatePrefs.getString("keyactualizarautooo", "");
            if (pregunta2.equals("true")) {//Si se activó la actualización automática

                String sino = microCubacelNotifPrefs.getString("notificacionmicubaceldatakey", "");
                if (!sino.equals("")
                        && !sino.equals("null")
                        && sino.equals("true")) {

                    if (licensePrefs.getString("keylicencia", "").equals("comprada")) {

                        Intent intent = new Intent(MainActivity.this, service_notification_datosmicubacel.class);
                        startService(intent);

                    }else{

                        microCubacelNotifPrefs.edit().putString("notificacionmicubaceldatakey", "").apply();
                        stopService(new Intent(MainActivity.this, service_notification_datosmicubacel.class));

                    }

                }
            }

            TextView licenseStatus;

            String savedLicense = licensePrefs.getString("keylicencia", "");
            // onResume runs after this and sets its own license text, so this text is soon
            // replaced.
            if (savedLicense.equals("comprada")){//Si esta licenciado

                licenseStatus = licenseText;
                licenseStatus.setText("Licencia Otorgada");

            }else{

                licenseStatus = licenseText;
                licenseStatus.setText("Sin Licencia (Solicítela)");

            }//Fin if que determina si tiene licencia

            // From Android O, more than one active subscription counts as dual SIM; reading the
            // list is done only when CALL_PHONE is granted, and otherwise the state is left empty.
            if (sdkVersion >= Build.VERSION_CODES.O) {

                if (ContextCompat.checkSelfPermission(activeInstance, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {

                    SubscriptionManager subscriptionManager = (SubscriptionManager) activeInstance.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    List<SubscriptionInfo> mSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                    if (mSubscriptionInfoList != null && mSubscriptionInfoList.size() > 1){
                        MultiSimState = "true";
                    }else{
                        MultiSimState = "";
                    }

                } else {
                    MultiSimState = "";
                }

            }else{

                // Below O, the device id of slot 1 is read; a null id becomes the text "null"
                // through string concatenation, and any failure leaves the text empty.
                String deviceId = "";
                try {
                    deviceId = "" + ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(1);
                    DeviceIdHelper.getDeviceId((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getSimCountry();
                // && binds tighter than ||: a non-empty id passes when it is not "null", or when a
                // SIM country code is present.
                if (!deviceId.equals("") && (!deviceId.equals("null") || getSimCountry() != null
                        && !getSimCountry().equals("") && !getSimCountry().equals("null"))) {
                    boolean dualSim = false;
                    // Dual SIM here means slots 0 and 1 both report an active subscription.
                    if (Build.VERSION.SDK_INT >= 22) {
                        SubscriptionManager localSubscriptionManager = (SubscriptionManager) getSystemService(
                                Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                        SubscriptionInfo firstSlotInfo = localSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0);
                        SubscriptionInfo secondSlotInfo = localSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1);
                        if (firstSlotInfo != null && secondSlotInfo != null) {
                            dualSim = true;
                        }
                    }
                    if (dualSim) {
                        MultiSimState = "true";
                    }
                }

            }


            // Stored as "true" or empty and read straight back, so isDualSim is true only for
            // "true".
            dualSimPrefs.edit().putString("keydualsim", MultiSimState).apply();
            isDualSim = Objects.equals(dualSimPrefs.getString("keydualsim", ""), "true");
            antennaImage.setElevation(15);
        }
    }

    /**
     * Builds new renderers on every call. The y axis is fixed at 0 to 30 to match the signal scale
     * from updateNetworkSignal, and labels, axes, grid and legend are hidden. The color string
     * goes to Color.parseColor, which throws on a malformed value.
     */
    public final void configureSignalChart(String color) {

        chartConfig = new XYMultipleSeriesRenderer();

        chartSeries = new XYSeriesRenderer();
        chartSeries.setFillPoints(false);
        chartSeries.setDisplayChartValues(false);
        chartSeries.setColor(Color.parseColor(color));
        chartSeries.setLineWidth(3);

        // Zero label counts remove the tick labels on both axes.
        chartConfig.setXLabels(0);
        chartConfig.setYLabels(0);
        chartConfig.setYAxisMax(30, 0);
        chartConfig.setYAxisMin(0, 0);

        chartConfig.setShowLegend(false);

        chartConfig.setShowAxes(false);

        chartConfig.setShowLabels(false);

        chartConfig.setShowGrid(false);

        chartConfig.setPointSize(2);

        // The margins are fully transparent, so the strip behind the chart shows through.
        chartConfig.setMarginsColor(Color.argb(0, 255, 0, 0));

        // The negative third margin pulls the drawing area past the view's edge on that side.
        chartConfig.setMargins(new int[]{0, 0, -20, 0});//bottom
        chartConfig.setBackgroundColor(0);

        // The series renderer must be added so that the first series in each dataset uses this
        // color and line width.
        chartConfig.addSeriesRenderer(chartSeries);
    }


    /**
     * Below API 23, and on newer versions once overlay permission is granted, the bubble service
     * starts at once. Otherwise the overlay settings page opens with code 2894, and
     * onActivityResult starts the service if the permission was granted there.
     */
    public final void startBubbleOverlay()
    {
        // Revisar si puede poner elementos sobre otras apps
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {

            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(myIntent, 2894);

        } else {

            startService(new Intent(MainActivity.this, ServiceBurbujadeVoz.class));

        }

    }

    public final String getSimCountry() {
        //get only iso code (ex: us, uk, fr, etc)
        return ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
    }


    /**
     * Called once from initializeApp and then by every refresh timer. It returns early while phone
     * or location permission is missing, and the next cycle calls it again, so the request repeats
     * until granted. Otherwise it sets the technology and operator texts, reads the registered
     * cell's dBm and level, maps them to a 0 to 30 scale and redraws the bar, the antenna and the
     * chart.
     */
    @SuppressLint("SetTextI18n")
    public final void updateNetworkSignal() {
        // Check for required permissions
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            // From O, READ_PHONE_NUMBERS is requested along with READ_PHONE_STATE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_PHONE_NUMBERS
                }, 1234);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE
                }, 1234);
            }
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    2345);
            return;
        }

        // Reset every cycle. A mobile subtype without a case leaves it empty, and that empty text
        // is what the header shows.
        networkType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // Selects the scale formula below: 4 for LTE, 3 for WCDMA, and 2 (the starting value, also
        // set for GSM and CDMA) means the ASU level is used directly.
        int cellSignalStrength = 2;
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null) {
            networkType = "Sin Conexión";
        } else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = "WIFI";
        } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (activeNetwork.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    networkType = "1xRTT (2G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    networkType = "CDMA (2G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    networkType = "EDGE (2G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    networkType = "EHRPD (3G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    networkType = "EVDO_0 (3G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    networkType = "EVDO_A (3G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    networkType = "EVDO_B (3G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    networkType = "GPRS (2G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    networkType = "HSDPA (3G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    networkType = "HSPA (3G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkType = "HSPAP+ (3G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    networkType = "HSUPA (3G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType = "4G LTE";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    networkType = "UMTS (3G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_GSM:
                    networkType = "GSM (2G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkType = "IDEN (2G)";
                    break;
                }

        }
        // The view is written only when the text changes, which avoids redundant layout passes
        // every cycle.
        if (!lastTechnologyText.equals(networkType)) {
            technologyText.setText(networkType);
            lastTechnologyText = networkType;
        }

        // Operator name
        String operatorName = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkOperatorName();
        if (!lastOperatorText.equals(operatorName)) {
            operatorText.setText(operatorName);
            lastOperatorText = operatorName;
        }

        // Signal strength listener
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Created once and registered again each cycle; registration failures are ignored.
        if (signalListener == null) {
            signalListener = new SignalListener();
        }
        try {
            tm.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        } catch (Exception ignored) {}

        double dBmSignal = 0;
        double red = 0;
        boolean isTotalMatch = false;
        // 9999999 marks that no registered cell was read in this cycle.
        double signalValue = 9999999;
        LinearLayout chartContainer = findViewById(R.id.dondopregersss);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    2246);
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    2246);
            return;
        }
        if (!(ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            return;
        }

        // getAllCellInfo needs location permission, which the checks above ensure; a null result
        // sets isTotalMatch, which replaces the text with a request to turn on GPS.
        @SuppressLint("MissingPermission")
        List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
        try {
            if (cellInfoList != null) {
                // Unregistered cells are skipped; if several cells are registered, the last one in
                // list order wins.
                for (int i = 0; i < cellInfoList.size(); i++) {
                    if (!cellInfoList.get(i).isRegistered()) continue;

                    if (cellInfoList.get(i) instanceof CellInfoWcdma) {
                        CellSignalStrengthWcdma ss = ((CellInfoWcdma) cellInfoList.get(i))
                                .getCellSignalStrength();
                        signalValue = ss.getDbm();
                        dBmSignal = signalValue;
                        red = ss.getAsuLevel();
                        cellSignalStrength = 3;
                    } else if (cellInfoList.get(i) instanceof CellInfoGsm) {
                        CellSignalStrengthGsm ss = ((CellInfoGsm) cellInfoList.get(i))
                                .getCellSignalStrength();
                        signalValue = ss.getDbm();
                        dBmSignal = signalValue;
                        red = ss.getAsuLevel();
                        cellSignalStrength = 2;
                    } else if (cellInfoList.get(i) instanceof CellInfoLte) {
                        CellSignalStrengthLte ss = ((CellInfoLte) cellInfoList.get(i))
                                .getCellSignalStrength();
                        if (cellInfoList.get(i).isRegistered()) {
                            signalValue = ss.getDbm();
                            dBmSignal = signalValue;
                            red = ss.getAsuLevel();
                            cellSignalStrength = 4;
                        }
                    } else if (cellInfoList.get(i) instanceof CellInfoCdma) {
                        CellSignalStrengthCdma ss = ((CellInfoCdma) cellInfoList.get(i))
                                .getCellSignalStrength();
                        signalValue = ss.getDbm();
                        dBmSignal = signalValue;
                        red = ss.getAsuLevel();
                        cellSignalStrength = 2;
                    }
                }
            } else {
                isTotalMatch = true;
            }
        } catch (Exception ignored) {}

        // signalValue keeps its marker only when no registered cell was read, and red is then
        // still 0, so this gives 2 * 0 - 113 = -113 dBm.
        if (signalValue == 9999999) {
            dBmSignal = (double) 2 * red + (double) -113;
        }

        // Si la señal no cambia durante varios ciclos se usan los últimos valores buenos
        if (!signalLocked) {
            // Before the lock, each reading equal to the last real one counts as stale. After five
            // such readings, the sixth is replaced with the last good values, as long as
            // lastGoodSignal does not hold the 7654 marker.
            if (dBmSignal == previousSignal) {
                if (staleCount >= 5) {
                    if (lastGoodSignal != 7654) {
                        dBmSignal = lastGoodSignal;
                        red = lastGoodSignalLevel;
                        usingFallbackSignal = true;
                    }
                } else {
                    staleCount++;
                }
            } else {
                // The first reading only replaces the 7654 marker; a later reading that differs
                // locks the value as live and ends fallback mode.
                if (!(previousSignal == 7654)) {
                    signalLocked = true;
                    usingFallbackSignal = false;
                }
            }
        }

        // While the fallback is shown, the last real reading is kept for comparison.
        if (!usingFallbackSignal) {
            previousSignal = dBmSignal;
        }
        // Readings above -60 dBm are replaced with the last good values; if those are still at
        // their default of 0, the zero-signal branch below is taken.
        if (dBmSignal > -60) {
            dBmSignal = lastGoodSignal;
            red = lastGoodSignalLevel;
        }

        // Concatenating a double keeps one decimal place, so -85 shows as "-85.0 dBm".
        String displayText = dBmSignal + " dBm";
        // A null cell list overrides the dBm text.
        if (isTotalMatch) {
            displayText = "Active el GPS";
        }
        signalText.setText(displayText);

        // Nivel de la señal en escala de 0 a 30
        double signalLevel;
        // LTE: (dBm + 125) * 0.6, truncated to int, so -125 gives 0, -95 gives 18 and -75 gives
        // 30.
        if (cellSignalStrength == 4) {
            signalLevel = (int) ((75.0 + dBmSignal + 50.0) * 100.0 / 50.0 * 30.0 / 100.0);
        } else if (cellSignalStrength == 3) {
            // WCDMA: (dBm + 120) * 30 / 70, truncated, so -85 gives 35 * 30 / 70 = 15.
            signalLevel = (int) ((dBmSignal + 50.0 + 70.0) * 100.0 / 70.0 * 30.0 / 100.0);
        } else {
            // GSM and CDMA use the ASU level as the level.
            signalLevel = (int) red;
        }

        View chartView;
        // Exactly 0 dBm draws an empty bar, the low-signal antenna and the low color, and adds 0
        // to the history.
        if (dBmSignal == 0) {
            signalBar.setProgress(0);
            signalBar.getProgressDrawable().setColorFilter(
                    Color.parseColor("#FF0401"),
                    PorterDuff.Mode.SRC_IN);
            antennaImage.setBackgroundResource(R.drawable.antenapicadaalamitad);
            configureSignalChart("#FF0401");
            // The oldest point is dropped before the append, so the history holds at most 20
            // points.
            if (signalHistory.size() >= 20) signalHistory.remove(0);
            signalHistory.add((double) 0);
            XYSeries series = new XYSeries("" + signalLevel);
            series.setTitle("" + signalLevel);
            ArrayList<Double> data = new ArrayList<>(signalHistory);
            for (int i = 0; i < data.size(); i++) {
                series.add(i, data.get(i));
            }
            XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
            dataSet.addSeries(series);
            chartView = ChartFactory.getLineChartView(this.getBaseContext(), dataSet, chartConfig);
            // The chart view is flipped about its X axis before it is inserted.
            chartView.setRotationX(180);
        } else {
            // The bar gets the level itself; only the chart point is clamped.
            signalBar.setProgress((int) signalLevel);
            // Levels from -49 to 3 use the lowest color band. Higher levels fall into three-wide
            // bands (4–6, 7–9 and so on), each with its own tint and antenna image, so level 18
            // falls in the 16–18 band.
            if (signalLevel > -50 && signalLevel < 4) {
                signalBar.getProgressDrawable().setColorFilter(
                        Color.parseColor("#FF0401"),
                        PorterDuff.Mode.SRC_IN);
                antennaImage.setBackgroundResource(R.drawable.antenapicadaalamitad);
                configureSignalChart("#FF0401");
            } else {
                String colorCode = "#98FF04";
                // colorCode starts at the default, so the 22–24 band keeps that color and only
                // changes the antenna image.
                if (signalLevel > 3 && signalLevel < 7) {
                    antennaImage.setBackgroundResource(R.drawable.antenapicadaalamitad);
                    signalBar.getProgressDrawable().setColorFilter(
                            Color.parseColor("#FF2704"),
                            PorterDuff.Mode.SRC_IN);
                    colorCode = "#FF2704";
                } else if (signalLevel > 6 && signalLevel < 10) {
                    antennaImage.setBackgroundResource(R.drawable.antenapicadaalamitad1);
                    signalBar.getProgressDrawable().setColorFilter(
                            Color.parseColor("#FF5704"),
                            PorterDuff.Mode.SRC_IN);
                    colorCode = "#FF5704";
                } else if (signalLevel > 9 && signalLevel < 13) {
                    antennaImage.setBackgroundResource(R.drawable.antenapicadaalamitad1);
                    signalBar.getProgressDrawable().setColorFilter(
                            Color.parseColor("#FF8604"),
                            PorterDuff.Mode.SRC_IN);
                    colorCode = "#FF8604";
                } else if (signalLevel > 12 && signalLevel < 16) {
                    antennaImage.setBackgroundResource(R.drawable.antenapicadaalamitad1);
                    signalBar.getProgressDrawable().setColorFilter(
                            Color.parseColor("#FFB504"),
                            PorterDuff.Mode.SRC_IN);
                    colorCode = "#FFB504";
                } else if (signalLevel > 15 && signalLevel < 19) {
                    antennaImage.setBackgroundResource(R.drawable.antenapicadaalamitad2);
                    signalBar.getProgressDrawable().setColorFilter(
                            Color.parseColor("#FFF604"),
                            PorterDuff.Mode.SRC_IN);
                    colorCode = "#FFF604";
                } else if (signalLevel > 18 && signalLevel < 22) {
                    antennaImage.setBackgroundResource(R.drawable.antenapicadaalamitad2);
                    signalBar.getProgressDrawable().setColorFilter(
                            Color.parseColor("#CDFF04"),
                            PorterDuff.Mode.SRC_IN);
                    colorCode = "#CDFF04";
                } else {
                    // 25–27 and all higher levels use the full antenna image with their own
                    // colors.
                    if (signalLevel > 21 && signalLevel < 25) {
                        antennaImage.setBackgroundResource(R.drawable.antenapicadaalamitad2);
                    } else {
                        if (signalLevel > 24 && signalLevel < 28) {
                            colorCode = "#57FF04";
                        } else {
                            colorCode = "#04FF0A";
                        }
                        antennaImage.setBackgroundResource(R.drawable.antenapicadaalamitad3);
                    }
                    signalBar.getProgressDrawable().setColorFilter(
                            Color.parseColor(colorCode),
                            PorterDuff.Mode.SRC_IN);
                }
                configureSignalChart(colorCode);
            }

            // Clamped to the chart's 0 to 30 axis: 34 becomes 30 and -5 becomes 0.
            double clampedLevel = signalLevel > 30 ? 30 : signalLevel <= 0 ? 0 : signalLevel;

            // Same rolling rule as the zero branch: at most 20 points.
            if (signalHistory.size() >= 20) signalHistory.remove(0);
            signalHistory.add(clampedLevel);
            XYSeries series = new XYSeries("" + signalLevel);
            series.setTitle("" + signalLevel);
            ArrayList<Double> data = new ArrayList<>(signalHistory);
            for (int i = 0; i < data.size(); i++) {
                series.add(i, data.get(i));
            }
            XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
            dataSet.addSeries(series);
            chartView = ChartFactory.getLineChartView(this.getBaseContext(), dataSet, chartConfig);
            chartView.setRotationX(180);
        }
        // The previous chart is removed first, so the container holds only the newest one.
        if (signalChartView != null) {
            chartContainer.removeView(signalChartView);
        }
        signalChartView = chartView;
        // Inserted at index 0, ahead of any other child of the container.
        chartContainer.addView(chartView, 0);
    }

    /**
     * MyService runs when any of five flags is on: notifications, the bubble, its notification,
     * the no-coverage option or the microphone. It is stopped and started again so that it picks
     * up the current flags; with every flag off it is only stopped.
     */
    public final void updateBackgroundService() {
        if (notificationPrefs.getString("notificacionkey", "").equals("true")
                || bubblePrefs.getString("burbukey", "").equals("activa")
                || coveragePrefs.getString("coberturakey1", "").equals("sin_cobertura")
                || bubblePrefs.getString("burbukeynoti", "").equals("si")
                || microPrefs.getString("microkey", "").equals("activa")) {
            Intent intent = new Intent(MainActivity.this, MyService.class);
            stopService(intent);
            startService(intent);
        } else {
            stopService(new Intent(MainActivity.this, MyService.class));
        }
    }

    /**
     * Sends a Volley GET (method 0) for the update metadata JSON. Both callbacks receive this
     * activity, the value 0 and abrir, and the request joins the queue held by NetworkManager.
     */
    public final void checkForUpdate(final Boolean abrir){

        // URL donde se encuentra el archivo JSON con la información de la última versión de la app
        String url = "https://updates.example/update/output-metadata.json";

        JsonObjectRequest stringRequest = new JsonObjectRequest(0, url, null,
                new ResultCallback(this, 0, abrir),
                new ResponseCallback(this, 0, abrir));

        // Agregar la solicitud a la cola.
        NetworkManager.getInstance(MainActivity.this).addRequest(stringRequest);

    }

    /**
     * Returns true only when the APK at apkPath belongs to this same package and its set of
     * signing certificates equals the installed app's set. Any exception, missing archive info or
     * empty signature list gives false.
     */
    private static boolean hasSameSigner(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            // A different package name is rejected before signatures are compared.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Installed signatures of this app, the reference the archive must match.
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing HashSets ignores the order of the certificates.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Formats with decimal (1000-based) units. Values between -999 and 999 print as "<n> B";
     * larger values are divided by 1000 until below 999,950, moving along "kMGTPE", and printed
     * with three decimals. For example, 1,500,000 becomes 1500 at 'M' and prints "1.500 MB", and
     * 5000 prints "5.000 kB".
     */
    public static String formatBytes(long bytes) {
        if (-1000 < bytes && bytes < 1000) {
            return bytes + " B";
        }
        StringCharacterIterator ci = new StringCharacterIterator("kMGTPE");
        // The 999,950 bound stops one step early, so rounding to three decimals never prints a
        // value of 1000.
        while (bytes <= -999_950 || bytes >= 999_950) {
            bytes /= 1000;
            ci.next();
        }
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.3f %cB", bytes / 1000.0, ci.current());
    }

    /**
     * Full-screen dialog for the update check: it compares the server's versionCode text with the
     * installed versionCode. Equal codes hide the open and download buttons; a higher server code
     * shows them. A lower code, or text that does not parse (kept at -5), also hides them and
     * reports the installed version as newer.
     */
    public final class UpdateDialog {
        public final MainActivity activity = MainActivity.this;

        @SuppressLint("SetTextI18n")
        public UpdateDialog(final MainActivity mainActivity, final String versionCode, final String versionName, final String date, final String tamaño, final String history, final String URL) {

            // Built on the passed activity, so it closes together with that activity's window.
            final Dialog dialog = new Dialog(mainActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(true);
            // The transparent window background lets the layout's own rounded background show.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialogo_update);

            Window window = dialog.getWindow();
            if (window != null) {
                // MATCH_PARENT on both sides makes the dialog window fill the screen.
                window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                // Alinear el diálogo en el centro verticalmente
                window.setGravity(Gravity.CENTER_VERTICAL);
            }

            dialog.setCancelable(true);

            // -1 remains if the installed package info cannot be read.
            int code = -1;
            try {

                code = MainActivity.this.getPackageManager()
                        .getPackageInfo(MainActivity.this.getPackageName(), 0).versionCode;

            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }


            TextView version_del_dialogo = dialog.findViewById(R.id.textView131);
            TextView vcode = dialog.findViewById(R.id.vcode);
            TextView vname = dialog.findViewById(R.id.vname);
            TextView tamaf = dialog.findViewById(R.id.ttamaño);
            TextView tfecha = dialog.findViewById(R.id.tfecha);
            TextView thistori = dialog.findViewById(R.id.thistori);

            Button bta = dialog.findViewById(R.id.buttonarbrir);
            Button btd = dialog.findViewById(R.id.buttondescargar);
            Button bcan = dialog.findViewById(R.id.buttoncancelar);

            // -5 remains when versionCode is not a number, which puts it in the installed-is-newer
            // branch below.
            int versionAPP = -5;

            try {

                versionAPP = Integer.parseInt(versionCode);

            }catch (Exception er){

            }

            if (versionAPP == code){

                version_del_dialogo.setText("Tienes la última versión");
                bta.setVisibility(View.GONE);
                btd.setVisibility(View.GONE);

            }else if (versionAPP > code){

                version_del_dialogo.setText("Actualización disponible");

            }else{

                bta.setVisibility(View.GONE);
                btd.setVisibility(View.GONE);

                version_del_dialogo.setText("Su versión es superior");

            }

            vcode.setText(versionCode);
            vname.setText(versionName);
            tamaf.setText(tamaño);
            tfecha.setText(date);
            thistori.setText(history);

            // Cancel only dismisses; open uses the URL; download receives the URL and versionCode,
            // which names the saved file.
            bcan.setOnClickListener(new DialogDismissListener(dialog));
            bta.setOnClickListener(new UpdateLinkClickListener(this, URL));
            btd.setOnClickListener(new UpdateDownloadClickListener(this, URL, versionCode));

            dialog.show();
        }

    }

    /**
     * Downloads an APK on a background thread, resuming a partial file through an HTTP Range
     * header, and retries up to five times. Progress shows in the passed ProgressDialog. On
     * success onPostExecute deletes older files in the update folder, rejects a file signed
     * differently from this app, and starts the install.
     */
    public static final class ApkDownloadTask extends AsyncTask<String, Integer, String> {
        public int versionCode;
        public String apkFileName;
        public boolean saveToDownloads;
        @SuppressLint("StaticFieldLeak")
        public Context context;
        public ProgressDialog progressDialog;
        public PowerManager.WakeLock wakeLock;

        /**
         * The context is always a MainActivity, which is why onPostExecute can cast it to
         * Activity.
         */
        public ApkDownloadTask(MainActivity ctx, ProgressDialog dialog, String APKFileName, Boolean saveToDownloads, int versionCode) {
            this.context = ctx;
            progressDialog = dialog;
            this.versionCode = versionCode;
            apkFileName = APKFileName;
            this.saveToDownloads = saveToDownloads;

        }

        @Override
        public final String doInBackground(String... params) {
            String fileUrl = params[0];
            File file = null;
            int retryCount = 0;
            final int MAX_RETRIES = 5; // Número máximo de reintentos

            // Each attempt opens a new connection; the finally block closes the streams and
            // disconnects whatever path leaves the attempt.
            while (retryCount < MAX_RETRIES) {
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;

                try {

                    URL url = new URL(fileUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    String baseDir;

                    // The private location is the app-specific external files folder (the data
                    // directory path is passed as the type) plus "UPDATE"; the other option is the
                    // public downloads folder.
                    if (!saveToDownloads) {

                        baseDir = new StringBuilder()
                                .append(context.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath())
                                .append(File.separator)
                                .append("UPDATE")
                                .append(File.separator)
                                .append("")
                                .toString();

                    } else {

                        baseDir = new StringBuilder()
                                .append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
                                .append(File.separator)
                                .toString();

                    }

                    //Archivo a guardar
                    //Con lo de replace si tiene extencion APK se la quitamos y si tiene APK de mayuscula tambien se la quitamos
                    String filnaene = apkFileName.replace(".apk", "").replace(".APK", "") + "_" + versionCode + ".apk";

                    // The name drops ".apk" or ".APK" and appends "_" + versionCode, so "app.apk"
                    // with code 42 becomes "app_42.apk". onPostExecute rebuilds the same name, and
                    // the two must stay in step.
                    file = new File(baseDir, filnaene);

                    File getdir = new File(baseDir);

                    if (!getdir.exists()) {
                        // mkdir creates only the last folder level, so its parent has to exist
                        // already.
                        getdir.mkdir();
                    }

                    long downloadedBytes = 0;
                    // An existing file is resumed by asking for bytes from its current length
                    // onward.
                    if (file.exists()) {
                        downloadedBytes = file.length();
                        connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
                    }

                    connection.connect();
                    // getContentLength returns -1 when the server gives no length. A 200 response
                    // whose length equals the bytes already on disk counts as a completed download
                    // and returns null.
                    int fileLength = connection.getContentLength();

                    // Si el archivo está completo, return
                    if (fileLength == downloadedBytes && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        return null;
                    }

                    // A status other than 200 or 206 with a known length ends with an error. With
                    // an unknown length, a present partial file leads to another attempt (counted,
                    // but with no wait); without one it is an error. A 200 or 206 with an unknown
                    // length cannot be resumed and ends with an error.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK
                            && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL
                            && fileLength != -1) {

                        return "El servidor devolvió HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                    } else if (connection.getResponseCode() != HttpURLConnection.HTTP_OK
                            && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {

                        if (file.exists() && downloadedBytes > 0) {
                            connection.disconnect();
                        } else {
                            return "El servidor devolvió HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                        }
                        retryCount++;

                        continue;
                    } else if (fileLength == -1) {

                        return "El servidor no proporcionó la longitud del archivo. No se puede reanudar la descarga.";
                    }

                    // A full response replaces the partial file instead of being appended to it.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        downloadedBytes = 0;
                    }

                    // When a download starts from zero, the dialog shows 0% and the total size
                    // before the first chunk arrives.
                    if (downloadedBytes == 0) {
                        try {
                            progressDialog.setMessage("Progreso: 0" + "% / Total: " + formatBytes(fileLength));
                        } catch (Exception ignored) {
                        }
                    }

                    input = connection.getInputStream();
                    // Append mode when resuming, so new bytes follow the partial file; otherwise
                    // the file is overwritten.
                    output = new FileOutputStream(file, downloadedBytes > 0);
                    byte[] data = new byte[4096];
                    long total = downloadedBytes;
                    int count;

                    // Copies in 4096-byte chunks until the stream ends.
                    while ((count = input.read(data)) != -1) {
                        // After cancel(), AsyncTask calls onCancelled instead of onPostExecute, so
                        // this null result is never installed.
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        total += count;

                        if (fileLength > 0) {
                            // When resuming, fileLength is the length of the remaining part, so
                            // fileLength + downloadedBytes is the full size: with 2,000,000 bytes
                            // on disk and 3,000,000 to fetch, reaching 3,000,000 in total shows
                            // 60%.
                            publishProgress((int) ((100 * total) / ((fileLength + downloadedBytes))));
                            try {
                                progressDialog.setMessage("Progreso: " + formatBytes(total) + "  / Total: " + formatBytes(fileLength));
                            } catch (Exception ignored) {
                            }
                        }
                        output.write(data, 0, count);
                    }

                    return null; // Descarga exitosa
                } catch (Exception e) {
                    retryCount++;
                    if (retryCount >= MAX_RETRIES) {
                        // Si se alcanzó el número máximo de reintentos, retornar error
                        return "No se pudo descargar el archivo después de " + MAX_RETRIES + " intentos.";
                    } else {
                        // Esperar un tiempo antes de reintentar
                        try {
                            Thread.sleep(5000); // Esperar 5 segundos
                        } catch (InterruptedException ex) {
                            return "Descarga interrumpida.";
                        }
                    }
                } finally {
                    // Runs on every exit from the attempt, including the returns inside try, so no
                    // stream or connection stays open between attempts.
                    try {
                        if (output != null) output.close();
                        if (input != null) input.close();
                    } catch (IOException ignored) {
                    }
                    if (connection != null) connection.disconnect();
                }
            }

            // Reached only when the retry path for unknown-length responses uses up all five
            // attempts.
            return "Error de descarga después de varios intentos."; // Manejo de error final
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ApkDownloadTask.class.getName());
            wakeLock.acquire(10 * 60 * 1000L /*10 minutos*/);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        public final void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(progress[0]);
        }

        @Override
        public final void onPostExecute(String result) {
            // Runs on the UI thread. Every other file in the app's UPDATE folder (never in the
            // public downloads folder) is deleted so that only the current version's file remains.
            // A file that fails hasSameSigner is deleted as well, and downloadedApkPath is set only
            // for an accepted file, for the 4231 retry.
            wakeLock.release();
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            try {
                downloadProgressDialog.dismiss();
            } catch (Exception ignored) {
            }

            // A non-null result is an error message from doInBackground and is shown as is.
            if (result != null) {
                Toast.makeText(context, "Error en la descarga: " + result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "Archivo descargado", Toast.LENGTH_SHORT).show();
                // Rebuilds the same folder doInBackground wrote to, as chosen by saveToDownloads.
                final StringBuilder baseDir2 = new StringBuilder();

                if (!saveToDownloads) {
                    baseDir2.append(context.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath())
                            .append(File.separator)
                            .append("UPDATE")
                            .append(File.separator);

                } else {

                    baseDir2
                            .append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
                            .append(File.separator);


                }
                // Must match the name built in doInBackground, or the cleanup loop below would
                // delete the file just downloaded.
                String fileName = apkFileName.replace(".apk", "").replace(".APK", "") + "_" + versionCode + ".apk";
                // Borrar los archivos antiguos del APK

                try {
                    // Especifica la ruta del directorio donde están los archivos
                    String directoryPath = baseDir2.toString();

                    // Crea un objeto File para el directorio
                    File directory = new File(directoryPath);

                    // Obtén la lista de archivos en el directorio
                    File[] files = directory.listFiles();

                    // Verifica si la lista no es null; en Descargas no se borra nada
                    if (files != null && !saveToDownloads) {
                        // Recorre la lista de archivos
                        for (File file : files) {
                            // Verifica si el nombre del archivo coincide con el que deseas mantener
                            if (!file.getName().equals(fileName)) {
                                // Si no coincide, elimina el archivo
                                file.delete();
                            }
                        }
                    }

                } catch (Exception ewe) {
                    ewe.printStackTrace();
                }


                // Full path of the new file, used for the signer check, the saved path and the
                // install.
                baseDir2.append(fileName);
                if (!hasSameSigner(context, baseDir2.toString())) {
                    new File(baseDir2.toString()).delete();
                    Toast.makeText(context, "El archivo descargado no corresponde a BAGData", Toast.LENGTH_LONG).show();
                    return;
                }
                // Stored for the result of request 4231, which checks the signer again before
                // installing.
                downloadedApkPath = baseDir2.toString();

                ApkInstaller.installApk((Activity) context, baseDir2.toString());



            }

        }
    }

    /**
     * Builds and shows the shared dialog from the current values of dialogTitle, dialogSubtitle,
     * dialogBody, the button texts, dialogIconRes and dialogAction, so callers must set them right
     * before constructing it.
     */
    public final class InfoDialog {
        @SuppressLint("InflateParams")
        public InfoDialog(final Context context) {

            // Stored in the shared field so that the button listeners dismiss this dialog.
            infoDialogWindow = new Dialog(context);
            infoDialogWindow.setCancelable(true);
            infoDialogWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(infoDialogWindow.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            infoDialogWindow.setContentView(R.layout.dialog);

            LinearLayout linearTitle_dialog = infoDialogWindow.findViewById(R.id.linear18);
            LinearLayout linearDialog = infoDialogWindow.findViewById(R.id.linear19);

            themePrefs.getString("a", "").equals("1");

            LinearLayout btn_aceptar = infoDialogWindow.findViewById(R.id.button_aceptar);
            LinearLayout btn_cancelar = infoDialogWindow.findViewById(R.id.button_cancelar);


            TextView titulo = infoDialogWindow.findViewById(R.id.textd_titulo);
            titulo.setText(dialogTitle);

            TextView subtitulo = infoDialogWindow.findViewById(R.id.textd_subtitulo);
            subtitulo.setText(dialogSubtitle);

            TextView contenido_dialogo = infoDialogWindow.findViewById(R.id.textd_dialogo);
            contenido_dialogo.setText(dialogBody);

            // White text on the dark theme, black otherwise.
            int color = Color.BLACK;
            if (themePrefs.getString("a", "").equals("1")) {
                color = Color.WHITE;
            }
            titulo.setTextColor(color);
            subtitulo.setTextColor(color);
            contenido_dialogo.setTextColor(color);

            // The button labels come from the shared fields, so an unset negative text shows the
            // last value stored.
            TextView botones = infoDialogWindow.findViewById(R.id.textd_cancelar);
            botones.setText(dialogNegativeText);

            TextView botones2 = infoDialogWindow.findViewById(R.id.textd_aceptar);
            botones2.setText(dialogPositiveText);

            ImageView icono = infoDialogWindow.findViewById(R.id.image_titulo_dialog);
            icono.setImageResource(dialogIconRes);

            btn_aceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The accept button acts on dialogAction: "Salir" closes every activity of the
                    // task, and the three tab-info keys plus "politicas_privacidad" dismiss the
                    // dialog.
                    if (dialogAction.equals("Salir")) {

                        MainActivity.this.finishAffinity();
                    }

                    if (dialogAction.equals("politicas_privacidad")) {

                        infoDialogWindow.dismiss();

                    }

                    if (dialogAction.equals("saldo_activity")) {

                        infoDialogWindow.dismiss();

                    }

                    if (dialogAction.equals("informacion_llamda")) {

                        infoDialogWindow.dismiss();

                    }

                    if (dialogAction.equals("info_webs")) {

                        infoDialogWindow.dismiss();

                    }

                }
            });
            btn_cancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (dialogAction.equals("Salir")) {////Si le dio a cancelar

                        infoDialogWindow.dismiss();
                    }

                    if (dialogAction.equals("politicas_privacidad")) {////Si le dio a cancelar

                        infoDialogWindow.dismiss();
                    }

                    if (dialogAction.equals("")) {////Si le dio a cancelar

                        infoDialogWindow.dismiss();
                    }

                    // Cancel always dismisses, whatever the action.
                    infoDialogWindow.dismiss();

                }
            });

            // show() can throw when the owning window is no longer valid; the failure is ignored.
            try {
                infoDialogWindow.show();
            } catch (Exception ignored) {
            }

        }

    }

    // Los tres temporizadores se encadenan para refrescar la señal periódicamente
    public final class ThirdRefreshTimer extends CountDownTimer {
        /**
         * Third timer in the ring; its onFinish refreshes the signal and starts a new
         * FirstRefreshTimer.
         */
        public ThirdRefreshTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Refreshes and hands off only while the activity is in the foreground; otherwise the ring
         * ends here.
         */
        @Override
        public final void onFinish() {
            if (isForeground) {
                updateNetworkSignal();
                firstRefreshTimer = new FirstRefreshTimer(timerDurationMs, tickIntervalMs);
                firstRefreshTimer.start();
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {}
    }

    public final class SecondRefreshTimer extends CountDownTimer {
        public SecondRefreshTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Second timer in the ring; it refreshes the signal and starts a ThirdRefreshTimer of
         * timerDurationMs.
         */
        @Override
        public final void onFinish() {
            if (isForeground) {
                updateNetworkSignal();
                thirdRefreshTimer = new ThirdRefreshTimer(timerDurationMs, tickIntervalMs);
                thirdRefreshTimer.start();
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {}
    }

    public final class FirstRefreshTimer extends CountDownTimer {
        public FirstRefreshTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * First timer in the ring, started from onResume and initializeApp; it refreshes the
         * signal and starts a SecondRefreshTimer.
         */
        @Override
        public final void onFinish() {
            if (isForeground) {
                updateNetworkSignal();
                secondRefreshTimer = new SecondRefreshTimer(timerDurationMs, tickIntervalMs);
                secondRefreshTimer.start();
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {}
    }

    /**
     * Dialog for a transfer by dialed code: the user enters a four-digit PIN and an amount, and a
     * single-SIM phone dials at once, while a dual-SIM phone is first asked which SIM to use.
     */
    public final class TransferDialog {

        @SuppressLint("InflateParams")
        public TransferDialog(final Context context) {

            // The dialog is local to this constructor; only the PIN fields and the eye icon are
            // kept in static fields.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.donar);

            currentPinField = dialog.findViewById(R.id.edittext_claveactual);
            newPinField = (EditText) dialog.findViewById(R.id.edittext_nuevaclave);

            Button btn_aceptar = dialog.findViewById(R.id.bt_cambiar);
            Button btn_cancelar = dialog.findViewById(R.id.bt_cancelar);
            pinToggleIcon = dialog.findViewById(R.id.img_eye);
            LinearLayout btntogle = dialog.findViewById(R.id.linear28);

            // Caps only the PIN field at four characters; the amount field has no limit.
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(4);
            currentPinField.setFilters(filterArray);

            btntogle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        // Switches between a visible and a masked PIN and swaps the eye icon to
                        // match.
                        if (passwordHidden) {

                            // Mostrar la contraseña (modo visible)
                            currentPinField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            passwordHidden = false;
                            pinToggleIcon.setImageResource(R.drawable.ic_eye); // Cambiar a íco abierto

                        } else {

                            // Ocultar la contraseña (modo puntos)
                            currentPinField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            passwordHidden = true;
                            pinToggleIcon.setImageResource(R.drawable.ic_visibility_off_grey); // Cambiar a íco cerrado

                        }

                }
            });

            btn_aceptar.setOnClickListener(new View.OnClickListener() {
                @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables", "ApplySharedPref"})
                @Override
                public void onClick(View v) {

                    // Both texts are trimmed before validation and dialing.
                    String actualPin = currentPinField.getText().toString().trim();
                    String newPin = newPinField.getText().toString().trim();

                    // The PIN must be exactly four characters and the amount non-empty; the PIN
                    // error is reported first when both fail.
                    if (actualPin.length() != 4 || newPin.length() == 0){
                        if (actualPin.length() != 4) {

                            ToastUtil.showToast(getApplicationContext(), "La clave debe de tener 4 caracteres");
                            currentPinField.setError("La clave debe contener 4 caracteres ");

                        } else {

                            ToastUtil.showToast(getApplicationContext(), "Escriba un monto");
                            newPinField.setError("Escriba un monto");


                        }
                    } else {

                        Math.random();

                        final Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // With PIN "1234" and amount "25", the URI dials *234*1*, the fixed digits
                        // in the code, then *1234*25 and a trailing "#" written as %23.
                        final Uri uri = Uri.parse("tel:" + "*234*1*" + "50000000" + "*" + actualPin + "*" + newPin + "%23");
                        callIntent.setData(uri);

                        // Without CALL_PHONE the tap does nothing and the dialog stays open.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                        }

                        if (!isDualSim) {
                            startActivity(callIntent);
                        } else {

                            AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setTitle("Escoja SIM");
                            alert.setMessage("Con cual SIM deseas realizar la trasferencia");
                            String button1String_dual = "1";
                            String button2String_dual = "2";
                            // Below API 22 the intent switches to ACTION_DIAL, so both buttons
                            // open the dialer with the code already filled in instead of choosing
                            // a SIM.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                                // do something for phones running an SDK before lollipop
                                callIntent.setAction(Intent.ACTION_DIAL);
                                button1String_dual = "Predeterminada";
                                button2String_dual = "Escojer";
                            }
                            // From API 22 the buttons pass slot 1 or 2 to placeCallOnSim; on older
                            // versions both buttons start the same dial intent.
                            alert.setNeutralButton(button1String_dual, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface di, int which) {

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                        int SIM_1 = 1;
                                        placeCallOnSim(SIM_1, uri);
                                    } else {
                                        startActivity(callIntent);
                                    }

                                }
                            });
                            alert.setPositiveButton(button2String_dual, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface di, int which) {

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                        int SIM_2 = 2;
                                        placeCallOnSim(SIM_2, uri);
                                    } else {
                                        startActivity(callIntent);
                                    }

                                }
                            });
                            alert.create().show();

                        }

                        // The transfer dialog closes right away, while the SIM chooser stays open
                        // as its own AlertDialog.
                        dialog.dismiss();

                    }

                }
            });
            // Cancel closes the dialog without dialing.
            btn_cancelar.setOnClickListener(new DismissDialogClickListener(dialog));

            dialog.show();

        }
    }

    /**
     * Places the call on SIM slot 1 or 2 by finding the call-capable phone account whose id
     * contains that SIM's ICCID; any other slot value places no call. It requires API 23 for
     * placeCall and READ_PHONE_STATE; otherwise it only shows a toast.
     */
    public final void placeCallOnSim(int slotId, Uri uri) {

        String SIM_1_ICCID_STRING = "";
        String SIM_2_ICCID_STRING = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            SubscriptionManager subscriptionManager = (SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

            // Without READ_PHONE_STATE the subscription list is not read and only a toast appears.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(MainActivity.activeInstance, "permiso READ_PHONE_STATE no concedido", Toast.LENGTH_SHORT).show();

            }else{

                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();

                {
                    int i = 0;
                    // The first active subscription gives the slot 1 ICCID; every later one
                    // overwrites the slot 2 ICCID, so with three subscriptions the last one wins.
                    for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                        // get SIM_1 ICCID String value
                        if (i == 0) {
                            SIM_1_ICCID_STRING = subscriptionInfo.getIccId();
                        }
                        //get SIM_2 ICCID String value
                        else {
                            SIM_2_ICCID_STRING = subscriptionInfo.getIccId();
                        }
                        i++;
                    }

                    TelecomManager telecom = (TelecomManager) MainActivity.this.getSystemService(Context.TELECOM_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        {
                            PhoneAccountHandle sim1phoneAccountHandle = null;
                            PhoneAccountHandle sim2phoneAccountHandle = null;
                            // An account can match both ICCIDs; the last matching account in the
                            // list is kept for each slot.
                            for (PhoneAccountHandle phoneAccountHandle : telecom.getCallCapablePhoneAccounts()) {
                                if (phoneAccountHandle.getId().contains(SIM_1_ICCID_STRING)) {
                                    sim1phoneAccountHandle = phoneAccountHandle;
                                }
                                if (phoneAccountHandle.getId().contains(SIM_2_ICCID_STRING)) {
                                    sim2phoneAccountHandle = phoneAccountHandle;
                                }

                            }
                            // Each bundle names the phone account the call should use.
                            Bundle extras1 = new Bundle();
                            extras1.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, sim1phoneAccountHandle);

                            Bundle extras2 = new Bundle();
                            extras2.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, sim2phoneAccountHandle);

                            if (slotId == 1)
                                telecom.placeCall(uri, extras1);
                            else if (slotId == 2)
                                telecom.placeCall(uri, extras2);

                        }
                    } else {
                        // placeCall needs API 23, so on API 22 no call is placed.
                        Toast.makeText(MainActivity.activeInstance, "No disponible en su version android", Toast.LENGTH_SHORT).show();

                    }

                }

            }

        }else{

            Toast.makeText(MainActivity.activeInstance, "No disponible en su version android", Toast.LENGTH_SHORT).show();

        }

    }

}
