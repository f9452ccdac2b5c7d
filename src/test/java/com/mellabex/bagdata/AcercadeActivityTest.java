/*
 * Opens AcercadeActivity with CALL_PHONE granted and clicks its rows. Each row's action goes
 * through a confirmation dialog: accepting starts the matching intent, and cancelling only closes
 * the dialog.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AcercadeActivityTest {

    static AcercadeActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before setup, so accepting the donation dialog can start an
        // ACTION_CALL.
        shadowOf(app).grantPermissions("android.permission.CALL_PHONE");
        return Robolectric.buildActivity(AcercadeActivity.class).setup().get();
    }

    /** The donation row asks in the about dialog; accepting dials the donation code. */
    @Test
    public void donationDialogAcceptDialsTheDonationCode() {
        AcercadeActivity activity = open();
        activity.helpLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Donar a BAGData", ((TextView) dialog.findViewById(R.id.textd_titulo)).getText().toString());

        dialog.findViewById(R.id.button_aceptar).performClick();
        // Lets any posted work from the accept click run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial string is compared in its URI form, as encoded in the intent data.
        assertEquals("tel:*234*1*51112233%23", call.getData().toString());
    }

    /** Social links go through the same dialog; its cancel button only closes it. */
    @Test
    public void socialLinkOpensAfterAcceptAndCancelCloses() {
        AcercadeActivity activity = open();
        activity.secondIcon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_cancelar).performClick();
        // Cancel dismisses the dialog and starts nothing.
        assertEquals(false, dialog.isShowing());

        // A second click builds a new dialog, which is why the latest dialog is looked up again.
        activity.secondIcon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_aceptar).performClick();
        assertEquals("https://twitter.com/SampleAccount?s=08",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
