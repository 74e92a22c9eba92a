/*
 * Connects a search-web view to the webview callback base class, which receives the view's webview
 * through the constructor. Each factory method returns a new client that shares the same context,
 * controller and view; only the page client also gets the compass and the page listener.
 * injectScript hands a URL to the controller's script injector, paired with the view's current
 * webview.
 */
package com.alrivik.feature.searchweb.webview.client;

import android.content.Context;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.UCClient;
import com.alrivik.feature.searchweb.webview.Contract;
import com.alrivik.feature.webwindow.webview.OnWebViewPageListener;
import com.alrivik.feature.webwindow.webview.WebViewCallback;

public class WebViewCallbackImpl extends WebViewCallback {
    private IClientController controller;
    private Contract.View view;
    private Contract.Compass compass;
    private Context context;

    public WebViewCallbackImpl(Context context, Contract.View view, Contract.Compass compass, IClientController controller) {
        // The view must be non-null and already hold its webview here, because the base class is
        // built from it before any field is set.
        super(view.getWebView());
        this.view = view;
        this.controller = controller;
        this.compass = compass;
        this.context = context;
    }

    @Override
    public UCClient createUCClient() {
        return new BrowserClientImpl(context, controller, view);
    }

    @Override
    public WebChromeClient createWebChromeClient() {
        return new WebChromeClientImpl(context, controller, view);
    }

    @Override
    public WebViewClient createWebViewClient(OnWebViewPageListener mWebViewPageListener) {
        return new WebViewClientImpl(context, controller, view, compass, mWebViewPageListener);
    }

    @Override
    public void injectScript(String url) {
        controller.getJsInjector().getScriptInjector().injectForUrl(null, view.getWebView(), url);
    }
}
