/*
 * No-op WebViewEventListener. Because every callback body is empty, a subclass can override only
 * the events it needs and inherit empty handling for the others, such as beforeLoadUrl or
 * onWebViewEvent.
 */
package com.uc.compass.webview;

import android.graphics.Bitmap;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.export.view.ICompassWebView;

/**
 * A {@link WebViewEventListener} whose methods are all empty.
 *
 */
public class DefaultWebViewEventListener implements WebViewEventListener {
    static {
        ReportUtil.addClassCallTime(570134027);
        ReportUtil.addClassCallTime(676304338);
    }

    @Override
    public void beforeLoadUrl(ICompassWebView webView, String url) {

    }

    @Override
    public void onPageStarted(ICompassWebView webView, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(ICompassWebView webView, String url) {

    }

    @Override
    public void onReceivedError(ICompassWebView webView, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onWebViewEvent(ICompassWebView webView, int event, Object args) {

    }
}
