/*
 * Wraps an owner's client so that added WebViewEventListeners also see page start, finish and
 * error. For each of these three events the client runs first, then the listeners in the order
 * they were added. Progress, title and request interception go only to the client. The
 * interception result is the client's, or null when there is no client. The listeners'
 * beforeLoadUrl and onWebViewEvent are never called here.
 */
package com.uc.compass.webview;

import android.graphics.Bitmap;

import com.uc.compass.export.view.ICompassWebView;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;

import java.util.ArrayList;
import java.util.List;

/** A compass web view's client that hands each page event to the owner's client and then to the added event listeners. */
public class CompassWebViewClientWrapper implements ICompassWebView.IClient {
    /**
     * May be null. Each call checks it, and the listeners still get their events.
     */
    private final ICompassWebView.IClient mClient;
    private final List<WebViewEventListener> mListeners = new ArrayList<>();

    public CompassWebViewClientWrapper(ICompassWebView.IClient client) {
        mClient = client;
    }

    public void addWebViewEventListener(WebViewEventListener listener) {
        // Null and repeated listeners are skipped, so each listener gets each event once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void onPageStarted(ICompassWebView view, String url, Bitmap favicon) {
        if (mClient != null) {
            mClient.onPageStarted(view, url, favicon);
        }
        for (WebViewEventListener listener : mListeners) {
            listener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(ICompassWebView view, String url) {
        if (mClient != null) {
            mClient.onPageFinished(view, url);
        }
        for (WebViewEventListener listener : mListeners) {
            listener.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(ICompassWebView view, int errorCode, String description, String failingUrl) {
        if (mClient != null) {
            mClient.onReceivedError(view, errorCode, description, failingUrl);
        }
        for (WebViewEventListener listener : mListeners) {
            listener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onProgressChanged(ICompassWebView view, int newProgress) {
        if (mClient != null) {
            mClient.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(ICompassWebView view, String title) {
        if (mClient != null) {
            mClient.onReceivedTitle(view, title);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(ICompassWebView view, WebResourceRequest request) {
        // Without a client, no substitute response is given for the request.
        return mClient != null ? mClient.shouldInterceptRequest(view, request) : null;
    }
}
