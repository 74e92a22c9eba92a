/*
 * Checks a server over the network on a background thread and reports the result through
 * VerifyHelper.OnPermissionVerifyListener. checkReachability sends a plain GET and reports true
 * for any 2xx status. verifyHttps opens an HTTPS connection whose TLS context accepts a server
 * chain only if one of its entries is signed by the caller's certificate text, and hands the
 * still-open connection to the listener when the status is exactly 200. Every method first asks
 * InstrumentAPI whether $surgeonFlag takes its index and, if so, dispatches the arguments there
 * and skips its own body.
 */
package com.alrivik.feature.pikachu.permission;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.thread.ThreadManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpsVerifyHelper {
    /**
     * Each anonymous class below declares its own field of this name, which shadows this one
     * inside that class's methods.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1706410183);
    }

    /**
     * Returns at once; the listener is called later from a ThreadManager thread, not the caller's
     * thread.
     */
    public static void checkReachability(final String url, final VerifyHelper.OnPermissionVerifyListener onPermissionVerifyListener) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{url, onPermissionVerifyListener});
            return;
        }
        ThreadManager.execute(() -> requestReachability(url, onPermissionVerifyListener));
    }

    /**
     * Lets the anonymous Runnable call connectAndCheckStatus without declaring its checked
     * exceptions; those exceptions still propagate unchanged and are caught there as Throwable.
     */
    static HttpsURLConnection openVerifiedConnection(String url, String certificate, VerifyHelper.OnPermissionVerifyListener onPermissionVerifyListener) {
        try {
            return connectAndCheckStatus(url, certificate, onPermissionVerifyListener);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void verifyHttps(final String url, final String certificate, final VerifyHelper.OnPermissionVerifyListener onPermissionVerifyListener) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{url, certificate, onPermissionVerifyListener});
        } else {
            verifyHttpsInBackground(url, certificate, onPermissionVerifyListener);
        }
    }

    /**
     * The listener must be non-null here, since run() calls it on both outcomes without a check.
     */
    private static void verifyHttpsInBackground(final String url, final String certificate, final VerifyHelper.OnPermissionVerifyListener onPermissionVerifyListener) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{url, certificate, onPermissionVerifyListener});
        } else {
            ThreadManager.execute(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    HttpsURLConnection httpsURLConnection;
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // TLS rejection, a non-200 status or an IO error all become onVerified(false,
                    // null); on success the connection stays open and the listener is responsible
                    // for disconnecting it.
                    try {
                        httpsURLConnection = HttpsVerifyHelper.openVerifiedConnection(url, certificate, onPermissionVerifyListener);
                    } catch (Throwable throwable) {
                        onPermissionVerifyListener.onVerified(false, null);
                        return;
                    }
                    onPermissionVerifyListener.onVerified(true, httpsURLConnection);
                }
            });
        }
    }

    /**
     * Both timeouts are 5000 ms, and any failure reports false. For example, 204 reports true
     * while 301 or 404 report false. A null listener is tolerated here, and the finally block
     * disconnects on every path.
     */
    private static void requestReachability(String url, VerifyHelper.OnPermissionVerifyListener onPermissionVerifyListener) {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.connect();
            int responseCode = httpURLConnection.getResponseCode();
            boolean reachable = responseCode >= 200 && responseCode < 300;
            if (onPermissionVerifyListener != null) {
                onPermissionVerifyListener.onVerified(reachable, null);
            }
        } catch (Exception e) {
            if (onPermissionVerifyListener != null) {
                onPermissionVerifyListener.onVerified(false, null);
            }
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * getResponseCode performs the connect and TLS handshake, so the trust manager's
     * checkServerTrusted runs inside this call.
     */
    private static HttpsURLConnection connectAndCheckStatus(String url, String certificate, VerifyHelper.OnPermissionVerifyListener onPermissionVerifyListener) throws NoSuchAlgorithmException, KeyManagementException, IOException {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (HttpsURLConnection) $surgeonFlag.surgeon$dispatch("4", new Object[]{url, certificate, onPermissionVerifyListener});
        }
        HttpsURLConnection createTlsConnection = createTlsConnection(url, certificate);
        try {
            // Only exactly 200 passes; 204, for example, falls through to the IOException "!200".
            if (createTlsConnection.getResponseCode() == 200) {
                return createTlsConnection;
            }
        } catch (IOException | RuntimeException e) {
            // The connection is disconnected before every failure leaves this method, so only a
            // returned connection is left open.
            createTlsConnection.disconnect();
            throw e;
        }
        createTlsConnection.disconnect();
        throw new IOException("!200");
    }

    /**
     * Builds a fresh SSLContext for each call, with default key managers and default randomness.
     * The custom socket factory is set on this connection only, so the process-wide HTTPS defaults
     * are untouched.
     */
    private static HttpsURLConnection createTlsConnection(String url, String certificate) throws NoSuchAlgorithmException, KeyManagementException, IOException {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (HttpsURLConnection) $surgeonFlag.surgeon$dispatch("5", new Object[]{url, certificate});
        }
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, createTrustManagers(certificate), null);
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
        httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
        httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Unless dispatched, the hostname check is delegated to the platform default
                // verifier, so host name matching is unchanged by the custom trust manager.
                return InstrumentAPI.support($surgeonFlag, "1") ? ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, hostname, session})).booleanValue() : HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
        return httpsURLConnection;
    }

    /**
     * Same undeclared-rethrow wrapper as openVerifiedConnection, used from checkServerTrusted.
     */
    static X509Certificate parseCertificate(String certificate) {
        try {
            return parseX509Certificate(certificate);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static X509Certificate parseX509Certificate(String certificate) throws UnsupportedEncodingException, CertificateException {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (X509Certificate) $surgeonFlag.surgeon$dispatch("7", new Object[]{certificate});
        }
        // The text is encoded as UTF-8 and read by the X.509 CertificateFactory, which accepts PEM
        // text with BEGIN/END markers or DER bytes. A null certificate fails with
        // NullPointerException at getBytes.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(certificate.getBytes("utf-8"));
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(byteArrayInputStream);
    }

    /**
     * The certificate string is captured and parsed again on every handshake, not once here.
     */
    private static TrustManager[] createTrustManagers(final String certificate) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (TrustManager[]) $surgeonFlag.surgeon$dispatch("6", new Object[]{certificate});
        }
        return new TrustManager[]{new X509TrustManager() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    return (X509Certificate[]) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
                }
                return new X509Certificate[0];
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, chain, authType});
                    return;
                }
                // A null or empty chain is rejected before any parsing.
                if (chain == null) {
                    throw new CertificateException("null");
                }
                if (chain.length <= 0) {
                    throw new CertificateException("empty");
                }
                X509Certificate parseCertificate;
                try {
                    parseCertificate = HttpsVerifyHelper.parseCertificate(certificate);
                } catch (Exception e) {
                    // parseCertificate passes checked exceptions on undeclared
                    if (e instanceof UnsupportedEncodingException) {
                        throw new CertificateException(e);
                    }
                    // A CertificateException from parsing leaves the method as thrown; only
                    // UnsupportedEncodingException needs wrapping to fit the declared type.
                    throw e;
                }
                if (parseCertificate == null) {
                    throw new CertificateException("read cert fail");
                }
                new ArrayList<X509Certificate>();
                // Takes the first entry whose signature verifies with the given certificate's
                // public key, then requires that entry and the given certificate to be within
                // their validity periods. For a chain [leaf, intermediate, root] with the root
                // given, i=0 fails with SignatureException, and i=1 verifies and then checks that
                // the leaf is signed by the intermediate. Validity failures are not caught and end
                // the loop. A broken link in the inner loop raises SignatureException and moves on
                // to the next i.
                for (int i = 0; i < chain.length; i++) {
                    X509Certificate x509Certificate = chain[i];
                    try {
                        x509Certificate.verify(parseCertificate.getPublicKey());
                        x509Certificate.checkValidity();
                        parseCertificate.checkValidity();
                        // Each entry before the match must be signed by the entry after it.
                        for (int j = 0; j < i; j++) {
                            chain[j].verify(chain[j + 1].getPublicKey());
                        }
                        return;
                    } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException e) {
                        // not signed by the given certificate, try the next one
                    }
                }
                // No entry in the chain was signed by the given certificate with an intact link
                // back to index 0.
                throw new CertificateException("certificate verify fail");
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, chain, authType});
                }
            }
        }};
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
        // return type lets callers write "throw sneakyThrow(...)" so the compiler sees the path
        // end.
        throw (T) throwable;
    }
}
