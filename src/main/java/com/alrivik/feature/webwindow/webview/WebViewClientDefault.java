package com.alrivik.feature.webwindow.webview;

import android.graphics.Bitmap;

import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

/**
 * The web view client that hands each page event to its wrapper's page listener. A client of its
 * own (WebViewCallback.createWebViewClient) extends it and calls super for the events it takes.
 */
public class WebViewClientDefault extends WebViewClient {
    private final OnWebViewPageListener mPageListener;

    public WebViewClientDefault(OnWebViewPageListener pageListener) {
        mPageListener = pageListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mPageListener != null && mPageListener.onOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mPageListener != null) {
            mPageListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mPageListener != null) {
            mPageListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        if (mPageListener != null) {
            mPageListener.onReceivedHttpError(view, request, response);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mPageListener != null) {
            mPageListener.onPageFinished(view, url);
        }
    }
}
