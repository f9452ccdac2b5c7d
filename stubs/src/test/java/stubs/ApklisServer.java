/*
 * Answers both hosts from one HTTPS listener that matches requests by path alone, ignoring the
 * Host header. The release list and files are read from the folder anew on each request, so a test
 * can add or replace APKs between requests without restarting the server.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app store's release API (api.apklis.cu) and its file host (archive.apklis.cu),
 * both 127.0.0.16:443 in stubs/hosts. It answers from a folder of release data, read at each
 * request: one subfolder per package name, holding "versionCode-versionName.apk" files, an optional
 * "versionCode-versionName.apk.txt" beside each with its change notes (one paragraph a line), and
 * icon.png.
 * - GET /v2/release/?package_name=P: {"count":n,"results":[...]}, one release per APK, newest
 *   versionCode first, each with changelog, version_code, version_name, published (the file's
 *   modification time), size (its length in MB) and version_target_sdk (null: not read from the
 *   APK). An unknown package gives count 0.
 * - GET /application/icon/P-vC.png: the package's icon.png, when release C exists.
 * - GET /application/apk/P-vC.apk: that release's APK.
 */
public final class ApklisServer {
    static final Pattern APK = Pattern.compile("(\\d+)-(.+)\\.apk");
    static final Pattern FILE = Pattern.compile("/application/(icon|apk)/(.+)-v(\\d+)\\.(png|apk)");

    final HttpsServer server;
    final File folder;

    ApklisServer(File folder) throws Exception {
        this.folder = folder;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.16", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(StubTls.context()));
        server.createContext("/", this::handle);
    }

    /** Starts serving the given folder; stop() ends it. */
    public static ApklisServer start(File folder) throws Exception {
        ApklisServer apklis = new ApklisServer(folder);
        apklis.server.start();
        return apklis;
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            Matcher file = FILE.matcher(path);
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
            } else if (path.equals("/v2/release/") && query != null && query.startsWith("package_name=")) {
                String pkg = URLDecoder.decode(query.substring("package_name=".length()), "UTF-8");
                send(exchange, 200, "application/json", releases(pkg).getBytes(StandardCharsets.UTF_8));
            } else if (file.matches() && (file.group(1).equals("icon") == file.group(4).equals("png"))) {
                File release = release(file.group(2), file.group(3));
                File target = release == null ? null
                        : file.group(1).equals("icon") ? new File(release.getParentFile(), "icon.png") : release;
                if (target == null || !target.isFile()) exchange.sendResponseHeaders(404, -1);
                else send(exchange, 200, file.group(1).equals("icon") ? "image/png"
                        : "application/vnd.android.package-archive", Files.readAllBytes(target.toPath()));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    File[] apks(String pkg) {
        File dir = new File(folder, pkg);
        File[] apks = pkg.contains("/") || pkg.startsWith(".") ? null : dir.listFiles((d, n) -> APK.matcher(n).matches());
        if (apks == null) return new File[0];
        java.util.Arrays.sort(apks, (a, b) -> Long.compare(code(b), code(a)));
        return apks;
    }

    File release(String pkg, String code) {
        for (File apk : apks(pkg)) if (String.valueOf(code(apk)).equals(code)) return apk;
        return null;
    }

    static long code(File apk) {
        Matcher m = APK.matcher(apk.getName());
        return m.matches() ? Long.parseLong(m.group(1)) : -1;
    }

    String releases(String pkg) throws IOException {
        File[] apks = apks(pkg);
        SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        StringBuilder json = new StringBuilder("{\"count\":" + apks.length + ",\"results\":[");
        for (int i = 0; i < apks.length; i++) {
            File apk = apks[i];
            Matcher m = APK.matcher(apk.getName());
            m.matches();
            File notes = new File(apk.getPath() + ".txt");
            StringBuilder changelog = new StringBuilder();
            if (notes.isFile()) {
                for (String line : Files.readAllLines(notes.toPath(), StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty()) changelog.append("<p>").append(line.trim()).append("</p>");
                }
            }
            json.append(i == 0 ? "" : ",")
                    .append("{\"changelog\":\"").append(escape(changelog.toString()))
                    .append("\",\"version_code\":").append(m.group(1))
                    .append(",\"version_name\":\"").append(escape(m.group(2)))
                    .append("\",\"published\":\"").append(stamp.format(new Date(apk.lastModified())))
                    .append("\",\"size\":\"").append(String.format(Locale.ROOT, "%.1f MB", apk.length() / 1048576.0))
                    .append("\",\"version_target_sdk\":null}");
        }
        return json.append("]}").toString();
    }

    static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
