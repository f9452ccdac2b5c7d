/*
 * Tests the device-information flow. CargarMiMovil starts TestGL for a result; the test passes
 * TestGL's renderer callback a GL10 proxy whose strings are known, hands TestGL's result back to
 * the loader, and the loader starts MiMovil. The tests cover pressing back on the probe, a denied
 * phone-state permission that closes MiMovil, and the contents of the six tabs.
 */
package com.mellabex.bagdata.mi_movil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.mellabex.bagdata.R;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MiMovilTest {

    static String text(MiMovil screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void backOnTheGlProbeLeavesTheLoadingScreen() {
        CargarMiMovil loading = Robolectric.buildActivity(CargarMiMovil.class).setup().get();
        // The started-for-result intent is used both to build TestGL and, through receiveResult,
        // to return its result to the loader.
        Intent probe = shadowOf(loading).getNextStartedActivityForResult().intent;
        TestGL gl = Robolectric.buildActivity(TestGL.class, probe).setup().get();
        gl.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The probe's result code and data are passed to the loader as if the probe had returned
        // them; after a back press the loader finishes.
        shadowOf(loading).receiveResult(probe, shadowOf(gl).getResultCode(), shadowOf(gl).getResultIntent());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void withoutThePhonePermissionsTheScreenClosesInsteadOfReopeningTheLoader() {
        // Only the phone-state permission is denied here.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.addExternalDir("sdcard"); // the all-files check reads the first external dir
        CargarMiMovil loading = Robolectric.buildActivity(CargarMiMovil.class).setup().get();
        Intent probe = shadowOf(loading).getNextStartedActivityForResult().intent;
        TestGL gl = Robolectric.buildActivity(TestGL.class, probe).setup().get();
        // The proxy returns one fixed string for every glGetString call and null for every other
        // method.
        gl.rendererCallback.onSurfaceCreated((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
                new Class<?>[] {GL10.class}, (proxy, method, args) -> method.getName().equals("glGetString") ? "Stand-in" : null), null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(loading).receiveResult(probe, shadowOf(gl).getResultCode(), shadowOf(gl).getResultIntent());
        // The loader still starts MiMovil, and MiMovil finishes at once without the permission.
        MiMovil screen = Robolectric.buildActivity(MiMovil.class, shadowOf(loading).getNextStartedActivity()).setup().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void glProbeThenSixTabs() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.addExternalDir("sdcard"); // the all-files check reads the first external dir
        // The registered accelerometer is the first entry of the sensor list checked at the end.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(SensorManager.class))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The battery tab reads this sticky broadcast's level of 57 and shows it as "57%".
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        CargarMiMovil loading = Robolectric.buildActivity(CargarMiMovil.class).setup().get();
        Intent probe = shadowOf(loading).getNextStartedActivityForResult().intent;
        assertEquals(TestGL.class.getName(), probe.getComponent().getClassName());

        // The GL context is the device's: the probe's renderer is handed one whose strings are known.
        TestGL gl = Robolectric.buildActivity(TestGL.class, probe).setup().get();
        // args[0] is the requested string name: GL_RENDERER gets the GPU string, and every other
        // name, vendor included, gets the vendor string.
        GL10 device = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> !method.getName().equals("glGetString") ? null
                        : (int) args[0] == GL10.GL_RENDERER ? "Stand-in GPU" : "Stand-in Vendor");
        // The renderer callback is called directly with the proxy and a null config.
        gl.rendererCallback.onSurfaceCreated(device, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The probe finishes once its surface has been created.
        assertTrue(gl.isFinishing());
        shadowOf(loading).receiveResult(probe, shadowOf(gl).getResultCode(), shadowOf(gl).getResultIntent());
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MiMovil.class.getName(), next.getComponent().getClassName());

        MiMovil screen = Robolectric.buildActivity(MiMovil.class, next).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tabs);
        String[] titles = {"Dispositivo", "Sistema", "Batería", "Memoria", "Características", "Sensores"};
        // Six tabs, checked by title in order.
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());

        // The pager keeps the neighbours of the current tab: at tab 2 the first three are built, at 5 the last three.
        screen.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The model line is Build.MODEL followed by Build.PRODUCT in brackets.
        assertEquals(Build.MODEL + " (" + Build.PRODUCT + ")", text(screen, R.id.textview_modelo));
        assertEquals("Stand-in GPU", text(screen, R.id.textview_renderizador));
        assertEquals("Stand-in Vendor", text(screen, R.id.textview_proveedor));
        assertTrue(text(screen, R.id.textview_opengl).startsWith("OpenGL ES "));
        assertEquals("57%", text(screen, R.id.textview_nivel));
        screen.viewPager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        // The RAM text must be only digits followed by " MB"; the text itself is the failure
        // message.
        assertTrue(text(screen, R.id.textview_ramtotal), text(screen, R.id.textview_ramtotal).matches("\\d+ MB"));
        assertEquals("SI", text(screen, R.id.textview_wifi));
        ListView sensors = screen.findViewById(R.id.listview_sensores);
        // The first sensor row is numbered from 1 and named after the first sensor in the system's
        // full list.
        assertEquals("1 - " + screen.getSystemService(SensorManager.class).getSensorList(Sensor.TYPE_ALL).get(0).getName(),
                sensors.getAdapter().getItem(0));
    }
}
