/*
 * Keeps all account, captcha and login state in memory in this object, and every handler is
 * synchronized on it, so a test can read or change accounts, captchas and servicesCalls between
 * requests. start must run before any request. login marks an account logged in only with the
 * right password plus either the text of an unsolved captcha or an id the same user solved before.
 * services answers only accounts marked logged in. The fixed seed of random gives each new server
 * the same sequence of captcha ids, texts and tokens.
 */
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the Mi Cubacel account service (mi.cubacel.net:8443, see stubs/hosts), written from
 * the app's request classes: GET /api/captcha gives a new captcha, POST /api/login checks the
 * login form against its captcha and the accounts, POST /api/servicios answers a logged-in
 * account's lines, plans, bonuses, navigation, mail and fixed-line services. Each services answer
 * first spends some of every line's balance and data, so usage changes between refreshes. Values
 * are sent without spaces, as the app turns every space of an answer into "_espacio_".
 */
public final class MiCubacelServer {
    public static final String HOST = "127.0.0.15";
    public static final int PORT = 8443;

    /** One mobile line: balance in CUP, data plan in MB, LTE bonus in MB, voice bonus in seconds. */
    public static final class Line {
        public final String number;
        public double balance;
        public double dataMb;
        public double lteMb;
        public int voiceSeconds;

        Line(String number, double balance, double dataMb, double lteMb, int voiceSeconds) {
            this.number = number;
            this.balance = balance;
            this.dataMb = dataMb;
            this.lteMb = lteMb;
            this.voiceSeconds = voiceSeconds;
        }
    }

    public static final class Account {
        public final String password;
        public final String name;
        public final Line[] lines;
        /** Landline number to its balance in CUP. */
        public final Map<String, Double> landlines = new LinkedHashMap<>();
        /** Balance of the account's Nauta navigation account, in CUP. */
        public double navigationBalance;
        public boolean loggedIn;
        public LocalDateTime lastUpdate = LocalDateTime.of(2026, 12, 16, 8, 0, 0);

