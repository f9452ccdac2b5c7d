/*
 * Tests the main screen as the welcome screen opens it for a returning user: phone and location
 * permissions are granted, one-time prompts are answered, and the battery exemption is set. Each
 * test launches through launch, which idles the main looper, and then reads started activities,
 * dialogs, fragments and preferences. Helpers drain Robolectric's queue of started intents to find
 * calls and screens. Update tests serve an APK folder through UpdateServer, and stopServer shuts
 * it down after each test. waitFor covers work done on background threads.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.google.zxing.client.android.CaptureActivity;

import org.achartengine.GraphicalView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Predicate;

import app.birthdays.DirectorySearchActivity;
import app.ui.PlanesFragment;
import app.ui.SaldoFragment;
import app.ui.WebsFragment;
import stubs.CameraStandIn;
import stubs.UpdateServer;

/** The main screen as the welcome screen opens it, for a returning user who granted the phone permissions. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Application app;
    /**
     * Set only by publish. Null in tests that serve no updates.
     */
    UpdateServer updates;

    @Before
    public void returningUser() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // One-time prompts already answered, battery exemption already given.
        prefs("share_segundo_plano").edit().putString("segkey", "yaa").commit();
        // Marks the versioned dialog as already seen, so it does not cover the screen.
        prefs("version_25_05_30").edit().putString("salvadialogookey", "yaa").commit();
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // The host has a shared storage volume (the all-files access check reads it).
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated");
    }

    /**
     * Stops the update server only if the test started one.
     */
    @After
    public void stopServer() {
        if (updates != null) updates.stop();
    }

    android.content.SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Extras are passed as key, value pairs: launch("eswebpendi", "sii", "qr", "si") puts two
     * extras. An odd count fails on the missing value. Idling afterwards lets posted start-up work
     * finish.
     */
    MainActivity launch(String... extras) {
        Intent intent = new Intent(app, MainActivity.class);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The first activity started since the last call that matches, skipping the others. */
    static Intent started(MainActivity activity, Predicate<Intent> match) {
        // Intents that do not match are consumed and dropped, so a later call never sees them.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (match.test(next)) return next;
        }
        return null;
    }

    /**
     * Matches only an ACTION_CALL whose data string is exactly uri, with # written as %23.
     */
    static Intent dialed(MainActivity activity, String uri) {
        return started(activity, i -> Intent.ACTION_CALL.equals(i.getAction()) && uri.equals(i.getDataString()));
    }

    Fragment shownTab(MainActivity activity) {
        // The fragment currently in the container, which is the tab on screen.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmecontainer);
    }

    MenuItem option(MainActivity activity, String title) {
        // Titles must match exactly. An absent title fails the test through an AssertionError.
        for (int i = 0; i < activity.optionsMenu.size(); i++) {
            if (activity.optionsMenu.getItem(i).getTitle().toString().equals(title)) return activity.optionsMenu.getItem(i);
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Runs the main looper until the condition holds, while background threads (Volley, downloads) work. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each pass advances the looper clock 50 ms and sleeps 50 ms of real time, so there are up
        // to 200 passes, about 10 s, before the final assertion fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void savedTabIsRestoredAndEachTabShowsItsFragment() {
        // A stored tab name is expected to be selected on start.
        prefs("share_posinavegationbutoon").edit().putString("keyposinavegationbuton", "navigation_planes").commit();
        MainActivity activity = launch();
        assertTrue(shownTab(activity) instanceof PlanesFragment);

        BottomNavigationView tabs = activity.findViewById(R.id.navigation);
        tabs.setSelectedItemId(R.id.navigation_web);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(activity) instanceof WebsFragment);
        // Switching tabs saves the new tab's name under the same key.
        assertEquals("navigation_web", prefs("share_posinavegationbutoon").getString("keyposinavegationbuton", ""));

        // Back returns to the home tab before it asks to leave.
        activity.onBackPressed();
        // Idling lets the fragment transaction that Back triggers be committed before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(activity) instanceof app.ui.HomeMenuFragment);
    }

    @Test
    public void launchExtrasPickTheTab() {
        // eswebpendi=sii selects the web tab. Adding qr=si selects the balance tab instead.
        assertTrue(shownTab(launch("eswebpendi", "sii")) instanceof WebsFragment);
        assertTrue(shownTab(launch("eswebpendi", "sii", "qr", "si")) instanceof SaldoFragment);
    }

    @Test
    public void onlyTwoActiveSimsAreStoredAsDualSim() {
        // Two subscriptions in SIM slots 0 and 1. Only both together count as dual SIM.
        SubscriptionInfo first = SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo();
        SubscriptionInfo second = SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo();
        ShadowSubscriptionManager sims = shadowOf(app.getSystemService(SubscriptionManager.class));
        sims.setActiveSubscriptionInfos(first);
        launch();
        // Checking against "true" accepts the key being absent as well as any other stored value.
        assertFalse("true".equals(prefs("share_dualsim").getString("keydualsim", "")));

        sims.setActiveSubscriptionInfos(first, second);
        // A second launch reads the subscriptions again and now stores "true".
        launch();
        assertEquals("true", prefs("share_dualsim").getString("keydualsim", ""));
    }

    @Test
    public void drawerMyNumberDialsThePrepaidOrPostpaidCode() {
        MainActivity activity = launch();
        activity.findViewById(R.id.drawer_linear_drawerminum).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks list item 1 of the number dialog, which dials *120*7#.
        shadowOf(dialog).clickOnItem(1);
        assertNotNull(dialed(activity, "tel:*120*7%23"));
    }

    @Test
    public void drawerDonateSendsTheUssdTransferOnlyWithAFourDigitKey() {
        MainActivity activity = launch();
        activity.findViewById(R.id.drawer_linear_drawerdonar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_claveactual)).setText("123");
        ((EditText) dialog.findViewById(R.id.edittext_nuevaclave)).setText("25");
        // A three-digit key is refused. The dialog stays open with an error on the key field.
        dialog.findViewById(R.id.bt_cambiar).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("La clave debe contener 4 caracteres ", ((EditText) dialog.findViewById(R.id.edittext_claveactual)).getError().toString());

        ((EditText) dialog.findViewById(R.id.edittext_claveactual)).setText("1234");
        dialog.findViewById(R.id.bt_cambiar).performClick();
        // With a four-digit key, the key 1234 and then the amount 25 follow the fixed transfer
        // prefix, and the dialog closes.
        assertNotNull(dialed(activity, "tel:*234*1*50000000*1234*25%23"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawerLicenceRowOpensTheLicenceChoiceOnlyWhenUnlicensed() {
        MainActivity activity = launch();
        activity.findViewById(R.id.drawer_linear_lic).performClick();
        // Unlicensed, the row opens the licence choice.
        assertNotNull(started(activity, i -> Escoja_licencia.class.getName().equals(i.getComponent().getClassName())));

        // Storing "comprada" as the licence makes the same row start nothing matching.
        activity.licensePrefs.edit().putString("keylicencia", "comprada").commit();
        activity.findViewById(R.id.drawer_linear_lic).performClick();
        assertEquals(null, started(activity, i -> Escoja_licencia.class.getName().equals(i.getComponent().getClassName())));
    }

    @Test
    public void drawerExitAsksAndAcceptClosesTheApp() {
        MainActivity activity = launch();
        activity.findViewById(R.id.drawer_linear_drawersalida).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Salir de BAGData", ((TextView) dialog.findViewById(R.id.textd_subtitulo)).getText().toString());
        dialog.findViewById(R.id.button_aceptar).performClick();
        // Accepting the exit dialog finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuShowsTabInfoAndOpensSettings() {
        prefs("share_posinavegationbutoon").edit().putString("keyposinavegationbuton", "navigation_saldo").commit();
        MainActivity activity = launch();
        // On the balance tab, the info item is visible and the microphone item is hidden.
        assertTrue(option(activity, "Información").isVisible());
        assertFalse(option(activity, "Micrófono").isVisible());
        activity.onOptionsItemSelected(option(activity, "Información"));
        Dialog info = ShadowDialog.getLatestDialog();
        // The info dialog's title names the current tab.
        assertEquals("Información SALDO", ((TextView) info.findViewById(R.id.textd_titulo)).getText().toString());

        activity.onOptionsItemSelected(option(activity, "Ajustes"));
        assertNotNull(started(activity, i -> AjustesActivity.class.getName().equals(i.getComponent().getClassName())));
        // Opening settings also finishes the main screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuOpensTheDirectorySearch() {
        MainActivity activity = launch();
        activity.onOptionsItemSelected(option(activity, "Guía de Etecsa"));
        assertNotNull(started(activity, i -> DirectorySearchActivity.class.getName().equals(i.getComponent().getClassName())));
    }

    @Test
    public void saldoTabRechargeByQrDialsTheScannedCodeWhenTheScanReturns() throws Exception {
        // The controller is kept so the main screen can be paused and resumed around the scanner.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity activity = main.get();
        activity.findViewById(R.id.navigation_saldo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.linearRecargarSaldo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonqr).performClick();
        // The loading dialog is a static field, shown while the scan is pending.
        assertTrue(MainActivity.loadingDialog.isShowing());
        Intent scan = started(activity, i -> i.getComponent() != null && CaptureActivity.class.getName().equals(i.getComponent().getClassName()));

        // The scanner covers the main screen, photographs a recharge card's code and closes.
        main.pause();
        // The scanner starts from the intent the main screen sent, as the system would.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The scanner's own camera request is answered with a picture of a 16-digit code.
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK, CameraStandIn.pictureOf("1234567890123456"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());
        // After resuming, the scanned code is dialled as *662* plus the code plus #, and the
        // loading dialog is gone.
        main.resume();
        assertNotNull(dialed(activity, "tel:*662*1234567890123456%23"));
        assertFalse(MainActivity.loadingDialog.isShowing());
    }

    @Test
    public void signalMeterShowsOperatorDbmAndAChartWhileInFront() throws Exception {
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setNetworkOperatorName("CUBACEL");
        // An empty cell list still gives a dBm reading on screen.
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setAllCellInfo(java.util.Collections.emptyList());
        MainActivity activity = launch();
        assertEquals("CUBACEL", ((TextView) activity.findViewById(R.id.text_info_operador)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.textview_senal)).getText().toString().endsWith(" dBm"));
        LinearLayout chart = activity.findViewById(R.id.dondopregersss);
        // The chart container's first child is the chart view itself.
        assertTrue(chart.getChildAt(0) instanceof GraphicalView);
        int refreshes = activity.signalHistory.size();
        // 4.5 s of looper time must add at least one entry, so the signal refresh repeats while
        // the screen is in front.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertTrue(activity.signalHistory.size() > refreshes);
    }

    @Test
    public void startUpAddsShortcutsAndDialsAPendingScannedNumberOnce() {
        // A pending scanned number is dialled at start-up and then cleared. The "?" default tells
        // a cleared value apart from a missing key.
        prefs("share_dalealscaner").edit().putString("qrn", "12345678").commit();
        MainActivity activity = launch();
        assertNotNull(dialed(activity, "tel:*662*12345678%23"));
        assertEquals("", prefs("share_dalealscaner").getString("qrn", "?"));
        // Start-up registers exactly three dynamic shortcuts.
        assertEquals(3, app.getSystemService(ShortcutManager.class).getDynamicShortcuts().size());
        java.util.Set<String> services = new java.util.HashSet<>();
        // Drains every started service. Other services may also start, so only containment is
        // checked.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) services.add(next.getComponent().getClassName());
        assertTrue(services.containsAll(java.util.Arrays.asList(Servicio_USSD.class.getName(), ClipBoardEscucha.class.getName(),
                com.mellabex.bagdata.nauta.Wifi_conection_service.class.getName())));
    }

    @Test
    public void expiredLicenceIsWithdrawnOnResume() {
        // With these stored date parts and expiry value, start-up is expected to withdraw the
        // purchased licence.
        prefs("dechaahoy").edit().putString("keyhoyyfechaaaaa", "2021").putString("keyhoyyfechaammmm", "01")
                .putString("keyhoyyfechaaddddd", "01").commit();
        prefs("share_licencia").edit().putString("keylicencia", "comprada").commit();
        prefs("fechavencimiento").edit().putString("keyfechavence", "01012022").commit();
        MainActivity activity = launch();
        assertEquals("", prefs("share_licencia").getString("keylicencia", "?"));
        // The drawer label changes to the unlicensed text once the licence is withdrawn.
        assertEquals("Sin Licencia (Solicítela)", ((TextView) activity.findViewById(R.id.drawer_text_lic)).getText().toString());
    }

    File publish(String name, int bytes) throws Exception {
        // Each call serves a new temp folder. Content is (byte) i, which repeats every 256 bytes,
        // so any byte's expected value is known.
        File folder = Files.createTempDirectory("updates").toFile();
        byte[] content = new byte[bytes];
        for (int i = 0; i < bytes; i++) content[i] = (byte) i;
        Files.write(new File(folder, name).toPath(), content);
        updates = UpdateServer.start(folder);
        return folder;
    }

    @Test
    public void startUpOffersANewerVersionAndDownloadsItResuming() throws Exception {
        // The file name sets the offered version: bagdata-2-2.0.apk shows as version name 2.0.
        File published = publish("bagdata-2-2.0.apk", 100_000);
        MainActivity activity = launch("inicio", "si");
        // The version dialog is recognised by its vcode view, which appears only after the
        // background check returns.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.vcode) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Actualización disponible", ((TextView) offer.findViewById(R.id.textView131)).getText().toString());
        assertEquals("2.0", ((TextView) offer.findViewById(R.id.vname)).getText().toString());

        // A third of the file is already on disk from an interrupted download.
        File folder = new File(activity.getExternalFilesDir(android.os.Environment.getDataDirectory().getAbsolutePath()), "UPDATE");
        // The partial file holds the first 30,000 of the 100,000 published bytes, in the UPDATE
        // folder with the _2 suffix the download uses.
        folder.mkdirs();
        File partial = new File(folder, "bagdata-2-2.0_2.apk");
        Files.write(partial.toPath(), java.util.Arrays.copyOf(Files.readAllBytes(new File(published, "bagdata-2-2.0.apk").toPath()), 30_000));
        ((Button) offer.findViewById(R.id.buttondescargar)).performClick();
        // The placeholder file is not signed like the installed app, so it is refused after the download.
        waitFor(() -> "El archivo descargado no corresponde a BAGData".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected download is removed from disk.
        assertFalse(partial.exists());
    }

    @Test
    public void updateCheckFromTheMenuSaysWhenTheVersionIsCurrent() throws Exception {
        // Publishes version 1.0 with code 1, which the dialog must report as current.
        publish("bagdata-1-1.0.apk", 1000);
        MainActivity activity = launch();
        activity.onOptionsItemSelected(option(activity, "Hay Actualización?"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.vcode) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Tienes la última versión", ((TextView) offer.findViewById(R.id.textView131)).getText().toString());
        // When the version is current, the download button is not shown.
        assertFalse(offer.findViewById(R.id.buttondescargar).isShown());
    }
}
