package com.mellabex.bagdata.herramientas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.tabs.TabLayout;

import com.mellabex.bagdata.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LinternaTest {

    /** A phone with a back camera that has a flash, and the permissions the torch asks for. */
    static CameraManager phoneWithFlash() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(back)).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", back);
        return cameras;
    }

    @Test
    public void normalTabSwitchTurnsTheTorchOnAndOff() throws Exception {
        CameraManager cameras = phoneWithFlash();

        Linterna linterna = Robolectric.buildActivity(Linterna.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        linterna.findViewById(R.id.linearinterruporlinterna).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        linterna.findViewById(R.id.linearinterruporlinterna).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    /** Opens the torch as a user does, from the Herramientas hub's torch tile, on a phone with a flash. */
    static Linterna fromTheHub() {
        phoneWithFlash();
        Herramientas hub = Robolectric.buildActivity(Herramientas.class).setup().get();
        hub.findViewById(R.id.linearlinterna).performClick();
        return Robolectric.buildActivity(Linterna.class, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    /** Shown as a user sees it: the view and its ancestors are visible, and it has a size and lies on the screen. */
    static void assertShown(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.findViewById(id);
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void whiteScreenShowsTheWhitePanelAndTheSwitch() {
        Linterna linterna = fromTheHub();
        linterna.findViewById(R.id.checkBoxpantala).performClick();
        linterna.findViewById(R.id.linearinterruporlinterna).performClick();
        assertShown(linterna, R.id.fondonormallinterna);
        assertShown(linterna, R.id.linearinterruporlinterna);
    }

    @Test
    public void discoRunShowsItsPanelsAndTheStopToggle() {
        Linterna linterna = fromTheHub();
        ((TabLayout) linterna.findViewById(R.id.tabs)).getTabAt(1).select();
        // The pager slides to the tab as the screen draws frames: a second passes, then a frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = linterna.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        // The tab shows the defaults it starts with: the flash, four colours and random delays on.
        for (int on : new int[] {R.id.switchflashmodee, R.id.radioButtoncolores4, R.id.checkBoxaleatorio,
                R.id.checkBoxaleatorio2, R.id.checkBoxaleatorio3, R.id.checkBoxaleatorio4})
            assertTrue(((CompoundButton) linterna.findViewById(on)).isChecked());
        linterna.findViewById(R.id.toggleButton).performClick();
        for (int shown : new int[] {R.id.linearcuadro1, R.id.linearcuadro2, R.id.linearcuadro3, R.id.linearcuadro4,
                R.id.toggleButton})
            assertShown(linterna, shown);
    }

    @Test
    public void discoStrobeFlashesWithoutHoldingTheMainThread() {
        Linterna linterna = fromTheHub();
        CameraManager cameras = (CameraManager) linterna.getSystemService(Context.CAMERA_SERVICE);
        ((TabLayout) linterna.findViewById(R.id.tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        linterna.findViewById(R.id.toggleButton).performClick();
        // Five seconds of the effect with the flash switch on: the torch flashes, and the main
        // thread only runs the steps, which take next to no real time.
        long start = System.nanoTime();
        boolean lit = false;
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            lit |= shadowOf(cameras).getTorchMode("0");
        }
        assertTrue(lit);
        assertTrue(Duration.ofNanos(System.nanoTime() - start).toString(), System.nanoTime() - start < 2_500_000_000L);
    }

    @Test
    public void withoutThePhonePermissionsTheScreenClosesInsteadOfReopeningItself() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Linterna linterna = Robolectric.buildActivity(Linterna.class).setup().get();
        assertTrue(linterna.isFinishing());
        assertNull(shadowOf(linterna).getNextStartedActivity());
    }
}
