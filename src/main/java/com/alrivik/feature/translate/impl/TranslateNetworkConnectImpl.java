/*
 * Performs the translate library's blocking HTTP POSTs over HttpURLConnection. syncPost builds a
 * configured connection with openConnection, writes the request body, then hands the connection to
 * readResponse, which picks a charset with parseCharset, unwraps gzip and decodes the bytes with
 * readStream. All helpers are static and keep no state between calls apart from two static flags
 * that are consulted only for HTTPS connections.
 */
package com.alrivik.feature.translate.impl;

import com.uc.translate.TranslateNetworkConnect;
import com.uc.translate.utils.WebUtils;
import com.ucweb.common.util.string.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

public class TranslateNetworkConnectImpl implements TranslateNetworkConnect {
    // Certificate and hostname checks stay on unless explicitly relaxed
    private static boolean trustAllCerts = false;
    private static boolean allowAllHostnames = false;

    /**
     * A null proxy uses the default route; otherwise the connection goes through the given proxy.
     */
    private static HttpURLConnection openConnection(URL url, String requestMethod, String contentType, Map<String, String> headers, Proxy proxy) throws IOException {

        HttpURLConnection conn;
        if (null == proxy) {
            conn = (HttpURLConnection) url.openConnection();
        } else
            conn = (HttpURLConnection) url.openConnection(proxy);
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
            if (trustAllCerts) {
                try {
                    SSLContext sc = SSLContext.getInstance("TLS");
                    sc.init(null, new TrustManager[]{new WebUtils.TrustAllTrustManager()}, new SecureRandom());
                    httpsConn.setSSLSocketFactory(sc.getSocketFactory());
                    httpsConn.setHostnameVerifier(new HostnameVerifier() {

                        @Override
                        public boolean verify(String hostname, SSLSession session) {

                            return true;
                        }
                    });
                } catch (Exception e) {
                    throw new IOException(e.toString());
                }
            }
            else if (allowAllHostnames) {
                httpsConn.setHostnameVerifier(new HostnameVerifier() {

                    @Override
                    public boolean verify(String hostname, SSLSession session) {

                        return true;
                    }
                });
            }

            conn = httpsConn;

        }


        conn.setRequestMethod(requestMethod);
        conn.setDoInput(true);
        // Output is enabled on every connection so syncPost can write the request body.
        conn.setDoOutput(true);
        // With a null content type no Content-Type header is set.
        if (contentType != null) {
            conn.setRequestProperty("Content-Type", contentType);
        }

        if (headers != null) {

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // The TOP_HTTP_DNS_HOST entry is never sent as a header; every other entry is
                // copied onto the request.
                if ("TOP_HTTP_DNS_HOST".equals(entry.getKey())) {
                    continue;
                }

                conn.setRequestProperty(entry.getKey(), entry.getValue());

            }
        }

        return conn;
    }

    /**
     * Codes below 400 return the body; a 400 returns its error body as an ordinary string so the
     * caller can read the server's error; a 400 with no error stream and any other code of 400 or
     * above throw an IOException such as "500 Internal Server Error".
     */
    protected static String readResponse(HttpURLConnection conn) throws IOException {

        // The charset comes from the Content-Type header and is used for success and error bodies
        // alike.
        String charset = parseCharset(conn.getContentType());
        if (conn.getResponseCode() < 400) {
            // The encoding check ignores case, so "GZIP" is also unwrapped.
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding()))
                return readStream(new GZIPInputStream(conn.getInputStream()), charset);
            else
                return readStream(conn.getInputStream(), charset);
        } else {
            if (conn.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                InputStream errorStream = conn.getErrorStream();

                if (null != errorStream) {

                    return readStream(errorStream, charset);
                } else
                    throw new IOException(conn.getResponseCode() + " "
                            + conn.getResponseMessage());

            } else
                throw new IOException(conn.getResponseCode() + " " + conn.getResponseMessage());
        }
    }

    /**
     * For "text/html; charset=GBK" this gives "GBK"; for "application/json" or a null header it
     * gives UTF-8.
     */
    public static String parseCharset(String contentTypeHeader) {
        String defaultCharset = "UTF-8";
        if (!StringUtils.isEmpty(contentTypeHeader)) {
            // contentTypeHeader is like "text/html; charset=UTF-8"
            String[] values = contentTypeHeader.split(";");
            for (String value : values) {
                value = value.trim();
                if (value.startsWith("charset")) {
                    // Splitting with a limit of 2 keeps any further '=' inside the value.
                    String[] split = value.split("=", 2);
                    if (split.length == 2 && !StringUtils.isEmpty(split[1])) {
                        return split[1].trim();
                    }
                    // Only the first charset parameter is examined; "charset=" with no value stops
                    // the search and yields UTF-8.
                    break;
                }
            }
        }
        return defaultCharset;
    }

    /**
     * An unknown charset name makes the InputStreamReader constructor throw
     * UnsupportedEncodingException, an IOException; the finally block closes the input on that
     * path and on any read failure.
     */
    public static String readStream(InputStream input, String charset) throws IOException {
        try {
            Reader r = new InputStreamReader(input, charset);
            StringBuilder buf = new StringBuilder();
            char[] cbuf = new char[1024];
            int n = -1;
            // Reads up to 1024 chars at a time until read returns -1 at end of stream.
            while ((n = r.read(cbuf)) > 0) {
                buf.append(cbuf, 0, n);
            }
            return buf.toString();
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    @Override
    public String syncPost(URL url, byte[] body, String contentType, Map<String, String> headers, Proxy proxy) throws IOException {

        HttpURLConnection conn = null;
        OutputStream output = null;
        try {

            conn = openConnection(url, "POST", contentType, headers, proxy);
            // Both 30-second timeouts are set before getOutputStream, which is the call that opens
            // the connection, so they apply to the connect and to the read.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            output = conn.getOutputStream();
            output.write(body);

            return readResponse(conn);

        } finally {
            // Runs on success and on any exception, closing the body stream first and then
            // disconnecting so the connection is released whether or not readResponse returned.
            if (output != null) {
                output.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
