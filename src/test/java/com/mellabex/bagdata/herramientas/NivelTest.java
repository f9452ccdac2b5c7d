/*
 * Feeds accelerometer readings to the level activity through Robolectric's shadow sensor manager
 * and checks the angles it shows and the horizontal bubble's offset. It then checks that
 * calibrating makes the same tilt read 0°, that the calibration survives a pause and resume, and
 * that reset brings back the raw angle. The helpers send a run of equal readings, read a
 * TextView's text, and sample the x translation at which the bubble's animation starts.
 */
package com.mellabex.bagdata.herramientas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class NivelTest {

    /** Five equal readings fill the level's averaging window. */
    static void hold(ShadowSensorManager sensors, float x, float y, float z) {
        // Each reading goes through CompassTest.send on the accelerometer type, so both tests
        // deliver sensor events the same way.
        for (int i = 0; i < 5; i++) CompassTest.send(sensors, Sensor.TYPE_ACCELEROMETER, x, y, z);
    }

    static String text(Nivel nivel, int id) {
        return ((TextView) nivel.findViewById(id)).getText().toString();
    }

    /**
     * Returns the x translation of the bubble's current animation at its start time, which is the
     * offset the bubble is drawn from; if the bubble has no animation this throws a
     * NullPointerException.
     */
    static float bubbleX(Nivel nivel) {
        Animation animation = nivel.horizontalBubble.getAnimation();
        // initialize resolves the animation's values before it is sampled; the sizes are zero
        // because only the translation is read.
        animation.initialize(0, 0, 0, 0);
        Transformation t = new Transformation();
        animation.getTransformation(animation.getStartTime(), t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void tiltShowsDegreesAndBubbleAndCalibrationZeroesItUntilReset() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // An accelerometer is registered before the activity is built, so the activity finds one
        // when setup runs.
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<Nivel> controller = Robolectric.buildActivity(Nivel.class).setup();
        Nivel nivel = controller.get();

        // Raised 30° on the right, level front to back.
        hold(sensors, 4.9f, 0f, 8.49f);
        // 4.9 / 8.49 ≈ 0.577, which is tan 30°, so the side-to-side angle is 30°; with y at 0 the
        // front-to-back angle is 0°.
        assertEquals("30°", text(nivel, R.id.textViewHorizontal));
        assertEquals("0°", text(nivel, R.id.textViewVertical));
        // The expected offset is densityDpi × 30 / 95, rounded, with 1 px tolerance: at 160 dpi,
        // 4800 / 95 ≈ 50.5, which rounds to 51.
        assertEquals(Math.round(nivel.densityDpi * 30.0 / 95), bubbleX(nivel), 1f);

        nivel.findViewById(R.id.buttonCalibrate).performClick();
        // The same 30° tilt sent after calibrating must read 0°, so the calibration is taken from
        // this tilt.
        hold(sensors, 4.9f, 0f, 8.49f);
        assertEquals("0°", text(nivel, R.id.textViewHorizontal));

        // The calibration is kept across a pause and resume.
        controller.pause().resume();
        // Five fresh readings after resume refill the averaging window, so the text reflects only
        // readings sent after the resume.
        hold(sensors, 4.9f, 0f, 8.49f);
        assertEquals("0°", text(nivel, R.id.textViewHorizontal));

        nivel.findViewById(R.id.buttonResetCalibration).performClick();
        hold(sensors, 4.9f, 0f, 8.49f);
        // After reset, the unchanged tilt reads its raw 30° again.
        assertEquals("30°", text(nivel, R.id.textViewHorizontal));
    }
}
