/*
 * Shows the PLAN SMS screen: onCreate inflates the layout, caches views and preference files,
 * wires five option rows to click listeners and asks for the CALL_PHONE permission, then onStart
 * colors the toolbar, status bar, rows, icons and labels from the stored theme. Theme settings
 * live in SharedPreferences: file "f" key "a" equal to "1" selects a dark style, otherwise
 * "color_share" key "colorkey" picks one of six named palettes. hostActivity, the title and
 * dualSimEnabled are set in onCreate when the permission is already held, or later in
 * onRequestPermissionsResult. The help menu item fills the dialog text fields and then builds
 * InfoDialog, which reads those fields and shows itself at once. Back navigation restarts
 * MainActivity and finishes this screen.
 */
package com.mellabex.bagdata;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.qr.AppUtils;

/**
 * Fields are public and changed in place, and the dialogTitle, dialogSubtitle, dialogBody,
 * acceptText, helpKey and helpIcon fields work as parameters that onOptionsItemSelected sets
 * before InfoDialog reads them.
 */
public class PlansmsActivity extends AppCompatActivity {

    /**
     * Opened on "Share_Destroy" in onCreate and written in onDestroy, so it must be set before the
     * activity can be destroyed.
     */
    public SharedPreferences destroyPrefs;
    /**
     * Preference file "f": key "a" equal to "1" selects the dark styling in onStart and the white
     * help icon in onOptionsItemSelected; any other value, including a missing key read as "",
     * selects the colored palette.
     */
    public SharedPreferences themePrefs;

    /**
     * Palette name read in onStart; empty or the text "null" is normalized to "defecto" before any
     * comparison, so later branches never see an empty name.
     */
    public String colorName = "";

    /**
     * Circular icons whose background drawables are tinted in onStart, white in dark mode or the
     * palette color otherwise.
     */
    public ImageView fiveMinIcon;
    public ImageView tenMinIcon;
    public ImageView fifteenMinIcon;
    public ImageView twentyFiveMinIcon;

    public LinearLayout backgroundLayout;

    /**
     * Text labels recolored in onStart: white in dark mode, otherwise the same ARGB value chosen
     * for the status bar.
     */
    public TextView minLabel1;
    public TextView minLabel2;
    public TextView minLabel3;
    public TextView minLabel4;
    public TextView minLabel5;
    public TextView minLabel6;
    public TextView minLabel7;
    public TextView minLabel8;
    public TextView minLabel9;
    public TextView minLabel10;
    public TextView minLabel11;

    /**
     * The five clickable option rows; onCreate attaches one listener to each and onStart replaces
     * their backgrounds to match the theme.
     */
    public LinearLayout firstOptionLayout;
    public LinearLayout secondOptionLayout;
    public LinearLayout thirdOptionLayout;
    public LinearLayout fourthOptionLayout;
    public LinearLayout fifthOptionLayout;

    /**
     * Text shown by InfoDialog; each value must be assigned before a new InfoDialog is built,
     * because its constructor copies them into the views at once.
     */
    public String dialogTitle = "";
    public String dialogSubtitle = "";
    public String dialogBody = "";
    public String acceptText = "";
    public String helpKey = "";

    /**
     * Assigned only when CALL_PHONE is already granted in onCreate or after
     * onRequestPermissionsResult with code 1000, and passed to InfoDialog from the help menu; it
     * stays null until one of those paths runs.
     */
    public PlansmsActivity hostActivity;
    /**
     * True only when "share_dualsim" holds key "keydualsim" with the exact text "true"; a missing
     * key reads as "" and gives false.
     */
    public boolean dualSimEnabled = false;
    public android.app.AlertDialog.Builder alertBuilder;
    public SharedPreferences dualSimPrefs;

