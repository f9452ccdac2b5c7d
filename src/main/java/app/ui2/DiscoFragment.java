/*
 * Runs a screen disco effect in which four color panels flash on their own timers, with an
 * optional flashing camera torch. Turning the toggle on sets running and active and posts one or
 * more of the four channel runnables on their handlers. Each runnable repaints through
 * paintChannel and then reposts itself with a random or slider-set delay. The mode field, set by
 * the radio buttons, decides which channels start and which panels each one paints. Turning the
 * toggle off, or the fragment stopping, clears both flags, removes all five runnables, switches
 * the torch off and restores the panels, fullscreen state and brightness.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.mellabex.bagdata.R;
import com.mellabex.bagdata.herramientas.Linterna;

import torch.TorchControl;

import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

@SuppressWarnings("all")
public class DiscoFragment extends Fragment {


    /**
     * Each channel and the strobe has its own Handler, so each can be cancelled with
     * removeCallbacks. A no-argument Handler uses the looper of the thread that builds the
     * fragment, so every runnable below runs on that one thread and none overlap. Repeated strobe
     * runs are posted on handler4, next to channelTask4.
     */
    public final Handler handler1 = new Handler();
    public final Handler handler2 = new Handler();
    public final Handler handler3 = new Handler();
    public final Handler handler4 = new Handler();
    public final Handler handler5 = new Handler();

    /**
     * The four color panels; which ones a channel repaints depends on mode, as laid out in
     * paintChannel.
     */
    public LinearLayout panel1;
    public LinearLayout panel2;
    public LinearLayout panel3;
    public LinearLayout panel4;


    /**
     * Holds the delay controls; it is hidden while the effect runs and shown again on teardown.
     */
    public LinearLayout seekBarPanel;

    /**
     * Slider progress is copied straight into the matching delay field as milliseconds. All four
     * start disabled because every randomDelay field starts true.
     */
    public SeekBar durationBar1;
    public SeekBar durationBar2;
    public SeekBar durationBar3;
    public SeekBar durationBar4;

    /**
     * Mode selectors: colorRadio1 sets mode 1, colorRadio2 mode 2 and colorRadio4 mode 4; nothing
     * sets mode 3.
     */
    public RadioButton colorRadio1;
    public RadioButton colorRadio2;
    public RadioButton colorRadio4;

    /**
     * Milliseconds until a channel's next repaint. The first post after the toggle turns on uses
     * the value as it is, and later runs raise it to minDelay when random is off.
     */
    public int delay1 = 100;
    public int delay2 = 100;
    public int delay3 = 100;
    public int delay4 = 100;



    /**
     * A checked box gives its channel a fresh random delay on every run and disables its slider;
     * an unchecked box makes the slider's progress the delay.
     */
    public CheckBox randomBox1;
    public CheckBox randomBox2;
    public CheckBox randomBox3;
    public CheckBox randomBox4;

    /**
     * Mirror the random check boxes and start true, so delays are random until a box is unchecked.
     */
    public Boolean randomDelay1 = true;
    public Boolean randomDelay2 = true;
    public Boolean randomDelay3 = true;
    public Boolean randomDelay4 = true;
    /**
     * Set by the toggle while the effect is on; each runnable reposts only while both this and
     * active are true.
     */
    public Boolean running = false;

    /**
     * Channel layout: 1 paints all four panels from channel 1, 2 pairs panels 1–2 and 3–4 on
     * channels 1 and 3, and 4 gives each panel its own channel. Starts at 4; any other value makes
     * paintChannel paint nothing.
     */
    public int mode = 4;
    /**
     * Bounds for random delays. nextInt excludes the upper bound, so a random delay is 30 to 1999
     * ms; minDelay is also the floor for slider delays and the lower bound of each strobe delay
     * part.
     */
    public int minDelay = 30;
    public int maxDelay = 2000;

    /**
     * Follows the flash switch; strobeTask is started only if this is true when the toggle is
     * turned on.
     */
    public Boolean useFlashSwitch = true;


    /**
     * Cleared first on teardown; together with running it gates every repost.
     */
    public boolean active = false;

    /**
     * Draws red, green and blue each with nextInt(0, 255), whose upper bound is exclusive, so each
     * component ranges from 0 to 254.
     */
    public static int randomColor() {
        return Color.rgb(ThreadLocalRandom.current().nextInt(0, 255), ThreadLocalRandom.current().nextInt(0, 255), ThreadLocalRandom.current().nextInt(0, 255));
    }

    /**
     * Channel 1 loop: it paints, picks the next delay and reposts itself on handler1. The other
     * three channel tasks differ only in channel number, delay field, random flag and handler.
     */
    public final Runnable channelTask1 = new Runnable() {

        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            paintChannel(1);
            if (running) {
                // Random gives a new 30–1999 ms delay on every run; fixed uses the slider value
                // floored at minDelay. For example, a slider at 12 gives a 12 ms first post, then
                // 30 ms on every later run.
                if (randomDelay1) {
                    delay1 = ThreadLocalRandom.current().nextInt(minDelay, maxDelay);
                } else {
                    if (delay1 <= minDelay) {
                        delay1 = minDelay;
                    }

                }
                // Because active is checked as well as running, nothing is posted again once
                // teardown has cleared active.
                if (active) {
                    handler1.postDelayed(channelTask1, delay1);
                }

            }
        }
    };


    /**
     * Channel 2 loop on handler2; it is started only in mode 4 and paints only in mode 4.
     */
    public final Runnable channelTask2 = new Runnable() {

        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            paintChannel(2);
            if (running) {
                if (randomDelay2) {
                    delay2 = ThreadLocalRandom.current().nextInt(minDelay, maxDelay);
                } else {
                    if (delay2 <= minDelay) {
                        delay2 = minDelay;
                    }

                }
                if (active) {
                    handler2.postDelayed(channelTask2, delay2);
                }

            }
        }
    };


    /**
     * Channel 3 loop on handler3; it is started in modes 2 and 4, where it paints panels 3–4
     * together or panel 3 alone.
     */
    public final Runnable channelTask3 = new Runnable() {


        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            paintChannel(3);
            if (running) {
                if (randomDelay3) {
                    delay3 = ThreadLocalRandom.current().nextInt(minDelay, maxDelay);
                } else {
                    if (delay3 <= minDelay) {
                        delay3 = minDelay;
                    }

                }
                if (active) {
                    handler3.postDelayed(channelTask3, delay3);
                }

            }
        }
    };


    /**
     * Channel 4 loop on handler4; it is started and paints only in mode 4. The same handler also
     * carries reposted strobeTask runs, so each removeCallbacks call must name its runnable.
     */
    public final Runnable channelTask4 = new Runnable() {

        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            paintChannel(4);
            if (running) {
                if (randomDelay4) {
                    delay4 = ThreadLocalRandom.current().nextInt(minDelay, maxDelay);
                } else {
                    if (delay4 <= minDelay) {
                        delay4 = minDelay;
                    }

                }
                if (active) {
                    handler4.postDelayed(channelTask4, delay4);
                }

            }
        }
    };

    /**
     * Holds the last state set through TorchControl, so each strobe run on that path flips the
     * torch the other way. Toggle teardown sets it false after a successful turnOff.
     */
    public boolean strobeOn = false;

    /**
     * Toggles the camera torch once per run. On API 23 and up it calls TorchControl with the first
     * camera id; below that, or when that call throws CameraAccessException, it flips the legacy
     * Camera flash mode instead. Any other exception goes to the outer catch, which only tries to
     * force the torch off.
     */
    public final Runnable strobeTask = new Runnable() {

        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    try {
                        // The first id in the camera list is the one used for every torch call in
                        // this class.
                        String cameraId = Linterna.cameraManager.getCameraIdList()[0];
                        if (strobeOn) {
                            TorchControl.turnOff(Linterna.cameraManager,cameraId);
                            strobeOn = false;
                        } else {
                            TorchControl.turnOn(Linterna.cameraManager,cameraId);
                            strobeOn = true;
                        }
                    } catch (CameraAccessException e) {
                        // Legacy fallback: here the current flash mode, not strobeOn, decides the
                        // next state.
                        e.printStackTrace();

                        // Only an exact off mode counts as off; any other mode is treated as on
                        // and switched off.
                        if (Linterna.cameraParameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                            Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        } else {
                            // OFF
                            Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        }
                        // The new flash mode takes effect only once the parameters are written
                        // back to the camera.
                        Linterna.camera.setParameters(Linterna.cameraParameters);
                        Linterna.camera.startPreview();
                    }
                } else {
                    if (Linterna.cameraParameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                        Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    } else {
                        // OFF
                        Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                    Linterna.camera.setParameters(Linterna.cameraParameters);
                    Linterna.camera.startPreview();
                }

            } catch (Exception exx) {
                // Recovery after any failure above: it only tries to switch the torch off and
                // leaves strobeOn as it was, and the repost check below still runs afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    try {
                        String cameraId = Linterna.cameraManager.getCameraIdList()[0];
                        TorchControl.turnOff(Linterna.cameraManager,cameraId);

                    } catch (CameraAccessException e) {
                        e.printStackTrace();

                        try{
                            Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            Linterna.camera.setParameters(Linterna.cameraParameters);
                            Linterna.camera.startPreview();
                        }catch (Exception ignored) {

                        }
                    }
                } else {
                    try {
                        Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        Linterna.camera.setParameters(Linterna.cameraParameters);
                        Linterna.camera.startPreview();
                    } catch (Exception ignored) {

                    }

                }

            }
            // Later strobe runs are reposted on handler4, not handler5, with two fresh 30–499 ms
            // delays added, so each flash step lasts up to about a second without holding the
            // main thread. If a run is still queued when the effect stops, it finds running false
            // and switches the torch off instead of reposting.
            if (running) {
                if (active) {
                    handler4.postDelayed(strobeTask, ThreadLocalRandom.current().nextInt(minDelay, 500) + ThreadLocalRandom.current().nextInt(minDelay, 500));
                }

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    try {
                        String cameraId = Linterna.cameraManager.getCameraIdList()[0];
                        TorchControl.turnOff(Linterna.cameraManager,cameraId);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();

                        // If the newer API refuses, the legacy camera is set to off as well, and
                        // failures there are ignored so the run still ends without throwing.
                        try{
                            Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            Linterna.camera.setParameters(Linterna.cameraParameters);
                            Linterna.camera.startPreview();
                        }catch (Exception ignored) {

                        }

                    }
                } else {
                    try {
                        Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        Linterna.camera.setParameters(Linterna.cameraParameters);
                        Linterna.camera.startPreview();
                    } catch (Exception ignored) {

                    }
                }

            }
        }
    };


    /**
     * Repaints the panels that belong to the given channel under the current mode. Each affected
     * panel is first set to the fixed background color and then to a random one. Grouped panels
     * share one color per run, so they always change together; a channel with no branch for the
     * current mode leaves the panels untouched.
     */
    public final void paintChannel(int channel) {
        if (channel == 1) {

            // Mode 1: channel 1 drives all four panels with one color.
            if (mode == 1) {
                panel2.setBackgroundColor(Color.parseColor("#222222"));
                panel3.setBackgroundColor(Color.parseColor("#222222"));
                panel4.setBackgroundColor(Color.parseColor("#222222"));
                panel1.setBackgroundColor(Color.parseColor("#222222"));
                try {
                    Thread.sleep(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int color = randomColor();
                panel1.setBackgroundColor(color);
                panel2.setBackgroundColor(color);
                panel3.setBackgroundColor(color);
                panel4.setBackgroundColor(color);
            } else if (mode == 2) {
                panel2.setBackgroundColor(Color.parseColor("#222222"));
                panel1.setBackgroundColor(Color.parseColor("#222222"));
                try {
                    Thread.sleep(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int color = randomColor();
                panel1.setBackgroundColor(color);
                panel2.setBackgroundColor(color);

            } else if (mode == 4) {

                // Mode 4: channel 1 owns panel 1 alone.
                panel1.setBackgroundColor(Color.parseColor("#222222"));
                try {
                    Thread.sleep(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                panel1.setBackgroundColor(randomColor());


            }
        }
        // Channel 2 paints only in mode 4, on panel 2.
        if (channel == 2) {

            if (mode == 4) {
                panel2.setBackgroundColor(Color.parseColor("#222222"));
                try {
                    Thread.sleep(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                panel2.setBackgroundColor(randomColor());

            }
        }
        // Channel 3 paints panels 3–4 together in mode 2 and panel 3 alone in mode 4.
        if (channel == 3) {

            if (mode == 2) {
                panel3.setBackgroundColor(Color.parseColor("#222222"));
                panel4.setBackgroundColor(Color.parseColor("#222222"));
                try {
                    Thread.sleep(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int color = randomColor();
                panel3.setBackgroundColor(color);
                panel4.setBackgroundColor(color);
            } else if (mode == 4) {
                panel3.setBackgroundColor(Color.parseColor("#222222"));
                try {
                    Thread.sleep(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                panel3.setBackgroundColor(randomColor());

            }
        }
        // Channel 4 paints only in mode 4, on panel 4.
        if (channel == 4) {

            if (mode == 4) {
                panel4.setBackgroundColor(Color.parseColor("#222222"));
                try {
                    Thread.sleep(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                panel4.setBackgroundColor(randomColor());

            }
        }

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }


    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public DiscoFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates the layout, wires every control to the shared fields and installs the toggle that
     * starts and stops the effect. The views found here are kept in fields that the runnables and
     * onStop use later.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_linterna_discoteca, container, false);
        seekBarPanel = v.findViewById(R.id.lineardesekbar);
        Switch useflashswitch = v.findViewById(R.id.switchflashmodee);
        // Only changes what the next start does; a strobe that is already running keeps going
        // until teardown.
        useflashswitch. setOnCheckedChangeListener((buttonView, isChecked) -> useFlashSwitch = isChecked);
        SharedPreferences ib = requireContext(). getSharedPreferences("f", Activity.MODE_PRIVATE);
        String show_daydream = ib. getString("a", "");
        Objects.equals(show_daydream, "1");
        panel1 = v.findViewById(R.id.linearcuadro1);
        panel2 = v.findViewById(R.id.linearcuadro2);
        panel3 = v.findViewById(R.id.linearcuadro3);
        panel4 = v.findViewById(R.id.linearcuadro4);

        durationBar1 = v.findViewById(R.id.seekBarduracion);

        durationBar2 = v.findViewById(R.id.seekBarduracion2);

        durationBar3 = v.findViewById(R.id.seekBarduracion3);

        durationBar4 = v.findViewById(R.id.seekBarduracion4);
        // Disabled because every channel starts with a random delay; the radio buttons and check
        // boxes enable them later.
        durationBar1.setEnabled(false);
        durationBar2.setEnabled(false);
        durationBar3.setEnabled(false);
        durationBar4.setEnabled(false);

        colorRadio1 = v.findViewById(R.id.radioButtoncolores1);

        colorRadio2 = v.findViewById(R.id.radioButtoncolores2);

        colorRadio4 = v.findViewById(R.id.radioButtoncolores4);


        randomBox1 = v.findViewById(R.id.checkBoxaleatorio);

        randomBox2 = v.findViewById(R.id.checkBoxaleatorio2);

        randomBox3 = v.findViewById(R.id.checkBoxaleatorio3);

        randomBox4 = v.findViewById(R.id.checkBoxaleatorio4);

        // Each mode button enables only the controls of the channels that mode starts, and a
        // slider only when that channel's random flag is off. A mode change while running changes
        // painting at once but neither starts nor stops any channel.
        colorRadio1.setOnClickListener(view -> {
            mode = 1;
            durationBar1.setEnabled(!randomDelay1);
            durationBar2.setEnabled(false);
            durationBar3.setEnabled(false);
            durationBar4.setEnabled(false);
            randomBox1.setEnabled(true);
            randomBox2.setEnabled(false);
            randomBox3.setEnabled(false);
            randomBox4.setEnabled(false);
        });
        colorRadio2.setOnClickListener(view -> {
            mode = 2;
            durationBar1.setEnabled(!randomDelay1);
            durationBar2.setEnabled(false);
            durationBar3.setEnabled(!randomDelay3);
            durationBar4.setEnabled(false);
            randomBox1.setEnabled(true);
            randomBox2.setEnabled(false);
            randomBox3.setEnabled(true);
            randomBox4.setEnabled(false);
        });
        colorRadio4.setOnClickListener(view -> {
            mode = 4;
            durationBar1.setEnabled(!randomDelay1);
            durationBar2.setEnabled(!randomDelay2);
            durationBar3.setEnabled(!randomDelay3);
            durationBar4.setEnabled(!randomDelay4);
            randomBox1.setEnabled(true);
            randomBox2.setEnabled(true);
            randomBox3.setEnabled(true);
            randomBox4.setEnabled(true);
        });

        // Checking the box draws a new 30–1999 ms delay right away. Unchecking copies the slider's
        // current progress, so the fixed delay is set without touching the slider.
        randomBox1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            randomDelay1 = isChecked;
            if (randomDelay1) {
                delay1 = ThreadLocalRandom.current().nextInt(minDelay, maxDelay);
                durationBar1.setEnabled(false);
            } else {
                delay1 = durationBar1.getProgress();
                durationBar1.setEnabled(true);
            }
        });

        randomBox2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            randomDelay2 = isChecked;
            if (randomDelay2) {
                delay2 = ThreadLocalRandom.current().nextInt(minDelay, maxDelay);
                durationBar2.setEnabled(false);
            } else {
                delay2 = durationBar2.getProgress();
                durationBar2.setEnabled(true);
            }

        });

        randomBox3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            randomDelay3 = isChecked;
            if (randomDelay3) {
                delay3 = ThreadLocalRandom.current().nextInt(minDelay, maxDelay);
                durationBar3.setEnabled(false);
            } else {
                delay3 = durationBar3.getProgress();
                durationBar3.setEnabled(true);
            }

        });

        randomBox4.setOnCheckedChangeListener((buttonView, isChecked) -> {
            randomDelay4 = isChecked;
            if (randomDelay4) {
                delay4 = ThreadLocalRandom.current().nextInt(minDelay, maxDelay);
                durationBar4.setEnabled(false);
            } else {
                delay4 = durationBar4.getProgress();
                durationBar4.setEnabled(true);
            }

        });

        // Every progress change, from the user or from code, becomes the delay at once, even while
        // random is on; a random channel overwrites it on its next run.
        durationBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                delay1 = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        durationBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                delay2 = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        durationBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                delay3 = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        durationBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                delay4 = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        // Drives the whole effect: checked starts it and unchecked tears it down.
        ToggleButton toggleButton = v.findViewById(R.id.toggleButton);
        toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                active = true;

                Linterna.setFullscreen(true);

                // Brightness is forced to full. A missing activity or window only skips this step,
                // because the exception is swallowed.
                try {
                    WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
                    layout.screenBrightness = 1.00f;
                    getActivity().getWindow().setAttributes(layout);
                } catch (Exception ignored) {

                }

                seekBarPanel.setVisibility(View.INVISIBLE);
                running = true;
                // Starts only the channels the mode uses, each after its current delay: mode 1
                // runs channel 1, mode 2 channels 1 and 3, and mode 4 all four.
                if (mode == 1) {
                    handler1.postDelayed(channelTask1, delay1);
                } else if (mode == 2) {
                    handler1.postDelayed(channelTask1, delay1);
                    handler3.postDelayed(channelTask3, delay3);
                } else if (mode == 4) {
                    // Clears any pending channel 3 run before posting it again.
                    handler3.removeCallbacks(channelTask3);
                    handler1.postDelayed(channelTask1, delay1);
                    handler2.postDelayed(channelTask2, delay2);
                    handler3.postDelayed(channelTask3, delay3);
                    handler4.postDelayed(channelTask4, delay4);
                }
                // The first strobe run is posted on handler5 after 100 ms, and only when the flash
                // switch is on at this moment.
                if (useFlashSwitch) {
                    handler5.postDelayed(strobeTask, 100);
                }
            } else {
                // Clearing active and then removing all five runnables leaves nothing queued to
                // repaint or flash. strobeTask is removed from both handler5 and handler4 because
                // its first post and its reposts use different handlers.
                active = false;
                handler1.removeCallbacks(channelTask1);
                handler2.removeCallbacks(channelTask2);
                handler3.removeCallbacks(channelTask3);
                handler4.removeCallbacks(channelTask4);
                handler5.removeCallbacks(strobeTask);
                handler4.removeCallbacks(strobeTask);

                // The torch is switched off directly here, because a removed strobe run never
                // reaches its own off branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    try {
                        String cameraId = Linterna.cameraManager.getCameraIdList()[0];
                        TorchControl.turnOff(Linterna.cameraManager,cameraId);
                        // Reset so that the first strobe run after the next start switches the
                        // torch on.
                        strobeOn = false;
                    } catch (CameraAccessException e) {
                        e.printStackTrace();

                        try{
                            Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            Linterna.camera.setParameters(Linterna.cameraParameters);
                            Linterna.camera.startPreview();
                        }catch (Exception ignored) {

                        }

                    }
                } else {
                    try {
                        Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        Linterna.camera.setParameters(Linterna.cameraParameters);
                        Linterna.camera.startPreview();
                    } catch (Exception ignored) {

                    }
                }

                // Restores the idle screen: delay controls shown, panels back to their drawable
                // background, fullscreen off and brightness restored through Linterna.
                seekBarPanel.setVisibility(View.VISIBLE);
                running = false;
                panel1.setBackgroundResource(R.drawable.sin_fondo);
                panel2.setBackgroundResource(R.drawable.sin_fondo);
                panel3.setBackgroundResource(R.drawable.sin_fondo);
                panel4.setBackgroundResource(R.drawable.sin_fondo);
                panel4.setBackgroundResource(R.drawable.sin_fondo);
                Linterna.setFullscreen(false);
                Linterna.restoreBrightness(getActivity());
            }

        });


        return v;
    }

    /**
     * Runs the same teardown as turning the toggle off, so leaving the screen stops the timers and
     * the torch. The toggle button's checked state is not changed here.
     */
    @Override
    public final void onStop() {
        super.onStop();
        active = false;
        handler1.removeCallbacks(channelTask1);
        handler2.removeCallbacks(channelTask2);
        handler3.removeCallbacks(channelTask3);
        handler4.removeCallbacks(channelTask4);
        handler5.removeCallbacks(strobeTask);
        handler4.removeCallbacks(strobeTask);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {
                String cameraId = Linterna.cameraManager.getCameraIdList()[0];
                TorchControl.turnOff(Linterna.cameraManager,cameraId);
            } catch (CameraAccessException e) {
                e.printStackTrace();

                try{
                    Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    Linterna.camera.setParameters(Linterna.cameraParameters);
                    Linterna.camera.startPreview();
                }catch (Exception ignored) {

                }

            }
        } else {
            try {
                Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                Linterna.camera.setParameters(Linterna.cameraParameters);
                Linterna.camera.startPreview();
            } catch (Exception ignored) {

            }
        }

        seekBarPanel.setVisibility(View.VISIBLE);
        running = false;
        panel1.setBackgroundResource(R.drawable.sin_fondo);
        panel2.setBackgroundResource(R.drawable.sin_fondo);
        panel3.setBackgroundResource(R.drawable.sin_fondo);
        panel4.setBackgroundResource(R.drawable.sin_fondo);
        panel4.setBackgroundResource(R.drawable.sin_fondo);
        Linterna.setFullscreen(false);
        Linterna.restoreBrightness(getActivity());


    }
}
