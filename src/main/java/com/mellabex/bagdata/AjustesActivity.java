/*
 * Builds the settings screen: it loads each saved setting from its own SharedPreferences file into
 * switches, spinners and a seek bar, attaches the app.ui listeners that react to user changes, and
 * restyles the cards from the saved dark flag and color name each time the screen starts. Turning
 * on the floating bubble or the microphone feature goes through an overlay-permission check whose
 * outcome comes back in onActivityResult. If the permission is refused, ConfirmDialog opens, and
 * its accept button starts the same check again. Every path that turns a feature on ends in
 * restartFloatingService, which stops MyService and starts it again only when at least one of five
 * stored flags is on.
 */
package com.mellabex.bagdata;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Objects;

import app.qr.AppUtils;
import app.ui.ApnSettingsClickListener;
import app.ui.AjustesClickListener;
import app.ui.AjustesSpinnerListener;
import app.ui.AutoUpdateToggleListener;
import app.ui.BubbleSizeListener;
import app.ui.BurbujaCheckListener;
import app.ui.CoverageToggleListener;
import app.ui.NotificationIconSpinnerListener;
import app.ui.NotificationSwitchListener;
import app.ui.NotificationToggleListener;
import app.ui.OpenIconsListener;
import app.ui.ResetDefaultListener;
import app.ui.SecondNotificationIconSpinnerListener;
import app.ui.SettingsClickListener;
import app.ui.ThemeGreenListener2;
import app.ui.ThemeOrangeListener2;
import app.ui.ThemePinkListener2;
import app.ui.ThemePurpleListener2;
import app.ui.ThemeRedListener;
import app.ui.VoiceToggleListener;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Every setting is kept as a string, not a boolean or int, each in its own preferences file. The
 * views and preference handles are public fields, and each app.ui listener is built with this
 * activity as its only argument. onCreate must fill these fields before onStart calls applyTheme,
 * because applyTheme dereferences most of them without null checks.
 */
public class AjustesActivity extends AppCompatActivity {

    public static final int DEFAULT_ZERO = 0;
    /**
     * Spinner positions read back from share_spinner, share_spinner2 and share_spinner3. They are
     * held as doubles and cast to int only at setSelection. If nothing was saved they stay 0.0,
     * which selects the first entry of spinnerItems.
     */
    public double spinnerIndex1 = 0.0;
    public double spinnerIndex2 = 0.0;
    public double spinnerIndex3 = 0.0;

    public LinearLayout cardTenA;
    public LinearLayout cardTenB;
    public LinearLayout cardTenC;

    public LinearLayout cardFour;
    public LinearLayout cardFive;
    public LinearLayout cardSix;
    public LinearLayout cardSeven;

    public ProgressDialog progressDialog;
    public LinearLayout cardEight;
    public LinearLayout cardNine;
    public LinearLayout cardTwelve;
    public LinearLayout cardThirteen;
    public LinearLayout cardFourteen;

    /**
     * Holds the last colorkey value that applyTheme read, one of defecto, red, purple, orange,
     * pink or green. An empty string or "null" sends applyTheme to its default blue block.
     */
    public String selectedColor = "";
    public SharedPreferences colorPrefs;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch themeSwitch;
    public ImageView themeIcon;
    public TextView themeLabel;
    public String unusedText = "";
    /**
     * File "f" is read only by applyTheme. Its key "a" holding exactly "1" selects the dark
     * branch, and any other value, including absence, selects the colored branch.
     */
    public SharedPreferences fPrefs;
    /**
     * notificationPrefs keeps "notificacionkey" as the text "true" or "false". onCreate restores
     * notificationSwitch from it, and restartFloatingService counts "true" as a reason to keep the
     * service running.
     */
    public SharedPreferences notificationPrefs;
    public LinearLayout cardEleven;
    public LinearLayout cardOne;
    public LinearLayout cardTwo;
    public LinearLayout cardThree;
    public ScrollView settingsScroll;
    public LinearLayout colorCard;
    public LinearLayout colorDefaultButton;
    public LinearLayout colorRedButton;
    public LinearLayout colorPurpleButton;
    public LinearLayout colorOrangeButton;
    public LinearLayout colorPinkButton;
    public LinearLayout colorGreenButton;
    public TextView titleText;
    public String spinnerValue1 = "";
    public TextView apnLabel;
    public TextView apnTitle;
    public TextView colorLabel;
    public TextView defaultColorText;
    public TextView redColorText;
    public TextView purpleColorText;
    public TextView orangeColorText;
    public TextView pinkColorText;
    public TextView greenColorText;
    public TextView notificationTitle;
    public Switch notificationSwitch;
    public TextView notificationLabel;
    public ImageView notificationIcon;
    public ImageView apnIcon;
    public TextView outOfCoverageText;
    public TextView coverageTitle;
    public Switch coverageSwitch;
    public ImageView coverageIcon;
    public Spinner spinnerPrimary;
    public Spinner spinnerSecondary;
    public ImageView spinnerIcon;
    public ImageView spinnerIconTwo;
    public ImageView spinnerIconThree;
    public Spinner spinnerTertiary;
    public Switch noNotiTraficSwitch;
    public ImageView bubbleIcon;
    /**
     * bubblePrefs carries two independent keys. "burbukey" is "activa" or "desactivada" for the
     * floating bubble, and "burbukeynoti" is "si" when the traffic-notification option is on. Both
     * are inputs to restartFloatingService.
     */
    public SharedPreferences bubblePrefs;
    public TextView bubbleText;
    public TextView textLabelOne;
    public TextView textLabelTwo;
    /**
     * coveragePrefs keeps "coberturakey1". Only the exact text "sin_cobertura" counts as on, both
     * for coverageSwitch in onCreate and for the service decision.
     */
    public SharedPreferences coveragePrefs;
    /**
     * bubbleSizePrefs keeps "tamano" as a numeric string. onCreate parses it as a double and
     * truncates it to the seek bar's int progress.
     */
    public SharedPreferences bubbleSizePrefs;
    public SeekBar bubbleSizeSeekBar;
    public Switch bubbleSwitch;
    public TextView bubbleTitle;
    public String spinnerValue2 = "";
    public String spinnerValue3 = "";
    /**
     * Each of the three spinners has its own file and key (share_spinner/spinnerkey1,
     * share_spinner2/spinnerkey2, share_spinner3/spinnerkey3). Each key holds the selected
     * position as a decimal string.
     */
    public SharedPreferences spinnerPrefs;
    public SharedPreferences spinnerPrefs2;
    public SharedPreferences spinnerPrefs3;
    /**
     * destroyPrefs receives the "destrui_key" marker written in onDestroy and is not read anywhere
     * in this class.
     */
    public SharedPreferences destroyPrefs;

    // Dialog System
    public Dialog permissionDialog;

    /**
     * Icon for the next ConfirmDialog. It is copied into the dialog only when the dialog is built,
     * so it must be set before `new ConfirmDialog(...)`. onActivityResult switches it to
     * R.drawable.alert before each permission dialog.
     */
    public int imgint = R.drawable.default_image;

    /**
     * Selects what ConfirmDialog's buttons do. Unlike the texts and icon, it is read at click
     * time, so changing it while a dialog is open changes that dialog's behavior. The values
     * handled are "Info", "nosuspencion" (bubble) and "nosuspencion2" (microphone).
     */
    public String dialogAction = "";
    public String dialogTitle = "";
    public String dialogBody = "";
    public String dialogPositiveText = "";
    public String dialogNegativeText = "";
    /**
     * microPrefs keeps "microkey" as "activa" or "desactivada". It is the fifth input to
     * restartFloatingService and is written "activa" each time the overlay check for the
     * microphone passes.
     */
    public SharedPreferences microPrefs;
    public Switch microSwitch;
    /**
     * autoActPrefs keeps "keyactuuauto". Both an empty value and "si" count as enabled, so auto
     * update starts on until something stores a different value.
     */
    public SharedPreferences autoActPrefs;
    public Switch autoActSwitch;
    /**
     * A single list backs all three spinner adapters, and its insertion order defines the integer
     * positions saved in the spinner preference files. Reordering or inserting entries changes
     * which option a stored position points to.
     */
    public final ArrayList<String> spinnerItems = new ArrayList<>();
    public final ArrayList<String> rallist = new ArrayList<>();
    /**
     * mainIntent is reused by saveColorAndOpenMain: each call resets its action and target class
     * before starting it, so earlier extras or flags on the same object would carry over.
     */
    public final Intent mainIntent = new Intent();
    /**
     * backIntent is filled and started by onBackPressed. Like mainIntent, it is one object reused
     * on every call.
     */
    public final Intent backIntent = new Intent();
    public final Intent secondaryIntent = new Intent();
    public LinearLayout cardFifteen;
    public LinearLayout cardSixteen;
    public LinearLayout cardSeventeen;
    public LinearLayout cardEighteen;

