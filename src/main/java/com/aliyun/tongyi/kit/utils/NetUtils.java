/*
 * Blocking HTTP helpers built on HttpURLConnection. post sends a request body, and get can forward
 * the WebView's cookies for the same URL. Both read a 200 response body into a string through
 * getStringFromInputStream. Any failure, including a non-200 status, is printed and returned as
 * null, and the connection is disconnected in finally on every path. Calls block the calling
 * thread until the response or a timeout arrives.
 */
package com.aliyun.tongyi.kit.utils;

import android.accounts.NetworkErrorException;
import android.webkit.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {
    private static final String TAG = "NetUtils";

    public static String post(String url, String postData) {
        HttpURLConnection connection = null;
        try {
            URL getUrl = new URL(url);
            connection = (HttpURLConnection) getUrl.openConnection();
            connection.setRequestMethod("POST");
            // The read times out after 5 s and the connect after 10 s; a timeout throws inside the
            // try, so the caller gets null.
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(10000);
            connection.setDoOutput(true);

            OutputStream out = connection.getOutputStream();
            // getBytes encodes with the platform default charset. A null postData throws here, is
            // caught below, and yields null.
            out.write(postData.getBytes());
            out.flush();
            out.close();

            int code = connection.getResponseCode();
            if (code == 200) {
                return getStringFromInputStream(connection.getInputStream());
            } else {
                // The catch just below catches this exception, so the caller only ever sees null
                // and never learns the status code.
                throw new NetworkErrorException("response status is" + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    public static String get(String url, Boolean syncCookie) {
        HttpURLConnection connection = null;
        try {
            URL getUrl = new URL(url);
            connection = (HttpURLConnection) getUrl.openConnection();
            // syncCookie is a boxed Boolean, so passing null throws on unboxing; the catch turns
            // that into a null result.
            if (syncCookie) {
                // The cookies come from the WebView CookieManager for this exact URL, so the
                // request carries the same session cookies as the WebView.
                String cookies = CookieManager.getInstance().getCookie(url);
                if (cookies != null) {
                    connection.setRequestProperty("Cookie",  cookies);
                }
            }
            connection.setRequestMethod("GET");
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(10000);
            // Unlike post, a non-200 code here throws nothing; it falls through to the null
            // return.
            int code = connection.getResponseCode();
            if (code == 200) {
                return getStringFromInputStream(connection.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Copies the stream in 1 KB chunks and decodes the bytes with the default charset through
     * ByteArrayOutputStream.toString. A read error returns null.
     */
    private static String getStringFromInputStream(InputStream is) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int len = -1;
        try {
            // read returns -1 at end of stream, and each pass writes only the len bytes read. For
            // example, a 2500-byte body arrives as 1024, 1024 and then 452 bytes.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            is.close();
            String state = os.toString();
            os.close();
            return state;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
