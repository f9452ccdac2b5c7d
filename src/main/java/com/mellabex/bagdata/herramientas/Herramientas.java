/*
 * Shows a screen of tool tiles and opens the matching tool activity when one is tapped, applying a
 * zoom transition to every launch. onCreate binds each tile and registers the activity as their
 * shared click listener, and onClick maps the tapped view's id to a target class. The scanner tile
 * needs the camera permission first: onClick requests it with code 8245, and
 * onRequestPermissionsResult opens the scanner once it is granted. onStart restyles the bars and
 * tiles from shared preferences on every start, and onResume closes the screen when AccessChecker
 * refuses access.
 */
package com.mellabex.bagdata.herramientas;

import access.AccessChecker;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.zxing.client.android.CaptureActivity;
import com.mellabex.bagdata.R;
import com.mellabex.bagdata.guiaEtecsa.BirthdaysActivity;
import com.mellabex.bagdata.herramientas.Tesdevelocidad.TesDeVelocidad;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class Herramientas extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tile views bound in onCreate; onStart restyles them all, so it depends on onCreate having
     * filled every field first.
     */
    public LinearLayout brujulaLayout;
    public LinearLayout metronomoLayout;
    public LinearLayout nivelLayout;
    public LinearLayout scanerLayout;
    public LinearLayout uneLayout;
    public LinearLayout linternaLayout;
    public LinearLayout cronometroLayout;
    public LinearLayout testVelocidadLayout;
    public LinearLayout cumpleLayout;
    public LinearLayout mapaLayout;
    public LinearLayout aguaLayout;

    /**
     * Every tile registered in onCreate arrives here, and only its view id picks the target.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        Intent intent;
        // One options object is built per tap and reused by each case; enter and exit both use
        // zoom_enter.
        ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.zoom_enter, R.anim.zoom_enter);
        // Ids with no matching case fall through and nothing is started.
        switch (view.getId()) {
            case R.id.lineartestdevelocidad:
                intent = new Intent(this, TesDeVelocidad.class);
                startActivity(intent, options.toBundle());
                break;
            case R.id.linearune:
                intent = new Intent(this, Une.class);
                startActivity(intent, options.toBundle());
                break;
            case R.id.linearlinterna:
                intent = new Intent(this, Linterna.class);
                startActivity(intent, options.toBundle());
                break;
            case R.id.linearcrhonometro:
                intent = new Intent(this, Cronometroactivity.class);
                startActivity(intent, options.toBundle());
                break;
            case R.id.linearbrujula:
                intent = new Intent(this, Brujula.class);
                startActivity(intent, options.toBundle());
                break;
            case R.id.linearcumple:
                intent = new Intent(this, BirthdaysActivity.class);
                startActivity(intent, options.toBundle());
                break;
            case R.id.linearmetronomo:
                // Rebuilds options with the same arguments as above, so this tile gets the same
                // transition as the others.
                options = ActivityOptions.makeCustomAnimation(this, R.anim.zoom_enter, R.anim.zoom_enter);
                intent = new Intent(this, Metronomo.class);
                startActivity(intent, options.toBundle());
                break;
            case R.id.linearnivel:
                intent = new Intent(this, Nivel.class);
                startActivity(intent, options.toBundle());
                break;
            case R.id.linearscaner:
                // Without the camera permission the scanner is not opened on this tap; it opens
                // from onRequestPermissionsResult once the user grants it.
                if (ContextCompat.checkSelfPermission(Herramientas.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The request code 8245 must stay equal to the one checked in
                    // onRequestPermissionsResult, or the grant is never followed by a launch.
                    ActivityCompat.requestPermissions(Herramientas.this, new String[]{Manifest.permission.CAMERA}, 8245);
                } else {
                    // Sets the "qr" entry in "share_dalealscaner" to an empty string before each
                    // scanner launch from this tap.
                    SharedPreferences preferences = getSharedPreferences("share_dalealscaner", Context.MODE_PRIVATE);
                    preferences.edit().putString("qr", "").apply();
                    intent = new Intent(this, CaptureActivity.class);
                    startActivity(intent, options.toBundle());
                }
                break;
            case R.id.linearmapa:
                intent = new Intent(this, Mapa.class);
                startActivity(intent, options.toBundle());
                break;
            case R.id.linearagua:
                intent = new Intent(this, Agua.class);
                startActivity(intent, options.toBundle());
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_herramientas);
        setTitle("Herramientas");
        // getSupportActionBar can return null; requireNonNull then throws, the exception is
        // swallowed and the screen just lacks the up arrow.
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }catch (Exception ignored){


        }
        // Each lookup assumes the layout holds that id; a missing one yields null and the
        // setOnClickListener call throws.
        brujulaLayout = findViewById(R.id.linearbrujula);
        brujulaLayout.setOnClickListener(this);
        metronomoLayout = findViewById(R.id.linearmetronomo);
        metronomoLayout.setOnClickListener(this);
        nivelLayout = findViewById(R.id.linearnivel);
        nivelLayout.setOnClickListener(this);
        scanerLayout = findViewById(R.id.linearscaner);
        scanerLayout.setOnClickListener(this);
        uneLayout = findViewById(R.id.linearune);
        uneLayout.setOnClickListener(this);
        linternaLayout = findViewById(R.id.linearlinterna);
        linternaLayout.setOnClickListener(this);
        cronometroLayout = findViewById(R.id.linearcrhonometro);
        cronometroLayout.setOnClickListener(this);
        testVelocidadLayout = findViewById(R.id.lineartestdevelocidad);
        testVelocidadLayout.setOnClickListener(this);
        cumpleLayout = findViewById(R.id.linearcumple);
        cumpleLayout.setOnClickListener(this);
        mapaLayout = findViewById(R.id.linearmapa);
        mapaLayout.setOnClickListener(this);
        aguaLayout = findViewById(R.id.linearagua);
        aguaLayout.setOnClickListener(this);

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) button acts, going back; every item is reported as handled because
        // true is always returned.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 8245) {
            if (ContextCompat.checkSelfPermission(Herramientas.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.zoom_enter, R.anim.zoom_enter);
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivity(intent, options.toBundle());
            }

        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!AccessChecker.isAllowed(this)) {
            finish();
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public final void onStart() {
        super.onStart();
        boolean noct;
        ActionBar actionBar = getSupportActionBar();
        SharedPreferences prefs = getSharedPreferences("f", Context.MODE_PRIVATE);
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and the
        // status bar is not translucent, hence these two flag changes first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        LinearLayout fondolayout = findViewById(R.id.linearfondomain);
        // Only the exact value "1" under key "a" in file "f" selects the drawable resources; any
        // other value, including the missing-key default "", takes the colour-key path below.
        if (prefs.getString("a", "").equals("1")) {
            noct = true;
            Drawable drawable = getResources().getDrawable(R.drawable.fondonavegationoscuro);
            if (actionBar != null)
                actionBar.setBackgroundDrawable(drawable);
            fondolayout.setBackgroundResource(R.drawable.fondonuevooscuro);
            window.setStatusBarColor(Color.parseColor("#240e48"));
            brujulaLayout.setBackgroundResource(R.drawable.desewebnuevo);
            metronomoLayout.setBackgroundResource(R.drawable.desewebnuevo);
            nivelLayout.setBackgroundResource(R.drawable.desewebnuevo);
            scanerLayout.setBackgroundResource(R.drawable.desewebnuevo);
            uneLayout.setBackgroundResource(R.drawable.desewebnuevo);
            linternaLayout.setBackgroundResource(R.drawable.desewebnuevo);
            cronometroLayout.setBackgroundResource(R.drawable.desewebnuevo);
            testVelocidadLayout.setBackgroundResource(R.drawable.desewebnuevo);
            cumpleLayout.setBackgroundResource(R.drawable.desewebnuevo);
            mapaLayout.setBackgroundResource(R.drawable.desewebnuevo);
            aguaLayout.setBackgroundResource(R.drawable.desewebnuevo);

        } else {
            noct = false;
        }
        // Picks one bar colour and one tile resource from "colorkey"; for example "green" gives
        // bar 0xff4caf50 and tile ic_parawebverde.
        if (noct == false) {
            SharedPreferences preferences = getSharedPreferences("color_share", Context.MODE_PRIVATE);
            String key = preferences.getString("colorkey", "");
            // A missing key or the literal text "null" is treated as "defecto".
            if (key.equals("") || key.equals("null"))
                key = "defecto";
            int bar;
            int bk;
            // Any key not listed, such as "teal", reaches the final else and gets the same values
            // as "defecto".
            if ("defecto".equals(key)) {
                bar = 0xff3498db;
                bk = R.drawable.ic_parawebazul;
            } else if ("red".equals(key)) {
                bar = 0xfff44336;
                bk = R.drawable.ic_parawebrojo;
            } else if ("purple".equals(key)) {
                bar = 0xff673ab7;
                bk = R.drawable.ic_parawebpurpura;
            } else if ("orange".equals(key)) {
                bar = 0xffff5722;
                bk = R.drawable.ic_parawebnaranja;
            } else
            if ("pink".equals(key)) {
                bar = 0xffe91e63;
                bk = R.drawable.ic_parawebpurpink;
            } else
            if ("green".equals(key)) {
                bar = 0xff4caf50;
                bk = R.drawable.ic_parawebverde;
            } else {
                bar = 0xff3498db;
                bk = R.drawable.ic_parawebazul;
            }

            // The same packed ARGB int drives the action bar background and the status bar colour.
            ColorDrawable color = new ColorDrawable(bar);
            actionBar.setBackgroundDrawable(color);
            window.setStatusBarColor(bar);
            // The page background is a fixed colour, whichever colour key was chosen.
            fondolayout.setBackgroundColor(Color.parseColor("#c8e3de"));
            brujulaLayout.setBackgroundResource(bk);
            metronomoLayout.setBackgroundResource(bk);
            nivelLayout.setBackgroundResource(bk);
            scanerLayout.setBackgroundResource(bk);
            uneLayout.setBackgroundResource(bk);
            linternaLayout.setBackgroundResource(bk);
            cronometroLayout.setBackgroundResource(bk);
            testVelocidadLayout.setBackgroundResource(bk);
            cumpleLayout.setBackgroundResource(bk);
            mapaLayout.setBackgroundResource(bk);
            aguaLayout.setBackgroundResource(bk);

        }
    }

}
