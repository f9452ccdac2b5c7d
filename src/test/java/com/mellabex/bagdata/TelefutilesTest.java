/*
 * Opens two call screens with call permissions granted and an empty call log, then taps rows that
 * dial fixed numbers. It also checks that choosing the automatic option in the *99 settings dialog
 * stores key99.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The two older call screens; they compile once MainActivity and the call settings screen do. */
@RunWith(RobolectricTestRunner.class)
public class TelefutilesTest {

    @Test
    public void olderCallScreensOpenAndTheirRowsWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(FakeContactsProvider.class, "call_log");
        // Called with column names and no row, which gives an empty call log.
        FakeContactsProvider.put("call_log", new String[]{"type", "number", "date"});
        Activity utiles = Robolectric.buildActivity(TelefutilesActivity.class).setup().get();
        utiles.findViewById(R.id.linear11).performClick();
        Intent call = shadowOf(utiles).getNextStartedActivity();
        // Action and data are compared as one string, so a mismatch shows both.
        assertEquals(Intent.ACTION_CALL + " tel:105", call.getAction() + " " + call.getDataString());
        utiles.findViewById(R.id.imageViewajustedellamadacon99).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.radioButtonAutomatico).performClick();
        // "3" is the same prefix value that the *99 call test presets before dialling.
        assertEquals("3", app.getSharedPreferences("share_99", Context.MODE_PRIVATE).getString("key99", ""));

        Activity tabs = Robolectric.buildActivity(telefoniaultil2.class).setup().get();
        // Runs posted work before the pager is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // The second screen's pager holds two pages.
        assertEquals(2, ((ViewPager) tabs.findViewById(R.id.container)).getAdapter().getCount());
        tabs.findViewById(R.id.linear7).performClick();
        // This row starts a call to 104.
        assertEquals("tel:104", shadowOf(tabs).getNextStartedActivity().getDataString());
    }
}
