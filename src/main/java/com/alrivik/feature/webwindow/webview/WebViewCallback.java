package com.alrivik.feature.webwindow.webview;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.UCClient;

/**
 * The clients a web view's owner gives it (WebViewWrapper.setWebViewCallback): its web view
 * client, made over the wrapper's page listener, its chrome client (title and progress) and the
 * core's extension client; and the scripts it puts into each page it loads. Each is the wrapper's
 * own where the owner makes none (null).
 */
public abstract class WebViewCallback {
    protected final WebViewWrapper mWebViewWrapper;

    public WebViewCallback(WebViewWrapper webViewWrapper) {
        mWebViewWrapper = webViewWrapper;
    }

    public WebViewClient createWebViewClient(OnWebViewPageListener pageListener) {
        return new WebViewClientDefault(pageListener);
    }

    public WebChromeClient createWebChromeClient() {
        return null;
    }

    public UCClient createUCClient() {
        return null;
    }

    /** Puts the owner's scripts into the page at this address, as it starts. */
    public void injectScript(String url) {
    }
}
