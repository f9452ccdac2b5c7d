package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in TLS for the stub servers: one self-signed certificate (made with the JDK's keytool the
 * first time) for every host name in stubs/hosts, which this JVM is then told to trust, so the
 * app's https URLs reach the stand-ins unchanged.
 */
public final class StubTls {
    static final char[] PASSWORD = "stubtls".toCharArray();
    static SSLContext context;

    /** The context servers use; also installed as this JVM's default, trusting the certificate. */
    public static synchronized SSLContext context() throws Exception {
        if (context != null) return context;
        initJdkTls();
        File store = new File("target/stub-tls.p12");
        if (!store.exists()) {
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-keystore", store.getPath(),
                    "-storetype", "PKCS12", "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD),
                    "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stubs", "-ext", "SAN=" + sanList()).inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        SSLContext.setDefault(ssl);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        context = ssl;
        return ssl;
    }

    /**
     * Runs the JDK TLS stack's one-time setup with the JDK's own providers. Under Robolectric,
     * Conscrypt is the first security provider, and the JDK's table of named groups fails to build
     * on its EC parameters (ECFieldF2m), which breaks every https handshake of the JVM.
     */
    static void initJdkTls() throws Exception {
        java.security.Provider[] providers = java.security.Security.getProviders();
        java.util.List<java.security.Provider> conscrypt = new java.util.ArrayList<>();
        for (java.security.Provider p : providers)
            if (p.getClass().getName().startsWith("org.conscrypt")) conscrypt.add(p);
        for (java.security.Provider p : conscrypt) java.security.Security.removeProvider(p.getName());
        try {
            Class.forName("sun.security.ssl.SSLSessionImpl", true, null);
        } finally {
            for (int i = conscrypt.size() - 1; i >= 0; i--) java.security.Security.insertProviderAt(conscrypt.get(i), 1);
        }
    }

    /** Every name in stubs/hosts, as keytool's SAN list. */
    static String sanList() throws Exception {
        StringBuilder san = new StringBuilder("IP:127.0.0.1");
        for (String line : java.nio.file.Files.readAllLines(new File("stubs/hosts").toPath())) {
            if (line.startsWith("#") || line.isBlank()) continue;
            String[] parts = line.trim().split("\\s+");
            for (int i = 1; i < parts.length; i++) san.append(",DNS:").append(parts[i]);
        }
        return san.toString();
    }
}
