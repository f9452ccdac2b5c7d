/*
 * Shows a screen of call shortcuts, hands each row's click to its own listener object, and styles
 * the rows from stored preferences. onCreate binds the views, opens the preference files and wires
 * the listeners. It then either styles the rows at once or waits for the answer to the CALL_PHONE
 * request, which reaches the same styling method. onStart reapplies the light or dark palette and
 * any saved theme colour each time the screen becomes visible, so it can override the blue that
 * applyCallBackgrounds gives the rows. Two inner classes build and show dialogs in their
 * constructors from shared activity fields: the info dialog takes its texts from fields the menu
 * handler fills first, and its context from the self field that only applyCallBackgrounds assigns.
 */
package com.mellabex.bagdata;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Arrays;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.qr.AppUtils;
import app.ui.OpenCall99Listener;
import app.ui.OpenHiddenCallListener;

/**
 * Screen with the call shortcuts: *99 calls, hidden-number calls and service numbers.
 */
public class TelefutilesActivity extends AppCompatActivity {

    /**
     * Stays null until applyCallBackgrounds assigns this activity to it, and that method is the
     * only place that does. The options-menu handler passes it to InfoDialog as the dialog's
     * context, so the info dialog depends on the styling step having run.
     */
    public TelefutilesActivity self;
    /**
     * Holds the Dialog most recently built by a SimChoiceDialog constructor; each new
     * SimChoiceDialog replaces it with a fresh Dialog.
     */
    public Dialog simChoiceDialog;
    /**
     * Holds the Dialog most recently built by InfoDialog, and onDestroy dismisses it if it is
     * still showing. Each construction overwrites it, so only the latest instance is reachable
     * from here.
     */
    public Dialog infoDialog;
    /**
     * Theme colour name, reread from the color_share file in every onStart. Besides choosing the
     * branch there, onRequestPermissionsResult checks it to decide whether the theme backgrounds
     * go back on after the blue styling. The empty default means no theme colour.
     */
    public String colorKey = "";

    /**
     * Inputs for InfoDialog, whose constructor copies the title, subtitle, message and accept text
     * into its views at once, so callers assign them before creating it. The menu handler fills
     * all five, dialogTag included.
     */
    public String dialogTag = "";
    public String dialogTitle = "";
    public String dialogSubtitle = "";
    public String dialogMessage = "";
    public String dialogAcceptText = "";

    /**
     * Opened on the share_dualsim file in initializeLogic and read by applyCallBackgrounds, which
     * onCreate can only reach after initializeLogic has returned.
     */
    public SharedPreferences dualSimPrefs;

    /**
     * True only when the stored keydualsim string is exactly "true"; a missing entry reads as ""
     * and gives false. It is refreshed each time applyCallBackgrounds runs, not when the
     * preference itself changes.
     */
    public boolean dualSimEnabled = false;

    public AlertDialog.Builder alertBuilder;
    /**
     * Preference file "f". Its key "a" equal to "1" selects the dark palette in onStart, in both
     * dialogs and for the menu icon. Any other value, including the missing-key default "", gives
     * the light palette.
     */
    public SharedPreferences appPrefs;
    /**
     * Holds the theme colour under "colorkey", which onStart copies into colorKey.
     */
    public SharedPreferences colorPrefs;
    /**
     * Written in onDestroy, which stores "destrui" under "destrui_key" each time this activity is
     * destroyed.
     */
    public SharedPreferences destroyPrefs;
    public LinearLayout contentLayout;
    public NestedScrollView scrollView;
    /**
     * call99Layout is the row that gets the styled background, while call99ButtonLayout is the
     * view that takes the *99 click. The hidden-number row uses one view for both.
     */
    public LinearLayout call99Layout;
    public LinearLayout call99ButtonLayout;
    public LinearLayout hiddenNumberLayout;
    public LinearLayout attentionLayout;
    public LinearLayout ambulanceLayout;
    public LinearLayout policeLayout;
    public LinearLayout fireLayout;
    public LinearLayout antiDrugLayout;
    public LinearLayout trashVoiceLayout;
    public LinearLayout rescueLayout;
    public LinearLayout commercialLayout;
    public LinearLayout subscriberInfoLayout;
    public LinearLayout consumerProtectionLayout;
    public LinearLayout internetServiceLayout;
    /**
     * Each row label is recoloured by the palette in onStart and is also handed to
     * AppUtils.elevatedDrawable whenever that row's background drawable is built.
     */
    public TextView call99Text;
    /**
     * call99Icon and trashVoiceIcon are the only images kept as fields, because
     * applyCallBackgrounds tints both. The other images are looked up in initialize and not kept.
     */
    public ImageView call99Icon;
    public TextView hiddenNumberText;
    public TextView attentionText;
    public TextView ambulanceText;
    public TextView policeText;
    public TextView fireText;
    public TextView antiDrugText;
    public ImageView trashVoiceIcon;
    public TextView trashVoiceText;
    public TextView rescueText;
    public TextView commercialText;
    public TextView subscriberInfoText;
    public TextView consumerProtectionText;
    public TextView internetServiceText;
    /**
     * Reused by onBackPressed, which resets its action and target class on every call before
     * starting it.
     */
    public final Intent mainIntent = new Intent();
    public final Intent spareIntent1 = new Intent();
    public final Intent spareIntent2 = new Intent();
    public final Intent spareIntent3 = new Intent();
    public final Intent spareIntent4 = new Intent();
    public final Intent spareIntent5 = new Intent();
    public final Intent spareIntent6 = new Intent();
    public final Intent spareIntent7 = new Intent();
    public final Intent spareIntent8 = new Intent();
    public final Intent spareIntent9 = new Intent();
    public final Intent spareIntent10 = new Intent();
    public final Intent spareIntent11 = new Intent();
    public final Intent spareIntent12 = new Intent();
    public final Intent spareIntent13 = new Intent();

    /**
     * Image shown at the top of InfoDialog. It starts as a default drawable, and the menu handler
     * swaps in the help icon that matches the palette before building the dialog.
     */
    public int helpIconRes = R.drawable.default_image;

    /**
     * Only forwards to the superclass; this screen acts on no result codes of its own.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back does more than close this screen: it explicitly starts MainActivity and then finishes,
     * so the user lands on the main screen and this activity does not stay behind it. The
     * toolbar's up arrow is routed here as well, through onOptionsItemSelected.
     */
    @Override
    public final void onBackPressed() {
        mainIntent.setAction(Intent.ACTION_VIEW);
        mainIntent.setClass(getApplicationContext(), MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Set-up order matters. The content view must exist before any lookup, and the toolbar must be
     * the support action bar before initialize asks for it. initialize must bind the fields before
     * listeners are attached. initializeLogic must open the preference files before
     * setupCallButtons may call applyCallBackgrounds, which reads dualSimPrefs.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telefutiles2);

        Toolbar toolbar = findViewById(R.id.toolbartele);
        // initialize asks for the support action bar right after this to enable the up arrow, so
        // the toolbar has to be installed first.
        setSupportActionBar(toolbar);

        com.mellabex.bagdata.TelefutilesActivity.this.initialize();
        com.mellabex.bagdata.TelefutilesActivity.this.initializeLogic();
        setupCallButtons();
        // Only when there is no saved state. On a recreation the fragment manager restores its
        // fragments itself, and this commit to the telefutilesxml container is skipped.
        if (savedInstanceState == null) {
            AppUtils.commitFragment(getFragmentManager().beginTransaction(), R.id.telefutilesxml);
        }
    }

