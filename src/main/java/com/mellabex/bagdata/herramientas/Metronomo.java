/*
 * A metronome screen with plus and minus buttons for beats per bar (kept in 1..8) and tempo (kept
 * in 30..180 bpm). A tap changes a value by one. A long press sets a shared "held" flag and starts
 * a self-reposting repeater on repeatHandler, which keeps stepping until a touch-up or cancel
 * clears the flag. The on/off toggle starts or stops BeatTicker on tickHandler; the ticker
 * advances a phase by the measured elapsed time, swings the gauge along a sine, and plays the
 * downbeat or regular sound on each zero crossing. onResume prepares two MediaPlayers from assets
 * and resumes ticking if the toggle is on, and onPause stops ticking and releases the players.
 */
package com.mellabex.bagdata.herramientas;

import access.AccessChecker;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mellabex.bagdata.R;

import androidx.appcompat.app.AppCompatActivity;

public class Metronomo extends AppCompatActivity {

    /**
     * Created on the activity's main thread, so ticker runs and gauge updates happen on the UI
     * thread.
     */
    public final Handler tickHandler = new Handler();
    public MetronomeGauge gauge;
    public TextView beatsText;
    public TextView tempoText;
    public Button decreaseBeatsButton;
    public Button increaseBeatsButton;
    public Button decreaseTempoButton;
    public Button increaseTempoButton;
    public ToggleButton onOffToggle;
    /**
     * Zero-based position in the bar, where 0 is the downbeat; the displayed label adds one.
     */
    public int currentBeat = 0;
    public int beatsPerBar = 4;
    /**
     * Wall-clock time in ms of the last ticker run. It is reset whenever ticking starts, so the
     * first elapsed interval is close to zero.
     */
    public long lastTickTime = 0;
    /**
     * Both flags are shared by the beat and tempo buttons, and the repeaters read them to decide
     * whether to keep stepping.
     */
    public boolean decreaseHeld = false;
    public boolean increaseHeld = false;
    /**
     * Pendulum phase in radians. It only grows, and its sine drives both the needle and beat
     * detection.
     */
    public double phase = 0.0;
    public MediaPlayer beatSound;
    public MediaPlayer downbeatSound;
    public final Handler repeatHandler = new Handler();
    public int tempoBpm = 60;
    public final BeatTicker beatTicker = new BeatTicker();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metronomo);

        gauge = findViewById(R.id.gauge);
        // 130 is the centre of the ticker's 90..170 swing, so the needle starts at rest.
        gauge.setValue(130.0);
        gauge.addOnLayoutChangeListener(new LayoutCenterer());

        beatsText = findViewById(R.id.textViewBeats);
        tempoText = findViewById(R.id.textViewTempo);

        decreaseBeatsButton = findViewById(R.id.buttonDecreaseBeats);
        decreaseBeatsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements and then clamps, so at 1 the value stays 1.
                beatsPerBar--;
                if (beatsPerBar < 1) {
                    beatsPerBar = 1;
                } else if (beatsPerBar > 8) {
                    beatsPerBar = 8;
                }
                beatsText.setText(Integer.toString(beatsPerBar));
            }
        });

        increaseBeatsButton = findViewById(R.id.buttonIncreaseBeats);
        increaseBeatsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beatsPerBar++;
                if (beatsPerBar < 1) {
                    beatsPerBar = 1;
                } else if (beatsPerBar > 8) {
                    beatsPerBar = 8;
                }
                beatsText.setText(Integer.toString(beatsPerBar));
            }
        });

        decreaseTempoButton = findViewById(R.id.buttonDecreaseTempo);
        decreaseTempoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempoBpm--;
                if (tempoBpm < 30) {
                    tempoBpm = 30;
                } else if (tempoBpm > 180) {
                    tempoBpm = 180;
                }
                tempoText.setText(Integer.toString(tempoBpm));
            }
        });

        increaseTempoButton = findViewById(R.id.buttonIncreaseTempo);
        increaseTempoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempoBpm++;
                if (tempoBpm < 30) {
                    tempoBpm = 30;
                } else if (tempoBpm > 180) {
                    tempoBpm = 180;
                }
                tempoText.setText(Integer.toString(tempoBpm));
            }
        });

        // Returning false leaves the long press unconsumed, so Android still delivers the click on
        // release, which adds one more step.
        increaseBeatsButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                increaseHeld = true;
                repeatHandler.post(new BeatRepeater());
                return false;
            }
        });

        // Returning false keeps the button's normal click and long-press detection running.
        // Clearing the flag here makes the repeater stop on its next run instead of re-posting.
        increaseBeatsButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (increaseHeld) {
                        increaseHeld = false;
                    }
                }
                return false;
            }
        });

        // Uses the same increaseHeld flag as the beats button, and TempoRepeater is what reads it.
        increaseTempoButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                increaseHeld = true;
                repeatHandler.post(new TempoRepeater());
                return false;
            }
        });

        increaseTempoButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (increaseHeld) {
                        increaseHeld = false;
                    }
                }
                return false;
            }
        });

        // Sets decreaseHeld, which the posted BeatRepeater checks after increaseHeld.
        decreaseBeatsButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                decreaseHeld = true;
                repeatHandler.post(new BeatRepeater());
                return false;
            }
        });

        decreaseBeatsButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (decreaseHeld) {
                        decreaseHeld = false;
                    }
                }
                return false;
            }
        });

        decreaseTempoButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                decreaseHeld = true;
                repeatHandler.post(new TempoRepeater());
                return false;
            }
        });

        decreaseTempoButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (decreaseHeld) {
                        decreaseHeld = false;
                    }
                }
                return false;
            }
        });

        onOffToggle = findViewById(R.id.toggleButtonOnOff);
        onOffToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Resetting lastTickTime before posting keeps the first phase step small.
                // Unchecking removes any pending ticker run.
                if (isChecked) {
                    lastTickTime = System.currentTimeMillis();
                    tickHandler.postDelayed(beatTicker, 0);
                } else {
                    tickHandler.removeCallbacks(beatTicker);
                }
            }
        });
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops the ticker while the screen is not visible.
        if (onOffToggle.isChecked()) {
            tickHandler.removeCallbacks(beatTicker);
        }
        // Any exception thrown by release is ignored so pause still completes.
        try {
            beatSound.release();
            downbeatSound.release();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // When AccessChecker.isAllowed returns false, the activity is asked to finish.
        if (!AccessChecker.isAllowed(this)) {
            finish();
        }

        // New players are built on every resume because onPause released the previous ones, and
        // prepare runs synchronously here.
        try {
            beatSound = new MediaPlayer();
            beatSound.setAudioStreamType(AudioManager.STREAM_MUSIC);
            downbeatSound = new MediaPlayer();
            downbeatSound.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // The asset descriptor's offset and length are passed on because the asset lies inside
            // the package file rather than in its own file.
            AssetFileDescriptor assetFileDescriptor = getBaseContext().getAssets().openFd("metronome_sound.wav");
            beatSound.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            beatSound.prepare();
            // The descriptor is closed once the player is prepared, and a failure to close is
            // ignored.
            try {
                assetFileDescriptor.close();
            } catch (Exception e) {
            }

            assetFileDescriptor = getBaseContext().getAssets().openFd("metronome_sound_main.wav");
            downbeatSound.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            downbeatSound.prepare();
            try {
                assetFileDescriptor.close();
            } catch (Exception e) {
            }

            beatSound.setLooping(false);
            downbeatSound.setLooping(false);

        } catch (Exception ex) {
            // If any part of the setup fails, the error is printed and the activity keeps running;
            // the ticker's start calls are guarded separately.
            ex.printStackTrace();
        }

        // Restarts the ticker that onPause removed, with a fresh timestamp.
        if (onOffToggle.isChecked()) {
            lastTickTime = System.currentTimeMillis();
            tickHandler.postDelayed(beatTicker, 0);
        }
    }

    /**
     * Each run moves one step in the direction of whichever flag is set and re-posts a new
     * instance 200 ms later. With neither flag set it does not re-post, which ends the repeat. If
     * both flags are set, increase takes precedence.
     */
    public final class BeatRepeater implements Runnable {
        @Override
        public void run() {
            if (increaseHeld) {
                beatsPerBar++;
                if (beatsPerBar < 1) {
                    beatsPerBar = 1;
                } else if (beatsPerBar > 8) {
                    beatsPerBar = 8;
                }
                beatsText.setText(Integer.toString(beatsPerBar));
                repeatHandler.postDelayed(new BeatRepeater(), 200);
            } else if (decreaseHeld) {
                beatsPerBar--;
                if (beatsPerBar < 1) {
                    beatsPerBar = 1;
                } else if (beatsPerBar > 8) {
                    beatsPerBar = 8;
                }
                beatsText.setText(Integer.toString(beatsPerBar));
                repeatHandler.postDelayed(new BeatRepeater(), 200);
            }
        }
    }

    /**
     * Same pattern as BeatRepeater but every 100 ms, so holding for 2 s changes the tempo by about
     * 20 bpm until it reaches 30 or 180.
     */
    public final class TempoRepeater implements Runnable {
        @Override
        public void run() {
            if (increaseHeld) {
                tempoBpm++;
                if (tempoBpm < 30) {
                    tempoBpm = 30;
                } else if (tempoBpm > 180) {
                    tempoBpm = 180;
                }
                tempoText.setText(Integer.toString(tempoBpm));
                repeatHandler.postDelayed(new TempoRepeater(), 100);
            } else if (decreaseHeld) {
                tempoBpm--;
                if (tempoBpm < 30) {
                    tempoBpm = 30;
                } else if (tempoBpm > 180) {
                    tempoBpm = 180;
                }
                tempoText.setText(Integer.toString(tempoBpm));
                repeatHandler.postDelayed(new TempoRepeater(), 100);
            }
        }
    }

    /**
     * The phase advances at bpm·π radians per minute. Because the sine crosses zero every π
     * radians, that yields bpm crossings, and therefore bpm beats, per minute.
     */
    private final class BeatTicker implements Runnable {
        @Override
        public void run() {
            // Maps the phase before this run's advance onto a gauge value between 90 and 170.
            gauge.setValue(Math.sin(phase) * 40 + 130);
            final double wfreq = ((double) tempoBpm) * Math.PI;
            final long currentTime = System.currentTimeMillis();
            // This is the phase step for the measured interval. At 60 bpm, 40 ms gives
            // 60·π·40/60000 ≈ 0.126 rad, and a crossing falls every 1000 ms.
            double natPeriod = wfreq * (currentTime - lastTickTime) / 60000;
            phase += natPeriod;
            // A beat falls on every zero crossing of the pendulum's sine
            if (Math.sin(phase) > 0 && Math.sin(phase - natPeriod) < 0 || Math.sin(phase) < 0 && Math.sin(phase - natPeriod) > 0) {
                // The modulo keeps the index valid after beatsPerBar is lowered; for example,
                // currentBeat 5 with 4 beats gives 6 % 4 = 2.
                currentBeat = (currentBeat + 1) % beatsPerBar;
                // Guarded because a player may be unusable if setup in onResume failed.
                try {
                    if (currentBeat == 0) {
                        downbeatSound.start();
                    } else {
                        beatSound.start();
                    }
                } catch (Exception ex) {
                }
                // Shows a 1-based beat number on the gauge.
                gauge.setBeat(Integer.toString(currentBeat + 1));
            }
            // Re-posting every 40 ms is only approximate, which is why the next phase step uses
            // the measured elapsed time rather than a fixed 40.
            lastTickTime = System.currentTimeMillis();
            tickHandler.postDelayed(beatTicker, 40);
        }
    }
}
