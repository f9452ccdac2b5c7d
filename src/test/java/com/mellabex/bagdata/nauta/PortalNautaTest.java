/*
 * Tests the user-portal screens under Robolectric against one portal server shared by the whole
 * class, so each test adds an account of its own. The captcha check is passed by asking the server
 * for the captcha of the session cookie the login screen holds. loggedIn then turns the intent
 * from that login into a running PortalNautaInfor, and follow builds each screen it opens. Tests
 * change account fields on the server directly and check the shown amounts, which use a comma
 * decimal, for example 1250 cents shown as "12,50 CUC". Other tests cover recharge codes that
 * arrive through a preference, payments, transfers, password changes and the monthly history
 * screens.
 */
package com.mellabex.bagdata.nauta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.bagdata.R;

import java.time.LocalDateTime;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.NautaUserPortal;

/** The user portal screens against the stand-in portal (stubs.NautaUserPortal). */
@RunWith(RobolectricTestRunner.class)
public class PortalNautaTest {
    /**
     * Started once in startPortal and stopped in stopPortal, so accounts added by earlier tests
     * stay on the server.
     */
    static NautaUserPortal portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = new NautaUserPortal().start();
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    /** Runs the main looper until the background tasks have delivered what the check waits for. */
    static void waitFor(BooleanSupplier check) throws InterruptedException {
        // 500 rounds of 20 ms give about 10 seconds. The looper is idled after each sleep so that
        // results from background threads reach the views, and the final assertion fails the test
        // on a timeout.
        for (int i = 0; i < 500 && !check.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", check.getAsBoolean());
    }

    static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast is compared. An older toast with the same text still counts, so
        // tests reset ShadowToast before they expect the same text again.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static PortalNauta openLogin() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        PortalNauta login = Robolectric.buildActivity(PortalNauta.class).setup().get();
        // The login screen is ready when it holds cookies, the server has a captcha for its
        // session, and the refresh-captcha button is visible; before that, a submit would have no
        // captcha to check against.
        waitFor(() -> login.cookies != null && portal.captchaOf(login.cookies.get("portal_session")) != null
                && login.refreshCaptchaButton.getVisibility() == android.view.View.VISIBLE);
        return login;
    }

    static void submit(PortalNauta login, String user, String password, String captcha) {
        ((EditText) login.findViewById(R.id.editText5)).setText(user);
        ((EditText) login.findViewById(R.id.editText6)).setText(password);
        ((EditText) login.findViewById(R.id.editText7)).setText(captcha);
        // Fills the user, password and captcha fields and presses login; the response is handled
        // in the background.
        login.findViewById(R.id.botlogin).performClick();
    }