    /**
     * Builds the screen on each creation; the view lookups below rely on R.layout.plansms2 having
     * been set first, since findViewById searches the inflated content.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plansms2);

            // The toolbar must become the support action bar before getSupportActionBar returns
            // it; the up arrow it enables is handled in onOptionsItemSelected through
            // android.R.id.home.
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            this.backgroundLayout =  findViewById(R.id.linearfonfoplansmsl);
            this.fiveMinIcon =  findViewById(R.id.imagemin5);
            this.tenMinIcon =  findViewById(R.id.imagemin10);
            this.fifteenMinIcon = findViewById(R.id.imagemin15);
            this.twentyFiveMinIcon =  findViewById(R.id.imagemin25);
            this.minLabel1 =  findViewById(R.id.textmin1);
            this.minLabel2 =  findViewById(R.id.textmin2);
            this.minLabel3 =  findViewById(R.id.textmin3);
            this.minLabel4 =  findViewById(R.id.textmin4);
            this.minLabel5 =  findViewById(R.id.textmin5);
            this.minLabel6 =  findViewById(R.id.textmin6);
            this.minLabel7 =  findViewById(R.id.textmin7);
            this.minLabel8 =  findViewById(R.id.textmin8);
            this.minLabel9 =  findViewById(R.id.textmin9);
            this.minLabel10 =  findViewById(R.id.textmin10);
            this.minLabel11 =  findViewById(R.id.textmin11);


            LinearLayout linear2 = findViewById(R.id.linear2);
            NestedScrollView swip1 = findViewById(R.id.vscroll1);
            LinearLayout linear3 = findViewById(R.id.linear3);
            LinearLayout linear20 = findViewById(R.id.linear20);
            TextView textview1 = findViewById(R.id.textview1);
            LinearLayout linear4 = findViewById(R.id.linear4);
            LinearLayout linear1 = findViewById(R.id.linear1);
            firstOptionLayout =  findViewById(R.id.linear5);
            LinearLayout linear6 = findViewById(R.id.linear6);
            TextView textview2 = findViewById(R.id.textview2);
            LinearLayout linear7 = findViewById(R.id.linear7);
            secondOptionLayout = findViewById(R.id.linear8);
            LinearLayout linear10 = findViewById(R.id.linear10);
            thirdOptionLayout = findViewById(R.id.linear11);
            LinearLayout linear14 = findViewById(R.id.linear14);
            fourthOptionLayout = findViewById(R.id.linear15);
            LinearLayout linear17 = findViewById(R.id.linear17);
            fifthOptionLayout = findViewById(R.id.linear18);
            ImageView imageview2 =  findViewById(R.id.imageview2);
            TextView estadoplanvoz =  findViewById(R.id.estadoplanvoz);
            ImageView imageview4 =  findViewById(R.id.imageview4);
            TextView sms10 = findViewById(R.id.sms10);
            ImageView imageview7 =  findViewById(R.id.imageview7);
            TextView msg20 =  findViewById(R.id.msg20);
            ImageView imageview9 =  findViewById(R.id.imageview9);
            TextView chat35 =  findViewById(R.id.chat35);
            ImageView imageview11 =  findViewById(R.id.imageview11);
            TextView message45 =  findViewById(R.id.message45);

            alertBuilder = new android.app.AlertDialog.Builder(this);
           // Only themePrefs, destroyPrefs and dualSimPrefs are kept in fields, because onStart,
           // onDestroy, the dialog and the permission callback read them after this method
           // returns.
           themePrefs = getSharedPreferences("f", MODE_PRIVATE);
            SharedPreferences colorPrefs = getSharedPreferences("color_share", MODE_PRIVATE);
            destroyPrefs = getSharedPreferences("Share_Destroy", MODE_PRIVATE);
            SharedPreferences amountPrefs = getSharedPreferences("share_saldo", MODE_PRIVATE);
            SharedPreferences phonePrefs = getSharedPreferences("share_saldo_numero", MODE_PRIVATE);
            SharedPreferences packagePrefs = getSharedPreferences("share_pakete", MODE_PRIVATE);
            SharedPreferences emailPrefs = getSharedPreferences("share_correo", MODE_PRIVATE);
            SharedPreferences bonusPrefs = getSharedPreferences("share_bono_saldo", MODE_PRIVATE);
            SharedPreferences bonusNationalPrefs = getSharedPreferences("share_bono_nacional", MODE_PRIVATE);
            SharedPreferences bonusLtePrefs = getSharedPreferences("share_bono_lte", MODE_PRIVATE);
            SharedPreferences planVozPrefs = getSharedPreferences("share_plan_voz", MODE_PRIVATE);
            SharedPreferences planSmsPrefs = getSharedPreferences("share_plan_sms", MODE_PRIVATE);
            alertBuilder = new android.app.AlertDialog.Builder(this);
            dualSimPrefs = getSharedPreferences("share_dualsim", MODE_PRIVATE);

         // Each row gets its own listener object, and each listener is given this activity.
         firstOptionLayout.setOnClickListener(new PlansmsCallListener(this));
         secondOptionLayout.setOnClickListener(new PlansmsOption1Listener(this));
         thirdOptionLayout.setOnClickListener(new PlansmsOption2Listener(this));
         fourthOptionLayout.setOnClickListener(new PlansmsOption3Listener(this));
         fifthOptionLayout.setOnClickListener(new PlansmsCallClickListener(this));

        // -1 is PackageManager.PERMISSION_DENIED; when the permission is missing the request uses
        // code 1000, which onRequestPermissionsResult matches to finish the setup that the else
        // branch does here.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") == -1) {
             ActivityCompat.requestPermissions(this, new String[] { "android.permission.CALL_PHONE" }, 1000);
        }
        else{
            // Same three assignments as in onRequestPermissionsResult; this path runs only when
            // CALL_PHONE is already granted.
            hostActivity = this;
            setTitle("PLAN SMS");
            dualSimEnabled = dualSimPrefs.getString("keydualsim", "").equals("true");
        }

        // On recreation the framework restores fragments from the saved state, so adding only when
        // savedInstanceState is null keeps a second copy from being placed into R.id.plansmsxml.
        if (savedInstanceState == null) {
            AppUtils.addFragment(getFragmentManager().beginTransaction(), R.id.plansmsxml);
        }
    }

    /**
     * Dismissing the dialog before super.onDestroy closes its window while the activity still
     * exists, which avoids Android's leaked window error when the screen is destroyed with the
     * help dialog open.
     */
    @Override
    public final void onDestroy() {
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
        super.onDestroy();
        // Passes destroyPrefs, key "destrui_key" and value "destrui" to AppUtils.savePreferenceNow
        // on every destroy.
        AppUtils.savePreferenceNow(destroyPrefs, "destrui_key", "destrui");
    }

