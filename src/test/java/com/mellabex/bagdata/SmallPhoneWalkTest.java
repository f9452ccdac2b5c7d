/*
 * Walks the app on a 360 by 740 dp phone, from the launcher intent through the splash screen to
 * the main screen. From there it goes through the four tabs, the drawer, and the screens and
 * dialogs those touches open. touchAll gathers clickable views and text fields and records a fault
 * for any that has zero size or lies outside its window. It then taps each one at its centre
 * through touch and queues any app screen that starts, together with its depth. The fields faults,
 * checked, reached, depth and drawer are shared across these calls, and all faults are reported in
 * one assertion at the end.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A phone of 360 by 740 dp: from the launcher, a returning user's start reaches the main screen;
 * every control there, in its tabs and drawer, and on each screen one touch away takes a touch at
 * its centre, and every screen two touches away shows its controls with a size and on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class SmallPhoneWalkTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every problem found, as text, all reported together by the last assertion.
     */
    final List<String> faults = new ArrayList<>();
    /**
     * Keys for each control already checked and each screen class already queued, so neither is
     * visited twice.
     */
    final Set<String> checked = new HashSet<>();

    @Test
    public void controlsWithinThreeTouchesOfTheStartShowAndTakeTouches() throws Exception {
        // A user who has allowed everything the app asks for, so no touch waits on a permission answer.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Stored values that the start path reads, set so it takes a returning user's route to the
        // main screen.
        prefs("Share_poli").putString("keypoli", "yaaa").commit();
        prefs("primera_vez").putString("keyprimera", "noo").commit();
        prefs("share_segundo_plano").putString("segkey", "yaa").commit();
        prefs("version_25_05_30").putString("salvadialogookey", "yaa").commit();
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated");
        // A fixed device id, for code that reads ANDROID_ID.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3a9c0d7e21b864");
        // The phone's call log and contacts, which the Llamadas tab reads.
        Robolectric.setupContentProvider(FakeContactsProvider.class, "call_log");
        Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
        // One incoming call (type 1) from a number that the contact row below also holds.
        FakeContactsProvider.put("call_log", new String[]{"type", "number", "date"}, new Object[]{1, "58880011", 0L});
        FakeContactsProvider.put("com.android.contacts", new String[]{"display_name", "data1", "contact_id"}, new Object[]{"Eva", "58880011", 9L});

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        BienvenidaActivity splash = Robolectric.buildActivity(BienvenidaActivity.class, launcher).setup().visible().get();
        // Waits until the splash screen has chosen where to go. Its timer is then cancelled so it
        // fires no further.
        BienvenidaActivityTest.waitForRouting(splash);
        splash.timer.cancel();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = (MainActivity) open(next);
        View window = main.getWindow().getDecorView();
        // Depth 0: the controls of the main screen as first shown.
        touchAll(main, window, 0);
        // Each tab is itself touched, so the controls it shows count as one touch away.
        for (int tab : new int[]{R.id.navigation_llamada, R.id.navigation_planes, R.id.navigation_saldo, R.id.navigation_web}) {
            assertTrue("tab " + app.getResources().getResourceEntryName(tab), touch(main, main.findViewById(tab)));
            touchAll(main, window, 1);
        }
        // Set only at this point, so the walks above ran with drawer null and skipped all drawer
        // handling.
        drawer = main.findViewById(R.id.drawer_layout);
        assertTrue("menu button", touch(main, menuButton(main)));
        assertTrue("drawer opens", drawer.isDrawerOpen(main.findViewById(R.id.nav_view)));
        touchAll(main, window, 1);
        // The list can grow while it is walked, because screens met at depth 1 queue their own at
        // depth 2. Indexing against the current size picks those up.
        for (int i = 0; i < reached.size(); i++) {
            Activity screen = open(reached.get(i));
            touchAll(screen, screen.getWindow().getDecorView(), depth.get(i));
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /**
     * The main screen's drawer once it is set; touchAll uses it to open and close the drawer
     * around taps.
     */
    DrawerLayout drawer;
    /**
     * Parallel lists: the start intent of each queued screen, and the number of touches that
     * reached it.
     */
    final List<Intent> reached = new ArrayList<>();
    final List<Integer> depth = new ArrayList<>();

    android.content.SharedPreferences.Editor prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }

    Activity open(Intent intent) throws Exception {
        // Drains the start records left by the touches that found this screen, so later reads see
        // only starts from this screen's own controls.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Built visible so that its views get sizes and window positions.
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        settle(activity);
        return activity;
    }

    /** Lets posted work and animations run, drawing the window as a phone's frames would. */
    static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Eight steps of 50 ms, 400 ms in all. Each step draws the decor into a bitmap once the
        // decor has a width.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (decor.getWidth() > 0) decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * Checks each control on a screen that the given number of touches reached, and touches it;
     * the screens and dialogs those touches open are walked too, up to two touches away.
     */
    void touchAll(Activity activity, View root, int touches) throws Exception {
        // A root other than the activity's decor is a dialog window, and faults name it as such.
        String name = activity.getClass().getSimpleName() + (root == activity.getWindow().getDecorView() ? "" : " dialog");
        List<View> controls = new ArrayList<>();
        collect(root, controls);
        List<View> shown = new ArrayList<>();
        View menu = activity instanceof MainActivity ? menuButton(activity) : null;
        for (View control : controls) {
            // Views on pager pages that are not shown are skipped before being marked as checked,
            // so a later pass on their page can still check them.
            if (!onShownPage(control)) continue;
            String where = name + ": " + describe(control);
            if (!checked.add(where)) continue;
            // Asks scrolling parents to bring the control into view before its place is measured.
            control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
            int[] at = place(control, root);
            if (control.getWidth() == 0 || control.getHeight() == 0) {
                faults.add(where + " is 0 px");
            } else if (at[0] < 0 || at[1] < 0 || at[0] + control.getWidth() > root.getWidth() || at[1] + control.getHeight() > root.getHeight()) {
                faults.add(where + " lies off the screen at " + at[0] + "," + at[1]);
            } else if (!(control instanceof EditText) && control != menu) {
                shown.add(control);
            }
        }
        for (View control : shown) {
            // Earlier taps may have changed the screen, so each control is checked again right
            // before its tap.
            if (!control.isAttachedToWindow() || !control.isShown() || !onShownPage(control)) continue;
            View drawn = drawerOf(control);
            // A control inside a closed drawer is tapped only after the drawer has been opened
            // with the menu button.
            if (drawn != null && drawer != null && !drawer.isDrawerOpen(drawn)) touch(activity, menuButton(activity));
            control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
            // The number of dialogs shown before the tap, so those from this index on are the ones
            // the tap opened.
            int dialogs = ShadowDialog.getShownDialogs().size();
            if (!touch(activity, control)) faults.add(name + ": " + describe(control) + " is not reached by a touch");
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Only app screens reached in fewer than two touches are queued, each class once.
                // Every start record is drained either way.
                if (touches < 2 && started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())
                        && checked.add(started.getComponent().getClassName())) {
                    reached.add(started);
                    depth.add(touches + 1);
                }
            }
            List<Dialog> opened = ShadowDialog.getShownDialogs();
            for (int i = dialogs; i < opened.size(); i++) {
                Dialog dialog = opened.get(i);
                // A dialog opened at depth 0 or 1 is walked one touch deeper. Each new dialog is
                // dismissed afterwards.
                if (dialog.isShowing() && touches < 2) touchAll(activity, dialog.getWindow().getDecorView(), touches + 1);
                dialog.dismiss();
            }
            // If a tap outside the drawer left the drawer open, it is closed at once, without
            // animation, before the next control.
            if (drawn == null && drawer != null && drawer.isDrawerVisible(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START, false);
            }
        }
    }

    /** The toolbar's navigation button, which opens the drawer. */
    static View menuButton(Activity activity) {
        // Returns the toolbar's first ImageButton child, or null when it has none.
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) return toolbar.getChildAt(i);
        }
        return null;
    }

    /** The drawer that holds the view, or null. */
    static View drawerOf(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (isDrawer(v)) return v;
        }
        return null;
    }

    static boolean isDrawer(View view) {
        // DrawerLayout treats a child that has a layout gravity as a drawer, and a child with
        // gravity 0 as its content.
        return view.getParent() instanceof DrawerLayout && ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity != 0;
    }

    /** Views a user acts on: clickable ones and text fields, leaving out closed drawers. */
    static void collect(View view, List<View> out) {
        // A view that is not VISIBLE is left out together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (isDrawer(view) && !((DrawerLayout) view.getParent()).isDrawerOpen(view)) return;
        // The children of an added view are still searched, so nested controls are collected too.
        if ((view.hasOnClickListeners() && view.isEnabled()) || view instanceof EditText) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static int[] place(View view, View root) {
        int[] at = new int[2], origin = new int[2];
        view.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        // Both positions are in window coordinates, so the difference is the offset from the
        // root's top-left corner.
        return new int[]{at[0] - origin[0], at[1] - origin[1]};
    }

    static String describe(View view) {
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "") + text;
    }

    /** A tap at the control's centre, dispatched from its window; true when the tap reached it. */
    boolean touch(Activity activity, View control) {
        // Reads View's private listener holder by reflection to keep any touch listener the
        // control already has.
        Object info = ReflectionHelpers.getField(control, "mListenerInfo");
        View.OnTouchListener own = info == null ? null : ReflectionHelpers.getField(info, "mOnTouchListener");
        boolean[] reached = {false};
        control.setOnTouchListener((v, event) -> {
            reached[0] = true;
            // Passes the event on to the kept listener. Without one it returns false, so the
            // view's own touch handling still runs.
            return own != null && own.onTouch(v, event);
        });
        View window = control.getRootView();
        int[] at = place(control, window);
        // The centre of the control in the root's frame. For example, a 40 by 30 px control at
        // 20,100 is tapped at 40,115.
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up share the down time now, and the up comes 50 ms later, which forms a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Restores the kept listener, so the wrapper lasts only for this one tap.
        control.setOnTouchListener(own);
        settle(activity);
        return reached[0];
    }

    /** False for a view on a pager page that is not the one shown. */
    static boolean onShownPage(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            // A pager's current page is the child whose left edge equals the pager's horizontal
            // scroll; the other pages sit beside it.
            if (v.getParent() instanceof androidx.viewpager.widget.ViewPager && v.getLeft() != ((View) v.getParent()).getScrollX()) return false;
        }
        return true;
    }
}
