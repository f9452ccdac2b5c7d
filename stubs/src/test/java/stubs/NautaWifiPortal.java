package stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Nauta Wi-Fi captive portal (https://secure.etecsa.net:8443, 127.0.0.12 in
 * stubs/hosts): the login form, LoginServlet, EtecsaQueryServlet (op=getLeftTime) and
 * LogoutServlet, over accounts with their time left and the open sessions, all held here.
 * Refused logins answer on //LoginServlet with the portal's message for the reason; an accepted
 * one is redirected to the online page, whose script carries the session's logout parameters.
 * A plain HTTP/1.1 server over TLS, as the JDK's own server refuses the portal's "//LoginServlet".
 */
public final class NautaWifiPortal {
    static final int MAX_FAILURES = 3;
    static NautaWifiPortal running;

    static final class Account {
        final String password;
        long secondsLeft;
        int failures;
        Session session;

        Account(String password, long secondsLeft) {
            this.password = password;
            this.secondsLeft = secondsLeft;
        }
    }

    static final class Session {
        final String uuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        final String cookie;
        final String user;
        final String csrf;
        final String ip;
        final String loggerId;
        final long start = System.currentTimeMillis();

        Session(String cookie, String user, String csrf, String ip, String loggerId) {
            this.cookie = cookie;
            this.user = user;
            this.csrf = csrf;
            this.ip = ip;
            this.loggerId = loggerId;
        }
    }

    final Map<String, Account> accounts = new HashMap<>();
    /** Form tokens handed out with the login page, by the visitor's cookie. */
    final Map<String, String> forms = new HashMap<>();
    /** Open sessions, by their cookie. */
    final Map<String, Session> sessions = new HashMap<>();

