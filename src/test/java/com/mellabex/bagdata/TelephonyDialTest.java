/*
 * Robolectric tests that press the dialing tiles on the balance, package, plan, transfer and
 * shortcut screens and check the call that follows. Each screen is started with start, a tile is
 * pressed with click, and assertCall compares the next started intent with ACTION_CALL and the
 * expected tel: URI. The grant step before every test gives CALL_PHONE and READ_PHONE_STATE. Tests
 * about a missing permission deny one again afterwards, and the SMS and stored-line cases set
 * their own state before the screen starts.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ui.SaldoFragment;

/** Each screen's tile dials its USSD code: the started ACTION_CALL intent and its tel: URI. */
@RunWith(RobolectricTestRunner.class)
public class TelephonyDialTest {

    @Before
    public void grant() {
        // Grants go on the shadow of the single Application, so every activity built later in the
        // same test sees them.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
    }

    static <T extends Activity> T start(Class<T> type) {
        // setup() runs create, start, post-create and resume and makes the window visible, so
        // views are laid out and clickable when this returns.
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Idling the main looper first runs anything the click posted. getNextStartedActivity removes
     * the intent it returns and gives null when nothing started, and assertCall then fails with a
     * NullPointerException.
     */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The # that ends each USSD code shows up as %23 in the data string, because a bare # would
     * start a URI fragment; for example *222# becomes tel:*222%23.
     */
    static void assertCall(String uri, Intent dial) {
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals(uri, dial.getDataString());
    }

    @Test
    public void saldoTabConsultsBalance() {
        AppCompatActivity host = start(AppCompatActivity.class);
        // commitNow attaches the fragment synchronously, so its tiles are already in the host's
        // view tree when click looks them up by id.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SaldoFragment()).commitNow();
        assertCall("tel:*222%23", click(host, R.id.linaerConsultarSaldo));
    }

    @Test
    public void offersTileSendsItsSmsOnceThePermissionIsGranted() {
        AppCompatActivity host = start(AppCompatActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SaldoFragment()).commitNow();
        click(host, R.id.linearconocerOfertas);
        // The tile first asks for SEND_SMS. The request is captured so that its code and
        // permission list can be answered as if the user granted it.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // Address and text are joined with a space so one assertion checks both: destination 2266
        // and text oferta.
        assertEquals("2266 oferta", sms.getDestinationAddress() + " " + sms.getText());
    }

    @Test
    public void paquetesBuysFirstPackageWithUsimCode() {
        PaquetesActivity activity = start(PaquetesActivity.class);
        assertCall("tel: *133*1*4*1%23", click(activity, R.id.linear17));
    }

    @Test
    public void paquetesWithAStoredLineWithout4gBuysThe3gPackage() {
        // commit() writes the stored answer before the activity is built, so the package screen
        // reads "no" when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("tienes_usim", 0).edit().putString("tienes_usim", "no").commit();
        PaquetesActivity activity = start(PaquetesActivity.class);
        activity.findViewById(R.id.linear17).performClick();
        // With that stored answer the tile shows a dialog instead of dialing. Its neutral button
        // picks the code with 3 where the default case has 4.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertCall("tel: *133*1*3*1%23", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void planScreensConsultTheirPlans() {
        // Each plan screen is started fresh and its own tile is pressed; the three codes differ
        // only in the number after *222*.
        assertCall("tel:*222*869%23", click(start(PlanvozActivity.class), R.id.linear6));
        assertCall("tel:*222*767%23", click(start(PlansmsActivity.class), R.id.linear5));
        assertCall("tel:*222*264%23", click(start(PlanamigoActivity.class), R.id.linear8));
    }

    @Test
    public void planamigoWithoutThePhonePermissionsClosesInsteadOfReopeningItself() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        PlanamigoActivity activity = start(PlanamigoActivity.class);
        // The screen must end itself and start no activity, which the null from
        // getNextStartedActivity confirms.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void planesCombinadosTileOpensInfoScreenWithItsExtras() {
        Intent next = click(start(PlanesCombinados.class), R.id.linear8);
        // The intent the tile started becomes the launch intent of the info screen, so its extras
        // reach AuxBagDataActivity as on a device. The title is checked both on the activity and
        // in its title view.
        AuxBagDataActivity aux = Robolectric.buildActivity(AuxBagDataActivity.class, next).setup().get();
        assertEquals("COMPRA DE TELO", aux.getTitle().toString());
        assertEquals("COMPRA DE TELO", ((android.widget.TextView) aux.findViewById(R.id.textaux_titulo)).getText().toString());
    }

    @Test
    public void transferSendsNumberKeyAndAmount() {
        // The number arrives as an extra while the key and amount are typed. The expected URI puts
        // them in that order: *234*1*51234567*1234*25 followed by %23.
        Intent withNumber = new Intent(RuntimeEnvironment.getApplication(), TransfersaldoActivity.class).putExtra("numero", "51234567");
        TransfersaldoActivity activity = Robolectric.buildActivity(TransfersaldoActivity.class, withNumber).setup().get();
        ((EditText) activity.findViewById(R.id.editclave)).setText("1234");
        ((EditText) activity.findViewById(R.id.editmonto)).setText("25");
        assertCall("tel: *234*1*51234567*1234*25%23", click(activity, R.id.button1));
    }

    @Test
    public void shortcutPlacesBalanceCall() {
        // The launcher asks the app's CREATE_SHORTCUT entry for a shortcut and keeps what it returns.
        Intent request = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        // get(0) takes the first activity the manifest declares for ACTION_CREATE_SHORTCUT and
        // throws if there is none.
        ActivityInfo entry = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(request, 0).get(0).activityInfo;
        // setClassName addresses that declared entry while the request keeps its
        // ACTION_CREATE_SHORTCUT action.
        Activity maker = Robolectric.buildActivity(Acciondelicono.class, request.setClassName(entry.packageName, entry.name)).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(maker).getResultCode());
        Intent result = shadowOf(maker).getResultIntent();
        assertEquals("Saldo *222#", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertNotNull(result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));
        assertNull(shadowOf(maker).getNextStartedActivity());

        // Tapping the shortcut opens the intent the launcher kept.
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The kept intent points back at Acciondelicono, and launching it dials the balance code
        // directly.
        assertEquals(Acciondelicono.class.getName(), shortcut.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(Acciondelicono.class, shortcut).setup().get();
        assertCall("tel:*222%23", shadowOf(opened).getNextStartedActivity());
    }

    @Test
    public void shortcutAsksForPhoneStateThenPlacesBalanceCall() {
        Application app = RuntimeEnvironment.getApplication();
        // Phone state is denied here, so opening the shortcut must ask for it before dialing.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // The intent matches a shortcut tap: ACTION_MAIN with the action_key extra set to saldo.
        Intent shortcut = new Intent(app, Acciondelicono.class).setAction(Intent.ACTION_MAIN).putExtra("action_key", "saldo");
        Acciondelicono opened = Robolectric.buildActivity(Acciondelicono.class, shortcut).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(opened).getLastRequestedPermission();
        assertNotNull("phone state permission asked", asked);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A new int array is all zeros and PERMISSION_GRANTED is 0, so this reports every
        // requested permission as granted.
        opened.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertCall("tel:*222%23", shadowOf(opened).getNextStartedActivity());
    }
}
