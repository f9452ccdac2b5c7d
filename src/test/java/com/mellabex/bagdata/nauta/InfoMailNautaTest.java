/*
 * Runs the InfoMailNauta screen under Robolectric against a local mail server that is started once
 * for the class and shared by all its tests, so each test registers a user of its own and the
 * tests' folders never mix. The helpers fill an account with a known set of folders, store its
 * credentials in the preferences the screen reads, start the activity, and pump the main looper
 * while the screen's background work talks to the server. Each test then presses the screen's
 * buttons and checks two things: what the screen shows, and what is left in the server's folders.
 */
package com.mellabex.bagdata.nauta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import java.util.Date;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.mail.Flags;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.NautaMailServer;

/** The Nauta mail screen against the stand-in mail server (stubs.NautaMailServer, STARTTLS on 143). */
@RunWith(RobolectricTestRunner.class)
public class InfoMailNautaTest {
    /**
     * Set in startServer and stopped in stopServer, so every test in the class sees the same
     * server and the users added by earlier tests.
     */
    static NautaMailServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NautaMailServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Sleeps and then idles the main looper, so results posted back by background threads reach
     * the views. It gives up after 500 rounds of 20 ms, about 10 seconds, and fails with "timed
     * out" if the check is still false at that point.
     */
    static void waitFor(BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 500 && !check.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The check runs once more here, so a condition that became true on the last idle still
        // passes.
        assertTrue("timed out", check.getAsBoolean());
    }

    static MimeMessage message(String from, String subject, String html) throws Exception {
        // An empty Properties session is enough, because the message is only built and handed to
        // the server and never sent through it.
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setFrom(from);
        message.setSubject(subject);
        message.setSentDate(new Date());
        message.setContent(html, "text/html; charset=UTF-8");
        return message;
    }

    /** An account with two INBOX messages (one read), one sent and one in the trash. */
    static void account(String user) throws Exception {
        // Builds a fixed account: INBOX holds 2 messages (the first already marked seen), and Sent
        // and Trash hold 1 each, 4 in all. The stats and emptying tests count on these totals.
        server.addUser(user, "Clave123");
        // The message is appended with the SEEN flag, unlike the put calls below, so INBOX ends up
        // with one read message and one unread one.
        server.folder(user, "INBOX").appendMessage(message("Ana <ana@nauta.cu>", "Hola", "<p>Nos vemos</p>"), new Flags(Flags.Flag.SEEN), new Date());
        server.put(user, "INBOX", message("Beto <beto@nauta.cu>", "Saldo", "<p>Listo</p>"));
        server.put(user, "Sent", message(user, "Enviado", "<p>a</p>"));
        server.put(user, "Trash", message("x@nauta.cu", "Viejo", "<p>b</p>"));
    }

    /** The mail screen as the main menu opens it, with a stored account. */
    static InfoMailNauta open(String user, String password) throws InterruptedException {
        // Grants the phone permissions the screen checks on start, and writes the user and
        // password under the preference file and keys the screen reads its stored account from.
        // This must happen before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        RuntimeEnvironment.getApplication().getSharedPreferences("share_usercorreo", 0).edit()
                .putString("keycusercorreo", user).putString("keypasscorreo", password).commit();
        InfoMailNauta mail = Robolectric.buildActivity(InfoMailNauta.class).setup().get();
        // Waits until the activity has built its options menu, so tests only press buttons once
        // the screen has finished starting.
        waitFor(() -> mail.optionsMenu != null);
        return mail;
    }

    static String text(InfoMailNauta mail, int id) {
        // Returns the text of a TextView as a String; an empty view gives "".
        return ((TextView) mail.findViewById(id)).getText().toString();
    }

    static ListView loadList(InfoMailNauta mail) throws InterruptedException {
        // Presses the button that loads the inbox, then waits until the list view becomes visible,
        // which means the messages have been fetched.
        mail.findViewById(R.id.botonadhaohs).performClick();
        ListView list = mail.findViewById(R.id.listViewcorreos);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        return list;
    }

