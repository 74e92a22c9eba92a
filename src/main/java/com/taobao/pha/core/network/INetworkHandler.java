/*
 * Performs blocking HTTP requests and returns the status code, headers and fully buffered body.
 * requestSync opens an HttpURLConnection, applies the method, timeouts and headers, and hands the
 * input stream to DefaultNetworkResponse.onConnection, which reads the body into memory.
 * getStringSync is built on requestSync and converts a 200 body to a String. Failures are logged
 * rather than thrown, so callers see a response with status 0 and an empty body.
 */
package com.taobao.pha.core.network;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.pha.core.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Both methods block the calling thread until the request finishes or times out, so they should
 * not run on the main thread.
 */
public interface INetworkHandler {

    public static final String METHOD_GET = "GET";

    public static final String METHOD_POST = "POST";

    public INetworkResponse requestSync(@NonNull String urlSpec, String method, Map<String, String> headers);

    public String getStringSync(@NonNull String urlSpec, Map<String, String> header);

    public static class DefaultNetworkHandler implements INetworkHandler {

        /**
         * Both timeouts are 5000 ms, so a stalled connect and a stalled read each fail after five
         * seconds.
         */
        private static final int CONNECT_TIMEOUT = 5000; // milliseconds

        private static final int READ_TIMEOUT = 5000; // milliseconds

        @Override
        public String getStringSync(@NonNull String urlSpec, Map<String, String> header) {
            // requestSync never returns null, so the status check needs no null guard.
            INetworkResponse response = requestSync(urlSpec, METHOD_GET, header);
            // Any status other than 200 yields null, including 0 for a failed request and other
            // 2xx codes. The body is decoded with the platform default charset.
            if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                return new String(response.getByteData());
            }
            return null;
        }

        @Override
        public INetworkResponse requestSync(@NonNull String urlSpec, String method, Map<String, String> headers) {
            if (TextUtils.isEmpty(method)) {
                method = METHOD_GET;
            }
            // Created before the try block so that even a failed request returns a response
            // object, one with status 0 and no bytes.
            DefaultNetworkResponse networkResponse = new DefaultNetworkResponse();
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(urlSpec);
                urlConnection = (HttpURLConnection)url.openConnection();
                urlConnection.setRequestMethod(method);
                urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
                urlConnection.setReadTimeout(READ_TIMEOUT);
                if (null != headers) {
                    Iterator<Entry<String, String>> entries = headers.entrySet().iterator();
                    while (entries.hasNext()) {
                        Entry<String, String> entry = entries.next();
                        // Null entries are skipped. Null keys or values are passed to
                        // setRequestProperty as they are.
                        if (null == entry) {
                            continue;
                        }
                        urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                // HttpURLConnection throws IOException here for error statuses such as 404. The
                // catch below then leaves the status at 0 rather than recording the real code.
                InputStream responseInputStream = urlConnection.getInputStream();
                if (null != responseInputStream) {
                    networkResponse.onConnection(urlConnection, responseInputStream);
                }
            } catch (Exception exception) {
                // Errors are only logged, so callers must detect failure from the status code.
                LogUtils.loge("DefaultNetworkHandler", Log.getStackTraceString(exception));
                exception.printStackTrace();
            } finally {
                // Runs on both success and failure, freeing the connection even when onConnection
                // was never reached.
                if (null != urlConnection) {
                    urlConnection.disconnect();
                }
            }
            return networkResponse;
        }

    }

    public static class DefaultNetworkResponse implements INetworkResponse {

        /**
         * Stays 0 unless onConnection completes, which marks a request that produced no response.
         */
        int mResponseCode = 0;

        Map<String, List<String>> mResponseHeaders;

        byte[] mBytes;

        /**
         * Reads the stream to the end in 2048-byte chunks before fetching the status code and
         * headers. A read error propagates to requestSync's catch, and the fields keep their
         * defaults.
         */
        public void onConnection(HttpURLConnection urlConnection, InputStream inputStream) throws IOException {
            if (null != urlConnection) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                int read = 0;
                byte[] buffer = new byte[2048];
                while ((read = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, read);
                    baos.flush();
                }
                mBytes = baos.toByteArray();
                mResponseCode = urlConnection.getResponseCode();
                mResponseHeaders = urlConnection.getHeaderFields();
                urlConnection.disconnect();
            }
        }

        @Override
        public int getStatusCode() {
            return mResponseCode;
        }

        @Override
        public String getReasonPhrase() {
            // Always empty: the connection's response message is never captured.
            return "";
        }

        @Override
        public byte[] getByteData() {
            // Never returns null, so getStringSync can build a String even when no body was read.
            return mBytes != null ? mBytes : new byte[0];
        }

        @Override
        public Map<String, List<String>> getHeaders() {
            // Null when onConnection did not complete.
            return mResponseHeaders;
        }

    }
}
