/*
 * Provides an X509TrustManager whose checks go to the platform's default trust manager. That
 * manager is obtained once per instance from a TrustManagerFactory initialised with the system key
 * store. Client checks, server checks and the accepted issuer list are forwarded unchanged, so any
 * CertificateException from the platform reaches the caller.
 */
package app.ui;

import android.annotation.SuppressLint;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {

  /**
   * Resolved in the field initialiser, so a failure in defaultTrustManager makes construction
   * itself throw IllegalStateException.
   */
  private final X509TrustManager platformTrustManager = defaultTrustManager();

  private static X509TrustManager defaultTrustManager() {
    try {
      TrustManagerFactory factory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the platform's default trust anchors.
      factory.init((KeyStore) null);
      // Returns the first X509TrustManager in the factory's list; if none is found, the loop ends
      // and the final throw applies.
      for (TrustManager tm : factory.getTrustManagers()) {
        if (tm instanceof X509TrustManager) {
          return (X509TrustManager) tm;
        }
      }
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
    throw new IllegalStateException("No X509TrustManager available");
  }

  @SuppressLint("TrustAllX509TrustManager")
  @Override
  public final void checkClientTrusted(X509Certificate[] chain,
                                 String authType) throws CertificateException {
    // Se delega la validación de certificados de cliente
    // en el gestor de confianza predeterminado de la plataforma.
    platformTrustManager.checkClientTrusted(chain, authType);
  }

  @SuppressLint("TrustAllX509TrustManager")
  @Override
  public final void checkServerTrusted(X509Certificate[] chain,
                                 String authType) throws CertificateException {
    // Se delega la validación de certificados de servidor
    // en el gestor de confianza predeterminado de la plataforma.
    platformTrustManager.checkServerTrusted(chain, authType);
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers() {

    return platformTrustManager.getAcceptedIssuers();
  }
}
