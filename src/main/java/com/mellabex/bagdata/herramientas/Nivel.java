/*
 * Shows a bubble level driven by the accelerometer. Each sensor event subtracts the stored
 * calibration offsets and swaps the axes when the display is judged landscape. It then turns the
 * reading into tilt angles, shows a five-sample average of them as text, and moves three bubble
 * images by the unsmoothed angles. The calibrate button copies the latest raw reading into the
 * offsets, and the reset button clears them. The offsets are written to default shared preferences
 * in onPause and read back in onResume; onCreate must run first, since it finds the views and the
 * sensor manager the other methods use.
 */
package com.mellabex.bagdata.herramientas;

import access.AccessChecker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import androidx.appcompat.app.AppCompatActivity;

public class Nivel extends AppCompatActivity implements SensorEventListener {
    public TextView horizontalText;
    public TextView verticalText;
    public ImageView centralBubble;
    public ImageView horizontalBubble;
    public ImageView verticalBubble;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    /**
     * Screen density in dots per inch, replaced in onCreate by the real value; it scales tilt
     * degrees to pixel offsets of the bubbles.
     */
    public int densityDpi = 160;
    /**
     * Last five vertical angles, oldest first, averaged to steady the shown text;
     * horizontalHistory takes the same length so one index walks both arrays.
     */
    public float[] verticalHistory = new float[5];
    public float[] horizontalHistory = new float[verticalHistory.length];
    public Button calibrateButton;
    /**
     * Latest uncorrected x reading, kept so the calibrate button can take it as the new zero.
     */
    public float rawX = 0;
    /**
     * Offset subtracted from each x reading; zero means no calibration.
     */
    public double xCorrection = 0;
    public float rawY = 0;
    public double yCorrection = 0;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            rawX = event.values[0];
            rawY = event.values[1];
            // A reading equal to the stored offset gives zero tilt on that axis, which is how
            // calibration takes effect.
            double x = (float) (rawX - xCorrection);
            double y = (float) (rawY - yCorrection);
            double z = event.values[2];
            // When the sensor reports no z, it is estimated from a gravity of 9.8 m/s² and the
            // corrected x and y; the abs keeps sqrt away from a negative when x and y together
            // exceed gravity.
            if (z == 0) {
                z = (float) Math.sqrt(Math.abs(Math.pow(9.8, 2) - Math.pow(x, 2) - Math.pow(y, 2)));
            }
            int orientation;
            WindowManager windowManager = (WindowManager) getSystemService(
                    WINDOW_SERVICE);
            Configuration config = getResources().getConfiguration();
            int rot = windowManager.getDefaultDisplay().getRotation();
            // Either mismatch between the display rotation and the configured orientation is
            // treated as landscape, and only then are the axes swapped below.
            boolean landscapeAtNaturalRotation = (rot == Surface.ROTATION_0 || rot == Surface.ROTATION_180) &&
                    config.orientation == Configuration.ORIENTATION_LANDSCAPE;
            boolean portraitAtSideRotation = (rot == Surface.ROTATION_90 || rot == Surface.ROTATION_270) &&
                    config.orientation == Configuration.ORIENTATION_PORTRAIT;
            if (landscapeAtNaturalRotation || portraitAtSideRotation) {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            } else {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            }
            if (orientation==Configuration.ORIENTATION_LANDSCAPE)
            {
                // Turns the axes a quarter turn: x=2, y=5 becomes x=5, y=-2.
                double temp = x;
                x = y;
                y = -temp;
            }

