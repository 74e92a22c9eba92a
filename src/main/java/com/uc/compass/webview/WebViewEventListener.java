package com.uc.compass.webview;

import android.graphics.Bitmap;

import com.uc.compass.export.view.ICompassWebView;

/** A listener of a compass web view's page events besides its client (stats, the dev tools). */
public interface WebViewEventListener {
    void beforeLoadUrl(ICompassWebView webView, String url);

    void onPageStarted(ICompassWebView webView, String url, Bitmap favicon);

    void onPageFinished(ICompassWebView webView, String url);

    void onReceivedError(ICompassWebView webView, int errorCode, String description, String failingUrl);

    void onWebViewEvent(ICompassWebView webView, int event, Object args);
}