    /**
     * Searches the view tree depth first and returns the first WebView it meets, or null if the
     * tree has none.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        // The loop also checks instanceof, so a plain View skips the loop and falls through to
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void statsCountAndSizeEachFolderOverStartTls() throws Exception {
        account("stats@nauta.cu");
        // Reads the server's TLS session count before the screen connects, so the last assertion
        // can show that at least one new session used TLS.
        int tls = server.tlsSessions.get();
        InfoMailNauta mail = open("stats@nauta.cu", "Clave123");
        mail.findViewById(R.id.botonloo).performClick();
        // Waits for the overall total of 4 messages (2 in INBOX, 1 in Sent, 1 in Trash), then
        // checks the per-folder fields that should be filled by the same load.
        waitFor(() -> "4".equals(text(mail, R.id.textView64)));
        assertEquals("2", text(mail, R.id.textView55));
        assertEquals("1", text(mail, R.id.textView56));
        assertEquals("1", text(mail, R.id.textView57));
        assertEquals("1", text(mail, R.id.textView58));
        // The size text must be a whole or decimal number with up to two decimals, followed by B
        // or KB, for example "812 B" or "1.5 KB"; the text itself is the failure message.
        assertTrue(text(mail, R.id.textView65), text(mail, R.id.textView65).matches("\\d+(\\.\\d{1,2})? (B|KB)"));
        assertTrue(server.tlsSessions.get() > tls);
    }

    @Test
    public void aWrongPasswordIsReported() throws Exception {
        account("wrong@nauta.cu");
        InfoMailNauta mail = open("wrong@nauta.cu", "Otra999");
        mail.findViewById(R.id.botonloo).performClick();
        // The login fails and a toast with this text appears. textView55 stays empty because no
        // folder data was filled in.
        waitFor(() -> "revise usuario ,contraseña o su conexión".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(mail, R.id.textView55));
    }

    @Test
    public void listsTheInboxAndOpensAMessage() throws Exception {
        account("list@nauta.cu");
        InfoMailNauta mail = open("list@nauta.cu", "Clave123");
        ListView list = loadList(mail);
        // Both INBOX messages are listed. Row 1 is the message added second with put, and its
        // sender is shown as the bare address without the display name.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("beto@nauta.cu", ((TextView) row.findViewById(R.id.textcorreode)).getText().toString());
        assertEquals("Saldo", ((TextView) row.findViewById(R.id.textcorreoasunto)).getText().toString());

        // Clicking the row first shows a ProgressDialog; the wait skips it and stops only at the
        // alert dialog that holds the message body.
        list.performItemClick(row, 1, 1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        WebView body = webView(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        // The WebView must have loaded exactly the HTML body that the message was created with.
        assertEquals("<p>Listo</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void deletesTheSelectedInboxMessages() throws Exception {
        account("pick@nauta.cu");
        InfoMailNauta mail = open("pick@nauta.cu", "Clave123");
        ListView list = loadList(mail);
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checkcorreo)).performClick();
        // Row 0 is the message appended first, the one already seen. After it is checked, the
        // button opens a confirmation dialog and the positive button deletes the checked messages.
        mail.findViewById(R.id.fab).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The INBOX count drops from 2 to 1, and only the message with subject "Saldo" is left on
        // the server.
        waitFor(() -> "1".equals(text(mail, R.id.textView55)));
        assertEquals(1, server.folder("pick@nauta.cu", "INBOX").getMessageCount());
        assertEquals("Saldo", server.folder("pick@nauta.cu", "INBOX").getMessages().get(0).getMimeMessage().getSubject());
    }

    @Test
    public void emptiesTheChosenFolders() throws Exception {
        account("empty@nauta.cu");
        InfoMailNauta mail = open("empty@nauta.cu", "Clave123");
        ((CheckBox) mail.findViewById(R.id.checkBoxentrada)).setChecked(true);
        ((CheckBox) mail.findViewById(R.id.checkBoxeliminadosss)).setChecked(true);
        // Only INBOX and Trash are checked, so after the neutral button confirms, only Sent keeps
        // its message. That leaves an overall total of 0 + 1 + 0 = 1, which is the number the wait
        // looks for.
        mail.findViewById(R.id.botonhaohs).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> "1".equals(text(mail, R.id.textView64)));
        assertEquals(0, server.folder("empty@nauta.cu", "INBOX").getMessageCount());
        assertEquals(1, server.folder("empty@nauta.cu", "Sent").getMessageCount());
        assertEquals(0, server.folder("empty@nauta.cu", "Trash").getMessageCount());
    }
}
