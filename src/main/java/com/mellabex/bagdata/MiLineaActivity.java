/*
 * Shows the phone's SIM, identity, operator, network type and signal strength on one screen, and
 * keeps refreshing them while the screen is in the foreground. onCreate binds the views, opens
 * four preference files, runs a first refresh through updateInfoLater and starts PrimaryPollTimer.
 * The three timer classes then hand off in a ring, Primary to Tertiary to Secondary and back to
 * Primary, and each calls updateInfoLater when it finishes, as long as active is true. onPause
 * clears active and cancels the timers, and onResume sets active again and starts a fresh Primary
 * timer. updateInfoLater asks for READ_PHONE_STATE, then ACCESS_COARSE_LOCATION, and only once
 * both are granted does it read cell, connectivity and subscription data into fields and write
 * them all to the text views. The signal-smoothing state lives in fields, so it carries over from
 * one refresh to the next.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import telephony.DeviceIdHelper;
import app.ui.SignalListener;
import permission.PermissionHelper;
import access.AccessChecker;
import androidx.core.app.ActivityCompat;
import app.qr.AppUtils;

public class MiLineaActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate before the first refresh. updateInfoLater, onStart and the options
     * menu use it as the Context and pass it to InfoDialog, so it must not be null when they run.
     */
    public MiLineaActivity mi_lineathis;
    public TextView textview_operador;
    public TextView textview_operator;
    public TextView textview5;
    public TextView textview_numero;
    public TextView textview7;
    public TextView textview_pais;
    public TextView textview9;
    public TextView textview_imei;
    public TextView textview_imei2;
    public TextView textview11;
    public TextView textview_imsi;
    public TextView textview13;
    public TextView textview_mcc_mnc;
    public TextView textview15;
    public TextView text_simserial;
    public TextView text_simserialnumber;
    public TextView textview17;
    public TextView textview_numero2;
    public TextView textview27;
    public TextView textview29;
    public TextView textview34;
    public TextView textview_senalmovil;
    public TextView textview_dbm;
    public TextView textview_tipodered;
    public TextView textview_softversion;
    public TextView text_simserialnum2;
    public TextView textview_simcountry;
    public TextView textview_simcountry2;
    /**
     * Preference file "f": its key "a" equal to "1" selects the dark styling in onStart, the help
     * icon choice in the menu and the dark colours in InfoDialog. Any other value, including a
     * missing key (read as ""), gives the default look.
     */
    public SharedPreferences f;
    public SharedPreferences color_share;
    /**
     * The reading fields below start as "" and are overwritten only by a read that succeeds. When
     * a later read throws inside its try block, the field keeps the previous value and the view
     * shows that again.
     */
    public String numero_simcard = "";
    public String pais_simcard = "";
    public String pais_simcard_iso = "";
    public String imei_phone = "";
    public String imsi_phone = "";
    public String id_operator = "";
    public String name__operator = "";
    public String color_key = "";
    public String iccid = "";
    /**
     * Reset to 0 on every refresh and never raised in this class, so the ASU fallback in
     * updateInfoLater always works from 0.
     */
    public double dblSignal = 0;
    public String strSignal = "";
    public String os_version = "";
    public String network_state = "";
    public String phone_interfaz = "";
    public String numero_simcard2 = "";
    public String imei_phone2 = "";
    public String iccid2 = "";
    public String pais_simcard_iso2 = "";
    public Dialog dialogoinfor;
    /**
     * One Intent reused by every onBackPressed call; setAction and setClass overwrite its contents
     * each time.
     */
    public final Intent intent = new Intent();
    /**
     * Gate for the timer ring: each timer's onFinish refreshes and starts the next timer only
     * while this is true. onPause clears it, and onCreate and onResume set it.
     */
    public boolean active = false;
    /**
     * Only one of temp, tempe and tpe counts down at a time, because each timer starts its
     * successor only from its own onFinish. tempe and tpe stay null until the ring first reaches
     * them.
     */
    public PrimaryPollTimer temp;
    public TertiaryPollTimer tempe;
    public SecondaryPollTimer tpe;
    private SignalListener signalListener;
    /**
     * Counts consecutive refreshes whose dBm equalled lastReceivedDbm. It grows by one per equal
     * reading until it reaches 5, and from then on the next equal reading triggers the
     * substitution in updateInfoLater.
     */
    public int sameDbmCount = 0;
    /**
     * 7654 is the marker for no reading yet, so the first real reading is never counted as a
     * change. MainActivity.lastGoodSignal is compared with the same marker.
     */
    public double lastReceivedDbm = 7654.0d;
    /**
     * Preference file written in onDestroy with "destrui_key" = "destrui".
     */
    public SharedPreferences destruir;
    /**
     * Its "keydualsim" value must be exactly the string "true" for onCreate to show the second-SIM
     * rows.
     */
    public SharedPreferences dualsim;
    /**
     * The strings below and imgdlog are filled in by onOptionsItemSelected just before InfoDialog
     * is built, and the InfoDialog constructor reads them.
     */
    public String sec = "";
    public String tit = "";
    public String stit = "";
    public String dlgo = "";
    public String aceptar_ = "";
    public String cancelar_ = "";
    /**
     * foundGoodDbm turns true once two consecutive real readings differ. From then on,
     * updateInfoLater always shows the live value. foundAcceptableDbm is true while MainActivity's
     * stored signal replaces a reading that has stayed unchanged.
     */
    public boolean foundGoodDbm = false;
    public boolean foundAcceptableDbm = false;
    /**
     * Length in milliseconds of every timer in the ring, so a refresh runs about every 1.7
     * seconds.
     */
    public int timeBeforeStart = 1700;
    public int tickRate = 1000;
    /**
     * Used as the tick interval in milliseconds for the Tertiary and Secondary timers and for the
     * Primary timer that the ring recreates.
     */
    public int retryRate = 5;
    public int imgdlog = R.drawable.default_image;
    public ScrollView vscroll1;
    public LinearLayout linear18;
    public LinearLayout linear_numbersim2;
    public LinearLayout linear_sepnumbersim2;
    public LinearLayout linear_imeisim2;
    public LinearLayout linear_sepimeisim2;
    public LinearLayout linear_simserial2;
    public LinearLayout linear_sepserienumb2;
    public LinearLayout linear_simcontryiso2;
    public LinearLayout linear_sepsimcontry2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.mi_linea);
        ActionBar appBar = getSupportActionBar();
        if (appBar != null) {
            appBar.setDisplayHomeAsUpEnabled(true);
        }
        vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
        LinearLayout linear1 = (LinearLayout) findViewById(R.id.linear1);
        linear18 = (LinearLayout) findViewById(R.id.linear18);
        LinearLayout linear19 = (LinearLayout) findViewById(R.id.linear19);
        LinearLayout linear15 = (LinearLayout) findViewById(R.id.linear15);
        LinearLayout linear20 = (LinearLayout) findViewById(R.id.linear20);
        LinearLayout linear21 = (LinearLayout) findViewById(R.id.linear21);
        linear_numbersim2 = (LinearLayout) findViewById(R.id.linear_numbersim2);
        linear_sepnumbersim2 = (LinearLayout) findViewById(R.id.linear_sepnumbersim2);
        LinearLayout linear23 = (LinearLayout) findViewById(R.id.linear23);
        LinearLayout linear24 = (LinearLayout) findViewById(R.id.linear24);
        LinearLayout linear26 = (LinearLayout) findViewById(R.id.linear26);
        LinearLayout linear98 = (LinearLayout) findViewById(R.id.linear98);
        linear_imeisim2 = (LinearLayout) findViewById(R.id.linear_imeisim2);
        linear_sepimeisim2 = (LinearLayout) findViewById(R.id.linear_sepimeisim2);
        LinearLayout linear29 = (LinearLayout) findViewById(R.id.linear29);
        LinearLayout linear30 = (LinearLayout) findViewById(R.id.linear30);
        LinearLayout linear32 = (LinearLayout) findViewById(R.id.linear32);
        LinearLayout linear33 = (LinearLayout) findViewById(R.id.linear33);
        LinearLayout linear35 = (LinearLayout) findViewById(R.id.linear35);
        LinearLayout linear36 = (LinearLayout) findViewById(R.id.linear36);
        LinearLayout linear90 = (LinearLayout) findViewById(R.id.linear90);
        LinearLayout linear88 = (LinearLayout) findViewById(R.id.linear88);
        LinearLayout linear38 = (LinearLayout) findViewById(R.id.linear38);
        LinearLayout linear64 = (LinearLayout) findViewById(R.id.linear64);
        LinearLayout linear68 = (LinearLayout) findViewById(R.id.linear68);
        LinearLayout linear102 = (LinearLayout) findViewById(R.id.linear102);
        linear_simserial2 = (LinearLayout) findViewById(R.id.linear_simserial2);
        linear_sepserienumb2 = (LinearLayout) findViewById(R.id.linear_sepserienumb2);
        LinearLayout linear72 = (LinearLayout) findViewById(R.id.linear72);
        LinearLayout linear108 = (LinearLayout) findViewById(R.id.linear108);
        linear_simcontryiso2 = (LinearLayout) findViewById(R.id.linear_simcontryiso2);
        linear_sepsimcontry2 = (LinearLayout) findViewById(R.id.linear_sepsimcontry2);
        LinearLayout linear76 = (LinearLayout) findViewById(R.id.linear76);
        textview_operador = (TextView) findViewById(R.id.textview_operador);
        LinearLayout linear39 = (LinearLayout) findViewById(R.id.linear39);
        textview_operator = (TextView) findViewById(R.id.textview_operator);
        LinearLayout linear16 = (LinearLayout) findViewById(R.id.linear16);
        textview5 = (TextView) findViewById(R.id.textview5);
        LinearLayout linear40 = (LinearLayout) findViewById(R.id.linear40);
        textview_numero = (TextView) findViewById(R.id.textview_numero);
        LinearLayout linear22 = (LinearLayout) findViewById(R.id.linear22);
        TextView textview35 = (TextView) findViewById(R.id.textview35);
        LinearLayout linear97 = (LinearLayout) findViewById(R.id.linear97);
        textview_numero2 = (TextView) findViewById(R.id.textview_numero2);
        LinearLayout linear95 = (LinearLayout) findViewById(R.id.linear95);
        textview7 = (TextView) findViewById(R.id.textview7);
        LinearLayout linear41 = (LinearLayout) findViewById(R.id.linear41);
        textview_pais = (TextView) findViewById(R.id.textview_pais);
        LinearLayout linear25 = (LinearLayout) findViewById(R.id.linear25);
        textview9 = (TextView) findViewById(R.id.textview9);
        LinearLayout linear42 = (LinearLayout) findViewById(R.id.linear42);
        textview_imei = (TextView) findViewById(R.id.textview_imei);
        LinearLayout linear99 = (LinearLayout) findViewById(R.id.linear99);
        TextView textview37 = (TextView) findViewById(R.id.textview37);
        LinearLayout linear101 = (LinearLayout) findViewById(R.id.linear101);
        textview_imei2 = (TextView) findViewById(R.id.textview_imei2);
        LinearLayout linear28 = (LinearLayout) findViewById(R.id.linear28);
        textview11 = (TextView) findViewById(R.id.textview11);
        LinearLayout linear43 = (LinearLayout) findViewById(R.id.linear43);
        textview_imsi = (TextView) findViewById(R.id.textview_imsi);
        LinearLayout linear31 = (LinearLayout) findViewById(R.id.linear31);
        textview13 = (TextView) findViewById(R.id.textview13);
        LinearLayout linear44 = (LinearLayout) findViewById(R.id.linear44);
        textview_mcc_mnc = (TextView) findViewById(R.id.textview_mcc_mnc);
        LinearLayout linear34 = (LinearLayout) findViewById(R.id.linear34);
        textview15 = (TextView) findViewById(R.id.textview15);
        LinearLayout linear45 = (LinearLayout) findViewById(R.id.linear45);
        textview_tipodered = (TextView) findViewById(R.id.textview_tipodered);
        LinearLayout linear37 = (LinearLayout) findViewById(R.id.linear37);
        textview34 = (TextView) findViewById(R.id.textview34);
        LinearLayout linear91 = (LinearLayout) findViewById(R.id.linear91);
        textview_senalmovil = (TextView) findViewById(R.id.textview_senalmovil);
        LinearLayout linear89 = (LinearLayout) findViewById(R.id.linear89);
        textview17 = (TextView) findViewById(R.id.textview17);
        LinearLayout linear46 = (LinearLayout) findViewById(R.id.linear46);
        textview_dbm = (TextView) findViewById(R.id.textview_dbm);
        LinearLayout linear65 = (LinearLayout) findViewById(R.id.linear65);
        text_simserial = (TextView) findViewById(R.id.text_simserial);
        LinearLayout linear69 = (LinearLayout) findViewById(R.id.linear69);
        text_simserialnumber = (TextView) findViewById(R.id.text_simserialnumber);
        LinearLayout linear103 = (LinearLayout) findViewById(R.id.linear103);
        TextView text_simserial2 = (TextView) findViewById(R.id.text_simserial2);
        LinearLayout linear105 = (LinearLayout) findViewById(R.id.linear105);
        text_simserialnum2 = (TextView) findViewById(R.id.text_simserialnum2);
        LinearLayout linear71 = (LinearLayout) findViewById(R.id.linear71);
        textview27 = (TextView) findViewById(R.id.textview27);
        LinearLayout linear73 = (LinearLayout) findViewById(R.id.linear73);
        textview_simcountry = (TextView) findViewById(R.id.textview_simcountry);
        LinearLayout linear109 = (LinearLayout) findViewById(R.id.linear109);
        TextView textview38 = (TextView) findViewById(R.id.textview38);
        LinearLayout linear111 = (LinearLayout) findViewById(R.id.linear111);
        textview_simcountry2 = (TextView) findViewById(R.id.textview_simcountry2);
        LinearLayout linear75 = (LinearLayout) findViewById(R.id.linear75);
        textview29 = (TextView) findViewById(R.id.textview29);
        LinearLayout linear77 = (LinearLayout) findViewById(R.id.linear77);
        textview_softversion = (TextView) findViewById(R.id.textview_softversion);
        // All four preference files are private to the app. They must be open before
        // updateInfoLater and onStart run, because both read f.
        f = getSharedPreferences("f", Activity.MODE_PRIVATE);
        color_share = getSharedPreferences("color_share", Activity.MODE_PRIVATE);
        destruir = getSharedPreferences("Share_Destroy", Activity.MODE_PRIVATE);
        dualsim = getSharedPreferences("share_dualsim", Activity.MODE_PRIVATE);
        // Must come before updateInfoLater on the next lines, which calls getSystemService through
        // this field.
        mi_lineathis = this;
        active = true;
        setTitle("Mi Línea");
        // The first refresh runs immediately. If a permission is still missing, this call only
        // raises the request, and the views stay empty until a later timer-driven call finds both
        // permissions granted.
        updateInfoLater();
        // The first timer fires after 1700 ms and starts the refresh ring. onResume, which runs
        // right after onCreate, cancels this timer and replaces it.
        temp = new PrimaryPollTimer(timeBeforeStart, 2000);
        temp.start();
        GradientDrawable gd = AppUtils.elevatedDrawable(textview_operador, 15);
        AppUtils.styleDrawable(52, 152, 219, gd, 40);
        linear18.setBackground(gd);
        vscroll1.setVerticalScrollBarEnabled(false);
        // A missing key reads as "", so devices without a stored flag hide the SIM 2 rows.
        boolean ddd = dualsim.getString("keydualsim", "").equals("true");

        // Second SIM rows are only shown on dual SIM devices
        linear_numbersim2.setVisibility(ddd ? View.VISIBLE : View.GONE);
        linear_sepnumbersim2.setVisibility(ddd ? View.VISIBLE : View.GONE);
        linear_imeisim2.setVisibility(ddd ? View.VISIBLE : View.GONE);
        linear_sepimeisim2.setVisibility(ddd ? View.VISIBLE : View.GONE);
        linear_simserial2.setVisibility(ddd ? View.VISIBLE : View.GONE);
        linear_sepserienumb2.setVisibility(ddd ? View.VISIBLE : View.GONE);
        linear_simcontryiso2.setVisibility(ddd ? View.VISIBLE : View.GONE);
        linear_sepsimcontry2.setVisibility(ddd ? View.VISIBLE : View.GONE);

        // On recreation after a configuration change, the fragment manager restores the fragment
        // it already holds. Adding it only when there is no saved state keeps a second copy from
        // being stacked.
        if (savedInstanceState == null) {
            AppUtils.addFragment(getFragmentManager().beginTransaction(), R.id.milineaxml);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // signalListener is null when no refresh ever got past both permission checks. In that
        // case there is no registration to remove, and calling listen would fail.
        if (signalListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(signalListener, PhoneStateListener.LISTEN_NONE);
        }
        // Records in Share_Destroy that this screen was torn down.
        AppUtils.savePreference(destruir, "destrui_key", "destrui");
    }

    @Override
    public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
        super.onActivityResult(_requestCode, _resultCode, _data);
    }

    @Override
    public void onBackPressed() {
        // Back goes explicitly to MainActivity and then finishes this activity, instead of popping
        // the back stack. The action-bar home button uses the same path.
        intent.setAction(Intent.ACTION_VIEW);
        intent.setClass(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item gets no id, so onOptionsItemSelected recognises it by its title. The two
        // strings must stay identical.
        menu.add("Información").setIcon(R.drawable.ic_help).setShowAsAction(2);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id comes from setDisplayHomeAsUpEnabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        switch (item.getTitle().toString()) {
            case "Información":
                // Chooses the dialog icon to match the theme flag, the same test onStart uses.
                if (f.getString("a", "").equals("1")) {
                    imgdlog = R.drawable.ic_help;
                } else {
                    imgdlog = R.drawable.ic_help_negro;
                }
                tit = "Información MI LÍNEA";
                stit = "BAGData le informa sobre MI LÍNEA";
                dlgo = "• En este apartado encontrará información sobre la línea (SIM~USIM) y sobre la red en la que se encuentra operando dicha línea";
                aceptar_ = "Aceptar";
                cancelar_ = "Cancelar";
                // sec is filled in along with the other dialog fields.
                sec = "milinea";
                // The InfoDialog constructor builds and shows the dialog at once from the fields
                // set just above, so they must be assigned before this line.
                new InfoDialog(mi_lineathis);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // active is cleared and each timer is cancelled before its onFinish call, so those calls do
        // no work and no running timer starts a successor. tempe and tpe are null until the cycle
        // has reached them, and the catches absorb the resulting NullPointerException.
        active = false;
        try {
            temp.cancel();
            temp.onFinish();
        } catch (Exception ignored) {
        }
        try {
            tempe.cancel();
            tempe.onFinish();
        } catch (Exception ignored) {
        }
        try {
            tpe.cancel();
            tpe.onFinish();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When AccessChecker.isAllowed returns false, this activity finishes. Refreshing continues
        // below either way.
        if (!AccessChecker.isAllowed(this)) {
            finish();
        }
        active = true;
        // onResume runs right after onCreate, which has already started temp. Cancelling it first
        // leaves only one ring running instead of two that would each refresh every 1.7 s.
        if (temp != null) {
            temp.cancel();
        }
        // This first Primary timer ticks every 2000 ms. The Primary timers recreated by the ring
        // tick at retryRate instead, which only affects onTick.
        temp = new PrimaryPollTimer(timeBeforeStart, 2000L);
        temp.start();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onStart() {
        super.onStart();
        // With "a" equal to "1", the action bar, status bar and linear18 get the dark styling. In
        // both branches the text views end up white.
        if (f.getString("a", "").equals("1")) {
            ActionBar actionBar = getSupportActionBar();
            Drawable actionBarBg = mi_lineathis.getResources().getDrawable(R.drawable.fondonavegationoscuro);
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(actionBarBg);
            }
            Window window = mi_lineathis.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#240e48"));
            textview_operador.setElevation(15);
            // Replaces the drawable onCreate set on linear18 with a plain rounded one of radius
            // 30.
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius((float) 30);
            linear18.setBackground(gd);
            textview_operador.setTextColor(Color.WHITE);
            textview_operator.setTextColor(Color.WHITE);
            textview5.setTextColor(Color.WHITE);
            textview_numero.setTextColor(Color.WHITE);
            textview7.setTextColor(Color.WHITE);
            textview_pais.setTextColor(Color.WHITE);
            textview9.setTextColor(Color.WHITE);
            textview_imei.setTextColor(Color.WHITE);
            textview11.setTextColor(Color.WHITE);
            textview_imsi.setTextColor(Color.WHITE);
            textview13.setTextColor(Color.WHITE);
            textview_mcc_mnc.setTextColor(Color.WHITE);
            textview15.setTextColor(Color.WHITE);
            textview_tipodered.setTextColor(Color.WHITE);
            textview17.setTextColor(Color.WHITE);
            textview_dbm.setTextColor(Color.WHITE);
            text_simserial.setTextColor(Color.WHITE);
            text_simserialnumber.setTextColor(Color.WHITE);
            textview27.setTextColor(Color.WHITE);
            textview_simcountry.setTextColor(Color.WHITE);
            textview29.setTextColor(Color.WHITE);
            textview_softversion.setTextColor(Color.WHITE);
            textview34.setTextColor(Color.WHITE);
            textview_senalmovil.setTextColor(Color.WHITE);
        } else {
            textview_operador.setTextColor(Color.WHITE);
            textview_operator.setTextColor(Color.WHITE);
            textview5.setTextColor(Color.WHITE);
            textview_numero.setTextColor(Color.WHITE);
            textview7.setTextColor(Color.WHITE);
            textview_pais.setTextColor(Color.WHITE);
            textview9.setTextColor(Color.WHITE);
            textview_imei.setTextColor(Color.WHITE);
            textview11.setTextColor(Color.WHITE);
            textview_imsi.setTextColor(Color.WHITE);
            textview13.setTextColor(Color.WHITE);
            textview_mcc_mnc.setTextColor(Color.WHITE);
            textview15.setTextColor(Color.WHITE);
            textview_tipodered.setTextColor(Color.WHITE);
            textview17.setTextColor(Color.WHITE);
            textview_dbm.setTextColor(Color.WHITE);
            text_simserial.setTextColor(Color.WHITE);
            text_simserialnumber.setTextColor(Color.WHITE);
            textview27.setTextColor(Color.WHITE);
            textview_simcountry.setTextColor(Color.WHITE);
            textview29.setTextColor(Color.WHITE);
            textview_softversion.setTextColor(Color.WHITE);
            textview34.setTextColor(Color.WHITE);
            textview_senalmovil.setTextColor(Color.WHITE);
            // Reads the colour key into color_key.
            color_key = color_share.getString("colorkey", "");
            if (color_key.equals("")) {
            } else if (color_key.equals("null")) {
            } else {
            }
        }
    }

    public void updateInfoLater() {
        // Only one permission is requested per call: phone state first, location only after it is
        // granted. No result callback is handled here, so the next timer-driven call is what finds
        // a grant and moves on.
        if (PackageManager.PERMISSION_GRANTED != PermissionHelper.checkPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1234);
        } else {
            if (PackageManager.PERMISSION_GRANTED != PermissionHelper.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2345);
            } else {

                // Listen for signal strength updates
                TelephonyManager tMgr;
                tMgr = (TelephonyManager) mi_lineathis.getSystemService(Context.TELEPHONY_SERVICE);
                // Creates the listener only once. Later refreshes register the same object again
                // instead of adding new listeners, and onDestroy can unregister it.
                if (signalListener == null) {
                    signalListener = new SignalListener();
                }
                SignalListener mylistener = signalListener;
                try {
                    tMgr.listen(mylistener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TelephonyManager tLogic = null;
                tLogic = (TelephonyManager) mi_lineathis.getSystemService(Context.TELEPHONY_SERVICE);
                if (PackageManager.PERMISSION_GRANTED == PermissionHelper.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    dblSignal = 0;
                    double AA = 0;
                    List<CellInfo> info;
                    // 9999999 marks that no registered cell reported a signal
                    double DD = 9999999;
                    try {
                        info = tLogic.getAllCellInfo();
                        if (info != null) {
                            // Every registered cell overwrites DD and AA, so when more than one is
                            // registered, the last one in the list decides the value shown. Cell
                            // types other than these four leave DD at the marker.
                            for (int i = 0; i < info.size(); i++) {
                                if (info.get(i).isRegistered()) {
                                    if (info.get(i) instanceof CellInfoWcdma) {
                                        CellInfoWcdma wcdma = (CellInfoWcdma) info.get(i);
                                        CellSignalStrengthWcdma wcdmaSigStr = wcdma.getCellSignalStrength();
                                        DD = wcdmaSigStr.getDbm();
                                        // The ASU int goes through a String only to become a
                                        // double. For an ASU of 20 this gives 20.0.
                                        String wcdmaStrLevel = String.valueOf(wcdmaSigStr.getAsuLevel());
                                        AA = Double.parseDouble(wcdmaStrLevel);
                                    } else if (info.get(i) instanceof CellInfoGsm) {
                                        CellInfoGsm gsm = (CellInfoGsm) info.get(i);
                                        CellSignalStrengthGsm gsmSigStr = gsm.getCellSignalStrength();
                                        DD = gsmSigStr.getDbm();
                                        String gsmStrLevel = String.valueOf(gsmSigStr.getAsuLevel());
                                        AA = Double.parseDouble(gsmStrLevel);
                                    } else if (info.get(i) instanceof CellInfoLte) {
                                        CellInfoLte lte = (CellInfoLte) info.get(i);
                                        CellSignalStrengthLte lteSigStr = lte.getCellSignalStrength();
                                        DD = lteSigStr.getDbm();
                                        String lteStrLevel = String.valueOf(lteSigStr.getAsuLevel());
                                        AA = Double.parseDouble(lteStrLevel);
                                    } else if (info.get(i) instanceof CellInfoCdma) {
                                        CellInfoCdma cdma = (CellInfoCdma) info.get(i);
                                        CellSignalStrengthCdma cdmaSigStr = cdma.getCellSignalStrength();
                                        DD = cdmaSigStr.getDbm();
                                        String cdmaStrLevel = String.valueOf(cdmaSigStr.getAsuLevel());
                                        AA = Double.parseDouble(cdmaStrLevel);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // With dblSignal at 0, the estimate is -113 + 2 * 0 = -113, so the text reads
                    // "-113.0 dBm    0.0 asu". DD is a double, which adds the ".0".
                    if (DD == 9999999) {
                        // Estimate dBm from the ASU value
                        DD = -113 + 2 * dblSignal;
                        strSignal = DD + " dBm    " + dblSignal + " asu";
                    } else {
                        strSignal = DD + " dBm    " + AA + " asu";
                    }

                    // 7654 marks that no value has been received yet
                    String bVB = "";
                    if (!foundGoodDbm) {
                        if (DD == lastReceivedDbm) {
                            if (sameDbmCount >= 5) {
                                // When MainActivity also holds the marker, there is nothing to
                                // substitute. foundAcceptableDbm stays false, and the check
                                // repeats on the next equal reading.
                                if (MainActivity.lastGoodSignal == 7654) {
                                    bVB = "";
                                } else {
                                    bVB = MainActivity.lastGoodSignal + " dBm    " + MainActivity.lastGoodSignalLevel + " asu";
                                    foundAcceptableDbm = true;
                                }
                            } else {
                                sameDbmCount = sameDbmCount + 1;
                                bVB = "";
                            }
                        } else {
                            // The first real reading only replaces the 7654 marker and must not
                            // count as a change. A later differing reading proves the value is
                            // live.
                            if (lastReceivedDbm != 7654) {
                                foundGoodDbm = true;
                                foundAcceptableDbm = false;
                            } else {
                                bVB = "";
                            }
                        }
                    } else {
                        bVB = "";
                    }
                    // While no substitution is active, the current reading becomes the one the
                    // next refresh compares with. During a substitution, lastReceivedDbm stays
                    // frozen, so the next differing reading ends it.
                    if (!foundAcceptableDbm) {
                        lastReceivedDbm = DD;
                        bVB = "";
                    }
                    if (!bVB.equals("")) {
                        strSignal = bVB;
                    }
                    // A reading above -40 dBm, for example -30, is replaced with MainActivity's
                    // stored signal, whatever the smoothing above decided and even if MainActivity
                    // still holds the marker.
                    if (DD > -40) {
                        strSignal = MainActivity.lastGoodSignal + " dBm    " + MainActivity.lastGoodSignalLevel + " asu";
                    }

                    // Any phone type other than these three, for example SIP, shows an empty
                    // interface label.
                    int phoneType = tLogic.getPhoneType();
                    switch (phoneType) {
                        case TelephonyManager.PHONE_TYPE_CDMA:
                            phone_interfaz = "CDMA";
                            break;
                        case TelephonyManager.PHONE_TYPE_GSM:
                            phone_interfaz = "GSM";
                            break;
                        case TelephonyManager.PHONE_TYPE_NONE:
                            phone_interfaz = "NONE";
                            break;
                        default:
                            phone_interfaz = "";
                            break;
                    }

                    ConnectivityManager cm = (ConnectivityManager) mi_lineathis.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // No active network shows "Sin Conexión". Network types other than Wi-Fi and
                    // mobile, and mobile subtypes not listed below, show an empty label.
                    if (activeNetwork == null) {
                        network_state = "Sin Conexión";
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        network_state = "WIFI";
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        if (activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) {
                            network_state = "CDMA (2G)";
                        } else if (activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) {
                            network_state = "GPRS (2G)";
                        } else if (activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_GSM) {
                            network_state = "GSM (2G)";
                        } else if (activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_IDEN) {
                            network_state = "IDEN (2G)";
                        } else if (activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_1xRTT) {
                            network_state = "1xRTT (2G)";
                        } else if (activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
                            network_state = "EDGE (2G)";
                        } else if (activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS) {
                            network_state = "UMTS (3G)";
                        } else if (activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA) {
                            network_state = "HSDPA (3G)";
                        } else if (activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_EHRPD) {
                            network_state = "EHRPD (3G)";
                        } else if (activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPA) {
                            network_state = "HSPA (3G)";
                        } else if (activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPAP) {
                            network_state = "HSPA+ (3G)";
                        } else if (activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_HSUPA) {
                            network_state = "HSUPA (3G)";
                        } else if (activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A) {
                            network_state = "EVDO_A (3G)";
                        } else if (activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                            network_state = "EVDO_B (3G)";
                        } else if (activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0) {
                            network_state = "EVDO_0 (3G)";
                        } else if (activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                            // LTE is the one subtype shown without its generation in brackets.
                            network_state = "4g";
                        } else {
                            network_state = "";
                        }
                    } else {
                        network_state = "";
                    }

                    try {
                        String simOperator;
                        // getActiveSubscriptionInfoForSimSlotIndex returns null for an empty slot.
                        // The getNumber call then throws, and the catch leaves numero_simcard at
                        // its previous value ("" at first). Slot 0 feeds the SIM 1 fields and slot
                        // 1 the SIM 2 fields.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            SubscriptionManager subscriptionManager = (SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                            simOperator = (PackageManager.PERMISSION_GRANTED != PermissionHelper.checkPermission(this, Manifest.permission.READ_PHONE_STATE)) ? "" : subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0).getNumber();
                        } else {
                            simOperator = "no válido en su versión android";
                        }
                        numero_simcard = "" + simOperator + "";
                    } catch (Exception e) {
                    }
                    try {
                        String simOperator;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            SubscriptionManager subscriptionManager = (SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                            simOperator = (PackageManager.PERMISSION_GRANTED != PermissionHelper.checkPermission(this, Manifest.permission.READ_PHONE_STATE)) ? "" : subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1).getNumber();
                        } else {
                            simOperator = "no válido en su versión android";
                        }
                        numero_simcard2 = "" + simOperator + "";
                    } catch (Exception e) {
                    }
                    // The network country ISO code is shown as returned, for example "es", except
                    // "cu", which is spelled out as "Cuba".
                    pais_simcard = tLogic.getNetworkCountryIso();
                    if (pais_simcard.equals("cu")) {
                        pais_simcard = "Cuba";
                    }
                    // If DeviceIdHelper throws, the previous IMEI text is kept.
                    try {
                        imei_phone = ("") + "" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? DeviceIdHelper.getFirstImei((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)) : DeviceIdHelper.getFirstImei((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)));
                    } catch (Exception e) {
                    }
                    try {
                        imei_phone2 = ("") + "" + DeviceIdHelper.getSecondImei((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                    } catch (Exception e) {
                    }


                    // Any exception from getSubscriberId, such as a SecurityException, blanks the
                    // IMSI rather than keeping the old value, unlike the other reads.
                    if (PackageManager.PERMISSION_GRANTED == PermissionHelper.checkPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                        try {
                            TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            imsi_phone = telManager.getSubscriberId();
                        } catch (Exception e) {
                            e.printStackTrace();
                            imsi_phone = "";
                        }
                    } else {
                        imsi_phone = "";
                    }

                    // MCC + MNC are the first five digits of the IMSI
                    try {
                        // The leading "" makes this a String concatenation; without it the chars
                        // would be summed as ints. An IMSI of "123456789012345" gives "12345". An
                        // IMSI shorter than five characters, including "", throws, and id_operator
                        // keeps its previous value.
                        id_operator = ("") + "" + imsi_phone.charAt(0) + imsi_phone.charAt(1) + imsi_phone.charAt(2) + imsi_phone.charAt(3) + imsi_phone.charAt(4);
                    } catch (Exception e) {
                    }
                    name__operator = tLogic.getNetworkOperatorName();
                    try {
                        // Slot 1's ICCID. An empty second slot makes the subscription lookup
                        // return null, so the catch keeps the old value. Before LOLLIPOP_MR1, the
                        // text says the value is not available on this Android version.
                        iccid2 = ("") + "" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? ((SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)).getActiveSubscriptionInfoForSimSlotIndex(1).getIccId() : "no válido en su versión android") + "";
                    } catch (Exception e) {
                    }
                    try {
                        // Slot 0's ICCID on LOLLIPOP_MR1 and later. Older versions fall back to
                        // TelephonyManager.getSimSerialNumber.
                        iccid = ("") + "" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? ((SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)).getActiveSubscriptionInfoForSimSlotIndex(0).getIccId() : tLogic.getSimSerialNumber()) + "";
                    } catch (Exception e) {
                    }
                    try {
                        pais_simcard_iso2 = ("") + "" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? tLogic.getSimCountryIso() : tLogic.getSimCountryIso());
                    } catch (Exception e) {
                    }
                    try {
                        pais_simcard_iso = ("") + "" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? tLogic.getSimCountryIso() : tLogic.getSimCountryIso());
                    } catch (Exception e) {
                    }
                    // getDeviceSoftwareVersion can return null, which setText shows as empty text.
                    os_version = tLogic.getDeviceSoftwareVersion();
                    // All views are written together at the end, so one refresh shows one
                    // consistent set of fields. A value whose read failed still shows what the
                    // previous refresh left there.
                    textview_numero.setText(numero_simcard);
                    textview_numero2.setText(numero_simcard2);
                    textview_pais.setText(pais_simcard);
                    textview_imei.setText(imei_phone);
                    textview_imei2.setText(imei_phone2);
                    textview_imsi.setText(imsi_phone);
                    textview_operator.setText(name__operator);
                    text_simserialnumber.setText(iccid);
                    text_simserialnum2.setText(iccid2);
                    textview_dbm.setText(strSignal);
                    textview_simcountry.setText(pais_simcard_iso);
                    textview_simcountry2.setText(pais_simcard_iso2);
                    textview_softversion.setText(os_version);
                    textview_mcc_mnc.setText(id_operator);
                    textview_tipodered.setText(network_state);
                    textview_senalmovil.setText(phone_interfaz);
                }
            }
        }
    }

    /**
     * First timer of the ring. When it finishes, it refreshes and hands over to TertiaryPollTimer.
     */
    public class PrimaryPollTimer extends CountDownTimer {
        public PrimaryPollTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // The onFinish call onPause makes after cancel lands here with active false, so it
            // neither refreshes nor starts a successor, which is what ends the ring.
            if (active) {
                updateInfoLater();
                // The new timer again lasts timeBeforeStart (1700 ms) and ticks every retryRate (5
                // ms). The next refresh therefore comes about 1.7 s after this one.
                tempe = new TertiaryPollTimer(timeBeforeStart, retryRate);
                tempe.start();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long aux1Count = millisUntilFinished / tickRate;
        }
    }

    /**
     * Second timer of the ring. It refreshes and hands over to SecondaryPollTimer, under the same
     * active check as PrimaryPollTimer.
     */
    public class TertiaryPollTimer extends CountDownTimer {
        public TertiaryPollTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            if (active) {
                updateInfoLater();
                tpe = new SecondaryPollTimer(timeBeforeStart, retryRate);
                tpe.start();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long aux1Count = millisUntilFinished / tickRate;
        }
    }

    /**
     * Third timer of the ring. It refreshes and starts a new PrimaryPollTimer in temp, which
     * closes the loop. Its replacement ticks at retryRate rather than the 2000 ms used in onCreate
     * and onResume.
     */
    public class SecondaryPollTimer extends CountDownTimer {
        public SecondaryPollTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            if (active) {
                updateInfoLater();
                temp = new PrimaryPollTimer(timeBeforeStart, retryRate);
                temp.start();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long aux1Count = millisUntilFinished / tickRate;
        }
    }

    /**
     * Builds and shows the help dialog in its constructor, using the outer activity's tit, stit,
     * dlgo, aceptar_, cancelar_ and imgdlog. Each menu selection creates a new instance.
     */
    public class InfoDialog {
        public final MiLineaActivity host;

        public InfoDialog(MiLineaActivity activity) {
            host = activity;
            // The dialog is stored in the outer dialogoinfor field. Each new InfoDialog overwrites
            // the reference to the previous dialog.
            dialogoinfor = new Dialog(activity);
            // It has to be requested before setContentView, or the call throws.
            dialogoinfor.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogoinfor.setCancelable(true);
            AppUtils.setWindowBackground(0, dialogoinfor.getWindow());
            dialogoinfor.setContentView(R.layout.dialog);
            // These lookups search the dialog layout, not the activity's own linear18 and linear19
            // views.
            LinearLayout linear1 = dialogoinfor.findViewById(R.id.linear18);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius((float) 40);
            LinearLayout linear3 = dialogoinfor.findViewById(R.id.linear19);
            GradientDrawable gd_ = new GradientDrawable();
            gd_.setCornerRadius((float) 50);
            TextView textd_titulo = dialogoinfor.findViewById(R.id.textd_titulo);
            TextView textd_subtitulo = dialogoinfor.findViewById(R.id.textd_subtitulo);
            TextView textd_dialogo = dialogoinfor.findViewById(R.id.textd_dialogo);
            // Without the dark flag, the dialog's background and text keep the colours from the
            // dialog layout.
            if (f.getString("a", "").equals("1")) {
                gd.setColor(Color.rgb(33, 33, 33));
                gd_.setColor(Color.rgb(255, 255, 255));
                linear1.setBackground(gd);
                linear3.setBackground(gd_);
                textd_titulo.setTextColor(Color.parseColor("#ffffff"));
                textd_subtitulo.setTextColor(Color.parseColor("#ffffff"));
                textd_dialogo.setTextColor(Color.parseColor("#ffffff"));
            }
            final LinearLayout button_aceptar = dialogoinfor.findViewById(R.id.button_aceptar);
            LinearLayout button_cancelar = dialogoinfor.findViewById(R.id.button_cancelar);
            textd_titulo.setText(tit);
            textd_subtitulo.setText(stit);
            textd_dialogo.setText(dlgo);
            TextView textd_cancelar = dialogoinfor.findViewById(R.id.textd_cancelar);
            TextView textd_aceptar = dialogoinfor.findViewById(R.id.textd_aceptar);
            textd_cancelar.setText(cancelar_);
            textd_aceptar.setText(aceptar_);
            ImageView imgdx = dialogoinfor.findViewById(R.id.image_titulo_dialog);
            imgdx.setImageResource(imgdlog);
            // Both listeners receive this InfoDialog, which gives them access to host and the
            // outer fields.
            button_aceptar.setOnClickListener(new MiLineaDismissListener(this));
            button_cancelar.setOnClickListener(new MiLineaDialogCloseListener(this));
            // The dialog is shown only after every view has been filled in and styled.
            dialogoinfor.show();

        }

    }

}
