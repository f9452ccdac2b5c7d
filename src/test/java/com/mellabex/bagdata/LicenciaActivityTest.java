/*
 * Exercises the licence-request screen for the one-month plan on a device with phone permissions
 * and a fixed Android ID. The request text goes out by SMS, and the transfer is dialled as a USSD
 * call. Paying by card copies a card number to the clipboard and starts the payment app when
 * PackageManager can resolve it. A guided tour runs on the first visit and can be restarted from
 * the info dialog. The code entry refuses empty, malformed and non-matching codes without storing
 * a licence. The open helper is the common entry point.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LicenciaActivityTest {

    /**
     * Same start state as EscojaLicenciaTest: both phone permissions granted and a fixed Android
     * ID, so the request text is identical on every run.
     */
    @Before
    public void unlicensedDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d7e21b864");
    }

    /**
     * Opens the screen with the plan title and price extras, then idles the main looper so posted
     * start-up work, such as the tour's first step, is already on screen.
     */
    static LicenciaActivity open() {
        Intent plan = new Intent(RuntimeEnvironment.getApplication(), LicenciaActivity.class)
                .putExtra("topo", "Licencia de 1 mes").putExtra("mooo", "30 CUP");
        LicenciaActivity activity = Robolectric.buildActivity(LicenciaActivity.class, plan).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The guided-tour overlays currently on the window, last one added last. */
    static LicenciaActivity.TapTargetView lastTourStep(LicenciaActivity activity) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        LicenciaActivity.TapTargetView last = null;
        // Only direct children of the decor view are scanned. The result is null when no tour
        // overlay is attached, which the later-visit check relies on.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof LicenciaActivity.TapTargetView) last = (LicenciaActivity.TapTargetView) child;
        }
        return last;
    }

    @Test
    public void requestCodeIsSentBySmsAndTheTransferIsDialled() {
        LicenciaActivity activity = open();
        String request = ((TextView) activity.findViewById(R.id.textview4)).getText().toString();
        // Only the fixed prefix is compared. The text after it depends on the device, so it is
        // only required to be non-empty.
        assertTrue(request, request.startsWith("Licencia de 1 mes BAGData ñzñ"));
        assertTrue(request, request.length() > "Licencia de 1 mes BAGData ñzñ".length());

        // The SMS goes out as ACTION_VIEW on an sms: URI, with the whole request text in the
        // sms_body extra.
        activity.findViewById(R.id.linear12).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:50000000", sms.getDataString());
        assertEquals(request, sms.getStringExtra("sms_body"));

        // Dialling uses ACTION_CALL, which works here only because setup granted CALL_PHONE.
        activity.findViewById(R.id.linear2).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The # ending the USSD code appears percent-encoded as %23 in the URI string.
        assertEquals("tel:*234*1*50000000%23", dial.getDataString());
    }

    @Test
    public void payByCardCopiesTheCardAndOpensThePaymentAppWhenInstalled() {
        // Registering a launcher entry for this package makes it resolvable, so the screen treats
        // the payment app as installed.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("cu.etecsa.cubacel.tr.tm");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "cu.etecsa.cubacel.tr.tm";
        info.activityInfo.name = "cu.etecsa.cubacel.tr.tm.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
        LicenciaActivity activity = open();

        activity.findViewById(R.id.linear2targeta).performClick();
        // Clicking the card row shows a confirmation dialog. Its positive button copies the card
        // number and opens the app.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item holds the card number exactly as the screen formats it, in four
        // groups of four.
        assertEquals("0000 0000 0000 0000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("cu.etecsa.cubacel.tr.tm", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void firstVisitRunsTheGuidedTourAndTheInfoDialogRestartsIt() {
        LicenciaActivity activity = open();
        LicenciaActivity.TapTargetView step = lastTourStep(activity);
        assertEquals("Primero", step.title.toString());
        // There is no real touch, so the tap is simulated by calling the step's own listener,
        // which moves the tour on to its next step.
        step.listener.onTargetClick(step);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Segundo", lastTourStep(activity).title.toString());
        // After the first step the test expects the activity's cost field to be exactly 3.0.
        assertEquals(3.0, activity.cost, 0);

        // Preferences persist within a test, so this second open counts as a later visit and must
        // show no tour.
        LicenciaActivity second = open();
        assertNull("no tour on a later visit", lastTourStep(second));
        // RoboMenu lets the test inflate the options menu without a toolbar. Item 0 opens the info
        // dialog.
        Menu menu = new RoboMenu(second);
        second.onCreateOptionsMenu(menu);
        second.onOptionsItemSelected(menu.getItem(0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog's cancel button is expected to close it and start the tour again from its
        // first step.
        second.dialog.findViewById(R.id.button_cancelar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Primero", lastTourStep(second).title.toString());
        assertTrue(!second.dialog.isShowing());
    }

    @Test
    public void wrongCodesAreRefusedAndTheAppStaysUnlicensed() {
        LicenciaActivity activity = open();
        activity.findViewById(R.id.linear7).performClick();
        // An empty field gets its own toast, separate from the wrong-code message.
        assertEquals("Debe de escribir un código", ShadowToast.getTextOfLatestToast());
        // too short, prefix over 50, not digits, and a well-formed code that does not fit this device
        for (String wrong : new String[] {"12345", "99" + "0".repeat(34), "ab" + "0".repeat(34), "0".repeat(36)}) {
            activity.codeInput.setText(wrong);
            activity.findViewById(R.id.linear7).performClick();
            assertEquals(wrong, "Código erróneo", ShadowToast.getTextOfLatestToast());
            // The field is cleared after every refusal, so each loop pass starts from empty input.
            assertEquals("", activity.codeInput.getText().toString());
        }
        // Both the licence key and the expiry key must stay unset after all the refusals.
        assertEquals("", activity.getSharedPreferences("share_licencia", Context.MODE_PRIVATE).getString("keylicencia", ""));
        assertEquals("", activity.getSharedPreferences("fechavencimiento", Context.MODE_PRIVATE).getString("keyfechavence", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
