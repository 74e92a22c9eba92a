/*
 * Static showTip, hideTip and removeTip calls act per WebView, with showTip taking a
 * SnifferTipConfig; the private constructor keeps callers on the static methods.
 */
package com.alrivik.feature.webwindow.sniffer;

import com.uc.webview.export.WebView;

public class SnifferTipsManager {

    public static void showTip(WebView webView,
            SnifferTipConfig tipConfig) {
    }

    public static void hideTip(WebView webView) {
    }

    public static void removeTip(WebView webView) {
    }

    private SnifferTipsManager() {
    }

    private static class SnifferTipsManagerHolder {
        private static final SnifferTipsManager instance =
                new SnifferTipsManager();
    }
}
