package app.net;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The two web look-ups of the link tasks: one redirect hop, and the start of a page.
 */
public final class UrlUtils {

    public static final Pattern CHARSET = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE);

    /**
     * Asks an http(s) URI with HEAD, not following redirects: a 3xx answer's Location (resolved
     * against the URI) is returned, anything else returns the URI itself.
     */
    public static URI followRedirect(URI uri) throws IOException {
        if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
            return uri;
        }
        HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("HEAD");
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            if (code >= 300 && code < 400 && location != null) {
                return uri.resolve(location);
            }
            return uri;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * GETs an http(s) URL (type 1 asks for HTML, any other type for any text) and returns at most
     * maxChars characters of its body, decoded with the charset the answer names (UTF-8 if none).
     */
    public static StringBuilder downloadContent(String url, int type, int maxChars) throws IOException {
        URLConnection opened = new URL(url).openConnection();
        if (!(opened instanceof HttpURLConnection)) {
            throw new IOException("Not an http(s) link: " + url);
        }
        HttpURLConnection connection = (HttpURLConnection) opened;
        connection.setRequestProperty("Accept", type == 1 ? "text/html,text/*,*/*" : "text/*,*/*");
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Answer " + code + " from " + url);
            }
            Charset charset = StandardCharsets.UTF_8;
            String contentType = connection.getContentType();
            Matcher matcher = CHARSET.matcher(contentType == null ? "" : contentType);
            if (matcher.find()) {
                String name = matcher.group(1).replace("\"", "");
                if (!name.isEmpty() && Charset.isSupported(name)) {
                    charset = Charset.forName(name);
                }
            }
            StringBuilder content = new StringBuilder();
            try (Reader reader = new InputStreamReader(connection.getInputStream(), charset)) {
                char[] buffer = new char[1024];
                int read;
                while (content.length() < maxChars && (read = reader.read(buffer)) > 0) {
                    content.append(buffer, 0, read);
                }
            }
            if (content.length() > maxChars) {
                content.setLength(maxChars);
            }
            return content;
        } finally {
            connection.disconnect();
        }
    }
}
