/*
 * Hosts a two-page torch screen whose pages, FlashlightFragment and DiscoFragment, sit in a
 * ViewPager that is kept in step with a TabLayout. When the camera permission is held, onCreate
 * gets a camera handle: a CameraManager on API 23 and above, otherwise an opened legacy Camera
 * with its parameters. These handles and the screen's views are kept in public static fields, so
 * static helpers such as setFullscreen can reach them without an activity reference. onStart fills
 * the view statics and applies the theme, and onDestroy clears them only while they still point at
 * this instance.
 */
package com.mellabex.bagdata.herramientas;

import access.AccessChecker;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui2.DiscoFragment;
import app.ui2.FlashlightFragment;

import com.google.android.material.tabs.TabLayout;
import com.mellabex.bagdata.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class Linterna extends AppCompatActivity {
    /**
     * Static view references, assigned in onStart and onCreate and read by setFullscreen;
     * onDestroy nulls them when they belong to this instance.
     */
    public static ActionBar actionBar;
    public static Window window;
    public static NestedScrollView scrollView;
    /**
     * Only one group is filled per device: cameraManager on API 23 and above, camera and
     * cameraParameters below it.
     */
    public static android.hardware.Camera camera;
    public static android.hardware.camera2.CameraManager cameraManager;
    public static android.hardware.Camera.Parameters cameraParameters;
    public static LinearLayout fondoLayout;

    @SuppressLint("ServiceCast")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linterna);
        setTitle("Linterna");
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }catch (Exception ignored){

        }

        // setFullscreen hides and shows this scroll view.
        scrollView = findViewById(R.id.vscroll1);

        // The tabs are added in code, and their count is what the adapter below receives.
        TabLayout tabLayout = findViewById(R.id.tabs);
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText("Normal");
        tabLayout.addTab(firstTab);
        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("Disco");
        tabLayout.addTab(secondTab);

        final ViewPager pager = findViewById(R.id.container);

        // The page count comes from the tab count, 2 here, so adding a tab without a matching case
        // in getItem leaves that position returning null.
        final FlashPagerAdapter adapter = new FlashPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(adapter);


        // Without the permission no camera handle is obtained here; onRequestPermissionsResult
        // repeats the setup after a grant.
        if (ContextCompat.checkSelfPermission(Linterna.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
           ActivityCompat.requestPermissions(Linterna.this,
                    new String[]{Manifest.permission.CAMERA}, 8245);
        else try {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                cameraManager = (android.hardware.camera2.CameraManager) getSystemService(android.content.Context.CAMERA_SERVICE);
            } else {
                // Any exception during this setup, such as the camera being unavailable, is caught
                // below and only printed, leaving the fields unset.
                camera = android.hardware.Camera.open();
                cameraParameters = camera.getParameters();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Two-way sync: swiping the pager updates the selected tab, and selecting a tab moves the
        // pager.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabPageSyncListener(pager));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // No items are added, so the options menu stays empty.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) button acts, going back; every item is reported as handled.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 8245) {
            // A refusal that still allows asking leads to another request with the same code 8245;
            // a grant repeats the camera setup from onCreate.
            if (ContextCompat.checkSelfPermission(Linterna.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(Linterna.this, Manifest.permission.CAMERA))
                    ActivityCompat.requestPermissions(Linterna.this,
                            new String[]{Manifest.permission.CAMERA}, 8245);
            } else try {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    cameraManager = (android.hardware.camera2.CameraManager) getSystemService(android.content.Context.CAMERA_SERVICE);
                } else {
                    camera = android.hardware.Camera.open();
                    cameraParameters = camera.getParameters();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!AccessChecker.isAllowed(this)) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (window == getWindow()) {
            window = null;
            actionBar = null;
            fondoLayout = null;
        }
        // Same identity check for the scroll view, which is assigned in onCreate.
        if (scrollView == findViewById(R.id.vscroll1))
            scrollView = null;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public final void onStart() {
        super.onStart();
        // Stored in the static fields so setFullscreen can use them later; they are refreshed on
        // every start.
        actionBar =getSupportActionBar();
        window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        SharedPreferences prefs = getSharedPreferences("f", Context.MODE_PRIVATE);
        boolean noct;
        fondoLayout = findViewById(R.id.fondolinterna);
        // Only "1" under key "a" in file "f" uses the drawable action bar; other values use the
        // colour key below.
        if (prefs.getString("a", "").equals("1")) {
            noct = true;
            Drawable drawable = getResources().getDrawable(R.drawable.fondonavegationoscuro);
            if (actionBar != null)
                actionBar.setBackgroundDrawable(drawable);
            window.setStatusBarColor(Color.parseColor("#240e48"));
        } else {
            noct = false;
        }
        if (noct == false) {
            SharedPreferences preferences = getSharedPreferences("color_share", MODE_PRIVATE);
            String key = preferences.getString("colorkey", "");
            // A missing key or the literal text "null" falls back to "defecto".
            if (key.equals("") || key.equals("null"))
                key = "defecto";
            int color;
            // For example, "pink" gives 0xffe91e63; unlisted keys get the same value as "defecto".
            if ("defecto".equals(key)) {
                color = 0xff3498db;
            } else if ("red".equals(key)) {
                color = 0xfff44336;
            } else if ("purple".equals(key)) {
                color = 0xff673ab7;
            } else if ("orange".equals(key)) {
                color = 0xffff5722;
            } else
                if ("pink".equals(key)) {
                    color = 0xffe91e63;
                } else
                if ("green".equals(key)) {
                    color = 0xff4caf50;
                } else {
                    color = 0xff3498db;
                }

            ColorDrawable cd = new ColorDrawable(color);
            actionBar.setBackgroundDrawable(cd);
            window.setStatusBarColor(color);
            // The background colour is set only on this path; the other path leaves fondoLayout as
            // the layout defines it.
            fondoLayout.setBackgroundColor (Color.parseColor("#c8e3de"));
        }
    }

    /** Hands the screen brightness back to the system setting after a torch mode forced it up. */
    public static void restoreBrightness(Activity activity) {
        try {
            // Changing the attributes object has no effect until setAttributes applies it back to
            // the window; any failure here is swallowed.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            activity.getWindow().setAttributes(lp);
        } catch (Exception ignored) {}
    }

    /**
     * Needs window, actionBar and scrollView to be set, which holds between a Linterna's onStart
     * and its onDestroy; none of them is null-checked here.
     */
    public static void setFullscreen(boolean fullscreen) {
        View v = window.getDecorView();
        if (fullscreen)
        {
            // setSystemUiVisibility replaces all flags; SYSTEM_UI_FLAG_VISIBLE in the else branch
            // clears them all, bringing the status bar back.
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        actionBar.hide(); // hide action bar
            scrollView.setVisibility(View.GONE);
        } else
        {
            scrollView.setVisibility(View.VISIBLE);
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        actionBar.show(); // show action bar
        }

    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen pages and save their state, so getItem
     * creates a fresh fragment each time it is called.
     */
    public final class FlashPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Number of pages reported to the pager; Linterna passes the tab count, which is 2.
         */
        public int pageCount;

        public FlashPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public final int getCount() {
            return pageCount;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment f = null;
            switch (position) {
                case 0:
                    f = new FlashlightFragment();
                    break;
                case 1:
                    f = new DiscoFragment();
                    break;
            }
            return f;
        }

        @Override
        public final String getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "Normal";
                    break;
                case 1:
                    title = "Disco";
                    break;
            }
            return title;
        }
    }

}
