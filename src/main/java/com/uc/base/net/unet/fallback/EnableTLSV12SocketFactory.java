/*
 * Wraps an SSLSocketFactory from a TLS context, or an SSL context when TLS is unavailable,
 * initialised with the platform's default key and trust managers. isValidFactory reports whether
 * that setup succeeded. The cipher-suite methods and every createSocket overload delegate to the
 * inner factory, and each new socket passes through enableTLSOnSocket before it is returned.
 */
package com.uc.base.net.unet.fallback;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class EnableTLSV12SocketFactory extends SSLSocketFactory {

    /**
     * True only once init succeeded and innerFactory is set; while false, innerFactory is null and
     * each delegating method throws NullPointerException, so callers check isValidFactory before
     * use.
     */
    private boolean mIsValidFactory;
    private SSLSocketFactory innerFactory;

    static {
        ReportUtil.addClassCallTime(495525116);
    }

    public EnableTLSV12SocketFactory() {
        SSLContext sslcontext = null;
        try {
            sslcontext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {

        }
        // The SSL protocol name is tried only when the TLS lookup threw NoSuchAlgorithmException;
        // if both lookups fail the constructor returns with the factory left invalid.
        if (sslcontext == null) {
            try {
                sslcontext = SSLContext.getInstance("SSL");
            } catch (NoSuchAlgorithmException e) {

            }
        }
        if (sslcontext == null){
            return;
        }
        try {
            // Use the platform's default trust managers so server certificates are verified
            sslcontext.init(null, null, null);

            // A KeyManagementException thrown by init skips this line and the next, so the factory
            // stays invalid.
            innerFactory = sslcontext.getSocketFactory();
            mIsValidFactory = true;
        } catch (KeyManagementException e) {

        }
    }

    public boolean isValidFactory() {
        return mIsValidFactory;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return innerFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return innerFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String s, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket to host s and port; autoClose decides
        // whether closing the TLS socket also closes the underlying one.
        return enableTLSOnSocket(innerFactory.createSocket(socket, s, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLSOnSocket(innerFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLSOnSocket(innerFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLSOnSocket(innerFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLSOnSocket(innerFactory.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTLSOnSocket(Socket socket) {
        return socket;
    }

    /**
     * Its check methods have empty bodies, so neither throws CertificateException, and
     * getAcceptedIssuers returns null instead of an array.
     */
    static class TrustAllManager implements X509TrustManager {

        static {
            ReportUtil.addClassCallTime(298255976);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
        }


        /*
         * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[],
         * java.lang.String)
         */
        public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
        }

        /*
         * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
         */
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        public boolean isClientTrusted(X509Certificate[] cert) {
            return true;
        }

        public boolean isServerTrusted(X509Certificate[] cert) {
            return true;
        }

    }
}