            // Tilt of each axis against the other two, from atan in radians times 57.3; for
            // example x=9.8, y=0 gives an estimated z of 0, a division yielding infinity, atan of
            // π/2 and so 90.
            int angularX = (int) Math.round(Math.atan(x / Math.sqrt(Math.pow(y, 2) + Math.pow(z, 2))) * 57.3);
            int angularY = (int) Math.round(Math.atan(y / Math.sqrt(Math.pow(x, 2) + Math.pow(z, 2))) * 57.3);
            // Shifts each window one slot toward the front, dropping the oldest value, so the
            // newest angle can go in the last slot.
            for (int i = 0; i < verticalHistory.length - 1; i++) {
                verticalHistory[i] = verticalHistory[i + 1];
                horizontalHistory[i] = horizontalHistory[i + 1];
            }
            verticalHistory[verticalHistory.length - 1] = angularY;
            horizontalHistory[horizontalHistory.length - 1] = angularX;
            float totalVertical = 0;
            float totalHorizontal = 0;
            for (int i = 0; i < verticalHistory.length; i++) {
                totalVertical += verticalHistory[i];
                totalHorizontal += horizontalHistory[i];
            }
            // Five-sample mean; starting from all zeros, a first angle of 10 shows as 2.
            angularX = Math.round(totalHorizontal / horizontalHistory.length);
            angularY = Math.round(totalVertical / horizontalHistory.length);
            // The bubbles use this event's unsmoothed angles as doubles, limited to ±45 below so
            // they stay within their tracks.
            double tiltX = Math.atan(x / Math.sqrt(Math.pow(y, 2) + Math.pow(z, 2))) * 57.3;
            y = Math.atan(y / Math.sqrt(Math.pow(x, 2) + Math.pow(z, 2))) * 57.3;
            x = tiltX;
            if (x > 45) {
                x = 45;
            }
            if (y > 45) {
                y = 45;
            }
            if (x < -45) {
                x = -45;
            }
            if (y < -45) {
                y = -45;
            }
            // Keeps the shown text within ±90.
            if (angularX > 90) {
                angularX = 90;
            }
            if (angularY > 90) {
                angularY = 90;
            }
            if (angularX < -90) {
                angularX = -90;
            }
            if (angularY < -90) {
                angularY = -90;
            }
            horizontalText.setText(Integer.toString(angularX) + "°");
            verticalText.setText(Integer.toString(angularY) + "°");
            Animation animation;
            // Start and end offsets are equal, with zero duration and fill-after, so the bubble
            // jumps to the position and stays there; at 160 dpi a 45° tilt gives 160·45/95 ≈ 76
            // px.
            animation = new TranslateAnimation((int) Math.round(densityDpi * x / 95), (int) Math.round(densityDpi * x / 95), 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(0);
            horizontalBubble.startAnimation(animation);
            // Negated because screen y offsets grow downward, so a positive tilt moves the bubble
            // up.
            double p = y * -1;
            animation = new TranslateAnimation(0, 0, (int) Math.round(densityDpi * p / 95), (int) Math.round(p * densityDpi / 95));
            animation.setFillAfter(true);
            animation.setDuration(0);
            verticalBubble.startAnimation(animation);
            // La burbuja central no sale del círculo de 45°
            if (Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)) > 45) {
                // Scales the vector back onto radius 45 while keeping its direction: x=45, y=45
                // has length 63.6, and each becomes about 31.8.
                double modulo = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
                x = x * (45 / modulo);
                y = y * (45 / modulo);
            }
            p = y * -1;
            animation = new TranslateAnimation((int) Math.round(densityDpi * x / 95), (int) Math.round(densityDpi * x / 95), (int) Math.round(densityDpi * p / 95), (int) Math.round(p * densityDpi / 95));
            animation.setFillAfter(true);
            animation.setDuration(0);
            centralBubble.startAnimation(animation);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nivel);
        for (int i = 0; i < verticalHistory.length; i++) {
            verticalHistory[i] = 0;
            horizontalHistory[i] = 0;
        }
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        densityDpi = outMetrics.densityDpi;
        horizontalBubble = findViewById(R.id.imageViewHorizontalBUbble);
        verticalBubble = findViewById(R.id.imageViewVerticalBUbble);
        centralBubble = findViewById(R.id.imageViewCentralBUbble);
        horizontalText = findViewById(R.id.textViewHorizontal);
        verticalText = findViewById(R.id.textViewVertical);
        calibrateButton = findViewById(R.id.buttonCalibrate);
        // Appends " 0°" to the label taken from the layout.
        calibrateButton.setText(calibrateButton.getText()+" 0°");
        calibrateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the last raw reading as the new zero; before any sensor event this is 0,
                // the same as no calibration.
                Nivel.this.xCorrection = rawX;
                Nivel.this.yCorrection = rawY;
            }
        });
        Button resetCalibrationButton = findViewById(R.id.buttonResetCalibration);
        resetCalibrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the next event on, raw readings are used unchanged.
                Nivel.this.xCorrection = 0;
                Nivel.this.yCorrection = 0;
            }
        });
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Registered before the null check below; a missing sensor only triggers a warning, and
        // the screen stays open.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        if (accelerometer == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Al dispositivo no tiene los sensores requeridos, puede no optener los datos o optenerlos con valores ilegítimos ")
                    .setCancelable(false)
                    .setPositiveButton("Aceptar",new CancelDialogListener());
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public void onPause() {
        // Cuando la aplicación pasa a segundo plano, se interumpe el sensor del acelerómetro.
        // La aplicación entonces no se actualiza.
        super.onPause();
        // Stops readings while the screen is hidden; the offsets are narrowed to float because
        // that is the preference type used, and commit writes them before pause returns.
        sensorManager.unregisterListener(Nivel.this);
        // Grabar correccion
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("xCorrection",(float)xCorrection);
        editor.putFloat("yCorrection",(float)yCorrection);
        editor.commit();
    }

    @Override
    public void onResume() {
        // Cuando la aplicación se vuelve a iniciar (porque el usuario vuelve a la pantalla del móvil
        // en donde está la aplicación) el sensor arranca y la aplicación puede funcionar.
        super.onResume();
        // Si la comprobación falla, se cierra la actividad
        if (!AccessChecker.isAllowed(this)){
            finish();
        }
        // Volvemos a poner al leer los sensores en la pantalla
        sensorManager.registerListener(Nivel.this, accelerometer,
                SensorManager.SENSOR_DELAY_UI);
        // Leer configuracion
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        try {
            // On first run both default to 0, meaning no calibration; if a stored value is not a
            // float, the exception is swallowed and the offsets keep their current values.
            xCorrection = prefs.getFloat("xCorrection", 0);
            yCorrection = prefs.getFloat("yCorrection", 0);
        } catch (Exception e) {
        }
    }
}