    /** Logs in through the login screen and opens the account screen it starts. */
    static ActivityController<PortalNautaInfor> loggedIn(String user, String password) throws InterruptedException {
        // Sends the captcha the server holds for this session, so the login only fails on the user
        // or password. The account screen is built from the intent the login screen started.
        PortalNauta login = openLogin();
        submit(login, user, password, portal.captchaOf(login.cookies.get("portal_session")));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(PortalNautaInfor.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Removes the next started intent, checks that it targets the given class, and builds that
        // activity from it, so the new screen gets the same extras.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void loginRefusesAWrongCaptchaAndAcceptsTheSessionsCaptcha() throws Exception {
        portal.addAccount("ana@nauta.com.cu", "Clave123", 1250);
        PortalNauta login = openLogin();
        // A wrong captcha gets the error toast, and no activity is started.
        submit(login, "ana@nauta.com.cu", "Clave123", "XXXXX");
        waitForToast("Error de usuario, contraseña o verifique su captcha");
        assertNull(shadowOf(login).getNextStartedActivity());

        // The refresh button asks for a new captcha, and the wait holds until the server has one
        // for the session again.
        login.findViewById(R.id.imgbb).performClick();
        waitFor(() -> portal.captchaOf(login.cookies.get("portal_session")) != null);
        // The user name is typed in upper case here, but the intent still carries it in lower
        // case. 1250 cents becomes the "12,50 CUC" balance extra.
        submit(login, "ANA@nauta.com.cu", "Clave123", portal.captchaOf(login.cookies.get("portal_session")));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent info = shadowOf(login).getNextStartedActivity();
        assertEquals(PortalNautaInfor.class.getName(), info.getComponent().getClassName());
        assertEquals("ana@nauta.com.cu", info.getStringExtra("USUARIO"));
        assertEquals("12,50 CUC", info.getStringExtra("SALDO"));
        assertEquals("false", info.getStringExtra("esnautahogar"));
    }

    @Test
    public void accountInfoShowsRefreshesAndLogsOut() throws Exception {
        NautaUserPortal.Account account = portal.addAccount("beto@nauta.com.cu", "Clave123", 300);
        PortalNautaInfor info = loggedIn("beto@nauta.com.cu", "Clave123").get();
        assertEquals("beto@nauta.com.cu", text(info, R.id.textviewusuarioinfo));
        assertEquals("31/12/2099", text(info, R.id.textviewexpirasaldoinfo));
        assertEquals("31/12/2100", text(info, R.id.textviewespiracuentainfo));
        assertEquals("Navegación Internacional", text(info, R.id.textviewtipodeservicioinfo));
        assertEquals("Prepago recargable", text(info, R.id.textviewtipodecuentainfo));
        assertEquals("3,00 CUC", text(info, R.id.textviewsaldoinfo));
        assertEquals("03:00:00", text(info, R.id.textviewtimpoinfo));
        assertEquals("beto@nauta.cu", text(info, R.id.textviewcorreoinfo));

        // Changes the balance on the server only; the screen must show 525 cents as "5,25 CUC"
        // after the refresh is pressed.
        account.balanceCents = 525;
        info.findViewById(R.id.linear3actualizar).performClick();
        waitFor(() -> text(info, R.id.textviewsaldoinfo).equals("5,25 CUC"));

        String session = info.cookies.get("portal_session");
        // The session cookie is valid before logout and no longer valid after it, and logout
        // returns to the login screen.
        assertTrue(portal.loggedIn(session));
        info.findViewById(R.id.linearLayoutsalirPortal).performClick();
        waitForToast("Sesión Finalizada");
        assertEquals(PortalNauta.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertEquals(false, portal.loggedIn(session));
    }

    @Test
    public void rechargeRefusesAnUnknownCodeAndTakesAScannedOne() throws Exception {
        portal.addAccount("caro@nauta.com.cu", "Clave123", 100);
        portal.addRechargeCode("1234567890123456", 2000);
        ActivityController<PortalNautaInfor> controller = loggedIn("caro@nauta.com.cu", "Clave123");
        PortalNautaInfor info = controller.get();

        info.findViewById(R.id.linearrecarga1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.codigo_recarga)).setText("111122223333");
        dialog.findViewById(R.id.button_aceptar).performClick();
        waitForToast("Recarga incorrecta");
        assertEquals("1,00 CUC", text(info, R.id.textviewsaldoinfo));

        // The scanner hands the code back through the "qrn" preference, read on resume.
        info.getSharedPreferences("share_dalealscaner", 0).edit().putString("qrn", "1234567890123456").commit();
        // Pausing and resuming makes the screen read the "qrn" preference. 100 + 2000 cents gives
        // the "21,00 CUC" the wait looks for.
        controller.pause().resume();
        waitForToast("Recarga completada");
        waitFor(() -> text(info, R.id.textviewsaldoinfo).equals("21,00 CUC"));
        // The code is cleared after use, so a later resume does not send the same code again.
        assertEquals("", info.getSharedPreferences("share_dalealscaner", 0).getString("qrn", ""));
    }

    @Test
    public void aShortScannedCodeAfterACompletedRechargeIsNotReportedCompleted() throws Exception {
        portal.addAccount("iris@nauta.com.cu", "Clave123", 100);
        portal.addRechargeCode("6543210987654321", 500);
        ActivityController<PortalNautaInfor> controller = loggedIn("iris@nauta.com.cu", "Clave123");
        PortalNautaInfor info = controller.get();
        info.getSharedPreferences("share_dalealscaner", 0).edit().putString("qrn", "6543210987654321").commit();
        controller.pause().resume();
        waitForToast("Recarga completada");

        // The reset removes the success toast, so only a toast caused by the 5-digit code can
        // match the next wait.
        ShadowToast.reset();
        // After a completed recharge, a 5-digit code from the scanner must give the connection
        // error, not a second success message.
        info.getSharedPreferences("share_dalealscaner", 0).edit().putString("qrn", "12345").commit();
        controller.pause().resume();
        waitForToast("Rectifique su conexión");
    }

    /** Pays the amount into the Nauta Hogar fund from the drawer's dialog, with the account's password. */
    static void payNautaHogar(PortalNautaInfor info, String amount, String password) {
        // Opens the payment dialog from the drawer, fills the amount (with a comma decimal) and
        // the password, and accepts; the result comes back as a toast.
        info.findViewById(R.id.linearnautahogardrawer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextmontoatrasferirhogar)).setText(amount);
        ((EditText) dialog.findViewById(R.id.editTextcontraseñadeacceso)).setText(password);
        dialog.findViewById(R.id.button_aceptar).performClick();
    }

