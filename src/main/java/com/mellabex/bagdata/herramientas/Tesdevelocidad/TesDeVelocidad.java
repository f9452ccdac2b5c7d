/*
 * Runs a network speed test screen and styles it from stored preferences. onCreate starts a
 * Birthday runnable with false. Clicking the button either starts another Birthday runnable with
 * true, when defaultUrl is empty, or calls runTest. runTest starts a SpeedTestThread if none is
 * held, then a TestRunnable on a new thread. A "URL" menu entry opens UrlDialog, which stores a
 * checked URL in the "urltext" preferences. onStart picks a dark look or an accent color each time
 * the screen becomes visible.
 */
package com.mellabex.bagdata.herramientas.Tesdevelocidad;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.qr.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

import speedtest.Birthday;
import speedtest.SpeedTestThread;

public class TesDeVelocidad extends AppCompatActivity {
    public HashSet<String> uniqueValues;
    public static int sampleIndex;
    public static int sampleCount;
    public DecimalFormat decimalFormat;
    /**
     * Static, so its value is shared by every instance of this screen; while it is empty, the
     * start button starts Birthday instead of running the test.
     */
    public static String defaultUrl = "";
    public Button startButton;
    public SpeedTestThread testThread = null;
    public ArrayList<Double> samples;
    public Dialog dialog;

    // Piecewise mapping of a speed value onto the gauge angle
    public static int speedToAngle(double speedMbps) {
        // The result is truncated by the int cast, e.g. 0.5→15, 5→60, 20→120, 40→165, 75→210,
        // 150→240. The ranges meet at 10, 30, 50 and 100 (90, 150, 180, 240), but 1 gives 30 while
        // 1.01 gives 36.
        if (speedMbps <= 1) {
            // up to 1 → 0 to 30
            return (int) (speedMbps * 30);
        } else if (speedMbps <= 10) {
            // 1–10 → 36 to 90
            return (int) (speedMbps * 6.0) + 30;
        } else if (speedMbps <= 30) {
            // 10–30 → 90 to 150
            return (int) ((speedMbps - 10) * 3.0) + 90;
        } else if (speedMbps <= 50) {
            // 30–50 → 150 to 180
            return (int) ((speedMbps - 30) * 1.5) + 150;
        } else if (speedMbps <= 100) {
            // 50–100 → 180 to 240
            return (int) ((speedMbps - 50) * 1.2) + 180;
        } else {
            // Anything above 100 stays at the top of the scale
            return 240;
        }
    }

    public void runTest() {
        // The button is disabled and relabelled before any thread starts, so further clicks cannot
        // launch another run while this one begins.
        startButton.setEnabled(false);
        startButton.setText("Espere...");
        // onResume normally sets testThread already, so this branch only creates a thread when the
        // reference is still null.
        if (testThread == null) {
            testThread = new SpeedTestThread(this);
            testThread.start();
        }
        // A new TestRunnable thread is started on every call, even when testThread was reused.
        new Thread(new TestRunnable(this)).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tes_de_velocidad);
        setTitle("Test de velocidad");

        // getSupportActionBar may return null; the exception is swallowed so the screen still
        // opens, just without the up arrow.
        try {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }


        startButton = findViewById(R.id.startButton);


        // "#.##" prints at most two decimals and drops trailing zeros, e.g. 3.1 → "3.1" and 2.0 →
        // "2".
        decimalFormat = new DecimalFormat("#.##");
        startButton.setText("Iniciar Test");
        uniqueValues = new HashSet<>();

