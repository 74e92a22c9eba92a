package com.alrivik.feature.webwindow.webview;

import android.net.http.SslError;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the page load errors of web views.
 */
public class WebViewStatUtility {
    public static void statReceivedError(int errorCode, String description, String failingUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("code", String.valueOf(errorCode));
        map.put("desc", description);
        map.put("url", failingUrl);
        StatAgent.onCustomEvent("webview_received_error", map);
    }

    public static void statSslError(SslError error) {
        Map<String, String> map = new HashMap<>();
        map.put("error", error != null ? String.valueOf(error.getPrimaryError()) : "");
        map.put("url", error != null ? error.getUrl() : "");
        StatAgent.onCustomEvent("webview_ssl_error", map);
    }
}
