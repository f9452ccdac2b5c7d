/*
 * Tests the Wi-Fi captive-portal login flow under Robolectric: the Login_Nauta screen, the
 * WifiNautaTime countdown that opens after a login, the floating timer service, the Wi-Fi detector
 * service, and the timer's update download. Before each test, a new portal is started with one
 * account that has 5400 seconds left, and the device is shown as connected to a network with a
 * fixed address and SSID. Most tests log in through the real screen with logIn and pass the intent
 * it starts on to WifiNautaTime, so the timer gets the same extras a real login would give it. The
 * checks cover what the screens show, the preferences and databases they write, and what the
 * portal reports about the session.
 */
package com.mellabex.bagdata.nauta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mellabex.bagdata.LoginNautaActivity;
import com.mellabex.bagdata.R;
import com.mellabex.bagdata.mi_cubacel.MiCubacel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import database.CredentialsDatabaseHelper;
import database.WifiSecureStore;
import session.SessionData;
import stubs.NautaWifiPortal;
import stubs.UpdateServer;

/** The Nauta Wi-Fi login against the stand-in captive portal (stubs.NautaWifiPortal). */
@RunWith(RobolectricTestRunner.class)
public class NautaWifiLoginTest {
    /**
     * The one account name added in setUp and typed by logIn; all portal checks use it.
     */
    static final String USER = "pepe@nauta.com.cu";