        // Set up the button click listener
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaultUrl.equals("")) {
                    new Thread(new Birthday(TesDeVelocidad.this, true)).start();
                } else
                    runTest();
            }
        });
        // Runs once per creation with false, before any click; the click path above passes true
        // instead.
        new Thread(new Birthday(TesDeVelocidad.this, false)).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item gets no id, so onOptionsItemSelected recognises it by its title text.
        menu.add("URL");
        return true;
    }

    /**
     * Building an instance shows the dialog; it also overwrites the activity's dialog field with
     * the new Dialog.
     */
    public final class UrlDialog {
        @SuppressLint("SetTextI18n")
        public UrlDialog(Context context) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the shape of the dialogo layout show without
            // the default frame.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialogo);
            Button bt = dialog.findViewById(R.id.button3);
            Button bt2 = dialog.findViewById(R.id.button2);
            EditText urlEditText = dialog.findViewById(R.id.editext);
            SharedPreferences prefs = getSharedPreferences("urltext", MODE_PRIVATE);
            // Shows the stored URL, or defaultUrl when none has been saved.
            urlEditText.setText(prefs.getString("url", defaultUrl));
            bt.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("CommitPrefEdits")
                @Override
                public void onClick(View v) {
                    String url = urlEditText.getText().toString().replace(" ", "");
                    if (!url.equals("")) {
                        if (url.contains("http") && url.contains(".")) {
                            AppUtils.savePreference(prefs, "url", url);
                            dialog.dismiss();
                        }
                    }
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The second button closes the dialog without saving anything.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The try guards against a null title; an exception falls through to the home check below.
        try {
            if ("URL".equals(item.getTitle().toString())) {
                new UrlDialog(TesDeVelocidad.this);
                return true;
            }
        } catch (Exception ignored) {
        }


        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

        }

        // Returns true for every item, so no item is passed on to the default handling.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redémarrer le thread du test
        testThread = new SpeedTestThread(this);
        testThread.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        ActionBar actionBarCompat = getSupportActionBar();
        SharedPreferences sharedPreferences = getSharedPreferences("f", MODE_PRIVATE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        RelativeLayout main = findViewById(R.id.testdevelocidad);
        TextView textView = findViewById(R.id.textView);
        TextView textView2 = findViewById(R.id.textView2);
        TextView textView34 = findViewById(R.id.pingTextView);
        TextView textView36 = findViewById(R.id.downloadTextView);
        TextView textView35 = findViewById(R.id.downloadTextView2);
        // The start button is read as a TextView, which Button extends, only to set its text
        // color.
        TextView txta99 = findViewById(R.id.startButton);
        // Dark mode is chosen when the "f" preferences hold "1" under key "a"; any other value
        // uses the accent branch.
        if (sharedPreferences.getString("a", "").equals("1")) {
            Drawable background = getResources().getDrawable(R.drawable.fondonavegationoscuro);
            if (actionBarCompat != null) {
                actionBarCompat.setBackgroundDrawable(background);
            }
            main.setBackgroundResource(R.drawable.fondonuevooscuro);
            window.setStatusBarColor(Color.parseColor("#240e48"));
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView2.setTextColor(Color.parseColor("#ffffff"));
            txta99.setTextColor(Color.parseColor("#ffffff"));
            textView34.setTextColor(Color.parseColor("#ffffff"));
            textView36.setTextColor(Color.parseColor("#ffffff"));
            textView35.setTextColor(Color.parseColor("#ffffff"));
        } else {
            SharedPreferences sharedPreferences2 = getSharedPreferences("color_share", MODE_PRIVATE);
            String colorKey = sharedPreferences2.getString("colorkey", "");
            // A missing key or the literal text "null" falls back to "defecto".
            if (colorKey.equals("") || colorKey.equals("null")) {
                colorKey = "defecto";
            }
            // Unknown keys keep this default blue, e.g. "yellow" gives #3498db, the same as
            // "defecto".
            int color = Color.parseColor("#3498db");
            if ("defecto".equals(colorKey)) {
                color = Color.parseColor("#3498db");
            } else if ("red".equals(colorKey)) {
                color = Color.parseColor("#f44336");
            } else if ("purple".equals(colorKey)) {
                color = Color.parseColor("#673ab7");
            } else if ("orange".equals(colorKey)) {
                color = Color.parseColor("#ff5722");
            } else if ("pink".equals(colorKey)) {
                color = Color.parseColor("#e91e63");
            } else if ("green".equals(colorKey)) {
                color = Color.parseColor("#4caf50");
            }
            actionBarCompat.setBackgroundDrawable(new ColorDrawable(color));
            window.setStatusBarColor(color);

            main.setBackgroundColor(Color.parseColor("#c8e3de"));
            textView.setTextColor(color);
            textView2.setTextColor(color);
            txta99.setTextColor(color);
            // After the title texts and button take the accent color, the variable is reused to
            // give the three result texts dark grey.
            color = Color.parseColor("#222222");
            textView34.setTextColor(color);
            textView36.setTextColor(color);
            textView35.setTextColor(color);
        }

    }
}
