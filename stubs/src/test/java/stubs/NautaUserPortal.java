package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Nauta user portal (https://www.portal.nauta.cu, 127.0.0.13:443 through
 * stubs/hosts): a small working web server with its own accounts, balances, recharge codes and
 * records. A session cookie from GET /user/login carries a csrf token and the text of the last
 * captcha image served; the login checks both, then every /useraaa page needs the logged-in
 * session. Recharges, transfers and payments change the balances and add records, and the month
 * summaries and detail lists are computed from those records.
 */
public final class NautaUserPortal {
    static final String HOST = "127.0.0.13";
    static final int PAGE_SIZE = 10;
    static final DateTimeFormatter WHEN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    public static final class Account {
        public final String user;
        public String password;
        public String mailPassword;
        public long balanceCents;
        public boolean home;
        public long homeFundCents;
        public final List<String[]> connections = new ArrayList<>(); // start, end, seconds, upKB, downKB, cents
        public final List<String[]> recharges = new ArrayList<>();   // when, code, type, cents
        public final List<String[]> transfers = new ArrayList<>();   // when, cents, destination

        Account(String user, String password, long balanceCents) {
            this.user = user;
            this.password = password;
            this.mailPassword = password;
            this.balanceCents = balanceCents;
        }
    }

    static final class Session {
        final String csrf = token();
        String captcha;
        Account account;
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Long> rechargeCodes = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    static final SecureRandom RANDOM = new SecureRandom();
    HttpsServer server;

    public synchronized Account addAccount(String user, String password, long balanceCents) {
        Account account = new Account(user, password, balanceCents);
        accounts.put(user, account);
        return account;
    }

    public synchronized void addRechargeCode(String code, long cents) {
        rechargeCodes.put(code, cents);
    }

    public synchronized void addConnection(String user, LocalDateTime start, long seconds, long upKB, long downKB, long cents) {
        accounts.get(user).connections.add(new String[]{start.format(WHEN), start.plusSeconds(seconds).format(WHEN),
                String.valueOf(seconds), String.valueOf(upKB), String.valueOf(downKB), String.valueOf(cents)});
    }

    /** The text of the captcha last drawn for the session with this cookie value. */
    public synchronized String captchaOf(String cookie) {
        Session session = sessions.get(cookie);
        return session == null ? null : session.captcha;
    }

    /** Whether the session with this cookie value is logged in. */
    public synchronized boolean loggedIn(String cookie) {
        Session session = sessions.get(cookie);
        return session != null && session.account != null;
    }

