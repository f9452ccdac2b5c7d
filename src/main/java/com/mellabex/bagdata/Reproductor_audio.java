/*
 * Plays one audio file with play and pause and a seek bar. onCreate prepares the MediaPlayer
 * synchronously and starts it at once. The progress runnable, on a main-thread handler, refreshes
 * bar and time every 500 ms while playing and stops scheduling itself when playback pauses or
 * ends, so each start must post it again. onDestroy removes pending updates and releases the
 * player.
 */
package com.mellabex.bagdata;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Plays the recording whose path comes in the "audiokey" extra: it starts at once, the button
 * pauses and resumes, and the bar shows and moves the position.
 */
public class Reproductor_audio extends AppCompatActivity {
    public MediaPlayer player;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public SeekBar seekBar;
    public TextView timeText;

    public final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // Keeps a tick that is still queued from reading the player after onDestroy cleared
            // it.
            if (player == null) return;
            seekBar.setProgress(player.getCurrentPosition());
            // For example, a position of 83500 ms and a duration of 200000 ms show "1:23 / 3:20".
            timeText.setText(format(player.getCurrentPosition()) + " / " + format(player.getDuration()));
            if (player.isPlaying()) handler.postDelayed(this, 500);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reproductor_audio);
        setTitle("Reproductor");
        String path = getIntent().getStringExtra("audiokey");
        TextView name = findViewById(R.id.textnombreaudio);
        seekBar = findViewById(R.id.seekbaraudio);
        timeText = findViewById(R.id.texttiempoaudio);
        final Button button = findViewById(R.id.botonreproducir);
        // A missing extra shows an empty name.
        name.setText(path == null ? "" : new File(path).getName());
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            // prepare blocks until the file is ready, so getDuration below already has a value.
            player.prepare();
        } catch (Exception e) {
            // A failure releases the partly set-up player, tells the user and closes the screen;
            // the return skips the setup below, which assumes a player.
            if (player != null) player.release();
            player = null;
            Toast.makeText(this, "No se pudo reproducir la grabación", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The bar counts in milliseconds, the same unit as getCurrentPosition, so progress can set
        // it directly.
        seekBar.setMax(player.getDuration());
        // Only the label resets here; progress stops by itself because isPlaying is then false.
        player.setOnCompletionListener(mp -> button.setText("Reproducir"));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int position, boolean fromUser) {
                // fromUser filters out the changes that progress makes on each tick, which would
                // otherwise seek to the current position.
                if (fromUser && player != null) player.seekTo(position);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        button.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
                button.setText("Reproducir");
            } else {
                player.start();
                button.setText("Pausa");
                // Posted again because the runnable stopped scheduling itself while paused.
                handler.post(progress);
            }
        });
        // Playback begins without a press, so the first press takes the isPlaying branch and
        // pauses.
        player.start();
        handler.post(progress);
    }

    public static String format(int millis) {
        // Whole seconds; minutes are unpadded and seconds are padded to two digits, so 65400 ms
        // gives "1:05".
        int seconds = millis / 1000;
        return seconds / 60 + ":" + String.format("%02d", seconds % 60);
    }

    @Override
    public void onDestroy() {
        // Pending ticks are removed before the player is released.
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
