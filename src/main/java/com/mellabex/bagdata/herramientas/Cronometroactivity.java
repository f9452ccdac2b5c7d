/*
 * Runs a stopwatch with laps. The toggle button starts or pauses a chain of StopwatchTimer
 * countdowns, each counting down one second in 10 ms ticks. onTick shows the elapsed milliseconds,
 * and onFinish advances hours, minutes and seconds and then starts the next one-second timer.
 * Pausing keeps the milliseconds left in the current second, so resuming starts a timer for just
 * that remainder. The second button records a lap while running and resets everything while
 * paused; onStart colours the bars and background from stored preferences.
 */
package com.mellabex.bagdata.herramientas;

import access.AccessChecker;


import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.mellabex.bagdata.R;

import java.util.Locale;

public class Cronometroactivity extends AppCompatActivity {
    /**
     * Both buttons branch on running; it is true only between a start and the next pause.
     */
    public boolean running = false;
    public Button toggleButton, resetButton;
    public TextView timeText, millisecondsText, lapsText;
    public ProgressBar secondsProgress, millisecondsProgress;
    /**
     * Whole elapsed time, advanced only in onFinish.
     */
    public int hours = 0, minutes = 0, seconds = 0;
    /**
     * Milliseconds left in the current second: 1000 for a full second, updated on every tick, and
     * used as the length of the timer made on resume.
     */
    public long remainingMillis = 1000;
    public int playIcon = R.drawable.play;
    public int pauseIcon = R.drawable.pause;
    /**
     * onFinish replaces this field each second, so cancelling through it stops the current link of
     * the chain.
     */
    public StopwatchTimer timer;
    /**
     * laps is the lap text shown, lastLap the last recorded time (empty means no lap yet), and
     * lapCount the next lap number.
     */
    public String laps = "";
    public String lastLap = "";
    public int lapCount = 1;
    public Space spacer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cronometro);
        setTitle("Cronómetro");
        // Any exception while setting up the up button is swallowed, so a missing action bar does
        // not stop the screen.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
        }

        toggleButton = findViewById(R.id.buttoniniciarpause);
        resetButton = findViewById(R.id.buttonreiniciar);
        secondsProgress = findViewById(R.id.progressBarsegundo);
        millisecondsProgress = findViewById(R.id.progressBarmilisegundos);
        timeText = findViewById(R.id.cronometro);
        millisecondsText = findViewById(R.id.cronometromilisegundo);
        lapsText = findViewById(R.id.textViewrondas);
        spacer = findViewById(R.id.spacio);
        // The spacer and the second button stay hidden until the first start.
        spacer.setVisibility(View.GONE);
        resetButton.setVisibility(View.GONE);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // A lap is the shown "hh:mm:ss" plus "." plus milliseconds; each line reads number
                // - previous lap - this lap, with 00:00:00.000 before lap 1. Laps at 00:00:05.120
                // and 00:00:09.300 give "1 - 00:00:00.000 - 00:00:05.120" and "2 - 00:00:05.120 -
                // 00:00:09.300".
                if (running){
                    String temp;
                    if (lastLap.equals("")) {
                        lastLap = timeText.getText().toString() + "." + millisecondsText.getText().toString();
                        laps = lapCount + " - " + "00:00:00.000" + " - " + lastLap;
                    } else {
                        temp = lastLap;
                        lastLap = timeText.getText().toString() + "." + millisecondsText.getText().toString();
                        laps = laps + "\n" + lapCount + " - " + temp + " - " + lastLap;
                    }
                    lapsText.setText(laps);
                    lapCount++;
                } else {
                    // While paused the button resets; timer is set here, because the button is
                    // only visible after a start.
                    timer.cancel();
                    toggleButton.setBackgroundResource(playIcon);
                    running = false;
                    hours = 0; minutes = 0; seconds = 0; remainingMillis = 1000;
                    timeText.setText("00:00:00");
                    millisecondsText.setText("000");
                    secondsProgress.setProgress(60);
                    millisecondsProgress.setProgress(1000);
                    lastLap = ""; lapCount = 1; laps = ""; lapsText.setText("");
                    spacer.setVisibility(View.GONE);
                    resetButton.setVisibility(View.GONE);
                }
            }
        });

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (running) {
                    // Cancelling keeps remainingMillis from the last tick, so the next start
                    // resumes partway through the second.
                    timer.cancel();
                    toggleButton.setBackgroundResource(playIcon);
                    // The second button's icon follows its role: one drawable for reset while
                    // paused, another for lap while running.
                    resetButton.setBackgroundResource(R.drawable.actualizar);
                    running = false;
                } else {
                    // A new timer is built on each start from remainingMillis: 1000 after a reset,
                    // less after a pause.
                    timer = new StopwatchTimer(remainingMillis);
                    timer.start();
                    spacer.setVisibility(View.VISIBLE);
                    resetButton.setVisibility(View.VISIBLE);
                    toggleButton.setBackgroundResource(pauseIcon);
                    resetButton.setBackgroundResource(R.drawable.myplace);
                    running = true;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added; returning true just lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The action bar's home arrow behaves like back, and every item is reported as
            // handled.
            onBackPressed();
        }

        return true;
    }

    /**
     * Inner class so its callbacks can update the activity's counters and views directly.
     */
    public final class StopwatchTimer extends CountDownTimer {
        public StopwatchTimer(long millisInFuture) {
            // A 10 ms interval gives roughly 100 onTick calls per one-second countdown.
            super(millisInFuture, 10);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onFinish() {
            // Carry: 59 seconds wraps to 0 and bumps minutes, 59 minutes wraps to 0 and bumps
            // hours, so 00:59:59 becomes 01:00:00; hours have no upper limit.
            if (seconds == 59) {
                seconds = 0;
                if (minutes == 59) {
                    minutes = 0;
                    hours++;
                } else {
                    minutes++;
                }
            } else {
                seconds++;
            }
            secondsProgress.setProgress(seconds);
            // Values under 10 get a leading "0", giving two digits up to 99.
            String sHours = hours < 10 ? "0" : "";
            String sMinutes = minutes < 10 ? "0" : "";
            String sSeconds = seconds < 10 ? "0" : "";
            timeText.setText(sHours + hours + ":" +
                    sMinutes + minutes + ":" +
                    sSeconds + seconds + "");
            // The next second starts only when this one finishes, and the field is updated so a
            // later cancel reaches the running timer.
            timer = new StopwatchTimer(1000);
            timer.start();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisLeft) {
            // Saved on every tick so a pause can resume with the remainder.
            remainingMillis = millisLeft;
            // This shows the elapsed part of the current second, so 730 left shows 270. It is
            // zero-padded to three digits, so 50 ms shows "050".
            millisecondsText.setText(String.format(Locale.US, "%03d", 1000 - millisLeft));
            // The progress bar gets the same elapsed value, 0 to 1000.
            millisecondsProgress.setProgress((int) (1000 - millisLeft));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without access, the current instance finishes.
        if (!AccessChecker.isAllowed(Cronometroactivity.this)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // timer is null if the stopwatch was never started; cancelling stops the chain so no
        // callback updates views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionBar actionBar = getSupportActionBar();
        // Styling runs in onStart, so it is reapplied each time the screen comes back into view.
        SharedPreferences prefs = getSharedPreferences("f",Context.MODE_PRIVATE);
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        RelativeLayout relat = findViewById(R.id.linearfondomain);
        // Preference "a" in file "f" equal to "1" selects fixed drawables and status bar colour;
        // otherwise "colorkey" in "color_share" picks the colour.
        if(prefs.getString("a","").equals("1")){
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#240e48")));
            window.setStatusBarColor(Color.parseColor("#240e48"));
            relat.setBackgroundResource(R.drawable.fondonuevooscuro);
            // This call replaces the ColorDrawable set two lines above as the action bar
            // background.
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.fondonavegationoscuro));
            window.setStatusBarColor(Color.parseColor("#240e48"));
        }else{
            SharedPreferences prefs2=getSharedPreferences("color_share", Context.MODE_PRIVATE);
            String mode = prefs2.getString("colorkey","");
            // An empty value or the text "null" falls back to "defecto", and unknown names get the
            // same colour through the final else.
            if(mode.equals("")||mode.equals("null")){
                mode="defecto";}
            int color;
            if("defecto".equals(mode)){
                color = -13330213;
            }else if("red".equals(mode)){
                color = -769226;
            }
            else if("purple".equals(mode)){
                color = -10011977;
            }
            else if("orange".equals(mode)){
                color = -43230;
            }
            else if("pink".equals(mode)){
                color = -1499549;
            }else if("green".equals(mode)){
                color = -11751600;
            }else{
                color = -13330213;
            }
            // The colour is a packed ARGB int, applied to both the action bar and the status bar.
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
            window.setStatusBarColor(color);
            relat.setBackgroundColor(Color.parseColor("#c8e3de"));
        }
    }
}
