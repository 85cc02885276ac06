// Stand-in for the native MibevoClient library: the HTTP client that its network service and
// application updater share. Requests go only to the URL the caller gives.
package com.mibevo.stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

final class StandInHttp {
    private StandInHttp() {
    }

    static final int TIMEOUT_MS = 30000;

    /**
     * A connection to an http or https URL; https trusts the CA certificates of caFileContent or
     * caFilePath (PEM) when given, the system's otherwise.
     */
    static HttpURLConnection open(String url, String caFilePath, String caFileContent) throws IOException {
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            throw new MalformedURLException(url);
        }
        String scheme = uri.getScheme();
        if (uri.getHost() == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)))
            throw new MalformedURLException(url);
        HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setInstanceFollowRedirects(true);
        if (connection instanceof HttpsURLConnection && (!isEmpty(caFileContent) || !isEmpty(caFilePath)))
            ((HttpsURLConnection) connection).setSSLSocketFactory(trusting(caFilePath, caFileContent).getSocketFactory());
        return connection;
    }

    private static SSLContext trusting(String caFilePath, String caFileContent) throws IOException {
        try (InputStream in = !isEmpty(caFileContent)
                ? new ByteArrayInputStream(caFileContent.getBytes(StandardCharsets.US_ASCII))
                : new FileInputStream(caFilePath)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            int n = 0;
            for (Certificate certificate : CertificateFactory.getInstance("X.509").generateCertificates(in))
                store.setCertificateEntry("ca" + n++, certificate);
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, factory.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    static void basicAuth(HttpURLConnection connection, String header, String user, String password) {
        if (isEmpty(user))
            return;
        String pair = user + ":" + (password == null ? "" : password);
        connection.setRequestProperty(header, "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)));
    }

    /** The response body, also for an error status. */
    static byte[] body(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null)
            return new byte[0];
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