    /**
     * Applies the theme each time the activity becomes visible, so a palette changed on another
     * screen shows up when the user returns here.
     */
    @Override
    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables"})
    public final void onStart() {
        super.onStart();

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.toolbar_layout);
        Window window = getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
        // setStatusBarColor below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Dark style when "a" is exactly "1"; every other value, including the "" default, falls
        // to the palette branch.
        if (this.themePrefs.getString("a", "").equals("1")) {
            collapsingToolbar.setContentScrim(getResources().getDrawable(R.drawable.fondonavegationoscuro));
            window.setStatusBarColor(Color.parseColor("#240e48"));
            window.setStatusBarColor(Color.parseColor("#240e48"));
            this.backgroundLayout.setBackgroundResource(R.drawable.fondonuevooscuro);
            this.firstOptionLayout.setBackgroundResource(R.drawable.nuevodiseboton22);
            this.secondOptionLayout.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
            this.thirdOptionLayout.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
            this.fourthOptionLayout.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
            this.fifthOptionLayout.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
            // DrawableCompat.wrap returns a drawable that accepts setTint and setTintMode on older
            // API levels; drawable1 and drawable2 refer to the same object, so tint and mode land
            // on one drawable before the view's background tint list is also set to white. The
            // same four steps repeat for each icon.
            Drawable drawable2 = DrawableCompat.wrap(this.fiveMinIcon.getBackground());
            Drawable drawable1 = drawable2;
            DrawableCompat.setTint(drawable1, ContextCompat.getColor(this, R.color.blanco));
            DrawableCompat.setTintMode(drawable2, PorterDuff.Mode.SRC_IN);
            this.fiveMinIcon.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.blanco));
            Drawable drawable4 = DrawableCompat.wrap(this.tenMinIcon.getBackground());
            Drawable drawable3 = drawable4;
            DrawableCompat.setTint(drawable3, ContextCompat.getColor(this, R.color.blanco));
            DrawableCompat.setTintMode(drawable4, PorterDuff.Mode.SRC_IN);
            this.tenMinIcon.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.blanco));
            Drawable drawable6 = DrawableCompat.wrap(this.fifteenMinIcon.getBackground());
            Drawable drawable5 = drawable6;
            DrawableCompat.setTint(drawable5, ContextCompat.getColor(this, R.color.blanco));
            DrawableCompat.setTintMode(drawable6, PorterDuff.Mode.SRC_IN);
            this.fifteenMinIcon.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.blanco));
            Drawable drawable8 = DrawableCompat.wrap(this.twentyFiveMinIcon.getBackground());
            Drawable drawable7 = drawable8;
            DrawableCompat.setTint(drawable7, ContextCompat.getColor(this, R.color.blanco));
            DrawableCompat.setTintMode(drawable8, PorterDuff.Mode.SRC_IN);
            this.twentyFiveMinIcon.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.blanco));
            this.minLabel1.setTextColor(Color.parseColor("#ffffff"));
            this.minLabel2.setTextColor(Color.parseColor("#ffffff"));
            this.minLabel3.setTextColor(Color.parseColor("#ffffff"));
            this.minLabel4.setTextColor(Color.parseColor("#ffffff"));
            this.minLabel5.setTextColor(Color.parseColor("#ffffff"));
            this.minLabel6.setTextColor(Color.parseColor("#ffffff"));
            this.minLabel7.setTextColor(Color.parseColor("#ffffff"));
            this.minLabel8.setTextColor(Color.parseColor("#ffffff"));
            this.minLabel9.setTextColor(Color.parseColor("#ffffff"));
            this.minLabel10.setTextColor(Color.parseColor("#ffffff"));
            this.minLabel11.setTextColor(Color.parseColor("#ffffff"));
        }
        else {
             // Reread from "color_share" here rather than from a field, so the value reflects the
             // latest save.
             this.colorName = getSharedPreferences("color_share", MODE_PRIVATE).getString("colorkey", "");
                    if (this.colorName.equals("") || this.colorName.equals("null")) {
                        this.colorName = "defecto";
                    }
                    // color2 starts at the default palette value, so any name that matches none of
                    // the branches, such as "blue", keeps the default status bar and toolbar
                    // color.
                    int color = 0;
                    int color2 = -13330213;
                    if ("defecto".equals(this.colorName)) {
                        color2 = -13330213;
                    } else if ("red".equals(this.colorName)) {
                        color2 = -769226;
                    } else if ("purple".equals(this.colorName)) {
                        color2 = -10011977;
                    } else if ("orange".equals(this.colorName)) {
                        color2 = -43230;
                    } else if ("pink".equals(this.colorName)) {
                        color2 = -1499549;
                    } else if ("green".equals(this.colorName)) {
                        color2 = -11751600;
                    }

                    // Stored in themeColor and used for both the toolbar scrim and the status bar.
                    // Example: colorName "red" gives color2 -769226, which becomes the scrim color
                    // and the status bar color.
                    this.themeColor = color2;
                    collapsingToolbar.setContentScrim(new ColorDrawable(this.themeColor));
                    window.setStatusBarColor(this.themeColor);
                    // Row backgrounds start at the blue pair; each named palette swaps both the
                    // circle drawable for the first row and the shared drawable for the other
                    // four. Example: "green" selects ic_dicecirculoverde and ic_paramegasverde,
                    // while an unmatched name keeps ic_dicecirculoazul and ic_paramegasazul.
                    int color3 = R.drawable.ic_dicecirculoazul;

                    int resId2= R.drawable.ic_paramegasazul;
                    if (!this.colorName.equals("") && !this.colorName.equals("null")) {
                        if (this.colorName.equals("defecto")) {
                            color3 = R.drawable.ic_dicecirculoazul;
                            resId2 =  R.drawable.ic_paramegasazul;
                        }
                        if (this.colorName.equals("red")) {
                            color3 = R.drawable.ic_dicecirculorojo;
                            resId2 =  R.drawable.ic_paramegasrojo;
                        }
                        if (this.colorName.equals("purple")) {
                            color3 = R.drawable.ic_dicecirculopurpura;
                            resId2 =  R.drawable.ic_paramegaspurpura;
                        }
                        if (this.colorName.equals("orange")) {
                            color3 = R.drawable.ic_dicecirculonaranja;
                            resId2 =  R.drawable.ic_paramegasnaranja;
                        }
                        if (this.colorName.equals("pink")) {
                            color3 = R.drawable.ic_dicecirculopink;
                            resId2 =  R.drawable.ic_paramegaspink;
                        }
                        if (this.colorName.equals("green")) {
                            color3 = R.drawable.ic_dicecirculoverde;
                            resId2 =  R.drawable.ic_paramegasverde;
                        }
                    }


                    // The first row uses the circle drawable while rows two to five share one
                    // drawable, matching the dark branch, where the first row also gets its own
                    // background.
                    this.firstOptionLayout.setBackgroundResource(color3);
                    this.secondOptionLayout.setBackgroundResource(resId2);
                    this.thirdOptionLayout.setBackgroundResource(resId2);
                    this.fourthOptionLayout.setBackgroundResource(resId2);
                    this.fifthOptionLayout.setBackgroundResource(resId2);
                    // tintColor is a color resource id that ContextCompat.getColor and
                    // getColorStateList resolve below; "defecto" skips the chain and keeps
                    // R.color.defecto. Example: "purple" resolves R.color.purple for the five
                    // minute icon.
                    int tintColor = R.color.defecto;
                    if (!"defecto".equals(this.colorName)) {
                        if ("red".equals(this.colorName)) {
                            tintColor = R.color.red;
                        } else if ("purple".equals(this.colorName)) {
                            tintColor = R.color.purple;
                        } else if ("orange".equals(this.colorName)) {
                            tintColor = R.color.orange;
                        } else if ("pink".equals(this.colorName)) {
                            tintColor = R.color.pink;
                        } else if ("green".equals(this.colorName)) {
                            tintColor = R.color.green;
                        } else {
                            try {
                                color = Integer.parseInt(this.colorName);
                            } catch (Exception e) {
                                color = R.color.defecto;
                            }
                            tintColor = color;
                        }
                    }
                    Drawable drawable10 = DrawableCompat.wrap(this.fiveMinIcon.getBackground());
                    Drawable drawable9 = drawable10;
                    DrawableCompat.setTint(drawable9, ContextCompat.getColor(this, tintColor));
                    DrawableCompat.setTintMode(drawable10, PorterDuff.Mode.SRC_IN);
                    this.fiveMinIcon.setBackgroundTintList(ContextCompat.getColorStateList(this, tintColor));
                    // Same palette lookup as for the first icon, repeated for the ten minute icon;
                    // changing one palette means editing all four copies and the label expressions
                    // so they stay in agreement.
                    int tintColor2 = R.color.defecto;
                    if (!"defecto".equals(this.colorName)) {
                        if ("red".equals(this.colorName)) {
                            tintColor2 = R.color.red;
                        } else if ("purple".equals(this.colorName)) {
                            tintColor2 = R.color.purple;
                        } else if ("orange".equals(this.colorName)) {
                            tintColor2 = R.color.orange;
                        } else if ("pink".equals(this.colorName)) {
                            tintColor2 = R.color.pink;
                        } else if ("green".equals(this.colorName)) {
                            tintColor2 = R.color.green;
                        } else {
                            try {
                                color = Integer.parseInt(this.colorName);
                            } catch (Exception e) {
                                color = R.color.defecto;
                            }
                            tintColor2 = color;
                        }
                    }
                    Drawable drawable12 = DrawableCompat.wrap(this.tenMinIcon.getBackground());
                    Drawable drawable11 = drawable12;
                    DrawableCompat.setTint(drawable11, ContextCompat.getColor(this, tintColor2));
                    DrawableCompat.setTintMode(drawable12, PorterDuff.Mode.SRC_IN);
                    this.tenMinIcon.setBackgroundTintList(ContextCompat.getColorStateList(this, tintColor2));
                    // Third copy of the lookup, for the fifteen minute icon.
                    int tintColor3 = R.color.defecto;
                    if (!"defecto".equals(this.colorName)) {
                        if ("red".equals(this.colorName)) {
                            tintColor3 = R.color.red;
                        } else if ("purple".equals(this.colorName)) {
                            tintColor3 = R.color.purple;
                        } else if ("orange".equals(this.colorName)) {
                            tintColor3 = R.color.orange;
                        } else if ("pink".equals(this.colorName)) {
                            tintColor3 = R.color.pink;
                        } else if ("green".equals(this.colorName)) {
                            tintColor3 = R.color.green;
                        } else {
                            try {
                                color = Integer.parseInt(this.colorName);
                            } catch (Exception e) {
                                color = R.color.defecto;
                            }
                            tintColor3 = color;
                        }
                    }
                    Drawable drawable14 = DrawableCompat.wrap(this.fifteenMinIcon.getBackground());
                    Drawable drawable13 = drawable14;
                    DrawableCompat.setTint(drawable13, ContextCompat.getColor(this, tintColor3));
                    DrawableCompat.setTintMode(drawable14, PorterDuff.Mode.SRC_IN);
                    this.fifteenMinIcon.setBackgroundTintList(ContextCompat.getColorStateList(this, tintColor3));
                    // Fourth copy of the lookup, for the twenty five minute icon.
                    int tintColor4 = R.color.defecto;
                    if (!"defecto".equals(this.colorName)) {
                        if ("red".equals(this.colorName)) {
                            tintColor4 = R.color.red;
                        } else if ("purple".equals(this.colorName)) {
                            tintColor4 = R.color.purple;
                        } else if ("orange".equals(this.colorName)) {
                            tintColor4 = R.color.orange;
                        } else if ("pink".equals(this.colorName)) {
                            tintColor4 = R.color.pink;
                        } else if ("green".equals(this.colorName)) {
                            tintColor4 = R.color.green;
                        } else {
                            try {
                                color = Integer.parseInt(this.colorName);
                            } catch (Exception e) {
                                color = R.color.defecto;
                            }
                            tintColor4 = color;
                        }
                    }
                    Drawable drawable16 = DrawableCompat.wrap(this.twentyFiveMinIcon.getBackground());
                    Drawable drawable15 = drawable16;
                    DrawableCompat.setTint(drawable15, ContextCompat.getColor(this, tintColor4));
                    DrawableCompat.setTintMode(drawable16, PorterDuff.Mode.SRC_IN);
                    this.twentyFiveMinIcon.setBackgroundTintList(ContextCompat.getColorStateList(this, tintColor4));
                    // Each label takes the ARGB value used for the status bar in the color2 chain
                    // above; an unmatched name ends on the last fallback, the default value.
                    // Example: "orange" gives -43230 for all eleven labels.
                    this.minLabel1.setTextColor("defecto".equals(this.colorName) ? -13330213 : "red".equals(this.colorName) ? -769226 : "purple".equals(this.colorName) ? -10011977 : "orange".equals(this.colorName) ? -43230 : "pink".equals(this.colorName) ? -1499549 : "green".equals(this.colorName) ? -11751600 : -13330213);
                    this.minLabel2.setTextColor("defecto".equals(this.colorName) ? -13330213 : "red".equals(this.colorName) ? -769226 : "purple".equals(this.colorName) ? -10011977 : "orange".equals(this.colorName) ? -43230 : "pink".equals(this.colorName) ? -1499549 : "green".equals(this.colorName) ? -11751600 : -13330213);
                    this.minLabel3.setTextColor("defecto".equals(this.colorName) ? -13330213 : "red".equals(this.colorName) ? -769226 : "purple".equals(this.colorName) ? -10011977 : "orange".equals(this.colorName) ? -43230 : "pink".equals(this.colorName) ? -1499549 : "green".equals(this.colorName) ? -11751600 : -13330213);
                    this.minLabel4.setTextColor("defecto".equals(this.colorName) ? -13330213 : "red".equals(this.colorName) ? -769226 : "purple".equals(this.colorName) ? -10011977 : "orange".equals(this.colorName) ? -43230 : "pink".equals(this.colorName) ? -1499549 : "green".equals(this.colorName) ? -11751600 : -13330213);
                    this.minLabel5.setTextColor("defecto".equals(this.colorName) ? -13330213 : "red".equals(this.colorName) ? -769226 : "purple".equals(this.colorName) ? -10011977 : "orange".equals(this.colorName) ? -43230 : "pink".equals(this.colorName) ? -1499549 : "green".equals(this.colorName) ? -11751600 : -13330213);
                    this.minLabel6.setTextColor("defecto".equals(this.colorName) ? -13330213 : "red".equals(this.colorName) ? -769226 : "purple".equals(this.colorName) ? -10011977 : "orange".equals(this.colorName) ? -43230 : "pink".equals(this.colorName) ? -1499549 : "green".equals(this.colorName) ? -11751600 : -13330213);
                    this.minLabel7.setTextColor("defecto".equals(this.colorName) ? -13330213 : "red".equals(this.colorName) ? -769226 : "purple".equals(this.colorName) ? -10011977 : "orange".equals(this.colorName) ? -43230 : "pink".equals(this.colorName) ? -1499549 : "green".equals(this.colorName) ? -11751600 : -13330213);
                    this.minLabel8.setTextColor("defecto".equals(this.colorName) ? -13330213 : "red".equals(this.colorName) ? -769226 : "purple".equals(this.colorName) ? -10011977 : "orange".equals(this.colorName) ? -43230 : "pink".equals(this.colorName) ? -1499549 : "green".equals(this.colorName) ? -11751600 : -13330213);
                    this.minLabel9.setTextColor("defecto".equals(this.colorName) ? -13330213 : "red".equals(this.colorName) ? -769226 : "purple".equals(this.colorName) ? -10011977 : "orange".equals(this.colorName) ? -43230 : "pink".equals(this.colorName) ? -1499549 : "green".equals(this.colorName) ? -11751600 : -13330213);
                    this.minLabel10.setTextColor("defecto".equals(this.colorName) ? -13330213 : "red".equals(this.colorName) ? -769226 : "purple".equals(this.colorName) ? -10011977 : "orange".equals(this.colorName) ? -43230 : "pink".equals(this.colorName) ? -1499549 : "green".equals(this.colorName) ? -11751600 : -13330213);
                    this.minLabel11.setTextColor("defecto".equals(this.colorName) ? -13330213 : "red".equals(this.colorName) ? -769226 : "purple".equals(this.colorName) ? -10011977 : "orange".equals(this.colorName) ? -43230 : "pink".equals(this.colorName) ? -1499549 : "green".equals(this.colorName) ? -11751600 : -13330213);
                }
            }


    /**
     * Starts equal to the default palette value and is overwritten in onStart's palette branch;
     * the dark branch leaves it unchanged.
     */
    public int themeColor = -13330213;
    /**
     * Reused by onBackPressed to launch MainActivity.
     */
    public final Intent backIntent = new Intent();
    public final Intent intentTwo = new Intent();
    public final Intent intentThree = new Intent();
    public final Intent intentFour = new Intent();
    public final Intent intentFive = new Intent();
    public final Intent intentSix = new Intent();

    /**
     * Holds the most recently built help dialog so onDestroy can dismiss it; each InfoDialog
     * replaces it.
     */
    public Dialog infoDialog;
    /**
     * Replaced in onOptionsItemSelected before the dialog is built, with ic_help in dark mode and
     * ic_help_negro otherwise.
     */
    public int helpIcon = R.drawable.default_image;

    public PlansmsActivity() {
        // Intent created but never used
        new Intent();
    }

    @Override
    public final void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
    }

    /**
     * Pressing back, or the toolbar up arrow that routes here, starts MainActivity explicitly and
     * finishes this screen, so the user lands on MainActivity whatever activity sat below this
     * one.
     */
    @Override
    public final void onBackPressed() {
        this.backIntent.setAction("android.intent.action.VIEW");
        this.backIntent.setClass(getApplicationContext(), MainActivity.class);
        startActivity(this.backIntent);
        finish();
    }

    /**
     * 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, keeping the help icon on the toolbar. The item gets no
     * id, so onOptionsItemSelected recognizes it by its title.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Informaci\u00f3n").setIcon(R.drawable.ic_help).setShowAsAction(2);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow enabled in onCreate arrives with android.R.id.home and reuses the back
        // behavior.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Matching on the title means this string must stay identical to the one in
        // onCreateOptionsMenu; any other title goes to the superclass.
        String titleValue = menuItem.getTitle().toString();
        if (!titleValue.equals("Informaci\u00f3n")) {
            return super.onOptionsItemSelected(menuItem);
        }
        // Every dialog field is set before InfoDialog is constructed, because the constructor
        // reads them immediately to fill and show the dialog.
        this.helpIcon = this.themePrefs.getString("a", "").equals("1") ? R.drawable.ic_help : R.drawable.ic_help_negro;
        this.dialogTitle = "Informaci\u00f3n PLAN SMS";
        this.dialogSubtitle = "BAGData le informa sobre la secci\u00f3n PLAN SMS";
        this.dialogBody = "\u2022 Activa tu plan de SMS, eligiendo la cantidad de mensajes de texto nacionales (SMS) que se ajuste a tus necesidades y ahorra en tu consumo.\n"
                + "- Si consumes todos los SMS incluidos en el plan o concluye la vigencia, para seguir disfrutando del servicio debes comprar otro plan o enviar SMS seg\u00fan la tarifa actual por evento (fuera del plan).\n"
                + "- Si antes de que culmine la vigencia de tu plan activas otro, se te adicionan estos SMS a los comprados y adquieres la vigencia del \u00faltimo plan contratado.\n"
                + "- Los planes no incluyen los SMS PREMIUM que se descuentan a la tarifa vigente de la cuenta principal.";
        this.acceptText = "Aceptar";
        this.helpKey = "info_plansms";
        // The new object is not kept; the InfoDialog constructor builds and shows the dialog as a
        // side effect and stores it in infoDialog.
        new InfoDialog(this.hostActivity);
        return true;
    }

    /**
     * For request code 1000 this repeats the setup from onCreate's granted branch, whatever
     * grantResults contains; other request codes only reach the superclass.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            hostActivity = this;
            setTitle("PLAN SMS");
            dualSimEnabled = dualSimPrefs.getString("keydualsim", "").equals("true");
        }
    }

    /**
     * Runs on every return to the foreground, so access is checked again each time, not only at
     * creation.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // When the access check fails for this activity, the current one finishes.
        if (!access.AccessChecker.isAllowed(this)) {
            finish();
        }
    }

    /**
     * Inner class, so it reads and writes the enclosing activity's fields (infoDialog, themePrefs
     * and the dialog text) directly; all the work happens in the constructor.
     */
    public final class InfoDialog {
        public final PlansmsActivity activity;

        /**
         * Builds, fills and shows the dialog in one call, and assigns the enclosing infoDialog
         * field so onDestroy can dismiss it later.
         */
        public InfoDialog(final PlansmsActivity activity) {
            this.activity = activity;
            infoDialog = new Dialog(activity);
            // Android only accepts a window feature before content is added, so this call must
            // stay ahead of setContentView below or the dialog throws when it is built.
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside closes the dialog without either button.
            infoDialog.setCancelable(true);
            // Passes 0 and the dialog's window to AppUtils.setWindowBackgroundColor after the
            // window feature request and before the content is set.
            AppUtils.setWindowBackgroundColor(0, infoDialog.getWindow());
            // The findViewById calls below search this dialog layout, so they must follow
            // setContentView or they find nothing.
            infoDialog.setContentView(R.layout.dialog);
            ((LinearLayout) infoDialog.findViewById(R.id.fondoo)).setBackgroundResource(R.drawable.fondodialogo2);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(40.0F);
            LinearLayout contentLayout = infoDialog.findViewById(R.id.linear19);
            GradientDrawable highlightShape = new GradientDrawable();
            highlightShape.setCornerRadius(50.0F);
            themePrefs.getString("a", "").equals("1");
            View acceptButton =  infoDialog.findViewById(R.id.button_aceptar);
            View cancelButton =  infoDialog.findViewById(R.id.button_cancelar);
            ((TextView) infoDialog.findViewById(R.id.textd_titulo)).setText(dialogTitle);
            ((TextView) infoDialog.findViewById(R.id.textd_subtitulo)).setText(dialogSubtitle);
            ((TextView) infoDialog.findViewById(R.id.textd_dialogo)).setText(dialogBody);
            ((TextView) infoDialog.findViewById(R.id.textd_cancelar)).setText("");
            ((TextView) infoDialog.findViewById(R.id.textd_aceptar)).setText(acceptText);
            ((ImageView) infoDialog.findViewById(R.id.image_titulo_dialog)).setImageResource(helpIcon);
            // Both button listeners receive this InfoDialog instance; the cancel label is set to
            // "" just above, while acceptText labels the accept button.
            acceptButton.setOnClickListener( new PlansmsInfoDismissClickListener(this));
            cancelButton.setOnClickListener(new PlansmsDismissListener(this));
            // Shown right away, so building an InfoDialog is enough to display it.
            infoDialog.show();
        }
    }

}
