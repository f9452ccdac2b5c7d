/*
 * Robolectric tests for the Brujula compass screen. One test registers shadow accelerometer and
 * magnetometer sensors before building the screen, then feeds readings through ShadowSensorManager
 * and checks the heading label. The other builds the screen with no sensors and expects an alert
 * dialog saying they are missing. Sensors must therefore be added before setup, or the screen
 * takes the dialog path.
 */
package com.mellabex.bagdata.herramientas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    @Test
    public void accelerometerAndMagnetometerGiveTheHeading() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        Brujula brujula = Robolectric.buildActivity(Brujula.class).setup().get();

        // Lying flat with magnetic north straight ahead, then turned so north is on the right.
        send(shadow, Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);
        // Gravity along +z means the device lies flat, and the field's horizontal part along +y,
        // toward the device's top, gives azimuth 0, shown as "N 0°".
        send(shadow, Sensor.TYPE_MAGNETIC_FIELD, 0f, 22f, -40f);
        assertEquals("N 0°", ((TextView) brujula.findViewById(R.id.textViewHeading)).getText().toString());
        // Only the magnetometer is resent, so the screen must reuse the last accelerometer
        // reading. A horizontal field along +x puts north on the right, so the device faces
        // azimuth 270.
        send(shadow, Sensor.TYPE_MAGNETIC_FIELD, 22f, 0f, -40f);
        assertEquals("O 270°", ((TextView) brujula.findViewById(R.id.textViewHeading)).getText().toString());
    }

    /**
     * Fetches the sensor of this type from the same SensorManager the test registered into, and
     * delivers one x, y, z event to every listener on it.
     */
    static void send(ShadowSensorManager shadow, int type, float x, float y, float z) {
        Sensor sensor = ((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(type);
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {x, y, z}).build());
    }

    @Test
    public void withoutSensorsTheDialogSaysSo() {
        // No sensors are added in this test, so the screen finds none at setup.
        Robolectric.buildActivity(Brujula.class).setup();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("El dispositivo no tiene los sensores requeridos para la brújula.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