    /**
     * Looks up the layout's views by id and keeps as fields only those later styled, recoloured or
     * given listeners; the rest are locals that go out of scope. An id missing from telefutiles2
     * leaves its field null, and the first method call on it in onStart or setupCallButtons throws
     * a NullPointerException.
     */
    private void initialize() {
        ActionBar actionBar = getSupportActionBar();
        AppBarLayout appBar = findViewById(R.id.app_bar);
        // getSupportActionBar can return null when no action bar is installed, so the up arrow is
        // enabled only when one exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        LinearLayout linear2 = findViewById(R.id.linear2);
        scrollView = findViewById(R.id.vscroll1);
        LinearLayout linear3 = findViewById(R.id.linear3);
        LinearLayout linear24 = findViewById(R.id.linear24);
        TextView textview1 = findViewById(R.id.textview1);
        LinearLayout linear4 = findViewById(R.id.linear4);
        LinearLayout linear46 = findViewById(R.id.linear46);
        contentLayout = findViewById(R.id.linear1);
        call99Layout = findViewById(R.id.linear43);
        call99ButtonLayout = findViewById(R.id.linearllamada99);
        LinearLayout linear41 = findViewById(R.id.linear41);
        hiddenNumberLayout = findViewById(R.id.linear40);
        LinearLayout linear37 = findViewById(R.id.linear37);
        TextView textview8 = findViewById(R.id.textview8);
        LinearLayout linear45 = findViewById(R.id.linear45);
        attentionLayout = findViewById(R.id.linear5);
        LinearLayout linear6 = findViewById(R.id.linear6);
        ambulanceLayout = findViewById(R.id.linear7);
        LinearLayout linear8 = findViewById(R.id.linear8);
        policeLayout = findViewById(R.id.linear9);
        LinearLayout linear10 = findViewById(R.id.linear10);
        fireLayout = findViewById(R.id.linear11);
        LinearLayout linear12 = findViewById(R.id.linear12);
        antiDrugLayout = findViewById(R.id.linear13);
        LinearLayout linear14 = findViewById(R.id.linear14);
        trashVoiceLayout = findViewById(R.id.linear15);
        LinearLayout linear16 = findViewById(R.id.linear16);
        rescueLayout = findViewById(R.id.linear17);
        LinearLayout linear18 = findViewById(R.id.linear18);
        commercialLayout = findViewById(R.id.linear19);
        LinearLayout linear20 = findViewById(R.id.linear20);
        subscriberInfoLayout = findViewById(R.id.linear21);
        LinearLayout linear22 = findViewById(R.id.linear22);
        consumerProtectionLayout = findViewById(R.id.linear23);
        LinearLayout linear34 = findViewById(R.id.linear34);
        internetServiceLayout = findViewById(R.id.linear35);
        ImageView imageview18 = findViewById(R.id.imageview18);
        call99Text = findViewById(R.id.text_llamar99);
        call99Icon = findViewById(R.id.imageview16);
        hiddenNumberText = findViewById(R.id.text_llamaridoculto);
        ImageView imageview2 = findViewById(R.id.imageview2);
        attentionText = findViewById(R.id.atencion);
        ImageView imageview3 = findViewById(R.id.imageview3);
        ambulanceText = findViewById(R.id.ambulancia);
        ImageView imageview4 = findViewById(R.id.imageview4);
        policeText = findViewById(R.id.policia);
        ImageView imageview5 = findViewById(R.id.imageview5);
        fireText = findViewById(R.id.bomberos);
        ImageView imageview6 = findViewById(R.id.imageview6);
        antiDrugText = findViewById(R.id.antidroga);
        trashVoiceIcon = findViewById(R.id.imageview7);
        trashVoiceText = findViewById(R.id.buzonvoz);
        ImageView imageview8 = findViewById(R.id.imageview8);
        rescueText = findViewById(R.id.salvamento);
        ImageView imageview9 = findViewById(R.id.imageview9);
        commercialText = findViewById(R.id.gestioncomercial);
        ImageView imageview10 = findViewById(R.id.imageview10);
        subscriberInfoText = findViewById(R.id.infoabonados);
        ImageView imageview11 = findViewById(R.id.imageview11);
        consumerProtectionText = findViewById(R.id.protecconsumer);
        ImageView imageview12 = findViewById(R.id.imageview12);
        internetServiceText = findViewById(R.id.serv_internet);
        new AlertDialog.Builder(this);

    }

    /**
     * Gives each call row its own listener object built with this activity, then deals with the
     * CALL_PHONE permission. Request code 1000 here has to match the check in
     * onRequestPermissionsResult, or the answer would never trigger the row styling.
     */
    private void setupCallButtons() {
        call99ButtonLayout.setOnClickListener(new OpenCall99Listener(com.mellabex.bagdata.TelefutilesActivity.this));
        // This image is looked up only here because it needs a click listener and nothing else.
        // Its taps go to a different listener class from the *99 row's.
        findViewById(R.id.imageViewajustedellamadacon99).setOnClickListener(new TelefutilesDialogListener(com.mellabex.bagdata.TelefutilesActivity.this));
        hiddenNumberLayout.setOnClickListener(new OpenHiddenCallListener(com.mellabex.bagdata.TelefutilesActivity.this));
        // The pairing of row and listener class on each line here decides what a tap on that row
        // does, so moving or renaming a row means moving its listener with it.
        attentionLayout.setOnClickListener(new TelefutilesOption2Listener(com.mellabex.bagdata.TelefutilesActivity.this));
        ambulanceLayout.setOnClickListener(new TelefutilesDirectoryClickListener(com.mellabex.bagdata.TelefutilesActivity.this));
        policeLayout.setOnClickListener(new TelefutilesOperatorClickListener(com.mellabex.bagdata.TelefutilesActivity.this));
        fireLayout.setOnClickListener(new TelefutilesCall105Listener(com.mellabex.bagdata.TelefutilesActivity.this));
        antiDrugLayout.setOnClickListener(new TelefutilesCall103Listener(com.mellabex.bagdata.TelefutilesActivity.this));
        trashVoiceLayout.setOnClickListener(new TelefutilesCall123Listener(com.mellabex.bagdata.TelefutilesActivity.this));
        rescueLayout.setOnClickListener(new TelefutilesCall107Listener(com.mellabex.bagdata.TelefutilesActivity.this));
        commercialLayout.setOnClickListener(new TelefutilesCall112Listener(com.mellabex.bagdata.TelefutilesActivity.this));
        subscriberInfoLayout.setOnClickListener(new TelefutilesCall113Listener(com.mellabex.bagdata.TelefutilesActivity.this));
        consumerProtectionLayout.setOnClickListener(new TelefutilesCall118Listener(com.mellabex.bagdata.TelefutilesActivity.this));
        internetServiceLayout.setOnClickListener(new TelefutilesOption1Listener(com.mellabex.bagdata.TelefutilesActivity.this));
        // Ask for the call permission first; the rows are styled once it is answered
        if (ContextCompat.checkSelfPermission(com.mellabex.bagdata.TelefutilesActivity.this, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_DENIED) {
            // The request is asynchronous and returns at once. onCreate continues, onStart runs
            // with the rows not yet styled by applyCallBackgrounds, and the answer arrives later
            // through onRequestPermissionsResult.
            ActivityCompat.requestPermissions(com.mellabex.bagdata.TelefutilesActivity.this, new String[]{"android.permission.CALL_PHONE"}, 1000);
        } else {
            // The permission is already held, so the rows are styled and self is assigned right
            // here, before the first onStart.
            com.mellabex.bagdata.TelefutilesActivity.this.applyCallBackgrounds();
        }
    }

    /**
     * Opens the four preference files the rest of the class reads. onStart uses appPrefs and
     * colorPrefs, so this has to run in onCreate before the first onStart, and
     * applyCallBackgrounds reads dualSimPrefs.
     */
    private void initializeLogic() {
        // MODE_PRIVATE limits each of these files to this app's own user id.
        appPrefs = getSharedPreferences("f", Activity.MODE_PRIVATE);
        colorPrefs = getSharedPreferences("color_share", Activity.MODE_PRIVATE);
        destroyPrefs = getSharedPreferences("Share_Destroy", Activity.MODE_PRIVATE);
        alertBuilder = new AlertDialog.Builder(this);
        dualSimPrefs = getSharedPreferences("share_dualsim", Activity.MODE_PRIVATE);
    }

    /**
     * Dismisses the info dialog while its window is still attached, then records in destroyPrefs
     * that this screen was destroyed.
     */
    @Override
    public final void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its activity's
        // window. The null check covers the case where the info dialog was never opened.
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
        super.onDestroy();
        // Runs after super.onDestroy. Because the same value is written every time, the entry only
        // marks that a destroy has happened at least once.
        AppUtils.savePreferenceNow(destroyPrefs, "destrui_key", "destrui");
    }

