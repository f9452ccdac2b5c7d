package stubs;

import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import javax.mail.Flags;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the Nauta mail server (imap.nauta.cu, 127.0.0.14:143 in stubs/hosts). GreenMail
 * keeps the mailboxes and answers IMAP on a local port; this class listens on port 143 and puts
 * STARTTLS in front of it, which GreenMail lacks: it adds STARTTLS to the capabilities the client
 * sees before TLS, answers the STARTTLS command itself with StubTls's certificate, and from then on
 * relays the decrypted session to GreenMail. A client that skips STARTTLS is relayed in plain text.
 * Each account has INBOX, Sent and Trash; tests put mail into them with put().
 */
public final class NautaMailServer {
    public final GreenMail mail;
    /** Sessions that went through STARTTLS. */
    public final AtomicInteger tlsSessions = new AtomicInteger();
    final ServerSocket front;

    NautaMailServer() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_IMAP));
        StubTls.context();
        front = new ServerSocket(143, 50, InetAddress.getByName("127.0.0.14"));
    }

    /** Starts the server; stop() ends it. */
    public static NautaMailServer start() throws Exception {
        NautaMailServer server = new NautaMailServer();
        server.mail.start();
        Thread accept = new Thread(server::accept, "imap.nauta.cu");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        mail.stop();
    }

    /** Opens an account (user name = address) with its INBOX, Sent and Trash folders. */
    public GreenMailUser addUser(String address, String password) throws Exception {
        GreenMailUser user = mail.setUser(address, address, password);
        mail.getManagers().getImapHostManager().createMailbox(user, "Sent");
        mail.getManagers().getImapHostManager().createMailbox(user, "Trash");
        return user;
    }

    /** The folder of an account: "INBOX", "Sent" or "Trash". */
    public MailFolder folder(String address, String name) throws Exception {
        GreenMailUser user = mail.getUserManager().getUser(address);
        return mail.getManagers().getImapHostManager().getFolder(user, name, true);
    }

    /** Puts a message into an account's folder, unread. */
    public void put(String address, String folder, MimeMessage message) throws Exception {
        folder(address, folder).appendMessage(message, new Flags(), new Date());
    }

    void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                Thread session = new Thread(() -> serve(client), "imap.nauta.cu session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    void serve(Socket client) {
        try (Socket backend = new Socket(InetAddress.getLoopbackAddress(), mail.getImap().getPort())) {
            InputStream fromServer = backend.getInputStream();
            OutputStream toServer = backend.getOutputStream();
            InputStream fromClient = client.getInputStream();
            OutputStream toClient = client.getOutputStream();
            send(toClient, withStartTls(readLine(fromServer)));
            while (true) {
                String command = readLine(fromClient);
                if (command == null) return;
                String[] words = command.trim().split(" ");
                String verb = words.length > 1 ? words[1].toUpperCase() : "";
                if (verb.equals("STARTTLS")) {
                    send(toClient, words[0] + " OK Begin TLS negotiation now\r\n");
                    SSLSocket tls = (SSLSocket) StubTls.context().getSocketFactory()
                            .createSocket(client, "imap.nauta.cu", client.getPort(), true);
                    tls.setUseClientMode(false);
                    tls.startHandshake();
                    tlsSessions.incrementAndGet();
                    relay(tls, backend);
                    return;
                }
                send(toServer, command);
                if (!verb.equals("CAPABILITY")) {
                    relay(client, backend);
                    return;
                }
                String line;
                do {
                    line = readLine(fromServer);
                    if (line == null) return;
                    send(toClient, withStartTls(line));
                } while (!line.startsWith(words[0] + " "));
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Adds STARTTLS to a capability list (an untagged CAPABILITY answer or a greeting's code). */
    static String withStartTls(String line) {
        if (line == null) return "";
        if (line.startsWith("* CAPABILITY ")) return line.trim() + " STARTTLS\r\n";
        int code = line.indexOf("[CAPABILITY ");
        if (code >= 0) {
            int end = line.indexOf(']', code);
            return line.substring(0, end) + " STARTTLS" + line.substring(end);
        }
        return line;
    }

    /** Copies both ways until either side closes. */
    static void relay(Socket client, Socket backend) throws Exception {
        Thread up = new Thread(() -> copy(client, backend), "imap.nauta.cu relay");
        up.setDaemon(true);
        up.start();
        copy(backend, client);
        up.join(1000);
    }

    static void copy(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
        try {
            to.close();
            from.close();
        } catch (IOException ignored) {
        }
    }

    /** One line with its CRLF, read byte by byte so that nothing after it is taken (TLS follows). */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            line.write(b);
            if (b == '\n') return line.toString(StandardCharsets.UTF_8.name());
        }
        return line.size() > 0 ? line.toString(StandardCharsets.UTF_8.name()) : null;
    }

    static void send(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
