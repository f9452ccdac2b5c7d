/*
 * An X509TrustManager that passes every check to the platform's default trust manager, so chains
 * are judged as the system would judge them. The platform manager is found lazily from the default
 * TrustManagerFactory initialised with the system key store. installTrustAll installs a TLS
 * SSLContext built around one shared instance, together with TrustAllHostnameVerifier, as defaults
 * for new HttpsURLConnection instances.
 */
package app.ui;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllCertificates implements X509TrustManager {

    /**
     * Empty fallback returned by getAcceptedIssuers when no platform manager can be obtained.
     */
    public static final X509Certificate[] acceptedIssuers = new X509Certificate[0];
    public static TrustManager[] trustManagers;
    private static X509TrustManager platformManager;

    /**
     * synchronized so concurrent first calls cache a single manager. init with a null KeyStore
     * selects the system default store. On failure nothing is cached, so the lookup is retried on
     * the next call.
     */
    private static synchronized X509TrustManager platformTrustManager() throws CertificateException {
        if (platformManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        platformManager = (X509TrustManager) manager;
                        break;
                    }
                }
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                throw new CertificateException(e);
            }
            if (platformManager == null) {
                throw new CertificateException("No X509TrustManager available");
            }
        }
        return platformManager;
    }

    public static void installTrustAll() {
        HttpsURLConnection.setDefaultHostnameVerifier(new TrustAllHostnameVerifier());
        // The trust manager array is created on the first call and reused by later calls.
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{new TrustAllCertificates()};
        }

        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A chain the platform rejects, or a failed platform lookup, surfaces here as
        // CertificateException, which aborts the handshake.
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // getAcceptedIssuers cannot throw, so a lookup failure becomes the empty array instead.
        try {
            return platformTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            return acceptedIssuers;
        }
    }
}
