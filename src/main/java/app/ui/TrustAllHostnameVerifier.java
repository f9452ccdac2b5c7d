package app.ui;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier that hands each check to the default verifier captured at class load.
 * installTrustAll loads the class before replacing the default, so the captured verifier is the
 * earlier one, not this class.
 */
public final class TrustAllHostnameVerifier implements HostnameVerifier {

    private static final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return platformVerifier.verify(hostname, session);
    }
}
