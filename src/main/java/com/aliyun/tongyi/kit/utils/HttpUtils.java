/*
 * Blocking HTTP GET and POST helpers built on HttpURLConnection, returning the response body as a
 * string. Both set a 10 second connect timeout and a 5 second read timeout, and accept only status
 * 200. Every failure becomes a null result, whether a bad URL, a network error or another status.
 * readStreamToString reads the body, and the connection is disconnected in finally on every path.
 */
package com.aliyun.tongyi.kit.utils;

import android.accounts.NetworkErrorException;
import android.webkit.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private static final String TAG = HttpUtils.class.getSimpleName();

    public static String httpGet(String url, Boolean takeCookie) {
        String result = null;
        HttpURLConnection urlConnection = null;
        try {
            URL uri = new URL(url);
            urlConnection = (HttpURLConnection) uri.openConnection();
            // The cookies the WebView CookieManager holds for this URL are forwarded. A null
            // takeCookie fails on unboxing inside the try and so also ends as null.
            if (takeCookie) {
                String cookie = CookieManager.getInstance().getCookie(url);
                if (cookie != null) {
                    urlConnection.setRequestProperty("Cookie", cookie);
                }
            }
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(5000);//设置读取超时
            urlConnection.setConnectTimeout(10000);//设置连接超时
            int responseCode = urlConnection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = urlConnection.getInputStream();//获取数据
            result = readStreamToString(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    private static String readStreamToString(InputStream in) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); //这一句是创建一个内存输出流
        int len;                                                  //这个是定义一个长度，这个长度下文有用
        byte[] buffer = new byte[1024];                           //创建缓冲区
        try {
            // Copies in 1024-byte chunks until read returns -1. toString decodes with the platform
            // default charset, and any failure yields null.
            while ((len = in.read(buffer)) != -1) {               //循环读入数据
                baos.write(buffer, 0, len);                       //将数据写出到缓冲区
            }
            in.close();
            String result = baos.toString();                      //记得要加这一句 ，这个就是得到String 了，
            baos.close();
            return result;
        } catch (Exception e) {
        }
        return null;
    }

    public static String httpPost(String url, String params) {
        HttpURLConnection urlConnection = null;
        try {
            URL uri = new URL(url);
            urlConnection = (HttpURLConnection) uri.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setReadTimeout(5000);//设置读取超时
            urlConnection.setConnectTimeout(10000);//设置连接超时
            urlConnection.setDoOutput(true);// 允许输出数据
            OutputStream outputStream = urlConnection.getOutputStream();
            // params is sent as raw bytes in the platform default charset.
            outputStream.write(params.getBytes());
            outputStream.flush();
            outputStream.close();
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = urlConnection.getInputStream();//获取数据
                return readStreamToString(in);
            }
            // This exception is caught just below, so a non-200 status ends as null like any other
            // failure.
            throw new NetworkErrorException("response status is" + responseCode);
        } catch (Exception e) {
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }
}
