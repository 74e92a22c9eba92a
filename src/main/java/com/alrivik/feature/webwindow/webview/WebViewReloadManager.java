package com.alrivik.feature.webwindow.webview;

import com.uc.webview.export.WebView;

/**
 * A page whose render process is gone is loaded again.
 */
public class WebViewReloadManager {
    private static final WebViewReloadManager sInstance = new WebViewReloadManager();

    public static WebViewReloadManager getInstance() {
        return sInstance;
    }

    public void handleRenderProcessGone(WebView webView) {
        webView.reload();
    }
}
