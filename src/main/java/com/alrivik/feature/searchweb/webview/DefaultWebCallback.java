/*
 * Gives every page event that ContentWebView hands on a do-nothing default, so a subclass
 * overrides only the events it needs. ContentWebView.initWebView passes its newly made web view to
 * setWebView, so getWebView returns null until the content view has made one on its first load.
 */
package com.alrivik.feature.searchweb.webview;

import android.graphics.Bitmap;

import com.uc.webview.export.WebView;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;

import java.util.HashMap;

/**
 * The page callbacks of a search content web view, each doing nothing until its owner (the
 * window's content container) overrides it. It holds the web view that the content view made.
 */
public abstract class DefaultWebCallback implements IWebCallback {
    private WebViewWrapper webView;

    public void setWebView(WebViewWrapper webView) {
        this.webView = webView;
    }

    public WebViewWrapper getWebView() {
        return webView;
    }

    @Override
    public IPictureViewCallback getPictureViewCallback() {
        // There is no picture viewer by default, the same answer ContentWebView gives when it has
        // no callback set.
        return null;
    }

    @Override
    public boolean isCurrentWindow() {
        // The page's window counts as the shown one unless this is overridden, matching
        // ContentWebView's answer when it has no callback.
        return true;
    }

    @Override
    public void onFirstLayoutFinished(boolean isUC, String url) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public boolean onShouldOverrideUrlLoading(WebView view, String url) {
        // Declining every URL leaves each load to the web view itself.
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    @Override
    public void onWebViewEvent(WebView view, int type, Object data) {
    }

    @Override
    public void onWebViewProgressChanged(int newProgress) {
    }

    @Override
    public void pulseMultiWindowIcon() {
    }

    @Override
    public void onPageUIControlParamsChanged(HashMap<String, String> params) {
    }

    @Override
    public void didOverScroll(int deltaX, int deltaY) {
    }

    @Override
    public String populateErrorPage(WebView view, String url, int errorCode, String description) {
        // Declining here leaves error pages to the web core.
        return null;
    }
}