    public NautaUserPortal start() throws Exception {
        server = HttpsServer.create(new InetSocketAddress(HOST, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(StubTls.context()));
        server.createContext("/", exchange -> {
            try {
                synchronized (this) {
                    handle(exchange);
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8), null);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    // ---- requests

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = "POST".equals(ex.getRequestMethod()) ? parseForm(ex) : new HashMap<>();
        Session session = sessions.get(cookie(ex));

        if (path.equals("/user/login") || path.equals("/user/login/")) {
            session = new Session();
            String id = token();
            sessions.put(id, session);
            html(ex, 200, loginPage(session, null), "portal_session=" + id + "; Path=/; Secure; HttpOnly");
            return;
        }
        if (path.equals("/captcha/") || path.equals("/captcha")) {
            if (session == null) {
                send(ex, 403, "text/plain", new byte[0], null);
                return;
            }
            session.captcha = captchaText();
            send(ex, 200, "image/png", captchaImage(session.captcha), null);
            return;
        }
        if (path.equals("/user/login/es-es")) {
            if (session == null || !session.csrf.equals(form.get("csrf"))) {
                html(ex, 403, "<html><body><p>Solicitud no válida</p></body></html>", null);
                return;
            }
            if (form.containsKey("captcha_refresh")) {
                html(ex, 200, loginPage(session, null), null);
                return;
            }
            String typed = form.getOrDefault("captcha", "");
            boolean captchaOk = session.captcha != null && session.captcha.equalsIgnoreCase(typed.trim());
            session.captcha = null; // each captcha is good for one try
            Account account = accounts.get(form.getOrDefault("login_user", ""));
            if (!captchaOk) {
                html(ex, 200, loginPage(session, "El código Captcha no es correcto."), null);
            } else if (account == null || !account.password.equals(form.get("password_user"))) {
                html(ex, 200, loginPage(session, "El nombre de usuario o contraseña son incorrectos."), null);
            } else {
                session.account = account;
                redirect(ex, "/useraaa/user_info");
            }
            return;
        }
        if (path.equals("/user/logout")) {
            if (session != null) sessions.values().remove(session);
            redirect(ex, "/user/login");
            return;
        }
        if (path.startsWith("/useraaa/") || path.startsWith("/email/")) {
            if (session == null || session.account == null) {
                redirect(ex, "/user/login");
                return;
            }
            if ("POST".equals(ex.getRequestMethod()) && !session.csrf.equals(form.get("csrf"))) {
                html(ex, 403, "<html><body><p>Solicitud no válida</p></body></html>", null);
                return;
            }
            account(ex, path, form, session.account);
            return;
        }
        html(ex, 404, "<html><body><p>No encontrado</p></body></html>", null);
    }

    void account(HttpExchange ex, String path, Map<String, String> form, Account a) throws IOException {
        boolean post = "POST".equals(ex.getRequestMethod());
        String[] parts = path.split("/", -1); // "", useraaa, page, args...
        String page = parts.length > 2 ? parts[2] : "";
        if (path.equals("/useraaa/user_info")) {
            html(ex, 200, userInfo(a), null);
        } else if (page.equals("recharge_account") && post) {
            Long cents = rechargeCodes.remove(form.getOrDefault("recharge_code", ""));
            if (cents == null) {
                html(ex, 200, formPage(a, "El código de recarga no es válido."), null);
            } else {
                a.balanceCents += cents;
                a.recharges.add(new String[]{LocalDateTime.now().format(WHEN), form.get("recharge_code"), "Recarga con cupón", money(cents)});
                redirect(ex, "/useraaa/recharge_account");
            }
        } else if (page.equals("recharge_account")) {
            html(ex, 200, formPage(a, null), null);
        } else if (page.equals("transfer_balance") && post) {
            Account to = accounts.get(form.getOrDefault("id_cuenta", ""));
            long cents = cents(form.get("transfer"));
            String error = !a.password.equals(form.get("password_user")) ? "La contraseña no es correcta."
                    : to == null || to == a ? "La cuenta de destino no es válida."
                    : cents <= 0 || cents > a.balanceCents ? "El saldo no es suficiente." : null;
            if (error != null) {
                html(ex, 200, formPage(a, error), null);
            } else {
                a.balanceCents -= cents;
                to.balanceCents += cents;
                a.transfers.add(new String[]{LocalDateTime.now().format(WHEN), money(cents), to.user});
                redirect(ex, "/useraaa/transfer_balance");
            }
        } else if (page.equals("transfer_nautahogarpaid") && post) {
            long cents = cents(form.get("transfer"));
            String error = !a.home ? "La cuenta no tiene servicio Nauta Hogar."
                    : !a.password.equals(form.get("password_user")) ? "La contraseña no es correcta."
                    : cents <= 0 || cents > a.balanceCents ? "El saldo no es suficiente." : null;
            if (error != null) {
                html(ex, 200, formPage(a, error), null);
            } else {
                a.balanceCents -= cents;
                a.homeFundCents += cents;
                redirect(ex, "/useraaa/transfer_nautahogarpaid");
            }
        } else if (page.equals("change_password") && post) {
            boolean mail = path.startsWith("/email/");
            String old = mail ? a.mailPassword : a.password;
            String fresh = form.getOrDefault("new_password", "");
            String error = !old.equals(form.get("old_password")) ? "La contraseña actual no es correcta."
                    : !fresh.equals(form.get("repeat_new_password")) ? "Las contraseñas no coinciden."
                    : fresh.length() < 7 ? "La contraseña es muy corta." : null;
            if (error != null) {
                html(ex, 200, formPage(a, error), null);
            } else {
                if (mail) a.mailPassword = fresh;
                else a.password = fresh;
                redirect(ex, path);
            }
        } else if (page.endsWith("_detail_summary") && post) {
            String kind = page.substring(0, page.indexOf('_'));
            if (!(kind + "_detail").equals(form.get("list_type"))) {
                html(ex, 200, formPage(a, "Solicitud no válida."), null);
                return;
            }
            html(ex, 200, summary(kind, rows(a, kind, form.getOrDefault("year_month", ""))), null);
        } else if (page.endsWith("_detail_list") && parts.length > 3) {
            String kind = page.substring(0, page.indexOf('_'));
            int pageNo = parts.length > 5 && !parts[5].isEmpty() ? Integer.parseInt(parts[5]) : 1;
            html(ex, 200, detailList(rows(a, kind, parts[3]), pageNo), null);
        } else {
            html(ex, 404, "<html><body><p>No encontrado</p></body></html>", null);
        }
    }

    // ---- pages

    String loginPage(Session s, String error) {
        return "<html><body><form method=\"post\" action=\"/user/login/es-es\">"
                + (error == null ? "" : "<ul class=\"msg_error\"><li>" + error + "</li></ul>")
                + "<input type=\"hidden\" name=\"csrf\" value=\"" + s.csrf + "\">"
                + "<input name=\"login_user\"><input type=\"password\" name=\"password_user\">"
                + "<img src=\"/captcha/?\"><input name=\"captcha\"><button name=\"btn_submit\">Entrar</button>"
                + "</form></body></html>";
    }

    String userInfo(Account a) {
        Map<String, String> items = new LinkedHashMap<>();
        items.put("Usuario", a.user);
        items.put("Fecha de bloqueo", "31/12/2099");
        items.put("Fecha de eliminación", "31/12/2100");
        items.put("Tipo de servicio", "Navegación Internacional");
        items.put("Tipo de cuenta", "Prepago recargable");
        items.put("Saldo de la cuenta", money(a.balanceCents) + " CUC");
        items.put("Tiempo disponible de la cuenta", hms(a.balanceCents * 3600 / 100));
        items.put("Cuenta de correo", a.user.replace("@nauta.com.cu", "@nauta.cu").replace("@nauta.co.cu", "@nauta.cu"));
        StringBuilder html = new StringBuilder("<html><body><div class=\"z-depth-1\"><h5>Datos de la cuenta</h5>");
        for (Map.Entry<String, String> e : items.entrySet())
            html.append("<h5>").append(e.getKey()).append("</h5><p>").append(e.getValue()).append("</p>");
        html.append("</div>");
        if (a.home) {
            html.append("<div class=\"z-depth-1\"><h5>ENLACE</h5>");
            String[][] home = {{"Oferta", "Nauta Hogar 1024/512"}, {"Cuota mensual", "$360,00"},
                    {"Velocidad de bajada", "1024 Kbps"}, {"Velocidad de subida", "512 Kbps"},
                    {"Teléfono", "72000000"}, {"Identificador del enlace", "HOG000000"},
                    {"Estado del enlace", "Activo"}, {"Fecha de activación", "01/01/2024"},
                    {"Fecha de bloqueo", "31/12/2099"}, {"Fecha de eliminación", "31/12/2100"},
                    {"Fondo de cuota", money(a.homeFundCents) + " CUC"}, {"Bono", "0,00 CUC"}, {"Deuda", "0,00 CUC"}};
            for (String[] item : home) html.append("<h5>").append(item[0]).append("</h5><p>").append(item[1]).append("</p>");
            html.append("</div>");
        }
        return html.append("</body></html>").toString();
    }

    /**
     * A form page: the balance, and the error list when a request was refused, written by a script
     * (so the page text keeps the list's markup as written: jsoup prints script data unchanged).
     */
    String formPage(Account a, String error) {
        return "<html><body><div class=\"card\"><h6>Saldo</h6><p>" + money(a.balanceCents) + " CUC</p></div>"
                + (error == null ? "" : "<script>document.write('<ul><li class=\"msg_error\">" + error + "</li></ul>');</script>")
                + "</body></html>";
    }

    /** The records of one kind in a "YYYY-MM" month, each one the row of cells the detail list shows. */
    List<String[]> rows(Account a, String kind, String yearMonth) {
        List<String[]> source = kind.equals("service") ? a.connections : kind.equals("recharge") ? a.recharges : a.transfers;
        List<String[]> rows = new ArrayList<>();
        if (!yearMonth.matches("\\d{4}-\\d{2}")) return rows;
        String monthYear = yearMonth.substring(5) + "/" + yearMonth.substring(0, 4);
        for (String[] r : source) {
            if (!r[0].substring(3, 10).equals(monthYear)) continue;
            if (kind.equals("service"))
                rows.add(new String[]{r[0], r[1], hms(Long.parseLong(r[2])), mb(Long.parseLong(r[3])), mb(Long.parseLong(r[4])), "$" + money(Long.parseLong(r[5]))});
            else if (kind.equals("recharge"))
                rows.add(new String[]{r[0], r[1], r[2], "$" + r[3]});
            else
                rows.add(new String[]{r[0], "$" + r[1], r[2]});
        }
        return rows;
    }

    String summary(String kind, List<String[]> rows) {
        StringBuilder html = new StringBuilder("<html><body><div class=\"container\">");
        if (kind.equals("service")) {
            long seconds = 0, up = 0, down = 0, cents = 0;
            for (String[] r : rows) {
                seconds += seconds(r[2]);
                up += kb(r[3]);
                down += kb(r[4]);
                cents += cents(r[5].substring(1));
            }
            html.append(h5(rows.size())).append(h5(hms(seconds))).append(h5("$" + money(cents)))
                    .append(h5(mb(up))).append(h5(mb(down))).append(h5(mb(up + down)));
        } else {
            long cents = 0;
            for (String[] r : rows) cents += cents(r[kind.equals("recharge") ? 3 : 1].substring(1));
            html.append(h5(rows.size())).append(h5("$" + money(cents)));
        }
        return html.append("</div></body></html>").toString();
    }

    String detailList(List<String[]> rows, int page) {
        if (rows.isEmpty()) return "<html><body><p>No hay registros</p></body></html>";
        int pages = (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        StringBuilder html = new StringBuilder("<html><body><div class=\"container\"><table>");
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            html.append("<tr>");
            for (String cell : rows.get(i)) html.append("<td>").append(cell).append("</td>");
            html.append("</tr>");
        }
        html.append("</table></div><ul class=\"pagination\"><li class=\"hide-on-med-and-down\"><span>Página ").append(page)
                .append("</span></li><li class=\"hide-on-med-and-down\"><span>").append(pages).append(" páginas</span></li></ul>");
        return html.append("</body></html>").toString();
    }

    // ---- helpers

    static String h5(Object text) {
        return "<h5>" + text + "</h5>";
    }

    static String money(long cents) {
        return (cents / 100) + "," + String.format("%02d", Math.abs(cents % 100));
    }

    /** "1,50", "1.50" or "2" to cents; -1 when it is not an amount. */
    static long cents(String amount) {
        try {
            return Math.round(Double.parseDouble(amount.trim().replace(",", ".")) * 100);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String hms(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    static long seconds(String hms) {
        String[] p = hms.split(":");
        return Long.parseLong(p[0]) * 3600 + Long.parseLong(p[1]) * 60 + Long.parseLong(p[2]);
    }

    static String mb(long kb) {
        return money(kb * 100 / 1024) + " MB";
    }

    static long kb(String mb) {
        return cents(mb.replace(" MB", "")) * 1024 / 100;
    }

    static String token() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static String captchaText() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5; i++) text.append(letters.charAt(RANDOM.nextInt(letters.length())));
        return text.toString();
    }

    static byte[] captchaImage(String text) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(140, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 140, 44);
        g.setColor(Color.LIGHT_GRAY);
        for (int i = 0; i < 8; i++) g.drawLine(RANDOM.nextInt(140), RANDOM.nextInt(44), RANDOM.nextInt(140), RANDOM.nextInt(44));
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        for (int i = 0; i < text.length(); i++) g.drawString(String.valueOf(text.charAt(i)), 10 + i * 25, 30 + RANDOM.nextInt(8) - 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String cookie(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>()))
            for (String pair : header.split(";\\s*"))
                if (pair.startsWith("portal_session=")) return pair.substring("portal_session=".length());
        return null;
    }

    static Map<String, String> parseForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        send(ex, 302, "text/html; charset=UTF-8", new byte[0], null);
    }

    static void html(HttpExchange ex, int status, String html, String setCookie) throws IOException {
        send(ex, status, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8), setCookie);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body, String setCookie) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (setCookie != null) ex.getResponseHeaders().add("Set-Cookie", setCookie);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