    @Test
    public void payNautaHogarAndTransferBalance() throws Exception {
        NautaUserPortal.Account account = portal.addAccount("dani@nauta.com.cu", "Clave123", 1000);
        // Only accounts with home set have the fund the payment goes into; its field starts at
        // "0,00 CUC".
        account.home = true;
        NautaUserPortal.Account friend = portal.addAccount("eva@nauta.co.cu", "Clave456", 0);
        PortalNautaInfor info = loggedIn("dani@nauta.com.cu", "Clave123").get();
        assertEquals("0,00 CUC", text(info, R.id.textviewfondodecuotainfo));

        payNautaHogar(info, "2,50", "Clave123");
        waitForToast("Transferencia completada");
        // 1000 − 250 cents leaves 750, shown as "7,50 CUC", and the fund shows the 250 cents paid
        // in.
        waitFor(() -> text(info, R.id.textviewsaldoinfo).equals("7,50 CUC"));
        assertEquals("2,50 CUC", text(info, R.id.textviewfondodecuotainfo));

        info.findViewById(R.id.linearshowTransferir).performClick();
        TransferenciaNauta transfer = follow(info, TransferenciaNauta.class);
        assertEquals("7,50 CUC", text(transfer, R.id.textViewsaldodisponible));
        ((EditText) transfer.findViewById(R.id.editTextimporteatrasferir)).setText("1.50");
        ((EditText) transfer.findViewById(R.id.editTextusuarioatrasferir)).setText("eva@nauta.co.cu");
        // The payment already left a "Transferencia completada" toast, so without this reset the
        // next wait would end before the transfer finished.
        ShadowToast.reset();
        transfer.findViewById(R.id.tranferirlayout).performClick();
        waitForToast("Transferencia completada");
        // This amount is typed with a dot. 750 − 150 leaves 600 cents, shown as "6,00 CUC", and
        // the receiving account gains exactly 150 cents.
        assertEquals("6,00 CUC", text(transfer, R.id.textViewsaldodisponible));
        assertEquals(150, friend.balanceCents);
    }

    @Test
    public void refusedNautaHogarPaymentShowsThePortalsMessage() throws Exception {
        NautaUserPortal.Account account = portal.addAccount("hugo@nauta.com.cu", "Clave123", 1000);
        account.home = true;
        PortalNautaInfor info = loggedIn("hugo@nauta.com.cu", "Clave123").get();
        payNautaHogar(info, "2,50", "Otra1234");
        // With a wrong password, the server's own refusal message is shown, and neither the
        // balance nor the fund changes.
        waitForToast("La contraseña no es correcta.");
        assertEquals(1000, account.balanceCents);
        assertEquals(0, account.homeFundCents);
    }