    /**
     * Runs each time the screen becomes visible, including on return from another activity, so a
     * palette or theme colour saved elsewhere shows without recreating the screen. It restyles
     * from the preferences alone and never looks at the permission state.
     */
    @Override
    public final void onStart() {
        super.onStart();
        // Dark palette when "a" is "1". 0xFF212121 is opaque rgb(33, 33, 33), the same near-black
        // that InfoDialog uses, and it sits behind white text on all thirteen labels.
        if (appPrefs.getString("a", "").equals("1")) {
            scrollView.setBackgroundColor(0xFF212121);
            contentLayout.setBackgroundColor(0xFF212121);
            call99Text.setTextColor(0xFFFFFFFF);
            hiddenNumberText.setTextColor(0xFFFFFFFF);
            attentionText.setTextColor(0xFFFFFFFF);
            ambulanceText.setTextColor(0xFFFFFFFF);
            policeText.setTextColor(0xFFFFFFFF);
            fireText.setTextColor(0xFFFFFFFF);
            antiDrugText.setTextColor(0xFFFFFFFF);
            trashVoiceText.setTextColor(0xFFFFFFFF);
            rescueText.setTextColor(0xFFFFFFFF);
            commercialText.setTextColor(0xFFFFFFFF);
            subscriberInfoText.setTextColor(0xFFFFFFFF);
            consumerProtectionText.setTextColor(0xFFFFFFFF);
            internetServiceText.setTextColor(0xFFFFFFFF);
        } else {
            // The light palette is the exact inverse: white backgrounds with rgb(33, 33, 33)
            // near-black for the labels.
            scrollView.setBackgroundColor(0xFFFFFFFF);
            contentLayout.setBackgroundColor(0xFFFFFFFF);
            call99Text.setTextColor(0xFF212121);
            hiddenNumberText.setTextColor(0xFF212121);
            attentionText.setTextColor(0xFF212121);
            ambulanceText.setTextColor(0xFF212121);
            policeText.setTextColor(0xFF212121);
            fireText.setTextColor(0xFF212121);
            antiDrugText.setTextColor(0xFF212121);
            trashVoiceText.setTextColor(0xFF212121);
            rescueText.setTextColor(0xFF212121);
            commercialText.setTextColor(0xFF212121);
            subscriberInfoText.setTextColor(0xFF212121);
            consumerProtectionText.setTextColor(0xFF212121);
            internetServiceText.setTextColor(0xFF212121);
        }

        // Kept in the field rather than a local because onRequestPermissionsResult later consults
        // the same value.
        colorKey = colorPrefs.getString("colorkey", "");
        // An empty string (no entry) and the literal text "null" both mean no theme colour. Only
        // the toolbar scrim and status bar are painted blue, and the row backgrounds keep whatever
        // applyCallBackgrounds or the layout gave them.
        if (colorKey.equals("") || colorKey.equals("null")) {
            CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.toolbar_layout);
            collapsingToolbar.setContentScrim(new ColorDrawable(Color.parseColor("#3498DB")));
            Window window = getWindow();
            // Clearing translucent status and enabling system bar background drawing are what let
            // setStatusBarColor take effect. The same three steps repeat in each colour branch.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#3498DB"));
        } else {
            // The colour branches are separate ifs rather than an else-if chain, but each compares
            // the key for equality, so at most one runs. A key matching none of the six names
            // changes nothing here, and rows, scrim and status bar stay as they were.
            if (colorKey.equals("defecto")) {
                attentionLayout.setBackgroundColor(0xFF3498DB);
                ambulanceLayout.setBackgroundColor(0xFF3498DB);
                policeLayout.setBackgroundColor(0xFF3498DB);
                fireLayout.setBackgroundColor(0xFF3498DB);
                antiDrugLayout.setBackgroundColor(0xFF3498DB);
                trashVoiceLayout.setBackgroundColor(0xFF3498DB);
                rescueLayout.setBackgroundColor(0xFF3498DB);
                commercialLayout.setBackgroundColor(0xFF3498DB);
                subscriberInfoLayout.setBackgroundColor(0xFF3498DB);
                consumerProtectionLayout.setBackgroundColor(0xFF3498DB);
                internetServiceLayout.setBackgroundColor(0xFF3498DB);
                // The RGB triple 52, 152, 219 is the same blue as 0xFF3498DB and #3498DB: 0x34 =
                // 52, 0x98 = 152, 0xDB = 219. Each of the thirteen rows gets a freshly built
                // drawable rather than a shared one.
                GradientDrawable attentionBg = AppUtils.elevatedDrawable(attentionText, 15);
                AppUtils.styleDrawable(52, 152, 219, attentionBg, 40);
                attentionLayout.setBackground(attentionBg);
                GradientDrawable ambulanceBg = AppUtils.elevatedDrawable(ambulanceText, 15);
                AppUtils.styleDrawable(52, 152, 219, ambulanceBg, 40);
                ambulanceLayout.setBackground(ambulanceBg);
                GradientDrawable policeBg = AppUtils.elevatedDrawable(policeText, 15);
                AppUtils.styleDrawable(52, 152, 219, policeBg, 40);
                policeLayout.setBackground(policeBg);
                GradientDrawable fireBg = AppUtils.elevatedDrawable(fireText, 15);
                AppUtils.styleDrawable(52, 152, 219, fireBg, 40);
                fireLayout.setBackground(fireBg);
                GradientDrawable antiDrugBg = AppUtils.elevatedDrawable(antiDrugText, 15);
                AppUtils.styleDrawable(52, 152, 219, antiDrugBg, 40);
                antiDrugLayout.setBackground(antiDrugBg);
                GradientDrawable trashVoiceBg = AppUtils.elevatedDrawable(trashVoiceText, 15);
                AppUtils.styleDrawable(52, 152, 219, trashVoiceBg, 40);
                trashVoiceLayout.setBackground(trashVoiceBg);
                GradientDrawable rescueBg = AppUtils.elevatedDrawable(rescueText, 15);
                AppUtils.styleDrawable(52, 152, 219, rescueBg, 40);
                rescueLayout.setBackground(rescueBg);
                GradientDrawable commercialBg = AppUtils.elevatedDrawable(commercialText, 15);
                AppUtils.styleDrawable(52, 152, 219, commercialBg, 40);
                commercialLayout.setBackground(commercialBg);
                GradientDrawable subscriberInfoBg = AppUtils.elevatedDrawable(subscriberInfoText, 15);
                AppUtils.styleDrawable(52, 152, 219, subscriberInfoBg, 40);
                subscriberInfoLayout.setBackground(subscriberInfoBg);
                GradientDrawable consumerProtectionBg = AppUtils.elevatedDrawable(consumerProtectionText, 15);
                AppUtils.styleDrawable(52, 152, 219, consumerProtectionBg, 40);
                consumerProtectionLayout.setBackground(consumerProtectionBg);
                GradientDrawable internetServiceBg = AppUtils.elevatedDrawable(internetServiceText, 15);
                AppUtils.styleDrawable(52, 152, 219, internetServiceBg, 40);
                internetServiceLayout.setBackground(internetServiceBg);
                // The hidden-number and *99 rows are not in the plain-colour list above, but they
                // still get a styled drawable, so all thirteen rows end up in the theme colour.
                GradientDrawable hiddenNumberBg = AppUtils.elevatedDrawable(hiddenNumberText, 15);
                AppUtils.styleDrawable(52, 152, 219, hiddenNumberBg, 40);
                hiddenNumberLayout.setBackground(hiddenNumberBg);
                GradientDrawable call99Bg = AppUtils.elevatedDrawable(call99Text, 15);
                AppUtils.styleDrawable(52, 152, 219, call99Bg, 40);
                call99Layout.setBackground(call99Bg);
                getSupportActionBar();
                // The collapsing toolbar's scrim, drawn once the bar collapses, and the status bar
                // take the theme colour in its hex form.
                CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.toolbar_layout);
                collapsingToolbar.setContentScrim(new ColorDrawable(Color.parseColor("#3498DB")));
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#3498DB"));
            }
            // Red theme: 0xFFF44336 splits into 0xF4 = 244, 0x43 = 67 and 0x36 = 54, the triple
            // passed to styleDrawable. The plain colour, the drawables, the scrim and the status
            // bar therefore share one red.
            if (colorKey.equals("red")) {
                attentionLayout.setBackgroundColor(0xFFF44336);
                ambulanceLayout.setBackgroundColor(0xFFF44336);
                policeLayout.setBackgroundColor(0xFFF44336);
                fireLayout.setBackgroundColor(0xFFF44336);
                antiDrugLayout.setBackgroundColor(0xFFF44336);
                trashVoiceLayout.setBackgroundColor(0xFFF44336);
                rescueLayout.setBackgroundColor(0xFFF44336);
                commercialLayout.setBackgroundColor(0xFFF44336);
                subscriberInfoLayout.setBackgroundColor(0xFFF44336);
                consumerProtectionLayout.setBackgroundColor(0xFFF44336);
                internetServiceLayout.setBackgroundColor(0xFFF44336);
                GradientDrawable attentionBg = AppUtils.elevatedDrawable(attentionText, 15);
                AppUtils.styleDrawable(244, 67, 54, attentionBg, 40);
                attentionLayout.setBackground(attentionBg);
                GradientDrawable ambulanceBg = AppUtils.elevatedDrawable(ambulanceText, 15);
                AppUtils.styleDrawable(244, 67, 54, ambulanceBg, 40);
                ambulanceLayout.setBackground(ambulanceBg);
                GradientDrawable policeBg = AppUtils.elevatedDrawable(policeText, 15);
                AppUtils.styleDrawable(244, 67, 54, policeBg, 40);
                policeLayout.setBackground(policeBg);
                GradientDrawable fireBg = AppUtils.elevatedDrawable(fireText, 15);
                AppUtils.styleDrawable(244, 67, 54, fireBg, 40);
                fireLayout.setBackground(fireBg);
                GradientDrawable antiDrugBg = AppUtils.elevatedDrawable(antiDrugText, 15);
                AppUtils.styleDrawable(244, 67, 54, antiDrugBg, 40);
                antiDrugLayout.setBackground(antiDrugBg);
                GradientDrawable trashVoiceBg = AppUtils.elevatedDrawable(trashVoiceText, 15);
                AppUtils.styleDrawable(244, 67, 54, trashVoiceBg, 40);
                trashVoiceLayout.setBackground(trashVoiceBg);
                GradientDrawable rescueBg = AppUtils.elevatedDrawable(rescueText, 15);
                AppUtils.styleDrawable(244, 67, 54, rescueBg, 40);
                rescueLayout.setBackground(rescueBg);
                GradientDrawable commercialBg = AppUtils.elevatedDrawable(commercialText, 15);
                AppUtils.styleDrawable(244, 67, 54, commercialBg, 40);
                commercialLayout.setBackground(commercialBg);
                GradientDrawable subscriberInfoBg = AppUtils.elevatedDrawable(subscriberInfoText, 15);
                AppUtils.styleDrawable(244, 67, 54, subscriberInfoBg, 40);
                subscriberInfoLayout.setBackground(subscriberInfoBg);
                GradientDrawable consumerProtectionBg = AppUtils.elevatedDrawable(consumerProtectionText, 15);
                AppUtils.styleDrawable(244, 67, 54, consumerProtectionBg, 40);
                consumerProtectionLayout.setBackground(consumerProtectionBg);
                GradientDrawable internetServiceBg = AppUtils.elevatedDrawable(internetServiceText, 15);
                AppUtils.styleDrawable(244, 67, 54, internetServiceBg, 40);
                internetServiceLayout.setBackground(internetServiceBg);
                GradientDrawable hiddenNumberBg = AppUtils.elevatedDrawable(hiddenNumberText, 15);
                AppUtils.styleDrawable(244, 67, 54, hiddenNumberBg, 40);
                hiddenNumberLayout.setBackground(hiddenNumberBg);
                GradientDrawable call99Bg = AppUtils.elevatedDrawable(call99Text, 15);
                AppUtils.styleDrawable(244, 67, 54, call99Bg, 40);
                call99Layout.setBackground(call99Bg);
                getSupportActionBar();
                CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.toolbar_layout);
                collapsingToolbar.setContentScrim(new ColorDrawable(Color.parseColor("#F44336")));
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#F44336"));
            }
            // Purple theme: 0x67 = 103, 0x3A = 58 and 0xB7 = 183 give the triple passed to
            // styleDrawable for #673AB7.
            if (colorKey.equals("purple")) {
                attentionLayout.setBackgroundColor(0xFF673AB7);
                ambulanceLayout.setBackgroundColor(0xFF673AB7);
                policeLayout.setBackgroundColor(0xFF673AB7);
                fireLayout.setBackgroundColor(0xFF673AB7);
                antiDrugLayout.setBackgroundColor(0xFF673AB7);
                trashVoiceLayout.setBackgroundColor(0xFF673AB7);
                rescueLayout.setBackgroundColor(0xFF673AB7);
                commercialLayout.setBackgroundColor(0xFF673AB7);
                subscriberInfoLayout.setBackgroundColor(0xFF673AB7);
                consumerProtectionLayout.setBackgroundColor(0xFF673AB7);
                internetServiceLayout.setBackgroundColor(0xFF673AB7);
                GradientDrawable attentionBg = AppUtils.elevatedDrawable(attentionText, 15);
                AppUtils.styleDrawable(103, 58, 183, attentionBg, 40);
                attentionLayout.setBackground(attentionBg);
                GradientDrawable ambulanceBg = AppUtils.elevatedDrawable(ambulanceText, 15);
                AppUtils.styleDrawable(103, 58, 183, ambulanceBg, 40);
                ambulanceLayout.setBackground(ambulanceBg);
                GradientDrawable policeBg = AppUtils.elevatedDrawable(policeText, 15);
                AppUtils.styleDrawable(103, 58, 183, policeBg, 40);
                policeLayout.setBackground(policeBg);
                GradientDrawable fireBg = AppUtils.elevatedDrawable(fireText, 15);
                AppUtils.styleDrawable(103, 58, 183, fireBg, 40);
                fireLayout.setBackground(fireBg);
                GradientDrawable antiDrugBg = AppUtils.elevatedDrawable(antiDrugText, 15);
                AppUtils.styleDrawable(103, 58, 183, antiDrugBg, 40);
                antiDrugLayout.setBackground(antiDrugBg);
                GradientDrawable trashVoiceBg = AppUtils.elevatedDrawable(trashVoiceText, 15);
                AppUtils.styleDrawable(103, 58, 183, trashVoiceBg, 40);
                trashVoiceLayout.setBackground(trashVoiceBg);
                GradientDrawable rescueBg = AppUtils.elevatedDrawable(rescueText, 15);
                AppUtils.styleDrawable(103, 58, 183, rescueBg, 40);
                rescueLayout.setBackground(rescueBg);
                GradientDrawable commercialBg = AppUtils.elevatedDrawable(commercialText, 15);
                AppUtils.styleDrawable(103, 58, 183, commercialBg, 40);
                commercialLayout.setBackground(commercialBg);
                GradientDrawable subscriberInfoBg = AppUtils.elevatedDrawable(subscriberInfoText, 15);
                AppUtils.styleDrawable(103, 58, 183, subscriberInfoBg, 40);
                subscriberInfoLayout.setBackground(subscriberInfoBg);
                GradientDrawable consumerProtectionBg = AppUtils.elevatedDrawable(consumerProtectionText, 15);
                AppUtils.styleDrawable(103, 58, 183, consumerProtectionBg, 40);
                consumerProtectionLayout.setBackground(consumerProtectionBg);
                GradientDrawable internetServiceBg = AppUtils.elevatedDrawable(internetServiceText, 15);
                AppUtils.styleDrawable(103, 58, 183, internetServiceBg, 40);
                internetServiceLayout.setBackground(internetServiceBg);
                GradientDrawable hiddenNumberBg = AppUtils.elevatedDrawable(hiddenNumberText, 15);
                AppUtils.styleDrawable(103, 58, 183, hiddenNumberBg, 40);
                hiddenNumberLayout.setBackground(hiddenNumberBg);
                GradientDrawable call99Bg = AppUtils.elevatedDrawable(call99Text, 15);
                AppUtils.styleDrawable(103, 58, 183, call99Bg, 40);
                call99Layout.setBackground(call99Bg);
                getSupportActionBar();
                CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.toolbar_layout);
                collapsingToolbar.setContentScrim(new ColorDrawable(Color.parseColor("#673AB7")));
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#673AB7"));
            }
            // Orange theme: 0xFF = 255, 0x57 = 87 and 0x22 = 34 give the triple passed to
            // styleDrawable for #FF5722.
            if (colorKey.equals("orange")) {
                attentionLayout.setBackgroundColor(0xFFFF5722);
                ambulanceLayout.setBackgroundColor(0xFFFF5722);
                policeLayout.setBackgroundColor(0xFFFF5722);
                fireLayout.setBackgroundColor(0xFFFF5722);
                antiDrugLayout.setBackgroundColor(0xFFFF5722);
                trashVoiceLayout.setBackgroundColor(0xFFFF5722);
                rescueLayout.setBackgroundColor(0xFFFF5722);
                commercialLayout.setBackgroundColor(0xFFFF5722);
                subscriberInfoLayout.setBackgroundColor(0xFFFF5722);
                consumerProtectionLayout.setBackgroundColor(0xFFFF5722);
                internetServiceLayout.setBackgroundColor(0xFFFF5722);
                GradientDrawable attentionBg = AppUtils.elevatedDrawable(attentionText, 15);
                AppUtils.styleDrawable(255, 87, 34, attentionBg, 40);
                attentionLayout.setBackground(attentionBg);
                GradientDrawable ambulanceBg = AppUtils.elevatedDrawable(ambulanceText, 15);
                AppUtils.styleDrawable(255, 87, 34, ambulanceBg, 40);
                ambulanceLayout.setBackground(ambulanceBg);
                GradientDrawable policeBg = AppUtils.elevatedDrawable(policeText, 15);
                AppUtils.styleDrawable(255, 87, 34, policeBg, 40);
                policeLayout.setBackground(policeBg);
                GradientDrawable fireBg = AppUtils.elevatedDrawable(fireText, 15);
                AppUtils.styleDrawable(255, 87, 34, fireBg, 40);
                fireLayout.setBackground(fireBg);
                GradientDrawable antiDrugBg = AppUtils.elevatedDrawable(antiDrugText, 15);
                AppUtils.styleDrawable(255, 87, 34, antiDrugBg, 40);
                antiDrugLayout.setBackground(antiDrugBg);
                GradientDrawable trashVoiceBg = AppUtils.elevatedDrawable(trashVoiceText, 15);
                AppUtils.styleDrawable(255, 87, 34, trashVoiceBg, 40);
                trashVoiceLayout.setBackground(trashVoiceBg);
                GradientDrawable rescueBg = AppUtils.elevatedDrawable(rescueText, 15);
                AppUtils.styleDrawable(255, 87, 34, rescueBg, 40);
                rescueLayout.setBackground(rescueBg);
                GradientDrawable commercialBg = AppUtils.elevatedDrawable(commercialText, 15);
                AppUtils.styleDrawable(255, 87, 34, commercialBg, 40);
                commercialLayout.setBackground(commercialBg);
                GradientDrawable subscriberInfoBg = AppUtils.elevatedDrawable(subscriberInfoText, 15);
                AppUtils.styleDrawable(255, 87, 34, subscriberInfoBg, 40);
                subscriberInfoLayout.setBackground(subscriberInfoBg);
                GradientDrawable consumerProtectionBg = AppUtils.elevatedDrawable(consumerProtectionText, 15);
                AppUtils.styleDrawable(255, 87, 34, consumerProtectionBg, 40);
                consumerProtectionLayout.setBackground(consumerProtectionBg);
                GradientDrawable internetServiceBg = AppUtils.elevatedDrawable(internetServiceText, 15);
                AppUtils.styleDrawable(255, 87, 34, internetServiceBg, 40);
                internetServiceLayout.setBackground(internetServiceBg);
                GradientDrawable hiddenNumberBg = AppUtils.elevatedDrawable(hiddenNumberText, 15);
                AppUtils.styleDrawable(255, 87, 34, hiddenNumberBg, 40);
                hiddenNumberLayout.setBackground(hiddenNumberBg);
                GradientDrawable call99Bg = AppUtils.elevatedDrawable(call99Text, 15);
                AppUtils.styleDrawable(255, 87, 34, call99Bg, 40);
                call99Layout.setBackground(call99Bg);
                getSupportActionBar();
                CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.toolbar_layout);
                collapsingToolbar.setContentScrim(new ColorDrawable(Color.parseColor("#FF5722")));
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#FF5722"));
            }
            // Pink theme: 0xE9 = 233, 0x1E = 30 and 0x63 = 99 give the triple passed to
            // styleDrawable for #E91E63.
            if (colorKey.equals("pink")) {
                attentionLayout.setBackgroundColor(0xFFE91E63);
                ambulanceLayout.setBackgroundColor(0xFFE91E63);
                policeLayout.setBackgroundColor(0xFFE91E63);
                fireLayout.setBackgroundColor(0xFFE91E63);
                antiDrugLayout.setBackgroundColor(0xFFE91E63);
                trashVoiceLayout.setBackgroundColor(0xFFE91E63);
                rescueLayout.setBackgroundColor(0xFFE91E63);
                commercialLayout.setBackgroundColor(0xFFE91E63);
                subscriberInfoLayout.setBackgroundColor(0xFFE91E63);
                consumerProtectionLayout.setBackgroundColor(0xFFE91E63);
                internetServiceLayout.setBackgroundColor(0xFFE91E63);
                GradientDrawable attentionBg = AppUtils.elevatedDrawable(attentionText, 15);
                AppUtils.styleDrawable(233, 30, 99, attentionBg, 40);
                attentionLayout.setBackground(attentionBg);
                GradientDrawable ambulanceBg = AppUtils.elevatedDrawable(ambulanceText, 15);
                AppUtils.styleDrawable(233, 30, 99, ambulanceBg, 40);
                ambulanceLayout.setBackground(ambulanceBg);
                GradientDrawable policeBg = AppUtils.elevatedDrawable(policeText, 15);
                AppUtils.styleDrawable(233, 30, 99, policeBg, 40);
                policeLayout.setBackground(policeBg);
                GradientDrawable fireBg = AppUtils.elevatedDrawable(fireText, 15);
                AppUtils.styleDrawable(233, 30, 99, fireBg, 40);
                fireLayout.setBackground(fireBg);
                GradientDrawable antiDrugBg = AppUtils.elevatedDrawable(antiDrugText, 15);
                AppUtils.styleDrawable(233, 30, 99, antiDrugBg, 40);
                antiDrugLayout.setBackground(antiDrugBg);
                GradientDrawable trashVoiceBg = AppUtils.elevatedDrawable(trashVoiceText, 15);
                AppUtils.styleDrawable(233, 30, 99, trashVoiceBg, 40);
                trashVoiceLayout.setBackground(trashVoiceBg);
                GradientDrawable rescueBg = AppUtils.elevatedDrawable(rescueText, 15);
                AppUtils.styleDrawable(233, 30, 99, rescueBg, 40);
                rescueLayout.setBackground(rescueBg);
                GradientDrawable commercialBg = AppUtils.elevatedDrawable(commercialText, 15);
                AppUtils.styleDrawable(233, 30, 99, commercialBg, 40);
                commercialLayout.setBackground(commercialBg);
                GradientDrawable subscriberInfoBg = AppUtils.elevatedDrawable(subscriberInfoText, 15);
                AppUtils.styleDrawable(233, 30, 99, subscriberInfoBg, 40);
                subscriberInfoLayout.setBackground(subscriberInfoBg);
                GradientDrawable consumerProtectionBg = AppUtils.elevatedDrawable(consumerProtectionText, 15);
                AppUtils.styleDrawable(233, 30, 99, consumerProtectionBg, 40);
                consumerProtectionLayout.setBackground(consumerProtectionBg);
                GradientDrawable internetServiceBg = AppUtils.elevatedDrawable(internetServiceText, 15);
                AppUtils.styleDrawable(233, 30, 99, internetServiceBg, 40);
                internetServiceLayout.setBackground(internetServiceBg);
                GradientDrawable hiddenNumberBg = AppUtils.elevatedDrawable(hiddenNumberText, 15);
                AppUtils.styleDrawable(233, 30, 99, hiddenNumberBg, 40);
                hiddenNumberLayout.setBackground(hiddenNumberBg);
                GradientDrawable call99Bg = AppUtils.elevatedDrawable(call99Text, 15);
                AppUtils.styleDrawable(233, 30, 99, call99Bg, 40);
                call99Layout.setBackground(call99Bg);
                getSupportActionBar();
                CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.toolbar_layout);
                collapsingToolbar.setContentScrim(new ColorDrawable(Color.parseColor("#E91E63")));
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#E91E63"));
            }
            // Green theme: 0x4C = 76, 0xAF = 175 and 0x50 = 80 give the triple passed to
            // styleDrawable for #4CAF50. This is the last of the six recognised names.
            if (colorKey.equals("green")) {
                attentionLayout.setBackgroundColor(0xFF4CAF50);
                ambulanceLayout.setBackgroundColor(0xFF4CAF50);
                policeLayout.setBackgroundColor(0xFF4CAF50);
                fireLayout.setBackgroundColor(0xFF4CAF50);
                antiDrugLayout.setBackgroundColor(0xFF4CAF50);
                trashVoiceLayout.setBackgroundColor(0xFF4CAF50);
                rescueLayout.setBackgroundColor(0xFF4CAF50);
                commercialLayout.setBackgroundColor(0xFF4CAF50);
                subscriberInfoLayout.setBackgroundColor(0xFF4CAF50);
                consumerProtectionLayout.setBackgroundColor(0xFF4CAF50);
                internetServiceLayout.setBackgroundColor(0xFF4CAF50);
                GradientDrawable attentionBg = AppUtils.elevatedDrawable(attentionText, 15);
                AppUtils.styleDrawable(76, 175, 80, attentionBg, 40);
                attentionLayout.setBackground(attentionBg);
                GradientDrawable ambulanceBg = AppUtils.elevatedDrawable(ambulanceText, 15);
                AppUtils.styleDrawable(76, 175, 80, ambulanceBg, 40);
                ambulanceLayout.setBackground(ambulanceBg);
                GradientDrawable policeBg = AppUtils.elevatedDrawable(policeText, 15);
                AppUtils.styleDrawable(76, 175, 80, policeBg, 40);
                policeLayout.setBackground(policeBg);
                GradientDrawable fireBg = AppUtils.elevatedDrawable(fireText, 15);
                AppUtils.styleDrawable(76, 175, 80, fireBg, 40);
                fireLayout.setBackground(fireBg);
                GradientDrawable antiDrugBg = AppUtils.elevatedDrawable(antiDrugText, 15);
                AppUtils.styleDrawable(76, 175, 80, antiDrugBg, 40);
                antiDrugLayout.setBackground(antiDrugBg);
                GradientDrawable trashVoiceBg = AppUtils.elevatedDrawable(trashVoiceText, 15);
                AppUtils.styleDrawable(76, 175, 80, trashVoiceBg, 40);
                trashVoiceLayout.setBackground(trashVoiceBg);
                GradientDrawable rescueBg = AppUtils.elevatedDrawable(rescueText, 15);
                AppUtils.styleDrawable(76, 175, 80, rescueBg, 40);
                rescueLayout.setBackground(rescueBg);
                GradientDrawable commercialBg = AppUtils.elevatedDrawable(commercialText, 15);
                AppUtils.styleDrawable(76, 175, 80, commercialBg, 40);
                commercialLayout.setBackground(commercialBg);
                GradientDrawable subscriberInfoBg = AppUtils.elevatedDrawable(subscriberInfoText, 15);
                AppUtils.styleDrawable(76, 175, 80, subscriberInfoBg, 40);
                subscriberInfoLayout.setBackground(subscriberInfoBg);
                GradientDrawable consumerProtectionBg = AppUtils.elevatedDrawable(consumerProtectionText, 15);
                AppUtils.styleDrawable(76, 175, 80, consumerProtectionBg, 40);
                consumerProtectionLayout.setBackground(consumerProtectionBg);
                GradientDrawable internetServiceBg = AppUtils.elevatedDrawable(internetServiceText, 15);
                AppUtils.styleDrawable(76, 175, 80, internetServiceBg, 40);
                internetServiceLayout.setBackground(internetServiceBg);
                GradientDrawable hiddenNumberBg = AppUtils.elevatedDrawable(hiddenNumberText, 15);
                AppUtils.styleDrawable(76, 175, 80, hiddenNumberBg, 40);
                hiddenNumberLayout.setBackground(hiddenNumberBg);
                GradientDrawable call99Bg = AppUtils.elevatedDrawable(call99Text, 15);
                AppUtils.styleDrawable(76, 175, 80, call99Bg, 40);
                call99Layout.setBackground(call99Bg);
                getSupportActionBar();
                CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.toolbar_layout);
                collapsingToolbar.setContentScrim(new ColorDrawable(Color.parseColor("#4CAF50")));
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#4CAF50"));
            }
        }
    }

    /**
     * Acts only on request code 1000, the CALL_PHONE request from setupCallButtons. Any other code
     * only reaches the superclass.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            // This runs for request code 1000 no matter what the user answered, because
            // grantResults is never read. So the rows get styled and self gets assigned even after
            // a denial. The answer usually arrives after onStart has already run. In that case the
            // row backgrounds of a theme colour onStart applied are put back after the blue styling.
            LinearLayout[] rows = {attentionLayout, ambulanceLayout, policeLayout, fireLayout, antiDrugLayout, trashVoiceLayout, rescueLayout, commercialLayout, subscriberInfoLayout, consumerProtectionLayout, internetServiceLayout, hiddenNumberLayout, call99Layout};
            // Snapshots every row's current background before applyCallBackgrounds overwrites all
            // thirteen. The two arrays share indexes, so kept[i] belongs to rows[i].
            Drawable[] kept = new Drawable[rows.length];
            for (int i = 0; i < rows.length; i++) {
                kept[i] = rows[i].getBackground();
            }
            // Besides the blue rows, this sets self, the LLAMADAS title, the red icon tints and
            // dualSimEnabled, and the restore below undoes none of them.
            com.mellabex.bagdata.TelefutilesActivity.this.applyCallBackgrounds();
            // Only the five non-blue theme names restore the snapshot, so for "defecto", an empty
            // key or "null" the blue drawables stay. Example: with colorKey "green" already
            // applied by onStart, the green drawables go back on all thirteen rows. A new colour
            // branch in onStart needs its name added here, or its rows turn blue once the
            // permission is answered.
            if (Arrays.asList("red", "purple", "orange", "pink", "green").contains(colorKey)) {
                for (int i = 0; i < rows.length; i++) {
                    rows[i].setBackground(kept[i]);
                }
            }
        }
    }

    /**
     * Shared styling step, reached from setupCallButtons when the permission is already held and
     * from onRequestPermissionsResult once it is answered. It paints all thirteen rows with the
     * default blue drawable. It also sets state that other code depends on: self, which the menu
     * handler passes to InfoDialog, and dualSimEnabled.
     */
    public final void applyCallBackgrounds() {

        com.mellabex.bagdata.TelefutilesActivity.this.self = com.mellabex.bagdata.TelefutilesActivity.this;
        com.mellabex.bagdata.TelefutilesActivity.this.setTitle("LLAMADAS");
        GradientDrawable attentionBg = AppUtils.elevatedDrawable(attentionText, 15);
        AppUtils.styleDrawable(52, 152, 219, attentionBg, 40);
        attentionLayout.setBackground(attentionBg);
        GradientDrawable ambulanceBg = AppUtils.elevatedDrawable(ambulanceText, 15);
        AppUtils.styleDrawable(52, 152, 219, ambulanceBg, 40);
        ambulanceLayout.setBackground(ambulanceBg);
        GradientDrawable policeBg = AppUtils.elevatedDrawable(policeText, 15);
        AppUtils.styleDrawable(52, 152, 219, policeBg, 40);
        policeLayout.setBackground(policeBg);
        GradientDrawable fireBg = AppUtils.elevatedDrawable(fireText, 15);
        AppUtils.styleDrawable(52, 152, 219, fireBg, 40);
        fireLayout.setBackground(fireBg);
        GradientDrawable antiDrugBg = AppUtils.elevatedDrawable(antiDrugText, 15);
        AppUtils.styleDrawable(52, 152, 219, antiDrugBg, 40);
        antiDrugLayout.setBackground(antiDrugBg);
        GradientDrawable trashVoiceBg = AppUtils.elevatedDrawable(trashVoiceText, 15);
        AppUtils.styleDrawable(52, 152, 219, trashVoiceBg, 40);
        trashVoiceLayout.setBackground(trashVoiceBg);
        GradientDrawable rescueBg = AppUtils.elevatedDrawable(rescueText, 15);
        AppUtils.styleDrawable(52, 152, 219, rescueBg, 40);
        rescueLayout.setBackground(rescueBg);
        GradientDrawable commercialBg = AppUtils.elevatedDrawable(commercialText, 15);
        AppUtils.styleDrawable(52, 152, 219, commercialBg, 40);
        commercialLayout.setBackground(commercialBg);
        GradientDrawable subscriberInfoBg = AppUtils.elevatedDrawable(subscriberInfoText, 15);
        AppUtils.styleDrawable(52, 152, 219, subscriberInfoBg, 40);
        subscriberInfoLayout.setBackground(subscriberInfoBg);
        GradientDrawable consumerProtectionBg = AppUtils.elevatedDrawable(consumerProtectionText, 15);
        AppUtils.styleDrawable(52, 152, 219, consumerProtectionBg, 40);
        consumerProtectionLayout.setBackground(consumerProtectionBg);
        GradientDrawable internetServiceBg = AppUtils.elevatedDrawable(internetServiceText, 15);
        AppUtils.styleDrawable(52, 152, 219, internetServiceBg, 40);
        internetServiceLayout.setBackground(internetServiceBg);
        GradientDrawable hiddenNumberBg = AppUtils.elevatedDrawable(hiddenNumberText, 15);
        AppUtils.styleDrawable(52, 152, 219, hiddenNumberBg, 40);
        hiddenNumberLayout.setBackground(hiddenNumberBg);
        GradientDrawable call99Bg = AppUtils.elevatedDrawable(call99Text, 15);
        AppUtils.styleDrawable(52, 152, 219, call99Bg, 40);
        call99Layout.setBackground(call99Bg);
        // Both icons get the same red tint. SRC_IN keeps each icon's shape from its own alpha and
        // replaces its colours with the tint. getDrawable() is called without a null check, so
        // both image views need a source set in the layout.
        trashVoiceIcon.getDrawable().setColorFilter(Color.parseColor("#C62828"), PorterDuff.Mode.SRC_IN);
        call99Icon.getDrawable().setColorFilter(Color.parseColor("#C62828"), PorterDuff.Mode.SRC_IN);
        // Read at styling time only, so a later change to keydualsim shows up the next time
        // applyCallBackgrounds runs.
        com.mellabex.bagdata.TelefutilesActivity.this.dualSimEnabled = dualSimPrefs.getString("keydualsim", "").equals("true");
    }

    // Dialogs
    public final class SimChoiceDialog {
        /**
         * Always the enclosing activity, whichever context the constructor receives.
         */
        public final com.mellabex.bagdata.TelefutilesActivity activity = com.mellabex.bagdata.TelefutilesActivity.this;

        /**
         * All the work happens in the constructor: it builds a fresh Dialog, stores it in
         * simChoiceDialog, themes it, restores the saved choice from share_99 and shows it.
         * Creating the object is what opens the dialog, and the context passed in is used only to
         * build the Dialog.
         */
        public SimChoiceDialog(com.mellabex.bagdata.TelefutilesActivity ctx) {
            com.mellabex.bagdata.TelefutilesActivity.this.simChoiceDialog = new Dialog(ctx);
            // Window features have to be requested before setContentView, so this comes first; it
            // removes the dialog's title area.
            com.mellabex.bagdata.TelefutilesActivity.this.simChoiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            com.mellabex.bagdata.TelefutilesActivity.this.simChoiceDialog.setCancelable(true);
            AppUtils.setWindowBackgroundColor(0, com.mellabex.bagdata.TelefutilesActivity.this.simChoiceDialog.getWindow());
            com.mellabex.bagdata.TelefutilesActivity.this.simChoiceDialog.setContentView(R.layout.dialogo_escoja_99);

            // Bind views
            RadioButton radioAuto = com.mellabex.bagdata.TelefutilesActivity.this.simChoiceDialog.findViewById(R.id.radioButtonAutomatico);
            RadioButton radioA = com.mellabex.bagdata.TelefutilesActivity.this.simChoiceDialog.findViewById(R.id.radioButtonClaro);
            RadioButton radioB = com.mellabex.bagdata.TelefutilesActivity.this.simChoiceDialog.findViewById(R.id.radioButtonPOscuro);
            CardView card = com.mellabex.bagdata.TelefutilesActivity.this.simChoiceDialog.findViewById(R.id.calASDkkSDSCv);
            TextView titleLabel = com.mellabex.bagdata.TelefutilesActivity.this.simChoiceDialog.findViewById(R.id.textViewEscc);

            // Theme selection
            if (com.mellabex.bagdata.TelefutilesActivity.this.appPrefs.getString("a", "").equals("1")) {
                // The dialog follows the same "a" == "1" rule as the screen: a card of rgb(33, 33,
                // 33) behind white text, and the reverse in light mode.
                card.setCardBackgroundColor(0xFF212121);
                titleLabel.setTextColor(0xFFFFFFFF);
                radioAuto.setTextColor(0xFFFFFFFF);
                radioA.setTextColor(0xFFFFFFFF);
                radioB.setTextColor(0xFFFFFFFF);
            } else {
                card.setCardBackgroundColor(0xFFFFFFFF);
                titleLabel.setTextColor(0xFF212121);
                radioAuto.setTextColor(0xFF212121);
                radioA.setTextColor(0xFF212121);
                radioB.setTextColor(0xFF212121);
            }

            // Restore current selection
            SharedPreferences prefs = getSharedPreferences("share_99", Activity.MODE_PRIVATE);
            // The saved choice is a string code: "1" checks radioA, "2" checks radioB and "3"
            // checks the automatic button.
            String saved = prefs.getString("key99", "");
            // Anything else, whether the empty default, the literal "null" or an unknown code such
            // as "4", falls through every branch and leaves all three buttons unchecked.
            if (saved.equals("") || saved.equals("null")) {
                // no selection yet — leave unchecked
            } else if (saved.equals("1")) {
                radioA.setChecked(true);
            } else if (saved.equals("2")) {
                radioB.setChecked(true);
            } else if (saved.equals("3")) {
                radioAuto.setChecked(true);
            }

            // Each button's listener gets this wrapper and the same share_99 preferences object
            // the restore step read, so they work on the file that the next opening reads.
            radioAuto.setOnClickListener(new TelefutilesDismissClickListener(this, prefs));
            radioA.setOnClickListener(new TelefutilesChoice1Listener(this, prefs));
            radioB.setOnClickListener(new TelefutilesChoice2Listener(this, prefs));

            // Shown last, once the theme, the checked state and the listeners are in place.
            com.mellabex.bagdata.TelefutilesActivity.this.simChoiceDialog.show();
        }
    }

    /**
     * Help dialog built and shown by its constructor from the activity's dialog fields; each
     * construction replaces infoDialog.
     */
    public final class InfoDialog {
        public final com.mellabex.bagdata.TelefutilesActivity activity = com.mellabex.bagdata.TelefutilesActivity.this;

        /**
         * Reads dialogTitle, dialogSubtitle, dialogMessage, dialogAcceptText and helpIconRes at
         * construction, so changing those fields afterwards does not update a dialog already on
         * screen.
         */
        public InfoDialog(com.mellabex.bagdata.TelefutilesActivity ctx) {
            com.mellabex.bagdata.TelefutilesActivity.this.infoDialog = new Dialog(ctx);
            com.mellabex.bagdata.TelefutilesActivity.this.infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            com.mellabex.bagdata.TelefutilesActivity.this.infoDialog.setCancelable(true);
            AppUtils.setWindowBackgroundColor(0, com.mellabex.bagdata.TelefutilesActivity.this.infoDialog.getWindow());
            com.mellabex.bagdata.TelefutilesActivity.this.infoDialog.setContentView(R.layout.dialog);

            // Card body
            LinearLayout linear18 = com.mellabex.bagdata.TelefutilesActivity.this.infoDialog.findViewById(R.id.linear18);
            // Two rounded backgrounds: the card body with corner radius 40 and an accent block
            // with radius 50, both coloured by the palette below.
            GradientDrawable dialogBg = new GradientDrawable();
            dialogBg.setCornerRadius(40);
            LinearLayout linear19 = com.mellabex.bagdata.TelefutilesActivity.this.infoDialog.findViewById(R.id.linear19);
            GradientDrawable accentBg = new GradientDrawable();
            accentBg.setCornerRadius(50);
            // The two colours swap with the palette. In dark mode the body is rgb(33, 33, 33) and
            // the accent white; in light mode it is the reverse, so the accent always contrasts
            // with the body.
            if (com.mellabex.bagdata.TelefutilesActivity.this.appPrefs.getString("a", "").equals("1")) {
                dialogBg.setColor(Color.rgb(33, 33, 33));
                accentBg.setColor(Color.rgb(255, 255, 255));
            } else {
                accentBg.setColor(Color.rgb(33, 33, 33));
                dialogBg.setColor(Color.rgb(255, 255, 255));
            }
            linear18.setBackground(dialogBg);
            linear19.setBackground(accentBg);

            LinearLayout buttonAccept = com.mellabex.bagdata.TelefutilesActivity.this.infoDialog.findViewById(R.id.button_aceptar);
            LinearLayout buttonCancel = com.mellabex.bagdata.TelefutilesActivity.this.infoDialog.findViewById(R.id.button_cancelar);
            TextView titleText = com.mellabex.bagdata.TelefutilesActivity.this.infoDialog.findViewById(R.id.textd_titulo);
            TextView subtitleText = com.mellabex.bagdata.TelefutilesActivity.this.infoDialog.findViewById(R.id.textd_subtitulo);
            TextView bodyText = com.mellabex.bagdata.TelefutilesActivity.this.infoDialog.findViewById(R.id.textd_dialogo);
            TextView cancelLabel = com.mellabex.bagdata.TelefutilesActivity.this.infoDialog.findViewById(R.id.textd_cancelar);
            TextView acceptLabel = com.mellabex.bagdata.TelefutilesActivity.this.infoDialog.findViewById(R.id.textd_aceptar);
            ImageView titleImage = com.mellabex.bagdata.TelefutilesActivity.this.infoDialog.findViewById(R.id.image_titulo_dialog);

            titleText.setText(dialogTitle);
            subtitleText.setText(dialogSubtitle);
            bodyText.setText(dialogMessage);
            // The cancel label is set to empty text while its button keeps the click listener
            // attached below.
            cancelLabel.setText("");
            acceptLabel.setText(dialogAcceptText);
            titleImage.setImageResource(helpIconRes);

            // Accept and cancel each get their own listener class, built with this wrapper, whose
            // activity field points at the screen.
            buttonAccept.setOnClickListener(new TelefutilesInfoClickListener(this));
            buttonCancel.setOnClickListener(new TelefutilesInfoDialogClickListener(this));

            com.mellabex.bagdata.TelefutilesActivity.this.infoDialog.show();
        }
    }

    /**
     * Adds a single always-visible action titled "Información". Its icon follows the palette:
     * ic_help in dark mode and ic_help_negro otherwise. Returning true lets the menu be shown.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu){
        boolean isDark = appPrefs.getString("a", "").equals("1");
        // menu.add with only a title gives the item no id, which is why onOptionsItemSelected
        // matches it by this exact title text.
        MenuItem helpItem = menu.add("Información");
        helpItem.setIcon(isDark ? R.drawable.ic_help : R.drawable.ic_help_negro);
        helpItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item){
        // The up arrow enabled in initialize arrives with android.R.id.home and is treated exactly
        // like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Matched by title because the item has no id. Changing the title string in
        // onCreateOptionsMenu without changing this case sends the item to the superclass instead.
        String key = item.getTitle().toString();
        switch (key) {
            case "Información" :
                // Every dialog input is set before InfoDialog is constructed, because its
                // constructor copies them into the views immediately.
                helpIconRes = appPrefs.getString("a", "").equals("1") ? R.drawable.ic_help : R.drawable.ic_help_negro;
                dialogTitle = "Información LLAMADAS";
                dialogSubtitle = "BAGData le informa sobre la sección LLAMADAS";
                dialogMessage = "• En esta página podrá realizar llamadas con cobro revertido (*99) o con número oculto; pero además se encuentran aquellos teléfonos útiles que nos brindan ayuda en algún momento de auxilio o dudas(servicios teléfonicos)\n\n👁Aquellos íconos de color rojo significan que ese servicio de llamada es de costo, por lo que le consumirá saldo y luego de ser advertido(a) queda bajo su responsabilidad el uso del mismo.";
                dialogAcceptText = "Aceptar";
                dialogTag = "informacion";
                // The dialog's context is self, which only applyCallBackgrounds assigns, so the
                // styling step has to have run before this item is used.
                new com.mellabex.bagdata.TelefutilesActivity.InfoDialog(self);
                return true;

        }
        // Items not matched above are left to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
