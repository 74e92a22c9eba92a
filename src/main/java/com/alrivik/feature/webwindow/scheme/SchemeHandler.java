package com.alrivik.feature.webwindow.scheme;

import com.uc.webview.export.WebView;

/**
 * The schemes the browser itself takes from a page (besides http, https, javascript and ext): those of SchemeDef's list; any other is left to the external app handler.
 */
public class SchemeHandler {
    public static boolean handle(WebView webView, String url, String backUrl) {
        return url != null && (url.startsWith("about:") || url.startsWith("data:"));
    }
}