    Application app;
    NautaWifiPortal portal;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Grants the phone and notification permissions and turns off battery optimisation for the
        // app, so the screens and services do not stop at a permission or settings prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        portal = NautaWifiPortal.start();
        // 5400 seconds is 90 minutes, which is why the timer tests expect times of 01:30:00 or
        // just under it.
        portal.addAccount(USER, "secreto", 5400);
        // This address and SSID make the default Wi-Fi network. Tests that need an unknown network
        // call onWifi again with other values.
        onWifi("10.190.20.7", "WIFI_ETECSA");
    }

    /**
     * Replaces the Wi-Fi connection info that WifiManager reports, so code reading the current IP
     * and SSID sees these values.
     */
    void onWifi(String ip, String ssid) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Runs the main looper while the app's background tasks talk to the portal. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Pumps the looper for at most 200 rounds of 50 ms, about 10 seconds. Unlike the other
        // test classes it does not fail on a timeout, so each caller must check the outcome
        // itself.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    Login_Nauta loginScreen() {
        return Robolectric.buildActivity(Login_Nauta.class).setup().get();
    }

    Intent logIn(Login_Nauta login, String password) throws InterruptedException {
        ((TextView) login.findViewById(R.id.editTextuserloginnauta)).setText(USER);
        ((TextView) login.findViewById(R.id.editTextpassloginnauta)).setText(password);
        // Waits until the screen either starts an activity (the login worked) or shows a toast
        // (the login was refused). It returns the started intent, or null on a refusal;
        // getNextStartedActivity removes the intent it returns.
        login.findViewById(R.id.buttonloginnauta).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void loginReadsTheTimeLeftSavesTheSessionAndOpensTheTimer() throws Exception {
        // 5400 seconds is shown as 01:30:00. The pattern also allows 01:29:xx, because a second
        // may pass between the portal reading the time and the test checking it.
        Intent timer = logIn(loginScreen(), "secreto");
        assertEquals(WifiNautaTime.class.getName(), timer.getComponent().getClassName());
        assertTrue(portal.isConnected(USER));
        assertTrue(timer.getStringExtra("TiempoDisponible").matches("01:(30:00|29:[0-5]\\d)"));
        assertEquals("0", timer.getStringExtra("EXISTE"));
        assertEquals(USER, SessionData.loginBundle.getString("usuario"));
        // The logout address is saved under "URL" in the "datos" preferences. It must hold the
        // session attribute and end with the user's name and the remove flag, because the later
        // logout goes through this address.
        String logout = app.getSharedPreferences("datos", 0).getString("URL", "");
        assertTrue(logout, logout.startsWith("https://secure.etecsa.net:8443/LogoutServlet?ATTRIBUTE_UUID="));
        assertTrue(logout.endsWith("&username=" + USER + "&wlanacname=&wlanmac=&remove=1"));
        assertFalse(app.getSharedPreferences("NautaLogoutCookie", 0).getAll().isEmpty());
    }

    @Test
    public void refusedLoginsShowThePortalsReason() throws Exception {
        Login_Nauta login = loginScreen();
        assertNull(logIn(login, "otra"));
        assertEquals("El nombre de usuario o contraseña son incorrectos", ShadowToast.getTextOfLatestToast());
        assertFalse(portal.isConnected(USER));

        // Adding the same user again with 0 seconds swaps in an account with no balance, so the
        // second login is refused for a different reason.
        portal.addAccount(USER, "secreto", 0);
        // logIn stops waiting at any toast. Without this reset, the earlier refusal toast would
        // end the wait at once.
        ShadowToast.reset();
        assertNull(logIn(login, "secreto"));
        assertEquals("Su tarjeta no tiene saldo disponible. Si desea acceder al servicio adquiera una nueva",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAccountAlreadyConnectedCanBeLoggedOutFromTheLoginScreen() throws Exception {
        // The first login leaves the account connected on the portal, so the second screen's login
        // is refused with the "already connected" toast and a dialog.
        logIn(loginScreen(), "secreto");
        Login_Nauta again = loginScreen();
        ShadowToast.reset();
        assertNull(logIn(again, "secreto"));
        assertEquals("El usuario ya está conectado", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        // The neutral button of that dialog logs the session out. A new toast then confirms it,
        // and the portal no longer lists the user as connected.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Sesión Finalizada", ShadowToast.getTextOfLatestToast());
        assertFalse(portal.isConnected(USER));
    }

    @Test
    public void timerCountsDownOffersToSaveTheAccountAndLogsOut() throws Exception {
        Intent started = logIn(loginScreen(), "secreto");
        // When the timer screen opens with the login intent, it offers to save the account. The
        // positive button stores the user in column 0 and the password in column 1 of the usuarios
        // table.
        WifiNautaTime timer = Robolectric.buildActivity(WifiNautaTime.class, started).setup().get();
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Cursor saved = new CredentialsDatabaseHelper(app).getReadableDatabase().rawQuery("SELECT * FROM usuarios", null);
        assertTrue(saved.moveToFirst());
        assertEquals(USER, saved.getString(0));
        assertEquals("secreto", saved.getString(1));

        // Three seconds of looper time let the countdown tick down from 01:30:00 into 01:2x:xx.
        // The screen text and SessionData.remainingTime must agree.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        String shown = ((TextView) timer.findViewById(R.id.textViewtiemtiempo)).getText().toString();
        assertTrue(shown, shown.matches("01:2\\d:\\d\\d"));
        assertEquals(shown, SessionData.remainingTime);

        // The timer asks for the overlay permission through the system settings activity when it
        // starts; the intent is taken off the queue here so the next check sees the Login_Nauta
        // intent.
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(timer).getNextStartedActivity().getAction());
        long before = portal.secondsLeft(USER);
        // Logs out from the timer. The portal's remaining seconds may differ by at most 2 from the
        // value read just before, so the logout must not use up extra time.
        timer.cerrarSesion(null);
        waitFor(() -> shadowOf(timer).peekNextStartedActivity() != null);
        assertEquals(Login_Nauta.class.getName(), shadowOf(timer).getNextStartedActivity().getComponent().getClassName());
        assertFalse(portal.isConnected(USER));
        assertEquals(before, portal.secondsLeft(USER), 2);
        // The default "x" tells a missing key apart from one set to ""; after logout the key must
        // exist with an empty value.
        assertEquals("", app.getSharedPreferences("share_conectadowifi", 0).getString("keyconectadowifi", "x"));
    }

    @Test
    public void bubbleShowsTheTimeLeftAndOpensTheTimerWhenDroppedOnTheTarget() throws Exception {
        String now = new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date());
        // Fills the preferences the bubble reads, as if a session with 01:30:00 had started right
        // now today, so the service counts down from a known time.
        app.getSharedPreferences("share_conectadowifi", 0).edit().putString("keyconectadowifi", "si").commit();
        app.getSharedPreferences("share_timpowifiiiihora", 0).edit().putString("keyshare_timpowifiiiihora", "01:30:00").commit();
        app.getSharedPreferences("share_timpodisponibleyhoraconectado", 0).edit().putString("timpodisponible", "01:30:00")
                .putString("horadeconexion", now).putString("diadeconexion", "" + java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH)).commit();
        service_timer_burbuja bubble = Robolectric.buildService(service_timer_burbuja.class).create().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(bubble.timerText.getText().toString(), bubble.timerText.getText().toString().matches("01:(29:[0-5]\\d|30:00)"));

        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        View handle = bubble.colorLayout;
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
        // The drop point is 10 px right of and 10 px below (width/2 − 150, height − 100); with a
        // width of 480 the x coordinate is 240 − 150 + 10 = 100. Releasing there must start
        // WifiNautaTime.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, width / 2f - 150 + 10, height - 100 + 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, width / 2f - 150 + 10, height - 100 + 10, 0));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WifiNautaTime.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void anUnknownNetworkWarnsAndCanBeSavedAsSecure() throws Exception {
        // An address and SSID that the app does not know make the login screen show a warning
        // dialog when it opens.
        onWifi("192.168.1.20", "CasaPepe");
        Login_Nauta login = loginScreen();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first positive button leads to a second dialog, and its positive button saves the
        // network. The looper is idled after each step so the next dialog or the database write
        // can happen.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Cursor saved = new WifiSecureStore(app).getAllData();
        assertTrue(saved.moveToFirst());
        // Column 1 of the store holds the address, then "-=-", then the SSID; here only the
        // address part is checked.
        assertTrue(saved.getString(1), saved.getString(1).startsWith("192.168.1.20-=-"));

        // Opens the secure-network dialog through the menu title. textView1mal2 is visible at
        // first, and textViewbien2 becomes visible only after updateNetworkStatus runs.
        login.onOptionsItemSelected(new RoboMenuItem(app).setTitle("Wifi Segura"));
        assertTrue(login.dialog.isShowing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.textView1mal2).getVisibility());
        login.updateNetworkStatus();
        assertEquals(View.VISIBLE, login.findViewById(R.id.textViewbien2).getVisibility());
    }

    @Test
    public void aSecureNetworkIsStoredAsItsAddressAndName() throws Exception {
        onWifi("192.168.1.20", "CasaPepe");
        Login_Nauta login = loginScreen();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Cursor saved = new WifiSecureStore(app).getAllData();
        assertTrue(saved.moveToFirst());
        // Checks the whole stored value: the address, the "-=-" separator, and the SSID as the
        // screen read it.
        assertEquals("192.168.1.20-=-" + login.ssid, saved.getString(1));
    }

    @Test
    public void wifiDetectorNotifiesTheLoginOnAnEtecsaNetwork() throws Exception {
        // The broadcast must make the app start Wifi_conection_service. The service is then
        // created by hand, because Robolectric only records the start request.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Wifi_conection_service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(Wifi_conection_service.class).create();
        // When the service is created on the default network, it posts notification id 3. The
        // title quotes the SSID, and tapping the notification opens Login_Nauta.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
        assertNotNull(notification);
        assertEquals("Logín en \"WIFI_ETECSA\" disponible", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Login_Nauta.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void wifiDetectorStopsCheckingOnceDestroyed() throws Exception {
        // The service is created and destroyed at once. Then, over 20 seconds of looper time, the
        // network drops and comes back; notification 3 must not reappear, so no check may still be
        // scheduled.
        Robolectric.buildService(Wifi_conection_service.class).create().destroy();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        onWifi("0.0.0.0", "");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        onWifi("10.190.20.7", "WIFI_ETECSA");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertNull(shadowOf(manager).getNotification(3));
    }

    /** How many times this process holds the file open. */
    static long openCount(File file) {
        // Counts the entries in /proc/self/fd whose link target equals the given path. The path
        // must be absolute for the comparison to match.
        long open = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // A descriptor can close between listing and reading; its IOException is ignored
                // and that entry is not counted.
                if (java.nio.file.Files.readSymbolicLink(fd.toPath()).equals(file.toPath())) open++;
            } catch (java.io.IOException gone) {
            }
        }
        return open;
    }

    @Test
    public void wifiDetectorClosesTheStoreAfterEachCheck() throws Exception {
        onWifi("192.168.1.5", "Casa");
        // getAbsoluteFile makes the path comparable with the link targets that openCount reads.
        File store = app.getDatabasePath("wifi_seguras.db").getAbsoluteFile();
        long before = openCount(store);
        Robolectric.buildService(Wifi_conection_service.class).create();
        // On an address that is not known, the service checks the secure-network store repeatedly
        // for 30 seconds of looper time. The count of open handles must end where it started.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        assertEquals(before, openCount(store));
    }

    @Test
    public void timerStaysOpenWhenTheUpdateListIsEmpty() throws Exception {
        Intent started = logIn(loginScreen(), "secreto");
        // An update server with an empty folder offers no update. The wait runs until its limit,
        // giving the timer time to finish, and the screen must still be open afterwards.
        UpdateServer updates = UpdateServer.start(java.nio.file.Files.createTempDirectory("updates").toFile());
        try {
            WifiNautaTime timer = Robolectric.buildActivity(WifiNautaTime.class, started).setup().get();
            waitFor(timer::isFinishing);
            assertFalse(timer.isFinishing());
        } finally {
            updates.stop();
        }
    }

    @Test
    public void backOnTheTimerAsksWhatToDoAndKeepsTheScreen() throws Exception {
        WifiNautaTime timer = Robolectric.buildActivity(WifiNautaTime.class, logIn(loginScreen(), "secreto")).setup().get();
        // A full back press, down and then up, must show the "Escoja su opción" dialog instead of
        // closing the timer.
        timer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        timer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("Escoja su opción", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(timer.isFinishing());
    }

    @Test
    public void refusingTheOverlayPermissionExplainsWhatTheBubbleNeeds() throws Exception {
        WifiNautaTime timer = Robolectric.buildActivity(WifiNautaTime.class, logIn(loginScreen(), "secreto")).setup().get();
        // Answers the overlay-permission request with RESULT_CANCELED, which must make the timer
        // show a dialog with this title.
        shadowOf(timer).receiveResult(shadowOf(timer).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("Permiso no cencedido", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** Offers version 2 on the timer with half of its file already on disk, taps Descargar and checks that the whole file is there. */
    void downloadOverHalfAFile(boolean ranges) throws Exception {
        // Each byte is its index cut to 8 bits, so a resume that starts at the wrong offset is
        // caught; for example, byte 50000 must be 80.
        byte[] apk = new byte[100_000];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        File folder = java.nio.file.Files.createTempDirectory("updates").toFile();
        // The file name in the server folder is what the server offers as the update. The timer is
        // expected to save it under the name with the _2 suffix that the partial file uses below.
        java.nio.file.Files.write(new File(folder, "bagdata-2-2.0.apk").toPath(), apk);
        Intent started = logIn(loginScreen(), "secreto");
        UpdateServer updates = UpdateServer.start(folder);
        updates.ranges = ranges;
        try {
            WifiNautaTime timer = Robolectric.buildActivity(WifiNautaTime.class, started).setup().get();
            // Waits until the latest dialog is the update offer, which is the one holding the
            // vcode view.
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.vcode) != null);
            File partial = new File(timer.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()), "UPDATE/bagdata-2-2.0_2.apk");
            partial.getParentFile().mkdirs();
            // Writes the first 50000 bytes where the download will go, so the download starts over
            // half a file.
            java.nio.file.Files.write(partial.toPath(), java.util.Arrays.copyOf(apk, apk.length / 2));
            ShadowToast.reset();
            ShadowDialog.getLatestDialog().findViewById(R.id.buttondescargar).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Archivo descargado", ShadowToast.getTextOfLatestToast());
            // The file on disk must equal the full 100000 bytes. If the server sent the whole file
            // and it were added to the end of the half, the file would be 150000 bytes and this
            // check would fail.
            assertArrayEquals(apk, java.nio.file.Files.readAllBytes(partial.toPath()));
        } finally {
            updates.stop();
        }
    }

    @Test
    public void theTimersUpdateDownloadResumesAHalfFile() throws Exception {
        downloadOverHalfAFile(true);
        // With range support on, the download resumes from the half and the progress dialog must
        // end at 100.
        assertEquals(100, WifiNautaTime.progressDialog.getProgress());
    }

    @Test
    public void theTimersUpdateDownloadReplacesAHalfFileWhenTheServerSendsItWhole() throws Exception {
        // With range support off, the server sends the whole file again, and it must replace the
        // half file rather than be added to it.
        downloadOverHalfAFile(false);
    }

    @Test
    public void portalTabOpensMiCubacelAndTheWebLoginOpens() throws Exception {
        Login_Nauta login = loginScreen();
        login.findViewById(R.id.tvvvportalluser).performClick();
        assertEquals(MiCubacel.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        LoginNautaActivity web = Robolectric.buildActivity(LoginNautaActivity.class).setup().get();
        // The web login button must load the portal address and set isPortalPage.
        web.login.performClick();
        assertEquals("https://secure.etecsa.net:8443", shadowOf(web.web).getLastLoadedUrl());
        assertTrue(web.isPortalPage);
        // Runs TimeService through create, one start command and destroy; the test passes as long
        // as none of these throws.
        Robolectric.buildService(TimeService.class).create().startCommand(0, 1).destroy();
    }
}