    @Test
    public void changeAccountAndMailPasswords() throws Exception {
        NautaUserPortal.Account account = portal.addAccount("fede@nauta.com.cu", "Clave123", 0);
        PortalNautaInfor info = loggedIn("fede@nauta.com.cu", "Clave123").get();

        info.findViewById(R.id.linearshowCambiarCNauta).performClick();
        CuentaNauta cuenta = follow(info, CuentaNauta.class);
        ((EditText) cuenta.findViewById(R.id.editTextcontra)).setText("Clave123");
        ((EditText) cuenta.findViewById(R.id.editTextmueva)).setText("Nueva2024");
        ((EditText) cuenta.findViewById(R.id.editTextrepp)).setText("Nueva2024");
        // CambiarC is called directly with a null view. The form takes the current password, the
        // new one, and the new one repeated.
        cuenta.CambiarC(null);
        waitForToast("Contraseña cambiada exitosamente.");
        assertEquals("Nueva2024", account.password);

        info.findViewById(R.id.linearshowCambiarCEmail).performClick();
        EmailNauta email = follow(info, EmailNauta.class);
        ((EditText) email.findViewById(R.id.editTextcontra)).setText("Otra1234");
        ((EditText) email.findViewById(R.id.editTextmueva)).setText("Correo2024");
        ((EditText) email.findViewById(R.id.editTextrepp)).setText("Correo2024");
        email.CambiarC(null);
        // The mail form checks the current password on its own: a wrong one is refused first.
        waitForToast("La contraseña actual no es correcta.");
        ((EditText) email.findViewById(R.id.editTextcontra)).setText("Clave123");
        ShadowToast.reset();
        // The mail form accepts the account's first password even though the account password has
        // just changed, and changing the mail password leaves the account password alone.
        email.CambiarC(null);
        waitForToast("Contraseña cambiada exitosamente.");
        assertEquals("Correo2024", account.mailPassword);
        assertEquals("Nueva2024", account.password);
    }

    @Test
    public void historiesShowTheMonthAndItsDetails() throws Exception {
        NautaUserPortal.Account account = portal.addAccount("gabi@nauta.com.cu", "Clave123", 0);
        // All of this month's rows fall on day 1, at 08:00 and 11:00, so they stay in the current
        // month. The third row, one month earlier, must not be counted.
        LocalDateTime now = LocalDateTime.now().withDayOfMonth(1).withHour(8);
        portal.addConnection("gabi@nauta.com.cu", now, 3600, 2048, 10240, 100);
        portal.addConnection("gabi@nauta.com.cu", now.plusHours(3), 1800, 1024, 1024, 50);
        portal.addConnection("gabi@nauta.com.cu", now.minusMonths(1), 60, 1, 1, 1);
        String day = now.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
        account.recharges.add(new String[]{day, "123456789012", "Recarga con cupón", "10,00"});
        account.transfers.add(new String[]{day, "2,00", "eva@nauta.co.cu"});
        PortalNautaInfor info = loggedIn("gabi@nauta.com.cu", "Clave123").get();

        info.findViewById(R.id.linerarConexiones).performClick();
        Conexiones conexiones = follow(info, Conexiones.class);
        // The two current-month rows give 3600 + 1800 = 5400 seconds ("01:30:00") and 100 + 50 =
        // 150 cents ("$1,50"). Their traffic adds up to 2048 + 10240 + 1024 + 1024 = 14336, which
        // is 14 × 1024 ("14,00 MB").
        waitFor(() -> text(conexiones, R.id.textViewConexiones).equals("2"));
        assertEquals("01:30:00", text(conexiones, R.id.textViewTiempototal));
        assertEquals("$1,50", text(conexiones, R.id.textViewimportetotal));
        assertEquals("14,00 MB", text(conexiones, R.id.textViewtraficototal));
        // This button loads the detail rows; the list gets one row for each of the month's two
        // connections.
        conexiones.findViewById(R.id.calsdakgsdfkCv).performClick();
        RecyclerView rows = conexiones.findViewById(R.id.miRecyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);

        info.findViewById(R.id.linearRecargas).performClick();
        RecargasNauta recargas = follow(info, RecargasNauta.class);
        // One recharge row gives a count of "1" and a total of "$10,00". Its detail view must
        // contain the coupon code.
        waitFor(() -> text(recargas, R.id.textViewRecargastotoal).equals("1"));
        assertEquals("$10,00", text(recargas, R.id.textViewImportetotalre));
        recargas.findViewById(R.id.calsdakgsdfkCv).performClick();
        waitFor(() -> text(recargas, R.id.textViewdetaller).contains("123456789012"));

        info.findViewById(R.id.linearTrasferencias).performClick();
        TransferenciasNauta transferencias = follow(info, TransferenciasNauta.class);
        // The transfers screen uses the same view ids as the recharges screen. Its one row gives
        // "$2,00", and the detail view must contain the recipient.
        waitFor(() -> text(transferencias, R.id.textViewRecargastotoal).equals("1"));
        assertEquals("$2,00", text(transferencias, R.id.textViewImportetotalre));
        transferencias.findViewById(R.id.calsdakgsdfkCv).performClick();
        waitFor(() -> text(transferencias, R.id.textViewdetaller).contains("eva@nauta.co.cu"));
    }
}