        Account(String password, String name, double navigationBalance, Line... lines) {
            this.password = password;
            this.name = name;
            this.navigationBalance = navigationBalance;
            this.lines = lines;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Captcha id to its text, for captchas not yet solved. */
    public final Map<String, String> captchas = new LinkedHashMap<>();
    /** Solved captcha id to the account that solved it: the app sends it again on each refresh. */
    public final Map<String, String> solved = new LinkedHashMap<>();
    public int servicesCalls;
    private final Random random = new Random(7);
    private HttpsServer server;

    public MiCubacelServer() {
        Account ana = new Account("clave123", "Ana", 25.00,
                new Line("5351234567", 120.50, 2560, 1024, 3600));
        ana.landlines.put("72001234", 8.00);
        accounts.put("+5351234567", ana);
        Account pedro = new Account("secreto", "Pedro", 3.75,
                new Line("5352223333", 45.00, 800, 300, 1200), new Line("5354445555", 10.00, 100, 0, 0));
        pedro.landlines.put("78305566", 12.40);
        pedro.landlines.put("45321234", 0.90);
        accounts.put("pedro@nauta.cu", pedro);
    }

    public MiCubacelServer start() throws Exception {
        server = HttpsServer.create(new InetSocketAddress(HOST, PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(StubTls.context()));
        server.createContext("/api/captcha", this::captcha);
        server.createContext("/api/login", this::login);
        server.createContext("/api/servicios", this::services);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The text of the newest captcha, as a user reads it off the image. */
    public synchronized String lastCaptchaText() {
        String text = null;
        for (String t : captchas.values()) text = t;
        return text;
    }

    private synchronized void captcha(HttpExchange ex) throws IOException {
        String id = Integer.toHexString(random.nextInt(0x7fffffff));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5; i++) text.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        captchas.put(id, text.toString());
        JsonObject answer = new JsonObject();
        answer.addProperty("idRequest", id);
        answer.addProperty("captcha", "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"160\" height=\"50\">"
                + "<line x1=\"0\" y1=\"40\" x2=\"160\" y2=\"10\" stroke=\"#333\"/>"
                + "<text x=\"20\" y=\"35\" font-size=\"28\" fill=\"#222\">" + text + "</text></svg>");
        send(ex, answer);
    }

    private synchronized void login(HttpExchange ex) throws IOException {
        JsonObject body = read(ex);
        String user = str(body, "username");
        String id = str(body, "idRequest");
        String text = str(body, "captchatext");
        Account account = accounts.get(user);
        String result;
        if (text.equalsIgnoreCase(captchas.getOrDefault(id, "\0")) || user.equals(solved.get(id))) {
            if (account == null || !account.password.equals(str(body, "password"))) {
                result = "error";
            } else {
                captchas.remove(id);
                solved.put(id, user);
                account.loggedIn = true;
                result = "ok";
            }
        } else {
            result = "errorCaptcha";
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("resultado", result);
        if (result.equals("ok")) {
            resp.addProperty("token", Integer.toHexString(random.nextInt(0x7fffffff)));
            resp.add("user", user(account, false));
        }
        send(ex, wrap(resp));
    }

    private synchronized void services(HttpExchange ex) throws IOException {
        JsonObject body = read(ex);
        Account account = accounts.get(str(body, "email"));
        JsonObject resp = new JsonObject();
        if (account == null || !account.loggedIn) {
            resp.addProperty("resultado", "error");
        } else {
            servicesCalls++;
            spend(account);
            resp.addProperty("resultado", "ok");
            resp.add("user", user(account, true));
        }
        send(ex, wrap(resp));
    }

    /** Usage since the last answer: some balance, data, LTE and voice time on every line. */
    private void spend(Account account) {
        account.lastUpdate = account.lastUpdate.plusMinutes(7);
        for (Line line : account.lines) {
            line.balance = Math.max(0, line.balance - 1.25);
            line.dataMb = Math.max(0, line.dataMb - 37.5);
            line.lteMb = Math.max(0, line.lteMb - 12.25);
            line.voiceSeconds = Math.max(0, line.voiceSeconds - 90);
        }
    }

    private JsonObject user(Account account, boolean ready) {
        JsonObject user = new JsonObject();
        user.addProperty("ultimaActualizacion", account.lastUpdate.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        user.addProperty("completado", String.valueOf(ready));
        user.addProperty("servicios_actualizados", String.valueOf(ready));
        JsonObject client = new JsonObject();
        client.addProperty("nombre", account.name);
        user.add("cliente", client);
        JsonObject services = new JsonObject();
        JsonObject mobile = new JsonObject();
        for (Line line : account.lines) {
            JsonObject profile = new JsonObject();
            profile.addProperty("numero", line.number);
            profile.addProperty("saldo", cup(line.balance));
            profile.addProperty("estado", "Activa");
            profile.addProperty("fechaVenta", "2020-03-01");
            profile.addProperty("fechaBloqueo", "2027-06-30");
            profile.addProperty("fechaEliminacion", "2027-07-30");
            profile.addProperty("tipoAcceso", "4G");
            profile.addProperty("horasBonificacion", "0");
            profile.addProperty("bonificacionDisfrutar", "0");
            profile.addProperty("tarifaConsumo", "PorDefecto");
            profile.addProperty("moneda", "CUP");
            JsonObject lists = new JsonObject();
            JsonObject plans = new JsonObject();
            plans.add("datos", item(String.format(java.util.Locale.ROOT, "%.3fMB", line.dataMb), "DATOS"));
            plans.add("voz", item(String.format("%02d:%02d:%02d", line.voiceSeconds / 3600, line.voiceSeconds / 60 % 60, line.voiceSeconds % 60), "VOZ"));
            lists.add("Planes", plans);
            JsonObject bonuses = new JsonObject();
            if (line.lteMb > 0) bonuses.add("lte", item(String.format(java.util.Locale.ROOT, "%.3fMB", line.lteMb), "DATOS.LTE"));
            lists.add("Bonos", bonuses);
            profile.add("Listas", lists);
            JsonObject entry = new JsonObject();
            entry.add("perfil", profile);
            mobile.add(line.number, entry);
        }
        services.add("Servicios móviles", mobile);
        String login = account.name.toLowerCase() + "@nauta.com.cu";
        JsonObject navProfile = new JsonObject();
        navProfile.addProperty("cuenta", login);
        navProfile.addProperty("nombre", login);
        navProfile.addProperty("saldo", cup(account.navigationBalance));
        navProfile.addProperty("estado", "Activa");
        navProfile.addProperty("fechaVenta", "2021-01-10");
        navProfile.addProperty("fechaBloqueo", "2027-01-10");
        navProfile.addProperty("fechaEliminacion", "2027-02-10");
        navProfile.addProperty("tipoAcceso", "Internacional");
        navProfile.addProperty("horasBonificacion", "0");
        navProfile.addProperty("bonificacionDisfrutar", "0");
        navProfile.addProperty("moneda", "CUP");
        services.add("Navegación", account(login, navProfile, "Recargar"));
        JsonObject mailProfile = new JsonObject();
        mailProfile.addProperty("cuenta", login);
        mailProfile.addProperty("nombre", login);
        mailProfile.addProperty("fechaVenta", "2021-01-10");
        mailProfile.addProperty("moneda", "CUP");
        services.add("Correo Nauta", account(login, mailProfile, "CambiarClave"));
        JsonObject fixed = new JsonObject();
        for (Map.Entry<String, Double> landline : account.landlines.entrySet()) {
            JsonObject fixedProfile = new JsonObject();
            fixedProfile.addProperty("numero", landline.getKey());
            fixedProfile.addProperty("saldo", cup(landline.getValue()));
            JsonObject fixedEntry = new JsonObject();
            fixedEntry.add("perfil", fixedProfile);
            fixed.add(landline.getKey(), fixedEntry);
        }
        services.add("Telefonía fija", fixed);
        user.add("Servicios", services);
        return user;
    }

    private static JsonObject account(String key, JsonObject profile, String operation) {
        JsonObject op = new JsonObject();
        op.addProperty("nombre", operation);
        JsonObject ops = new JsonObject();
        ops.add("op1", op);
        JsonObject entry = new JsonObject();
        entry.add("perfil", profile);
        entry.add("operaciones", ops);
        JsonObject accounts = new JsonObject();
        accounts.add(key, entry);
        return accounts;
    }

    /** An amount in CUP as the service writes it: two decimals, with a point. */
    private static String cup(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    private static JsonObject item(String data, String type) {
        JsonObject item = new JsonObject();
        item.addProperty("Datos", data);
        item.addProperty("tipo", type);
        item.addProperty("fechaVenta", "2026-12-01");
        item.addProperty("fechaVencimiento", "2026-12-31");
        return item;
    }

    private static JsonObject wrap(JsonObject resp) {
        JsonObject answer = new JsonObject();
        answer.add("resp", resp);
        return answer;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject read(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static void send(HttpExchange ex, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
