/*
 * Shows a compass heading. onCreate picks a sensor source, onResume registers it and onPause drops
 * it. onSensorChanged turns each event into a rotation matrix, then an azimuth in degrees. That
 * azimuth becomes a cardinal label in headingText and is pushed to CompassView. A rotation-vector
 * sensor is used when the device has one; otherwise accelerometer and magnetic-field readings are
 * kept in gravity and geomagnetic and combined once both exist.
 */
package com.mellabex.bagdata.herramientas;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.mellabex.bagdata.R;

import app.ui2.CancelDialogListener;


public class Brujula extends AppCompatActivity implements SensorEventListener {
    public SensorManager sensorManager;
    /**
     * Rotation in degrees used as the start angle of each RotateAnimation; after building one, the
     * new end angle, the negated azimuth, is stored here for the next event.
     */
    public float lastRotation = 0f;

    public Sensor accelerometer;
    public Sensor magnetometer;

    /**
     * useRotationVector is set once in onCreate and decides both which sensors onResume registers
     * and which branch onSensorChanged takes.
     */
    public Sensor rotationSensor; // usado cuando disponible
    public boolean useRotationVector = false;

    public CompassView compassView;
    public TextView headingText;

    /**
     * Latest accelerometer and magnetic readings, copied out of the event so the stored values do
     * not depend on the event object; each stays null until its first event, and the fallback path
     * waits for both.
     */
    public float[] gravity = null;
    public float[] geomagnetic = null;

    /**
     * Buffers reused on every event: a 3×3 rotation matrix and azimuth, pitch and roll in radians
     * as filled by getOrientation.
     */
    public float[] rotationMatrix = new float[9];
    public float[] orientationAngles = new float[3];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brujula);

        compassView = findViewById(R.id.compassView);
        ImageView background = findViewById(R.id.imageViewCompass);
        headingText = findViewById(R.id.textViewHeading);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // Preferir TYPE_ROTATION_VECTOR si existe
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // The accelerometer is looked up in both modes because onResume registers it whichever
        // source is chosen.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // With no rotation-vector sensor and either fallback sensor missing, a dialog that cannot
        // be dismissed by back or outside touch is shown and onCreate stops there.
        if (rotationSensor != null) {
            useRotationVector = true;
        } else {
            // fallback a accelerometer + magnetometer
            useRotationVector = false;
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

            if (accelerometer == null || magnetometer == null) {
                new AlertDialog.Builder(this)
                        .setMessage("El dispositivo no tiene los sensores requeridos para la brújula.")
                        .setCancelable(false)
                        .setPositiveButton("Aceptar", new CancelDialogListener())
                        .create()
                        .show();
                // Returning here skips the window styling below and leaves at least one fallback
                // sensor null.
                return;
            }
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Preference "a" in file "f" equal to "1" sets the status bar colour here; the lines after
        // the if set the same colour regardless, so the end result does not depend on it.
        SharedPreferences prefs2 = getSharedPreferences("f", Context.MODE_PRIVATE);
        if (prefs2.getString("a", "").equals("1")) {
            window.setStatusBarColor(Color.parseColor("#240e48"));
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#240e48"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in both modes; in rotation-vector mode its events only update gravity in the
        // first block of onSensorChanged and then return.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        if (useRotationVector) {
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_UI);
        } else {
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters every sensor this listener holds, so no events arrive while the screen is
        // paused.
        sensorManager.unregisterListener(this);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onSensorChanged(SensorEvent event) {
        // Every accelerometer event, in either mode, refreshes gravity and computes a pitch;
        // readings (0, 0, 9.8) give atan2(0, 9.8) = 0°.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values.clone();
            float ay = event.values[0];
            float ax = event.values[1];
            float az = event.values[2];

            // Calcular ángulos con respecto a la horizontal
            // Pitch: Rotación alrededor del eje X (hacia adelante/atrás)
            // Roll: Rotación alrededor del eje Y (izquierda/derecha)
            float pitch = (float) Math.toDegrees(Math.atan2(ax, az)); // Rango: -180 a 180
            Math.toDegrees(Math.atan2(ay, az)); // Roll, rango: -180 a 180

            String.valueOf(pitch);
            String.valueOf(pitch);
        }
        // In rotation-vector mode, only rotation events refresh rotationMatrix. Other events return
        // here and leave the heading as it is.
        if (useRotationVector) {
            // event.values contiene rotación; calcular rotación matriz desde vector
            if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            } else {
                return;
            }
        } else {
            // ACCELEROMETER y MAGNETOMETER
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                gravity = event.values.clone();
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                geomagnetic = event.values.clone();
            }

            if (gravity == null || geomagnetic == null) return;

            // getRotationMatrix returns false when the readings give no usable orientation, such
            // as near free fall; the event is then dropped after a warning.
            boolean success = SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
            if (!success) {
                Log.w("Brujula", "No se pudo calcular la matriz de rotación.");
                return;
            }
        }

        // Obtener orientación (azimut, pitch, roll) en radianes
        SensorManager.getOrientation(rotationMatrix, orientationAngles);
        // orientationAngles[0] = azimuth (en radianes) relativo a 0 = norte
        float azimuthRad = orientationAngles[0];
        // Example: an azimuth of -0.5 rad is about -28.6°, which the next step turns into 331.4°.
        float azimuthDeg = (float) Math.toDegrees(azimuthRad);
        // normalizar 0..360
        if (azimuthDeg < 0) azimuthDeg += 360;

        // Convertir a dirección cardinal
        String[] directions = {"N", "NE", "E", "SE", "S", "SO", "O", "NO"};
        // Each 45° sector is centred on its direction: 331.4 / 45 = 7.36 rounds to 7, "NO", while
        // 350 / 45 = 7.78 rounds to 8 and % 8 wraps it to 0, "N".
        int index = Math.round(azimuthDeg / 45f) % 8;
        String cardinal = directions[index];

        // Mostrar en pantalla (actualizar UI)
        headingText.setText(cardinal + " " + Math.round(azimuthDeg) + "°");
        // animación de rotación desde la última orientación
        float currentRotation = -azimuthDeg;
        // Configured to pivot on the view centre (0.5, 0.5 relative) from lastRotation to the new
        // angle over 210 ms, keeping its final state.
        Animation anim = new RotateAnimation(lastRotation, currentRotation, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(210);
        anim.setFillAfter(true);
        // updating lastRotation
        lastRotation = currentRotation;
        // CompassView stores the angle and invalidates itself, so the dial is redrawn with this
        // heading.
        compassView.setAzimuth(azimuthDeg);
    }

    /**
     * Accuracy changes are ignored; readings are used whatever accuracy the sensor reports.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
