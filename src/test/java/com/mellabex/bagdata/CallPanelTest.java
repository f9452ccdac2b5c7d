/*
 * Builds a CallPanel over an inflated page of a live activity, clicks each row and checks the
 * intent Robolectric records for it. A row's expected value is either a tel: URI, which must
 * arrive as an ACTION_CALL, or the class name of the screen it opens. The gear icon's dialog is
 * then used to check that a radio choice is saved to the share_99 preferences and that the dialog
 * closes.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.CallPanel;

@RunWith(RobolectricTestRunner.class)
public class CallPanelTest {

    /** The "Útiles" page as TelephonyFragment builds it: each row dials its code or opens its screen. */
    @Test
    public void rowsDialTheirCodesAndGearStoresThe99Prefix() {
        // setup() takes the activity through create, start and resume, so it can start activities;
        // Robolectric records each started intent instead of launching it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.fragment_telefoniaultil2, null);
        // The instance is not kept; the clicks below depend only on what its constructor attaches
        // to the page's views.
        new CallPanel(activity, page);
        Object[][] rows = {{R.id.linear5, "tel:*2266"}, {R.id.linear7, "tel:104"}, {R.id.linear9, "tel:106"},
                {R.id.linear11, "tel:105"}, {R.id.linear13, "tel:103"}, {R.id.linear15, "tel:*123"},
                {R.id.linear17, "tel:107"}, {R.id.linear19, "tel:112"}, {R.id.linear21, "tel:113"},
                {R.id.linear23, "tel:118"}, {R.id.linear35, "tel:*222*468%23"},
                {R.id.linearllamada99, Llamada_99Activity.class.getName()},
                {R.id.linear40, LlamadaOcultoActivity.class.getName()}};
        for (Object[] row : rows) {
            page.findViewById((Integer) row[0]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // An explicit intent is compared by its target class; an implicit one by action and
            // data, e.g. "android.intent.action.CALL tel:104".
            String got = started.getComponent() != null ? started.getComponent().getClassName()
                    : started.getAction() + " " + started.getDataString();
            // A tel: row expects the call action in front of its URI; a screen row expects just
            // the class name.
            assertEquals(row[1].toString().startsWith("tel:") ? Intent.ACTION_CALL + " " + row[1] : row[1], got);
        }

        // The gear opens a dialog; choosing the radio button should store "2" under key99 and
        // close it.
        page.findViewById(R.id.imageViewajustedellamadacon99).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radioButtonPOscuro).performClick();
        // Runs the work posted to the main looper so the saved choice and the dismissal have
        // happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", activity.getSharedPreferences("share_99", Context.MODE_PRIVATE).getString("key99", ""));
        assertEquals(false, dialog.isShowing());
    }
}
