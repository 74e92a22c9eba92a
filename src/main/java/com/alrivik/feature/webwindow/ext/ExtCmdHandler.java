package com.alrivik.feature.webwindow.ext;

import com.uc.webview.export.WebView;

/**
 * The "ext:" commands of a page: this version has none, so a page's "ext:" URL is taken (true) and not loaded as a page.
 */
public class ExtCmdHandler {
    public static boolean handle(WebView webView, String url) {
        return true;
    }

    /** The address a link stands for: an "ext:" command (none in this version) stands for none (null). */
    public static String convertUrl(String url) {
        return url != null && url.startsWith("ext:") ? null : url;
    }
}