    /** One request and the answer being built for it. */
    static final class HttpExchange {
        String method;
        String target;
        String remoteIp;
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];
        final Map<String, String> responseHeaders = new LinkedHashMap<>();
        final ByteArrayOutputStream response = new ByteArrayOutputStream();
        int status;
    }

    /** Starts the portal once for this JVM and returns it with no accounts. */
    public static synchronized NautaWifiPortal start() throws Exception {
        if (running == null) {
            running = new NautaWifiPortal();
            ServerSocket listener = StubTls.context().getServerSocketFactory()
                    .createServerSocket(8443, 50, InetAddress.getByName("127.0.0.12"));
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket socket = listener.accept();
                        new Thread(() -> running.serve(socket)).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "nauta-wifi-portal");
            accept.setDaemon(true);
            accept.start();
        }
        synchronized (running) {
            running.accounts.clear();
            running.forms.clear();
            running.sessions.clear();
        }
        return running;
    }

    public synchronized void addAccount(String user, String password, long secondsLeft) {
        accounts.put(user, new Account(password, secondsLeft));
    }

    public synchronized boolean isConnected(String user) {
        Account account = accounts.get(user);
        return account != null && account.session != null;
    }

    /** The account's time left now, counting the open session's time as used. */
    public synchronized long secondsLeft(String user) {
        Account account = accounts.get(user);
        long left = account.secondsLeft;
        if (account.session != null) left -= (System.currentTimeMillis() - account.session.start) / 1000;
        return Math.max(0, left);
    }

    /** Reads one request from the connection, answers it and closes the connection. */
    void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            HttpExchange ex = new HttpExchange();
            String[] request = line(in).split(" ");
            ex.method = request[0];
            ex.target = request[1];
            ex.remoteIp = s.getInetAddress().getHostAddress();
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                int colon = header.indexOf(':');
                ex.headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
            ex.body = in.readNBytes(Integer.parseInt(ex.headers.getOrDefault("content-length", "0")));
            synchronized (this) {
                handle(ex);
            }
            OutputStream out = s.getOutputStream();
            StringBuilder head = new StringBuilder("HTTP/1.1 " + ex.status + " " + (ex.status == 302 ? "Found" : "OK") + "\r\n");
            ex.responseHeaders.put("Content-Length", String.valueOf(ex.response.size()));
            ex.responseHeaders.put("Connection", "close");
            for (Map.Entry<String, String> h : ex.responseHeaders.entrySet()) {
                for (String value : h.getValue().split("\n")) head.append(h.getKey()).append(": ").append(value).append("\r\n");
            }
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            ex.response.writeTo(out);
            out.flush();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) if (c != '\r') line.write(c);
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    void handle(HttpExchange ex) throws IOException {
        int q = ex.target.indexOf('?');
        String path = q < 0 ? ex.target : ex.target.substring(0, q);
        Map<String, String> params = parse(q < 0 ? null : ex.target.substring(q + 1));
        if ("POST".equals(ex.method)) params.putAll(parse(new String(ex.body, StandardCharsets.UTF_8)));
        String cookie = cookie(ex);
        switch (path) {
            case "/":
                loginPage(ex);
                break;
            case "//LoginServlet":
                login(ex, params, cookie);
                break;
            case "/web/online.do":
                Session session = sessions.get(cookie);
                if (session == null) send(ex, 200, page("Sesión no encontrada", "<p>No hay una sesión abierta</p>", ""));
                else onlinePage(ex, session);
                break;
            case "/EtecsaQueryServlet":
                leftTime(ex, params);
                break;
            case "/LogoutServlet":
                logout(ex, params, cookie);
                break;
            default:
                send(ex, 404, page("404", "<p>No encontrado</p>", ""));
        }
    }

    void loginPage(HttpExchange ex) throws IOException {
        String visitor = UUID.randomUUID().toString();
        String csrf = Long.toHexString(Double.doubleToLongBits(Math.random()));
        forms.put(visitor, csrf);
        ex.responseHeaders.put("Set-Cookie", "JSESSIONID=" + visitor + "; Path=/");
        String ip = ex.remoteIp;
        String form = "<form id=\"formulario\" action=\"https://secure.etecsa.net:8443//LoginServlet\" method=\"post\">"
                + hidden("wlanacname", "") + hidden("wlanmac", "") + hidden("firsturl", "notFound.jsp")
                + hidden("ssid", "") + hidden("usertype", "") + hidden("gotopage", "/nauta_etecsa/LoginURL/mobile_login.jsp")
                + hidden("successpage", "/nauta_etecsa/OnlineURL/mobile_index.jsp") + hidden("loggerId", ip + "+" + forms.size())
                + hidden("lang", "es_ES") + hidden("wlanuserip", ip) + hidden("CSRFHW", csrf)
                + "<input type=\"text\" name=\"username\"><input type=\"password\" name=\"password\">"
                + "<input type=\"submit\" name=\"Enviar\" value=\"Aceptar\"></form>";
        send(ex, 200, page("Portal Wi-Fi", form, ""));
    }

    void login(HttpExchange ex, Map<String, String> params, String cookie) throws IOException {
        String user = params.getOrDefault("username", "");
        String password = params.getOrDefault("password", "");
        Account account = accounts.get(user);
        String error = null;
        String csrf = forms.get(cookie);
        if (csrf == null || !csrf.equals(params.get("CSRFHW"))) {
            error = "Fallo obteniendo informacion de acceso. Desactive el Wifi e intentelo de nuevo";
        } else if (user.isEmpty() || password.isEmpty()) {
            error = "Entre el nombre de usuario y contraseña correctos";
        } else if (account == null) {
            error = "El nombre de usuario o contraseña son incorrectos";
        } else if (account.failures >= MAX_FAILURES) {
            error = "Usted ha realizado muchos intentos. Por favor intente más tarde";
        } else if (!account.password.equals(password)) {
            account.failures++;
            error = "El nombre de usuario o contraseña son incorrectos";
        } else if (account.session != null) {
            error = "El usuario ya está conectado";
        } else if (account.secondsLeft <= 0) {
            error = "Su tarjeta no tiene saldo disponible. Si desea acceder al servicio adquiera una nueva";
        }
        if (error != null) {
            send(ex, 200, page("Portal Wi-Fi", "<p class=\"error\">" + error + "</p>", ""));
            return;
        }
        account.failures = 0;
        forms.remove(cookie);
        Session session = new Session(cookie, user, csrf, params.getOrDefault("wlanuserip", ""), params.getOrDefault("loggerId", ""));
        account.session = session;
        sessions.put(session.cookie, session);
        ex.responseHeaders.put("Set-Cookie", "JSESSIONID=" + session.cookie + "; Path=/");
        ex.responseHeaders.put("Location", "https://secure.etecsa.net:8443/web/online.do");
        send(ex, 302, "");
    }

    /** The online page; its script gives the logout parameters as one quoted piece each. */
    void onlinePage(HttpExchange ex, Session session) throws IOException {
        String script = "var urlParam = \"ATTRIBUTE_UUID=" + session.uuid + "&\" + \"CSRFHW=" + session.csrf
                + "&\" + \"wlanuserip=" + session.ip + "&\" + \"ssid=&\" + \"loggerId=" + session.loggerId
                + "&\" + \"domain=&\" + \"username=" + session.user + "&\" + \"wlanacname=&\" + \"wlanmac=&remove=\";\n"
                + "var method = \"GET\";\n"
                + "var logoutServlet = \"/LogoutServlet?\";\n"
                + "function logout() {\n"
                + "  var request = new XMLHttpRequest();\n"
                + "  request.open(method, logoutServlet + urlParam + \"1\", false);\n"
                + "  request.send(null);\n"
                + "  eval(request.responseText);\n"
                + "}\n"
                + "function logoutcallback(result) {\n"
                + "  document.getElementById(\"estado\").innerHTML = result == \"SUCCESS\"\n"
                + "      ? \"Sesión cerrada\" : \"No se pudo cerrar la sesión\";\n"
                + "}\n";
        String body = "<table><tr><td>Usuario</td><td>" + session.user + "</td></tr>"
                + "<tr><td>Tiempo disponible</td><td>" + format(secondsLeft(session.user)) + "</td></tr></table>"
                + "<p id=\"estado\">Conectado</p><button onclick=\"logout()\">Cerrar sesión</button>";
        send(ex, 200, page("Conectado", body, script));
    }

    void leftTime(HttpExchange ex, Map<String, String> params) throws IOException {
        Session session = null;
        for (Session open : sessions.values()) {
            if (open.uuid.equals(params.get("ATTRIBUTE_UUID"))) session = open;
        }
        boolean ok = "getLeftTime".equals(params.get("op")) && session != null
                && session.user.equals(params.get("username"));
        send(ex, 200, ok ? format(secondsLeft(session.user)) : "errorop");
    }

    void logout(HttpExchange ex, Map<String, String> params, String cookie) throws IOException {
        Session session = sessions.get(cookie);
        boolean ok = session != null && session.uuid.equals(params.get("ATTRIBUTE_UUID"))
                && session.user.equals(params.get("username")) && "1".equals(params.get("remove"));
        if (ok) {
            Account account = accounts.get(session.user);
            account.secondsLeft = secondsLeft(session.user);
            account.session = null;
            sessions.remove(cookie);
        }
        send(ex, 200, "logoutcallback('" + (ok ? "SUCCESS" : "FAILURE") + "');");
    }

    static String format(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + value + "\">";
    }

    static String page(String title, String body, String script) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + (script.isEmpty() ? "" : "<script type=\"text/javascript\">\n" + script + "</script>")
                + "</head><body>" + body + "</body></html>";
    }

    static String cookie(HttpExchange ex) {
        String header = ex.headers.get("cookie");
        if (header == null) return "";
        for (String part : header.split(";\\s*")) {
            if (part.startsWith("JSESSIONID=")) return part.substring("JSESSIONID=".length());
        }
        return "";
    }

    static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static void send(HttpExchange ex, int status, String body) throws IOException {
        ex.status = status;
        ex.responseHeaders.put("Content-Type", "text/html; charset=utf-8");
        ex.response.write(body.getBytes(StandardCharsets.UTF_8));
    }
}