    /**
     * Only request code 1020 gets extra handling. Every result first reaches the AppCompat
     * superclass, and other codes stop there.
     */
    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permArray, final int[] resultArray) {
        super.onRequestPermissionsResult(requestCode, permArray, resultArray);
        if (requestCode == 1020) {
            // If the check on RECORD_AUDIO returns -1, the microphone switch is turned off and
            // nothing is requested again. Any other result goes on to the overlay step for the
            // microphone feature.
            if (ContextCompat.checkSelfPermission(AjustesActivity.this, "android.permission.RECORD_AUDIO") == -1) {
                microSwitch.setChecked(false);
            } else {
                requestOverlayThenMicro();
            }
        }
    }

    /**
     * Setup runs in a fixed order: inflate and look up views, open the preference files, attach
     * listeners, show the loading dialog, style the color swatches, then restore each control from
     * storage. Several listeners are attached before the stored values are applied, so those
     * restores can reach the listeners. Theme colors are not applied here; onStart does that after
     * this method returns.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before every findViewById below, or each lookup would return
        // null and the later casts and calls would fail.
        setContentView(R.layout.ajustes);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected,
            // which routes it to onBackPressed.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Views that applyTheme, the listeners or the restore code use later are stored in fields.
        // The remaining lookups go into locals and are not used again in this method.
        settingsScroll = (ScrollView) findViewById(R.id.vscroll2);
        LinearLayout linearLayout8 = (LinearLayout) findViewById(R.id.linear8);
        LinearLayout linearLayout36 = (LinearLayout) findViewById(R.id.linear36);
        cardOne = (LinearLayout) findViewById(R.id.linear11);
        LinearLayout linearLayout15 = (LinearLayout) findViewById(R.id.linear15);
        cardTwo = (LinearLayout) findViewById(R.id.linear11a);
        cardThree = (LinearLayout) findViewById(R.id.linear11am);
        LinearLayout linearLayout15a = (LinearLayout) findViewById(R.id.linear15a);
        cardFour = (LinearLayout) findViewById(R.id.linear17);
        LinearLayout linearLayout19 = (LinearLayout) findViewById(R.id.linear19);
        cardFive = (LinearLayout) findViewById(R.id.linear35);
        LinearLayout linearLayout37 = (LinearLayout) findViewById(R.id.linear37);
        cardSix = (LinearLayout) findViewById(R.id.linear52);
        LinearLayout linearLayout43 = (LinearLayout) findViewById(R.id.linear43);
        cardSeven = (LinearLayout) findViewById(R.id.linear59);
        LinearLayout linearLayout62 = (LinearLayout) findViewById(R.id.linear62);
        cardEight = (LinearLayout) findViewById(R.id.linear64);
        LinearLayout linearLayout68 = (LinearLayout) findViewById(R.id.linear68);
        cardNine = (LinearLayout) findViewById(R.id.linear70);
        TextView kkText = (TextView) findViewById(R.id.kk);
        LinearLayout linearLayout56 = (LinearLayout) findViewById(R.id.linear56);
        LinearLayout linearLayout9 = (LinearLayout) findViewById(R.id.linear9);
        themeSwitch = (Switch) findViewById(R.id.switch2);
        themeIcon = (ImageView) findViewById(R.id.imageview1);
        themeLabel = (TextView) findViewById(R.id.temaapp);
        titleText = (TextView) findViewById(R.id.textview5);
        cardTenA = (LinearLayout) findViewById(R.id.linear16);
        cardTenB = (LinearLayout) findViewById(R.id.linear16a);
        cardTenC = (LinearLayout) findViewById(R.id.linear16am);
        apnIcon = (ImageView) findViewById(R.id.apn_settings);
        LinearLayout linearLayout18 = (LinearLayout) findViewById(R.id.linear18);
        apnLabel = (TextView) findViewById(R.id.apn_config);
        apnTitle = (TextView) findViewById(R.id.textview7);
        colorCard = (LinearLayout) findViewById(R.id.linear20);
        colorLabel = (TextView) findViewById(R.id.colores);
        LinearLayout linearLayout21 = (LinearLayout) findViewById(R.id.linear21);
        colorDefaultButton = (LinearLayout) findViewById(R.id.linear22);
        LinearLayout linearLayout23 = (LinearLayout) findViewById(R.id.linear23);
        colorRedButton = (LinearLayout) findViewById(R.id.linear24);
        LinearLayout linearLayout25 = (LinearLayout) findViewById(R.id.linear25);
        colorPurpleButton = (LinearLayout) findViewById(R.id.linear26);
        LinearLayout linearLayout27 = (LinearLayout) findViewById(R.id.linear27);
        colorOrangeButton = (LinearLayout) findViewById(R.id.linear30);
        LinearLayout linearLayout31 = (LinearLayout) findViewById(R.id.linear31);
        colorPinkButton = (LinearLayout) findViewById(R.id.linear32);
        LinearLayout linearLayout33 = (LinearLayout) findViewById(R.id.linear33);
        colorGreenButton = (LinearLayout) findViewById(R.id.linear34);
        defaultColorText = (TextView) findViewById(R.id.defecto);
        redColorText = (TextView) findViewById(R.id.red);
        purpleColorText = (TextView) findViewById(R.id.purple);
        orangeColorText = (TextView) findViewById(R.id.orange);
        pinkColorText = (TextView) findViewById(R.id.pink);
        greenColorText = (TextView) findViewById(R.id.green);
        cardEleven = (LinearLayout) findViewById(R.id.linear38);
        LinearLayout linearLayout57 = (LinearLayout) findViewById(R.id.linear57);
        LinearLayout linearLayout40 = (LinearLayout) findViewById(R.id.linear40);
        notificationSwitch = (Switch) findViewById(R.id.switch3);
        notificationIcon = (ImageView) findViewById(R.id.ic_notifications);
        notificationLabel = (TextView) findViewById(R.id.notifi);
        notificationTitle = (TextView) findViewById(R.id.textview9);
        LinearLayout linearLayout49 = (LinearLayout) findViewById(R.id.linear49);
        LinearLayout linearLayout50 = (LinearLayout) findViewById(R.id.linear50);
        LinearLayout linearLayout51 = (LinearLayout) findViewById(R.id.linear51);
        spinnerIcon = (ImageView) findViewById(R.id.imageview3);
        spinnerPrimary = (Spinner) findViewById(R.id.spinner1);
        spinnerIconTwo = (ImageView) findViewById(R.id.imageview4);
        spinnerSecondary = (Spinner) findViewById(R.id.spinner2);
        spinnerIconThree = (ImageView) findViewById(R.id.imageview5);
        spinnerTertiary = (Spinner) findViewById(R.id.spinner3);
        cardTwelve = (LinearLayout) findViewById(R.id.linear44);
        LinearLayout linearLayout60 = (LinearLayout) findViewById(R.id.linear60);
        LinearLayout linearLayout61 = (LinearLayout) findViewById(R.id.linear61);
        coverageSwitch = (Switch) findViewById(R.id.switch4);
        coverageIcon = (ImageView) findViewById(R.id.imageview8);
        outOfCoverageText = (TextView) findViewById(R.id.fueracobertura);
        coverageTitle = (TextView) findViewById(R.id.textview12);
        cardThirteen = (LinearLayout) findViewById(R.id.linear63);
        LinearLayout linearLayout65 = (LinearLayout) findViewById(R.id.linear65);
        LinearLayout linearLayout66 = (LinearLayout) findViewById(R.id.linear66);
        LinearLayout linearLayout67 = (LinearLayout) findViewById(R.id.linear67);
        bubbleText = (TextView) findViewById(R.id.text_burble);
        textLabelOne = (TextView) findViewById(R.id.textview14);
        textLabelTwo = (TextView) findViewById(R.id.textview15);
        bubbleSizeSeekBar = (SeekBar) findViewById(R.id.seekbar1);
        bubbleSwitch = (Switch) findViewById(R.id.switch5);
        cardFourteen = (LinearLayout) findViewById(R.id.linear69);
        bubbleIcon = (ImageView) findViewById(R.id.imageview16);
        bubbleTitle = (TextView) findViewById(R.id.textview16);
        cardFifteen = (LinearLayout) findViewById(R.id.linear59notitrafico);
        cardSixteen = (LinearLayout) findViewById(R.id.linear59micro);
        cardSeventeen = (LinearLayout) findViewById(R.id.linear63a);
        cardEighteen = (LinearLayout) findViewById(R.id.linear63micro);
        noNotiTraficSwitch = (Switch) findViewById(R.id.switch4notitrafic);
        microSwitch = (Switch) findViewById(R.id.switch4micro);
        autoActSwitch = (Switch) findViewById(R.id.switch2am);

        // These file and key names are how this screen stores its settings. restartFloatingService
        // and applyTheme read the same names, so renaming a file or key here without changing
        // those readers would leave them seeing empty defaults.
        fPrefs = getSharedPreferences("f", MODE_PRIVATE);
        colorPrefs = getSharedPreferences("color_share", MODE_PRIVATE);
        notificationPrefs = getSharedPreferences("notificacion_share", MODE_PRIVATE);
        spinnerPrefs = getSharedPreferences("share_spinner", MODE_PRIVATE);
        spinnerPrefs2 = getSharedPreferences("share_spinner2", MODE_PRIVATE);
        spinnerPrefs3 = getSharedPreferences("share_spinner3", MODE_PRIVATE);
        new AlertDialog.Builder(this);
        destroyPrefs = getSharedPreferences("Share_Destroy", MODE_PRIVATE);
        coveragePrefs = getSharedPreferences("share_cobertura", MODE_PRIVATE);
        bubbleSizePrefs = getSharedPreferences("share_tamano_burbuja", MODE_PRIVATE);
        bubblePrefs = getSharedPreferences("share_burbuja", MODE_PRIVATE);
        getSharedPreferences("share_licencia", 0);
        getSharedPreferences("share_rb", MODE_PRIVATE);
        microPrefs = getSharedPreferences("share_micro", MODE_PRIVATE);
        autoActPrefs = getSharedPreferences("share_act_autom", MODE_PRIVATE);

        // Each listener receives this activity. Clicks on cards and color swatches, switch
        // toggles, spinner selections and seek bar moves are all handled in the app.ui classes,
        // not in this file.
        cardOne.setOnClickListener(new SettingsClickListener(this));
        cardTwo.setOnClickListener(new AjustesClickListener(this));
        cardFour.setOnClickListener(new ApnSettingsClickListener(this));
        cardNine.setOnClickListener(new OpenIconsListener(this));
        colorDefaultButton.setOnClickListener(new ResetDefaultListener(this));
        colorRedButton.setOnClickListener(new ThemeRedListener(this));
        colorPurpleButton.setOnClickListener(new ThemePurpleListener2(this));
        colorOrangeButton.setOnClickListener(new ThemeOrangeListener2(this));
        colorPinkButton.setOnClickListener(new ThemePinkListener2(this));
        colorGreenButton.setOnClickListener(new ThemeGreenListener2(this));
        // The switch listeners are attached before the saved states are applied further down.
        // CompoundButton.setChecked calls the change listener whenever the state actually changes,
        // so restoring notificationSwitch, coverageSwitch, noNotiTraficSwitch, microSwitch or
        // bubbleSwitch to a value that differs from the layout default also runs that switch's
        // listener.
        notificationSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this));
        spinnerPrimary.setOnItemSelectedListener(new NotificationIconSpinnerListener(this));
        spinnerSecondary.setOnItemSelectedListener(new SecondNotificationIconSpinnerListener(this));
        spinnerTertiary.setOnItemSelectedListener(new AjustesSpinnerListener(this));
        coverageSwitch.setOnCheckedChangeListener(new CoverageToggleListener(this));
        noNotiTraficSwitch.setOnCheckedChangeListener(new NotificationToggleListener(this));
        microSwitch.setOnCheckedChangeListener(new VoiceToggleListener(this));

        // Worked cases: nothing saved gives "" and checks the switch, "si" checks it, and any
        // other stored text unchecks it. getString is called twice with the same key, so both
        // calls return the same value.
        if (Objects.equals(autoActPrefs.getString("keyactuuauto", ""), "")
                || Objects.equals(autoActPrefs.getString("keyactuuauto", ""), "si")) {
            autoActSwitch.setChecked(true);

        } else {
            autoActSwitch.setChecked(false);

        }
        // This listener is attached only after the switch has been set from storage, so restoring
        // the saved state here does not call AutoUpdateToggleListener. The switch listeners
        // attached above do not get this ordering.
        autoActSwitch.setOnCheckedChangeListener(new AutoUpdateToggleListener(this));
        bubbleSizeSeekBar.setOnSeekBarChangeListener(new BubbleSizeListener(this));
        bubbleSwitch.setOnCheckedChangeListener(new BurbujaCheckListener(this));
        // A saved instance state means the activity is being recreated and the fragment manager
        // restores its fragments itself. Adding the fragment only on a fresh start keeps a second
        // copy from being placed in R.id.ajustesxml.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            AppUtils.addFragment(transaction, R.id.ajustesxml);
        }
        // The loading dialog stays up until onCreateOptionsMenu dismisses it. show() is wrapped
        // because a failure to show the dialog should not stop the rest of onCreate. onDestroy
        // dismisses whatever dialog the field holds at that point.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Cargando..");
        progressDialog.setCanceledOnTouchOutside(false);
        try {
            progressDialog.show();
        } catch (Exception ignored) {
        }

        // Donation options
        rallist.add("   • Donar con Saldo del Móvil");
        rallist.add("   • Donar con Saldo de EnZona");

        // Color buttons styling
        GradientDrawable defaultColorDrawable = AppUtils.elevatedDrawable(defaultColorText, 15.0f);
        // Each swatch uses the same rgb triple that applyTheme uses as the first gradient stop for
        // that color name. For example, 52,152,219 is used here and also in the defecto gradient,
        // so a swatch previews the cards it will produce.
        AppUtils.styleDrawable(52, 152, 219, defaultColorDrawable, 99.0f);
        colorDefaultButton.setBackground(defaultColorDrawable);
        GradientDrawable redColorDrawable = AppUtils.elevatedDrawable(redColorText, 15.0f);
        AppUtils.styleDrawable(244, 67, 54, redColorDrawable, 99.0f);
        colorRedButton.setBackground(redColorDrawable);
        GradientDrawable purpleColorDrawable = AppUtils.elevatedDrawable(purpleColorText, 15.0f);
        AppUtils.styleDrawable(103, 58, 183, purpleColorDrawable, 99.0f);
        colorPurpleButton.setBackground(purpleColorDrawable);
        GradientDrawable orangeColorDrawable = AppUtils.elevatedDrawable(orangeColorText, 15.0f);
        AppUtils.styleDrawable(255, 87, 34, orangeColorDrawable, 99.0f);
        colorOrangeButton.setBackground(orangeColorDrawable);
        GradientDrawable pinkColorDrawable = AppUtils.elevatedDrawable(pinkColorText, 15.0f);
        AppUtils.styleDrawable(233, 30, 99, pinkColorDrawable, 99.0f);
        colorPinkButton.setBackground(pinkColorDrawable);
        GradientDrawable greenColorDrawable = AppUtils.elevatedDrawable(greenColorText, 15.0f);
        AppUtils.styleDrawable(76, 175, 80, greenColorDrawable, 99.0f);
        colorGreenButton.setBackground(greenColorDrawable);

        // The title is set in code, so it replaces any label the manifest gives this activity.
        setTitle("Ajustes");

        // An empty or "null" stored value leaves the switch as the layout defines it. Only the
        // exact texts "true" and "false" change it. For example, "TRUE" matches neither branch and
        // also leaves it unchanged.
        final String notificacion = notificationPrefs.getString("notificacionkey", "");
        if (!notificacion.equals("") && !notificacion.equals("null")) {
            if (notificacion.equals("true")) {
                notificationSwitch.setChecked(true);

            }
            if (notificacion.equals("false")) {
                notificationSwitch.setChecked(false);

            }
        }

        // Spinner items list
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
        spinnerItems.add("Combinados");

        // All three adapters wrap the same spinnerItems list, so the three spinners always offer
        // the same entries in the same order. Each adapter is built on getBaseContext() with the
        // platform's dropdown item layout.
        ArrayAdapter<String> spinnerAdapter1 = new ArrayAdapter<String>(this.getBaseContext(), android.R.layout.simple_spinner_dropdown_item, this.spinnerItems);
        spinnerPrimary.setAdapter(spinnerAdapter1);
        ArrayAdapter<String> spinnerAdapter2 = new ArrayAdapter<String>(this.getBaseContext(), android.R.layout.simple_spinner_dropdown_item, this.spinnerItems);
        spinnerSecondary.setAdapter(spinnerAdapter2);
        ArrayAdapter<String> spinnerAdapter3 = new ArrayAdapter<String>(this.getBaseContext(), android.R.layout.simple_spinner_dropdown_item, this.spinnerItems);
        spinnerTertiary.setAdapter(spinnerAdapter3);
        // Each stored position is read from its own file. The default "" means nothing has been
        // saved for that spinner yet.
        this.spinnerValue1 = spinnerPrefs.getString("spinnerkey1", "");
        this.spinnerValue2 = spinnerPrefs2.getString("spinnerkey2", "");
        this.spinnerValue3 = spinnerPrefs3.getString("spinnerkey3", "");
        // A stored value must be a plain integer string. For example, "5" becomes 5.0 and later
        // selects "Comprar paquetes". Integer.parseInt throws NumberFormatException for text such
        // as "5.0" or "abc", and nothing in this block catches it.
        if (!this.spinnerValue1.equals("") && !this.spinnerValue1.equals("null")) {
            this.spinnerIndex1 = Integer.parseInt(this.spinnerValue1);
        }
        if (!this.spinnerValue2.equals("") && !this.spinnerValue2.equals("null")) {
            this.spinnerIndex2 = Integer.parseInt(this.spinnerValue2);
        }
        if (!this.spinnerValue3.equals("") && !this.spinnerValue3.equals("null")) {
            this.spinnerIndex3 = Integer.parseInt(this.spinnerValue3);
        }
        // The double is truncated back to int here. A stored 3 therefore selects index 3, "Llamar
        // con *99", in the corresponding spinner.
        spinnerPrimary.setSelection((int) this.spinnerIndex1);
        spinnerSecondary.setSelection((int) this.spinnerIndex2);
        spinnerTertiary.setSelection((int) this.spinnerIndex3);
        // Worked cases: "sin_cobertura" checks the switch; "", "null" or any other text unchecks
        // it. Unlike the notification restore, this always overrides the layout default.
        coverageSwitch.setChecked(coveragePrefs.getString("coberturakey1", "").equals("sin_cobertura"));
        try {
            // Parsing goes through a double, so a stored "42.7" sets progress 42. Any parse
            // exception, including one for an empty value, is swallowed, and the seek bar keeps
            // its layout progress.
            if (!bubbleSizePrefs.getString("tamano", "").equals("") || !bubbleSizePrefs.getString("tamano", "").equals("null")) {
                double modelval = Double.parseDouble(bubbleSizePrefs.getString("tamano", ""));
                this.bubbleSizeSeekBar.setProgress((int) modelval);
            }
        } catch (Exception ignored) {
        }
        // The switch ends up checked only when burbukey is exactly "activa". "desactivada", "" and
        // "null" all uncheck it, and because BurbujaCheckListener is already attached, an actual
        // state change reaches it.
        if (!this.bubblePrefs.getString("burbukey", "").equals("") || !this.bubblePrefs.getString("burbukey", "").equals("null")) {
            bubbleSwitch.setChecked(this.bubblePrefs.getString("burbukey", "").equals("activa"));
        }
        // microSwitch follows the same rule with "microkey": only "activa" checks it. An actual
        // state change is delivered to VoiceToggleListener, which was attached before this point.
        if (!Objects.equals(microPrefs.getString("microkey", ""), "") || !Objects.equals(microPrefs.getString("microkey", ""), "null")) {
            microSwitch.setChecked(Objects.equals(microPrefs.getString("microkey", ""), "activa"));
        }
        // The traffic-notification switch reads "burbukeynoti" from the bubble file, not from
        // notificationPrefs, and is checked only for the exact text "si".
        if (!this.bubblePrefs.getString("burbukeynoti", "").equals("") || !this.bubblePrefs.getString("burbukeynoti", "").equals("null")) {
            this.noNotiTraficSwitch.setChecked(this.bubblePrefs.getString("burbukeynoti", "").equals("si"));
        }
    }

    /**
     * The constructor builds the dialog and shows it immediately. Callers set the title, body,
     * button texts and icon fields first and then write `new ConfirmDialog(context)`. The dialog
     * object goes into the outer permissionDialog field, replacing any earlier reference, which is
     * how the button handlers below can dismiss it.
     */
    public final class ConfirmDialog {
        public ConfirmDialog(Context context) {
            //AQUI VAMOS A CONTRUIR NUESTRO DIALOGO
            permissionDialog = new Dialog(context);
            permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            permissionDialog.setCancelable(true);
            // The window background is made transparent so only the rounded GradientDrawables set
            // below are visible around the content. requireNonNull throws straight away if the
            // dialog has no window.
            Objects.requireNonNull(permissionDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            permissionDialog.setContentView(R.layout.dialog);

            // Two nested layouts get separate rounded backgrounds: a dark outer one with radius 30
            // and a white inner one with radius 50, both built fresh for each dialog.
            LinearLayout dialogLayer1 = permissionDialog.findViewById(R.id.linear18);
            GradientDrawable dialogBorder = new GradientDrawable();
            dialogBorder.setColor(Color.rgb(33, 33, 33));
            dialogBorder.setCornerRadius(30);
            dialogLayer1.setBackground(dialogBorder);

            LinearLayout dialogLayer2 = permissionDialog.findViewById(R.id.linear19);
            GradientDrawable dialogBorder2 = new GradientDrawable();
            dialogBorder2.setColor(Color.rgb(255, 255, 255));
            dialogBorder2.setCornerRadius(50);
            dialogLayer2.setBackground(dialogBorder2);

            LinearLayout aceptButton = permissionDialog.findViewById(R.id.button_aceptar);
            LinearLayout cancelButton = permissionDialog.findViewById(R.id.button_cancelar);

            // The texts are copied into the views at construction time. Changing dialogTitle,
            // dialogBody or the button text fields afterwards does not update a dialog that is
            // already open.
            TextView tvTitulo = permissionDialog.findViewById(R.id.textd_titulo);
            tvTitulo.setText(dialogTitle);

            TextView tvSubtitulo = permissionDialog.findViewById(R.id.textd_subtitulo);
            // The subtitle is always cleared, so no caller can show one through this class.
            tvSubtitulo.setText("");

            TextView tvDialogo = permissionDialog.findViewById(R.id.textd_dialogo);
            tvDialogo.setText(dialogBody);

            TextView tvCancel = permissionDialog.findViewById(R.id.textd_cancelar);
            tvCancel.setText(dialogNegativeText);

            TextView tvAceptar = permissionDialog.findViewById(R.id.textd_aceptar);
            tvAceptar.setText(dialogPositiveText);

            ImageView dialogIcon = permissionDialog.findViewById(R.id.image_titulo_dialog);
            dialogIcon.setImageResource(imgint);

            // The accept action depends on dialogAction at the moment of the click. "Info" only
            // closes the dialog. The two permission actions re-enable their switch, restart the
            // overlay check and close. Any other value does nothing, and the dialog stays open.
            aceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogAction.equals("Info")) {
                        permissionDialog.dismiss();
                    }
                    if (dialogAction.equals("nosuspencion")) {
                        // setChecked(true) runs BurbujaCheckListener before the overlay check
                        // starts. If the permission is still missing, requestOverlayThenBubble
                        // opens the system settings screen again with request code 2084, and
                        // onActivityResult will run this refusal path once more.
                        bubbleSwitch.setChecked(true);
                        requestOverlayThenBubble();
                        permissionDialog.dismiss();
                    }
                    if (dialogAction.equals("nosuspencion2")) {
                        microSwitch.setChecked(true);
                        // Mirrors the bubble case for the microphone: when permission is already
                        // granted, requestOverlayThenMicro stores microkey "activa" and restarts
                        // the service; otherwise it reopens the settings screen with request code
                        // 2079.
                        requestOverlayThenMicro();
                        permissionDialog.dismiss();
                    }
                }
            });

            // For all three known actions, cancel only dismisses the dialog. The unchecked switch
            // and the stored "desactivada" written by onActivityResult stay as they are. For any
            // other dialogAction, cancel leaves the dialog open, although setCancelable(true)
            // still lets back or an outside touch close it.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogAction.equals("Info")) {
                        permissionDialog.dismiss();
                    }
                    if (dialogAction.equals("nosuspencion")) {
                        permissionDialog.dismiss();
                    }
                    if (dialogAction.equals("nosuspencion2")) {
                        permissionDialog.dismiss();
                    }
                }
            });

            // The dialog is shown from inside the constructor, so creating a ConfirmDialog is
            // enough to put it on screen.
            permissionDialog.show();
        }
    }

    /**
     * Before API 23 there is no runtime overlay permission to ask for, so the bubble is started
     * straight away. From API 23 on, a missing permission sends the user to the per-app overlay
     * settings page, identified by the "package:" URI. The answer comes back to onActivityResult
     * under request code 2084.
     */
    public final void requestOverlayThenBubble() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(AjustesActivity.this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 2084);
            } else {
                startBubbleService();
            }
        } else {
            startBubbleService();
        }
    }

    /**
     * Same flow as requestOverlayThenBubble, but for the microphone feature with request code
     * 2079. The "activa" flag is written before restartFloatingService runs, so the service
     * decision already sees it.
     */
    public final void requestOverlayThenMicro() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(AjustesActivity.this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 2079);
            } else {
                microPrefs.edit().putString("microkey", "activa").apply();
                restartFloatingService();
            }
        } else {
            microPrefs.edit().putString("microkey", "activa").apply();
            restartFloatingService();
        }
    }

    @TargetApi(23)
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Trace for a refusal: canDrawOverlays is false, the alert dialog opens with action
        // "nosuspencion", and then the switch is turned off and burbukey is saved as
        // "desactivada". If the user then presses the accept button, the switch is checked again
        // and requestOverlayThenBubble repeats the whole cycle.
        if (requestCode == 2084) {
            if (Settings.canDrawOverlays(this)) {
                startBubbleService();
            } else {
                // These fields must be set before the ConfirmDialog constructor runs, because it
                // copies them into the dialog's views during construction.
                imgint = R.drawable.alert;
                dialogTitle = "Permiso no cencedido";
                dialogBody = "El permiso para posicionar elementos sobre otras aplicaciones no está concedido.\nSin este no funcioná la burbuja de tráfico de datos";
                dialogPositiveText = "Conceder";
                dialogNegativeText = "Cancelar";
                dialogAction = "nosuspencion";
                new ConfirmDialog(AjustesActivity.this);
                // Unchecking happens after the dialog is already showing. Because
                // BurbujaCheckListener is attached, this state change also reaches it. The stored
                // value is then set to "desactivada" regardless.
                bubbleSwitch.setChecked(false);
                AppUtils.savePreference(bubblePrefs, "burbukey", "desactivada");
            }
        }
        // The microphone path mirrors the bubble path with action "nosuspencion2". It shows the
        // same title and body text as the bubble dialog and stores the refusal through
        // AppUtils.savePreferenceNow.
        if (requestCode == 2079) {
            if (Settings.canDrawOverlays(this)) {
                microPrefs.edit().putString("microkey", "activa").apply();
                restartFloatingService();
            } else {
                imgint = R.drawable.alert;
                dialogTitle = "Permiso no cencedido";
                dialogBody = "El permiso para posicionar elementos sobre otras aplicaciones no está concedido.\nSin este no funcioná la burbuja de tráfico de datos";
                dialogPositiveText = "Conceder";
                dialogNegativeText = "Cancelar";
                dialogAction = "nosuspencion2";
                new ConfirmDialog(AjustesActivity.this);
                microSwitch.setChecked(false);
                AppUtils.savePreferenceNow(microPrefs, "microkey", "desactivada");
            }
        }
        // The superclass is called after this handling, so results for request codes not handled
        // here are passed up to AppCompat.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Storing "activa" before the restart matters: restartFloatingService reads burbukey from
     * preferences, so with this flag set its decision is to run the service.
     */
    public final void startBubbleService() {
        bubblePrefs.edit().putString("burbukey", "activa").apply();
        restartFloatingService();
    }

    /**
     * The service is stopped unconditionally and started again only if shouldRun is true. With all
     * five flags off, a running instance is stopped and nothing replaces it.
     */
    public final void restartFloatingService() {
        // The service runs while any of its features is enabled
        boolean shouldRun = !notificationPrefs.getString("notificacionkey", "").equals("true")
                && !bubblePrefs.getString("burbukey", "").equals("activa")
                && !coveragePrefs.getString("coberturakey1", "").equals("sin_cobertura")
                && !bubblePrefs.getString("burbukeynoti", "").equals("si")
                ? microPrefs.getString("microkey", "").equals("activa") : true;
        // Worked case: notifications "false", burbukey "desactivada", coverage "", burbukeynoti
        // "no", microkey "activa". All four negated checks are true, so the ternary takes its
        // first operand and microkey decides, giving true. If any of the first four flags were on,
        // the ternary would take its second operand, true.
        Intent serviceIntent = new Intent(this, MyService.class);
        // Stopping first means that when shouldRun is true the service gets a fresh startService
        // call after this stop, not just a repeat start of an instance that is already running.
        stopService(serviceIntent);
        if (shouldRun) {
            startService(serviceIntent);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @TargetApi(21)
    @Override
    public final void onStart() {
        super.onStart();
        // The theme is applied on every start, not only on creation. Returning to this screen from
        // another activity therefore picks up a color or dark setting that changed in the
        // meantime.
        applyTheme();
    }

    /**
     * Both branches first set the same label and icon colors. After that, "a" = "1" in file "f"
     * selects the dark backgrounds; otherwise colorkey selects one of six color names, and an
     * empty or "null" value falls through to the default blue block at the end. A non-empty name
     * that matches none of the six returns after the labels are recolored, leaving the cards as
     * the layout or an earlier call left them.
     */
    public final void applyTheme() {
        if (fPrefs.getString("a", "").equals("1")) {
            settingsScroll.setBackgroundResource(R.drawable.fondonuevooscuro);
            themeSwitch.setTextColor(Color.WHITE);
            themeLabel.setTextColor(Color.WHITE);
            titleText.setTextColor(Color.WHITE);
            notificationSwitch.setTextColor(Color.WHITE);
            // The color int 0 has zero alpha, so the names on the six swatches are drawn fully
            // transparent and only the swatch backgrounds show.
            defaultColorText.setTextColor(0);
            redColorText.setTextColor(0);
            purpleColorText.setTextColor(0);
            orangeColorText.setTextColor(0);
            pinkColorText.setTextColor(0);
            greenColorText.setTextColor(0);
            apnLabel.setTextColor(Color.WHITE);
            apnTitle.setTextColor(Color.WHITE);
            colorLabel.setTextColor(Color.WHITE);
            notificationLabel.setTextColor(Color.WHITE);
            notificationTitle.setTextColor(Color.WHITE);
            outOfCoverageText.setTextColor(Color.WHITE);
            coverageTitle.setTextColor(Color.WHITE);
            bubbleText.setTextColor(Color.WHITE);
            textLabelOne.setTextColor(Color.WHITE);
            textLabelTwo.setTextColor(Color.WHITE);
            bubbleTitle.setTextColor(Color.WHITE);
            themeIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

            coverageIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);


            bubbleIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

            // These two filters go on the icons' drawables, not on the ImageViews. SRC_IN with
            // white keeps only each drawable's alpha, so the APN and notification icons draw as
            // solid white shapes.
            apnIcon.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            notificationIcon.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            ActionBar actionBar3 = getSupportActionBar();
            Drawable draw4 = getResources().getDrawable(R.drawable.fondonavegationoscuro);
            if (actionBar3 != null) {
                actionBar3.setBackgroundDrawable(draw4);
            }
            Window window6 = getWindow();
            // The translucent-status flag is cleared and system-bar background drawing is enabled
            // before setStatusBarColor, because the window applies a status bar color only in that
            // state.
            window6.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window6.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window6.setStatusBarColor(Color.parseColor("#240e48"));
            // In the dark branch cardOne is the only card given the grey gradient with a white
            // 4-pixel stroke. The other cards listed here get the R.drawable.diseajustesnuvo
            // resource. cardTenA–C, colorCard and cardEleven–cardEighteen are not changed in this
            // branch.
            int[] gradiente11 = {Color.rgb(81, 81, 81), Color.rgb(81, 81, 81)};
            GradientDrawable mm11 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente11);
            mm11.setCornerRadius(30);
            mm11.setStroke(4, Color.WHITE);
            this.cardOne.setBackground(mm11);
            this.cardTwo.setBackgroundResource(R.drawable.diseajustesnuvo);
            int[] gradiente113 = {Color.rgb(81, 81, 81), Color.rgb(81, 81, 81)};
            GradientDrawable mm113 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente113);
            mm113.setCornerRadius(30);
            mm113.setStroke(4, Color.WHITE);
            this.cardThree.setBackgroundResource(R.drawable.diseajustesnuvo);
            int[] gradiente112a = {Color.rgb(81, 81, 81), Color.rgb(81, 81, 81)};
            GradientDrawable mm112a = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112a);
            mm112a.setCornerRadius(30);
            mm112a.setStroke(4, Color.WHITE);
            this.cardFour.setBackgroundResource(R.drawable.diseajustesnuvo);
            int[] gradiente112b = {Color.rgb(81, 81, 81), Color.rgb(81, 81, 81)};
            GradientDrawable mm112b = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112b);
            mm112b.setCornerRadius(30);
            mm112b.setStroke(4, Color.WHITE);
            this.cardFive.setBackgroundResource(R.drawable.diseajustesnuvo);
            int[] gradiente112c = {Color.rgb(81, 81, 81), Color.rgb(81, 81, 81)};
            GradientDrawable mm112c = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112c);
            mm112c.setCornerRadius(30);
            mm112c.setStroke(4, Color.WHITE);
            this.cardSix.setBackgroundResource(R.drawable.diseajustesnuvo);
            int[] gradiente112d = {Color.rgb(81, 81, 81), Color.rgb(81, 81, 81)};
            GradientDrawable mm112d = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112d);
            mm112d.setCornerRadius(30);
            mm112d.setStroke(4, Color.WHITE);
            this.cardSeven.setBackgroundResource(R.drawable.diseajustesnuvo);
            int[] gradiente112e = {Color.rgb(81, 81, 81), Color.rgb(81, 81, 81)};
            GradientDrawable mm112e = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112e);
            mm112e.setCornerRadius(30);
            mm112e.setStroke(4, Color.WHITE);
            this.cardEight.setBackgroundResource(R.drawable.diseajustesnuvo);
            int[] gradiente112f = {Color.rgb(81, 81, 81), Color.rgb(81, 81, 81)};
            GradientDrawable mm112f = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112f);
            mm112f.setCornerRadius(30);
            mm112f.setStroke(4, Color.WHITE);
            this.cardNine.setBackgroundResource(R.drawable.diseajustesnuvo);
            int[] gradiente116 = {Color.rgb(81, 81, 81), Color.rgb(81, 81, 81)};
            GradientDrawable mm116 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente116);
            mm116.setCornerRadius(30);
            mm116.setStroke(4, Color.WHITE);
            this.cardFifteen.setBackgroundResource(R.drawable.diseajustesnuvo);
            int[] gradiente117 = {Color.rgb(81, 81, 81), Color.rgb(81, 81, 81)};
            GradientDrawable mm117 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente117);
            mm117.setCornerRadius(30);
            mm117.setStroke(4, Color.WHITE);
            this.cardSixteen.setBackgroundResource(R.drawable.diseajustesnuvo);

        } else {
            // The colored branch uses a flat background color for the scroll view. Text colors and
            // icon filters are the same as in the dark branch, so only the backgrounds, action bar
            // and status bar vary with the chosen color.
            settingsScroll.setBackgroundColor(Color.parseColor("#c8e3de"));
            themeSwitch.setTextColor(Color.WHITE);
            themeLabel.setTextColor(Color.WHITE);
            titleText.setTextColor(Color.WHITE);
            notificationSwitch.setTextColor(Color.WHITE);
            defaultColorText.setTextColor(0);
            redColorText.setTextColor(0);
            purpleColorText.setTextColor(0);
            orangeColorText.setTextColor(0);
            pinkColorText.setTextColor(0);
            greenColorText.setTextColor(0);
            apnLabel.setTextColor(Color.WHITE);
            apnTitle.setTextColor(Color.WHITE);
            colorLabel.setTextColor(Color.WHITE);
            notificationLabel.setTextColor(Color.WHITE);
            notificationTitle.setTextColor(Color.WHITE);
            outOfCoverageText.setTextColor(Color.WHITE);
            coverageTitle.setTextColor(Color.WHITE);
            bubbleText.setTextColor(Color.WHITE);
            textLabelOne.setTextColor(Color.WHITE);
            textLabelTwo.setTextColor(Color.WHITE);
            bubbleTitle.setTextColor(Color.WHITE);
            themeIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            coverageIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            bubbleIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            apnIcon.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            notificationIcon.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            // The stored name is assigned to selectedColor inside the condition. Because an empty
            // or "null" value skips this whole block, those values reach the default blue code
            // after it and not the "defecto" branch, although both produce the same result.
            if (!(selectedColor = this.colorPrefs.getString("colorkey", "")).equals("") && !selectedColor.equals("null")) {
                if (selectedColor.equals("defecto")) {
                    // Every card first gets the flat theme color. Cards that later receive a
                    // gradient (cardOne–cardNine, cardFifteen, cardSixteen) have that color
                    // replaced. cardTenA–C, colorCard, cardEleven–Fourteen, cardSeventeen and
                    // cardEighteen keep the flat color.
                    this.cardOne.setBackgroundColor(-13330213);
                    this.cardTwo.setBackgroundColor(-13330213);
                    this.cardThree.setBackgroundColor(-13330213);
                    this.cardFour.setBackgroundColor(-13330213);
                    this.cardTenA.setBackgroundColor(-13330213);
                    this.cardTenB.setBackgroundColor(-13330213);
                    this.cardTenC.setBackgroundColor(-13330213);
                    this.colorCard.setBackgroundColor(-13330213);
                    this.cardEleven.setBackgroundColor(-13330213);
                    this.cardTwelve.setBackgroundColor(-13330213);
                    this.cardThirteen.setBackgroundColor(-13330213);
                    this.cardFourteen.setBackgroundColor(-13330213);
                    this.cardSeventeen.setBackgroundColor(-13330213);
                    this.cardEighteen.setBackgroundColor(-13330213);
                    ActionBar actionBar4 = getSupportActionBar();
                    if (actionBar4 != null) {
                        // "#3498DB" is the same color as the first gradient stop below: 0x34 = 52,
                        // 0x98 = 152, 0xDB = 219. The action bar, status bar and cards therefore
                        // start from one shade.
                        actionBar4.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3498DB")));
                    }
                    Window window7 = getWindow();
                    window7.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window7.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window7.setStatusBarColor(Color.parseColor("#3498DB"));
                    // Each gradient runs from the theme color to a darker stop in the BR_TL
                    // orientation, with corner radius 30 and a 4-pixel white stroke. For defecto
                    // the darker stop is 30 lower per channel, 52,152,219 to 22,122,189. The other
                    // five colors use a step of 20.
                    int[] gradiente11d = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
                    GradientDrawable mm11d = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente11d);
                    mm11d.setCornerRadius(30);
                    mm11d.setStroke(4, Color.WHITE);
                    this.cardOne.setBackground(mm11d);
                    this.cardTwo.setBackground(mm11d);
                    int[] gradiente113d = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
                    GradientDrawable mm113d = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente113d);
                    mm113d.setCornerRadius(30);
                    mm113d.setStroke(4, Color.WHITE);
                    this.cardThree.setBackground(mm113d);
                    int[] gradiente112a2 = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
                    GradientDrawable mm112a2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112a2);
                    mm112a2.setCornerRadius(30);
                    mm112a2.setStroke(4, Color.WHITE);
                    this.cardFour.setBackground(mm112a2);
                    int[] gradiente112d = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
                    GradientDrawable mm112b = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112d);
                    mm112b.setCornerRadius(30);
                    mm112b.setStroke(4, Color.WHITE);
                    this.cardFive.setBackground(mm112b);
                    int[] gradiente112f2 = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
                    GradientDrawable mm112c = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112f2);
                    mm112c.setCornerRadius(30);
                    mm112c.setStroke(4, Color.WHITE);
                    this.cardSix.setBackground(mm112c);
                    int[] gradiente112 = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
                    GradientDrawable mm112d = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112);
                    mm112d.setCornerRadius(30);
                    mm112d.setStroke(4, Color.WHITE);
                    this.cardSeven.setBackground(mm112d);
                    int[] gradiente1122d = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
                    GradientDrawable mm112e = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1122d);
                    mm112e.setCornerRadius(30);
                    mm112e.setStroke(4, Color.WHITE);
                    this.cardEight.setBackground(mm112e);
                    int[] gradiente1123d = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
                    GradientDrawable mm112f = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1123d);
                    mm112f.setCornerRadius(30);
                    mm112f.setStroke(4, Color.WHITE);
                    this.cardNine.setBackground(mm112f);
                    int[] gradiente1124f = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
                    GradientDrawable mm116 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1124f);
                    mm116.setCornerRadius(30);
                    mm116.setStroke(4, Color.WHITE);
                    this.cardFifteen.setBackground(mm116);
                    int[] gradiente1125f = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
                    GradientDrawable mm117 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1125f);
                    mm117.setCornerRadius(30);
                    mm117.setStroke(4, Color.WHITE);
                    this.cardSixteen.setBackground(mm117);
                }
                if (selectedColor.equals("red")) {
                    this.cardOne.setBackgroundColor(-769226);
                    this.cardTwo.setBackgroundColor(-769226);
                    this.cardThree.setBackgroundColor(-769226);
                    this.cardFour.setBackgroundColor(-769226);
                    this.cardTenA.setBackgroundColor(-769226);
                    this.cardTenB.setBackgroundColor(-769226);
                    this.cardTenC.setBackgroundColor(-769226);
                    this.colorCard.setBackgroundColor(-769226);
                    this.cardEleven.setBackgroundColor(-769226);
                    this.cardTwelve.setBackgroundColor(-769226);
                    this.cardThirteen.setBackgroundColor(-769226);
                    this.cardFourteen.setBackgroundColor(-769226);
                    this.cardSeventeen.setBackgroundColor(-769226);
                    this.cardEighteen.setBackgroundColor(-769226);
                    ActionBar actionBar5 = getSupportActionBar();
                    if (actionBar5 != null) {
                        actionBar5.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F44336")));
                    }
                    Window window8 = getWindow();
                    window8.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window8.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window8.setStatusBarColor(Color.parseColor("#F44336"));
                    // Red's darker stop is 20 lower in each channel: 244,67,54 becomes 224,47,34.
                    // Purple, orange, pink and green below follow the same 20-step rule.
                    int[] gradiente11r = {Color.rgb(244, 67, 54), Color.rgb(224, 47, 34)};
                    GradientDrawable mm11r = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente11r);
                    mm11r.setCornerRadius(30);
                    mm11r.setStroke(4, Color.WHITE);
                    this.cardOne.setBackground(mm11r);
                    this.cardTwo.setBackground(mm11r);
                    int[] gradiente113r = {Color.rgb(244, 67, 54), Color.rgb(224, 47, 34)};
                    GradientDrawable mm113r = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente113r);
                    mm113r.setCornerRadius(30);
                    mm113r.setStroke(4, Color.WHITE);
                    this.cardThree.setBackground(mm113r);
                    int[] gradiente112a2r = {Color.rgb(244, 67, 54), Color.rgb(224, 47, 34)};
                    GradientDrawable mm112a2r = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112a2r);
                    mm112a2r.setCornerRadius(30);
                    mm112a2r.setStroke(4, Color.WHITE);
                    this.cardFour.setBackground(mm112a2r);
                    int[] gradiente112r = {Color.rgb(244, 67, 54), Color.rgb(224, 47, 34)};
                    GradientDrawable mm112r = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112r);
                    mm112r.setCornerRadius(30);
                    mm112r.setStroke(4, Color.WHITE);
                    this.cardFive.setBackground(mm112r);
                    int[] gradiente112f2r = {Color.rgb(244, 67, 54), Color.rgb(224, 47, 34)};
                    GradientDrawable mm112f2r = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112f2r);
                    mm112f2r.setCornerRadius(30);
                    mm112f2r.setStroke(4, Color.WHITE);
                    this.cardSix.setBackground(mm112f2r);
                    int[] gradiente112r2 = {Color.rgb(244, 67, 54), Color.rgb(224, 47, 34)};
                    GradientDrawable mm112r2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112r2);
                    mm112r2.setCornerRadius(30);
                    mm112r2.setStroke(4, Color.WHITE);
                    this.cardSeven.setBackground(mm112r2);
                    int[] gradiente1122r = {Color.rgb(244, 67, 54), Color.rgb(224, 47, 34)};
                    GradientDrawable mm112e2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1122r);
                    mm112e2.setCornerRadius(30);
                    mm112e2.setStroke(4, Color.WHITE);
                    this.cardEight.setBackground(mm112e2);
                    int[] gradiente1123r = {Color.rgb(244, 67, 54), Color.rgb(224, 47, 34)};
                    GradientDrawable mm112f3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1123r);
                    mm112f3.setCornerRadius(30);
                    mm112f3.setStroke(4, Color.WHITE);
                    this.cardNine.setBackground(mm112f3);
                    int[] gradiente1124r = {Color.rgb(244, 67, 54), Color.rgb(224, 47, 34)};
                    GradientDrawable mm1163 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1124r);
                    mm1163.setCornerRadius(30);
                    mm1163.setStroke(4, Color.WHITE);
                    this.cardFifteen.setBackground(mm1163);
                    int[] gradiente1125r = {Color.rgb(244, 67, 54), Color.rgb(224, 47, 34)};
                    GradientDrawable mm1173 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1125r);
                    mm1173.setCornerRadius(30);
                    mm1173.setStroke(4, Color.WHITE);
                    this.cardSixteen.setBackground(mm1173);
                }
                if (selectedColor.equals("purple")) {
                    this.cardOne.setBackgroundColor(-10011977);
                    this.cardTwo.setBackgroundColor(-10011977);
                    this.cardThree.setBackgroundColor(-10011977);
                    this.cardFour.setBackgroundColor(-10011977);
                    this.cardTenA.setBackgroundColor(-10011977);
                    this.cardTenB.setBackgroundColor(-10011977);
                    this.cardTenC.setBackgroundColor(-10011977);
                    this.colorCard.setBackgroundColor(-10011977);
                    this.cardEleven.setBackgroundColor(-10011977);
                    this.cardTwelve.setBackgroundColor(-10011977);
                    this.cardThirteen.setBackgroundColor(-10011977);
                    this.cardFourteen.setBackgroundColor(-10011977);
                    this.cardSeventeen.setBackgroundColor(-10011977);
                    this.cardEighteen.setBackgroundColor(-10011977);
                    ActionBar actionBar6 = getSupportActionBar();
                    if (actionBar6 != null) {
                        actionBar6.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#673AB7")));
                    }
                    Window window9 = getWindow();
                    window9.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window9.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window9.setStatusBarColor(Color.parseColor("#673AB7"));
                    int[] gradiente11p = {Color.rgb(103, 58, 183), Color.rgb(83, 38, 163)};
                    GradientDrawable mm11p = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente11p);
                    mm11p.setCornerRadius(30);
                    mm11p.setStroke(4, Color.WHITE);
                    this.cardOne.setBackground(mm11p);
                    this.cardTwo.setBackground(mm11p);
                    int[] gradiente113p = {Color.rgb(103, 58, 183), Color.rgb(83, 38, 163)};
                    GradientDrawable mm113p = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente113p);
                    mm113p.setCornerRadius(30);
                    mm113p.setStroke(4, Color.WHITE);
                    this.cardThree.setBackground(mm113p);
                    int[] gradiente112a2p = {Color.rgb(103, 58, 183), Color.rgb(83, 38, 163)};
                    GradientDrawable mm112a2p = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112a2p);
                    mm112a2p.setCornerRadius(30);
                    mm112a2p.setStroke(4, Color.WHITE);
                    this.cardFour.setBackground(mm112a2p);
                    int[] gradiente112p = {Color.rgb(103, 58, 183), Color.rgb(83, 38, 163)};
                    GradientDrawable mm112p = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112p);
                    mm112p.setCornerRadius(30);
                    mm112p.setStroke(4, Color.WHITE);
                    this.cardFive.setBackground(mm112p);
                    int[] gradiente112f2p = {Color.rgb(103, 58, 183), Color.rgb(83, 38, 163)};
                    GradientDrawable mm112f2p = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112f2p);
                    mm112f2p.setCornerRadius(30);
                    mm112f2p.setStroke(4, Color.WHITE);
                    this.cardSix.setBackground(mm112f2p);
                    int[] gradiente112p2 = {Color.rgb(103, 58, 183), Color.rgb(83, 38, 163)};
                    GradientDrawable mm112p2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112p2);
                    mm112p2.setCornerRadius(30);
                    mm112p2.setStroke(4, Color.WHITE);
                    this.cardSeven.setBackground(mm112p2);
                    int[] gradiente1122p = {Color.rgb(103, 58, 183), Color.rgb(83, 38, 163)};
                    GradientDrawable mm112e3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1122p);
                    mm112e3.setCornerRadius(30);
                    mm112e3.setStroke(4, Color.WHITE);
                    this.cardEight.setBackground(mm112e3);
                    int[] gradiente1123p = {Color.rgb(103, 58, 183), Color.rgb(83, 38, 163)};
                    GradientDrawable mm112f4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1123p);
                    mm112f4.setCornerRadius(30);
                    mm112f4.setStroke(4, Color.WHITE);
                    this.cardNine.setBackground(mm112f4);
                    int[] gradiente1124p = {Color.rgb(103, 58, 183), Color.rgb(83, 38, 163)};
                    GradientDrawable mm1164 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1124p);
                    mm1164.setCornerRadius(30);
                    mm1164.setStroke(4, Color.WHITE);
                    this.cardFifteen.setBackground(mm1164);
                    int[] gradiente1125p = {Color.rgb(103, 58, 183), Color.rgb(83, 38, 163)};
                    GradientDrawable mm1174 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1125p);
                    mm1174.setCornerRadius(30);
                    mm1174.setStroke(4, Color.WHITE);
                    this.cardSixteen.setBackground(mm1174);
                }
                if (selectedColor.equals("orange")) {
                    this.cardOne.setBackgroundColor(-43230);
                    this.cardTwo.setBackgroundColor(-43230);
                    this.cardThree.setBackgroundColor(-43230);
                    this.cardFour.setBackgroundColor(-43230);
                    this.cardTenA.setBackgroundColor(-43230);
                    this.cardTenB.setBackgroundColor(-43230);
                    this.cardTenC.setBackgroundColor(-43230);
                    this.colorCard.setBackgroundColor(-43230);
                    this.cardEleven.setBackgroundColor(-43230);
                    this.cardTwelve.setBackgroundColor(-43230);
                    this.cardThirteen.setBackgroundColor(-43230);
                    this.cardFourteen.setBackgroundColor(-43230);
                    this.cardSeventeen.setBackgroundColor(-43230);
                    this.cardEighteen.setBackgroundColor(-43230);
                    // From the orange branch onward, getSupportActionBar() is used directly
                    // without the null check that the defecto, red and purple branches perform.
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF5722")));
                    Window window10 = getWindow();
                    window10.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window10.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window10.setStatusBarColor(Color.parseColor("#FF5722"));
                    int[] gradiente11x = {Color.rgb(255, 87, 34), Color.rgb(235, 67, 14)};
                    GradientDrawable mm11x = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente11x);
                    mm11x.setCornerRadius(30);
                    mm11x.setStroke(4, Color.WHITE);
                    this.cardOne.setBackground(mm11x);
                    this.cardTwo.setBackground(mm11x);
                    int[] gradiente113x = {Color.rgb(255, 87, 34), Color.rgb(235, 67, 14)};
                    GradientDrawable mm113x = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente113x);
                    mm113x.setCornerRadius(30);
                    mm113x.setStroke(4, Color.WHITE);
                    this.cardThree.setBackground(mm113x);
                    int[] gradiente112a2x = {Color.rgb(255, 87, 34), Color.rgb(235, 67, 14)};
                    GradientDrawable mm112a2x = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112a2x);
                    mm112a2x.setCornerRadius(30);
                    mm112a2x.setStroke(4, Color.WHITE);
                    this.cardFour.setBackground(mm112a2x);
                    int[] gradiente112x = {Color.rgb(255, 87, 34), Color.rgb(235, 67, 14)};
                    GradientDrawable mm112x = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112x);
                    mm112x.setCornerRadius(30);
                    mm112x.setStroke(4, Color.WHITE);
                    this.cardFive.setBackground(mm112x);
                    int[] gradiente112f2x = {Color.rgb(255, 87, 34), Color.rgb(235, 67, 14)};
                    GradientDrawable mm112f2x = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112f2x);
                    mm112f2x.setCornerRadius(30);
                    mm112f2x.setStroke(4, Color.WHITE);
                    this.cardSix.setBackground(mm112f2x);
                    int[] gradiente112x2 = {Color.rgb(255, 87, 34), Color.rgb(235, 67, 14)};
                    GradientDrawable mm112x2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112x2);
                    mm112x2.setCornerRadius(30);
                    mm112x2.setStroke(4, Color.WHITE);
                    this.cardSeven.setBackground(mm112x2);
                    int[] gradiente1122x = {Color.rgb(255, 87, 34), Color.rgb(235, 67, 14)};
                    GradientDrawable mm112e4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1122x);
                    mm112e4.setCornerRadius(30);
                    mm112e4.setStroke(4, Color.WHITE);
                    this.cardEight.setBackground(mm112e4);
                    int[] gradiente1123x = {Color.rgb(255, 87, 34), Color.rgb(235, 67, 14)};
                    GradientDrawable mm112f5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1123x);
                    mm112f5.setCornerRadius(30);
                    mm112f5.setStroke(4, Color.WHITE);
                    this.cardNine.setBackground(mm112f5);
                    int[] gradiente1124x = {Color.rgb(255, 87, 34), Color.rgb(235, 67, 14)};
                    GradientDrawable mm1165 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1124x);
                    mm1165.setCornerRadius(30);
                    mm1165.setStroke(4, Color.WHITE);
                    this.cardFifteen.setBackground(mm1165);
                    int[] gradiente1125x = {Color.rgb(255, 87, 34), Color.rgb(235, 67, 14)};
                    GradientDrawable mm1175 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1125x);
                    mm1175.setCornerRadius(30);
                    mm1175.setStroke(4, Color.WHITE);
                    this.cardSixteen.setBackground(mm1175);
                }
                if (selectedColor.equals("pink")) {
                    this.cardOne.setBackgroundColor(-1499549);
                    this.cardTwo.setBackgroundColor(-1499549);
                    this.cardThree.setBackgroundColor(-1499549);
                    this.cardFour.setBackgroundColor(-1499549);
                    this.cardTenA.setBackgroundColor(-1499549);
                    this.cardTenB.setBackgroundColor(-1499549);
                    this.cardTenC.setBackgroundColor(-1499549);
                    this.colorCard.setBackgroundColor(-1499549);
                    this.cardEleven.setBackgroundColor(-1499549);
                    this.cardTwelve.setBackgroundColor(-1499549);
                    this.cardThirteen.setBackgroundColor(-1499549);
                    this.cardFourteen.setBackgroundColor(-1499549);
                    this.cardSeventeen.setBackgroundColor(-1499549);
                    this.cardEighteen.setBackgroundColor(-1499549);
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E91E63")));
                    Window window11 = getWindow();
                    window11.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window11.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window11.setStatusBarColor(Color.parseColor("#E91E63"));
                    int[] gradiente11h = {Color.rgb(233, 30, 99), Color.rgb(213, 10, 79)};
                    GradientDrawable mm11h = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente11h);
                    mm11h.setCornerRadius(30);
                    mm11h.setStroke(4, Color.WHITE);
                    this.cardOne.setBackground(mm11h);
                    this.cardTwo.setBackground(mm11h);
                    int[] gradiente113h = {Color.rgb(233, 30, 99), Color.rgb(213, 10, 79)};
                    GradientDrawable mm113h = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente113h);
                    mm113h.setCornerRadius(30);
                    mm113h.setStroke(4, Color.WHITE);
                    this.cardThree.setBackground(mm113h);
                    int[] gradiente112a2h = {Color.rgb(233, 30, 99), Color.rgb(213, 10, 79)};
                    GradientDrawable mm112a2h = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112a2h);
                    mm112a2h.setCornerRadius(30);
                    mm112a2h.setStroke(4, Color.WHITE);
                    this.cardFour.setBackground(mm112a2h);
                    int[] gradiente112h = {Color.rgb(233, 30, 99), Color.rgb(213, 10, 79)};
                    GradientDrawable mm112h = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112h);
                    mm112h.setCornerRadius(30);
                    mm112h.setStroke(4, Color.WHITE);
                    this.cardFive.setBackground(mm112h);
                    int[] gradiente112f2h = {Color.rgb(233, 30, 99), Color.rgb(213, 10, 79)};
                    GradientDrawable mm112f2h = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112f2h);
                    mm112f2h.setCornerRadius(30);
                    mm112f2h.setStroke(4, Color.WHITE);
                    this.cardSix.setBackground(mm112f2h);
                    int[] gradiente112h2 = {Color.rgb(233, 30, 99), Color.rgb(213, 10, 79)};
                    GradientDrawable mm112h2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112h2);
                    mm112h2.setCornerRadius(30);
                    mm112h2.setStroke(4, Color.WHITE);
                    this.cardSeven.setBackground(mm112h2);
                    int[] gradiente1122h = {Color.rgb(233, 30, 99), Color.rgb(213, 10, 79)};
                    GradientDrawable mm112e5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1122h);
                    mm112e5.setCornerRadius(30);
                    mm112e5.setStroke(4, Color.WHITE);
                    this.cardEight.setBackground(mm112e5);
                    int[] gradiente1123h = {Color.rgb(233, 30, 99), Color.rgb(213, 10, 79)};
                    GradientDrawable mm112f6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1123h);
                    mm112f6.setCornerRadius(30);
                    mm112f6.setStroke(4, Color.WHITE);
                    this.cardNine.setBackground(mm112f6);
                    int[] gradiente1124h = {Color.rgb(233, 30, 99), Color.rgb(213, 10, 79)};
                    GradientDrawable mm1166 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1124h);
                    mm1166.setCornerRadius(30);
                    mm1166.setStroke(4, Color.WHITE);
                    this.cardFifteen.setBackground(mm1166);
                    int[] gradiente1125h = {Color.rgb(233, 30, 99), Color.rgb(213, 10, 79)};
                    GradientDrawable mm1176 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1125h);
                    mm1176.setCornerRadius(30);
                    mm1176.setStroke(4, Color.WHITE);
                    this.cardSixteen.setBackground(mm1176);
                }
                if (selectedColor.equals("green")) {
                    this.cardOne.setBackgroundColor(-11751600);
                    this.cardTwo.setBackgroundColor(-11751600);
                    this.cardThree.setBackgroundColor(-11751600);
                    this.cardFour.setBackgroundColor(-11751600);
                    this.cardTenA.setBackgroundColor(-11751600);
                    this.cardTenB.setBackgroundColor(-11751600);
                    this.cardTenC.setBackgroundColor(-11751600);
                    this.colorCard.setBackgroundColor(-11751600);
                    this.cardEleven.setBackgroundColor(-11751600);
                    this.cardTwelve.setBackgroundColor(-11751600);
                    this.cardThirteen.setBackgroundColor(-11751600);
                    this.cardFourteen.setBackgroundColor(-11751600);
                    this.cardSeventeen.setBackgroundColor(-11751600);
                    this.cardEighteen.setBackgroundColor(-11751600);
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4CAF50")));
                    Window window12 = getWindow();
                    window12.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window12.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window12.setStatusBarColor(Color.parseColor("#4CAF50"));
                    int[] gradiente11e = {Color.rgb(76, 175, 80), Color.rgb(56, 155, 60)};
                    GradientDrawable mm11e = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente11e);
                    mm11e.setCornerRadius(30);
                    mm11e.setStroke(4, Color.WHITE);
                    this.cardOne.setBackground(mm11e);
                    this.cardTwo.setBackground(mm11e);
                    int[] gradiente113e = {Color.rgb(76, 175, 80), Color.rgb(56, 155, 60)};
                    GradientDrawable mm113e = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente113e);
                    mm113e.setCornerRadius(30);
                    mm113e.setStroke(4, Color.WHITE);
                    this.cardThree.setBackground(mm113e);
                    int[] gradiente112a2e = {Color.rgb(76, 175, 80), Color.rgb(56, 155, 60)};
                    GradientDrawable mm112a2e = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112a2e);
                    mm112a2e.setCornerRadius(30);
                    mm112a2e.setStroke(4, Color.WHITE);
                    this.cardFour.setBackground(mm112a2e);
                    int[] gradiente112e = {Color.rgb(76, 175, 80), Color.rgb(56, 155, 60)};
                    GradientDrawable mm112e6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112e);
                    mm112e6.setCornerRadius(30);
                    mm112e6.setStroke(4, Color.WHITE);
                    this.cardFive.setBackground(mm112e6);
                    int[] gradiente112f2e = {Color.rgb(76, 175, 80), Color.rgb(56, 155, 60)};
                    GradientDrawable mm112f2e = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112f2e);
                    mm112f2e.setCornerRadius(30);
                    mm112f2e.setStroke(4, Color.WHITE);
                    this.cardSix.setBackground(mm112f2e);
                    int[] gradiente112e2 = {Color.rgb(76, 175, 80), Color.rgb(56, 155, 60)};
                    GradientDrawable mm112e7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112e2);
                    mm112e7.setCornerRadius(30);
                    mm112e7.setStroke(4, Color.WHITE);
                    this.cardSeven.setBackground(mm112e7);
                    int[] gradiente1122e = {Color.rgb(76, 175, 80), Color.rgb(56, 155, 60)};
                    GradientDrawable mm112e8 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1122e);
                    mm112e8.setCornerRadius(30);
                    mm112e8.setStroke(4, Color.WHITE);
                    this.cardEight.setBackground(mm112e8);
                    int[] gradiente1123e = {Color.rgb(76, 175, 80), Color.rgb(56, 155, 60)};
                    GradientDrawable mm112f7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1123e);
                    mm112f7.setCornerRadius(30);
                    mm112f7.setStroke(4, Color.WHITE);
                    this.cardNine.setBackground(mm112f7);
                    int[] gradiente1124e = {Color.rgb(76, 175, 80), Color.rgb(56, 155, 60)};
                    GradientDrawable mm1167 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1124e);
                    mm1167.setCornerRadius(30);
                    mm1167.setStroke(4, Color.WHITE);
                    this.cardFifteen.setBackground(mm1167);
                    int[] gradiente1125e = {Color.rgb(76, 175, 80), Color.rgb(56, 155, 60)};
                    GradientDrawable mm1177 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1125e);
                    mm1177.setCornerRadius(30);
                    mm1177.setStroke(4, Color.WHITE);
                    this.cardSixteen.setBackground(mm1177);
                    // The explicit return ends the method exactly as the one at the end of the
                    // enclosing block does, so nothing after the green styling runs.
                    return;
                }
                // Any non-empty stored name, whether or not it matched a branch, leaves here, so
                // the default block below never runs for a named color.
                return;
            }
            // Reached only when colorkey is empty or the text "null", for example on first launch
            // before any color was saved. The styling matches the defecto branch: same flat color,
            // same bars and same 52,152,219 to 22,122,189 gradients.
            this.cardOne.setBackgroundColor(-13330213);
            this.cardTwo.setBackgroundColor(-13330213);
            this.cardThree.setBackgroundColor(-13330213);
            this.cardFour.setBackgroundColor(-13330213);
            this.cardTenA.setBackgroundColor(-13330213);
            this.cardTenB.setBackgroundColor(-13330213);
            this.cardTenC.setBackgroundColor(-13330213);
            this.colorCard.setBackgroundColor(-13330213);
            this.cardEleven.setBackgroundColor(-13330213);
            this.cardTwelve.setBackgroundColor(-13330213);
            this.cardThirteen.setBackgroundColor(-13330213);
            this.cardFourteen.setBackgroundColor(-13330213);
            this.cardSeventeen.setBackgroundColor(-13330213);
            this.cardEighteen.setBackgroundColor(-13330213);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3498DB")));
            }
            Window actionView = getWindow();
            actionView.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            actionView.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            actionView.setStatusBarColor(Color.parseColor("#3498DB"));

            int[] gradiente11d = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
            GradientDrawable actionBar11d = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente11d);
            actionBar11d.setCornerRadius(30);
            actionBar11d.setStroke(4, Color.WHITE);
            this.cardOne.setBackground(actionBar11d);
            this.cardTwo.setBackground(actionBar11d);

            int[] gradiente113d = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
            GradientDrawable actionBar113d = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente113d);
            actionBar113d.setCornerRadius(30);
            actionBar113d.setStroke(4, Color.WHITE);
            this.cardThree.setBackground(actionBar113d);

            int[] gradiente112a2d = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
            GradientDrawable actionBar112a2d = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112a2d);
            actionBar112a2d.setCornerRadius(30);
            actionBar112a2d.setStroke(4, Color.WHITE);
            this.cardFour.setBackground(actionBar112a2d);

            int[] gradiente112d = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
            GradientDrawable mm112b = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112d);
            mm112b.setCornerRadius(30);
            mm112b.setStroke(4, Color.WHITE);
            this.cardFive.setBackground(mm112b);

            int[] gradiente112f2d = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
            GradientDrawable mm112c = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112f2d);
            mm112c.setCornerRadius(30);
            mm112c.setStroke(4, Color.WHITE);
            this.cardSix.setBackground(mm112c);

            int[] gradiente112d2 = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
            GradientDrawable mm112d = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente112d2);
            mm112d.setCornerRadius(30);
            mm112d.setStroke(4, Color.WHITE);
            this.cardSeven.setBackground(mm112d);

            int[] gradiente1122d = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
            GradientDrawable mm112e = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1122d);
            mm112e.setCornerRadius(30);
            mm112e.setStroke(4, Color.WHITE);
            this.cardEight.setBackground(mm112e);

            int[] gradiente1123d = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
            GradientDrawable mm112f = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1123d);
            mm112f.setCornerRadius(30);
            mm112f.setStroke(4, Color.WHITE);
            this.cardNine.setBackground(mm112f);

            int[] gradiente1124d = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
            GradientDrawable mm116 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1124d);
            mm116.setCornerRadius(30);
            mm116.setStroke(4, Color.WHITE);
            this.cardFifteen.setBackground(mm116);

            int[] gradiente1125d = {Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)};
            GradientDrawable mm117 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradiente1125d);
            mm117.setCornerRadius(30);
            mm117.setStroke(4, Color.WHITE);
            this.cardSixteen.setBackground(mm117);

        }
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
    }

    /**
     * The loading dialog is dismissed before the activity is torn down. The field may hold the
     * dialog from onCreate or the newer one from onBackPressed, so only the latest one is
     * dismissed here.
     */
    @Override
    public final void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        // The marker is written after super.onDestroy(), on every destruction, including
        // recreation after a configuration change.
        AppUtils.savePreference(destroyPrefs, "destrui_key", "destrui");
    }

    /**
     * Back always opens MainActivity explicitly and then finishes this activity, instead of
     * returning to whatever screen opened the settings. A new loading dialog replaces the field,
     * and onDestroy dismisses that one.
     */
    @Override
    public final void onBackPressed() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Cargando..");
        progressDialog.setCanceledOnTouchOutside(false);
        try {
            progressDialog.show();
        } catch (Exception ignored) {

        }
        // The action and class are set on the same reused intent each time, so repeated back
        // presses start MainActivity with identical settings.
        backIntent.setAction("android.intent.action.VIEW");
        backIntent.setClass(getApplicationContext(), MainActivity.class);
        startActivity(backIntent);
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it shows the loading dialog, opens
        // MainActivity and finishes this screen just like the back key. Other items go to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This runs when the options menu is first created, which happens after onCreate. The loading
     * dialog shown during setup therefore closes once the screen is ready. Any exception from
     * dismiss is ignored, and no menu items are added here.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        try {
            progressDialog.dismiss();
        } catch (Exception ignored) {
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Stores colorName under "colorkey" before starting MainActivity, so any screen reading that
     * key after the start sees the new value. colorName must be one of defecto, red, purple,
     * orange, pink or green for applyTheme to restyle the cards. This activity is not finished
     * here, so it stays in the back stack.
     */
    public static void saveColorAndOpenMain(AjustesActivity activity, String colorName) {
        activity.mainIntent.setAction("android.intent.action.VIEW");
        activity.mainIntent.setClass(activity.getApplicationContext(), MainActivity.class);
        AppUtils.savePreference(activity.colorPrefs, "colorkey", colorName);
        activity.startActivity(activity.mainIntent);
    }
}
