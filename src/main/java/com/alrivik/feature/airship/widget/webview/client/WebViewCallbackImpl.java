package com.alrivik.feature.airship.widget.webview.client;

import android.content.Context;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.alrivik.feature.airship.widget.webview.WebViewContract;
import com.alrivik.feature.webwindow.webview.OnWebViewPageListener;
import com.alrivik.feature.webwindow.webview.WebViewCallback;
import com.alrivik.feature.webwindow.webview.WebViewClientDefault;

/**
 * The airship page's web view clients: a link the page follows goes first to the presenter's
 * interceptor, then to the view's own handling, else the web view loads it; each page gets the
 * presenter's T0 scripts as it starts.
 */
public class WebViewCallbackImpl extends WebViewCallback {
    private final WebViewContract.View view;
    private final IClientController controller;

    public WebViewCallbackImpl(Context context, WebViewContract.View view, IClientController controller) {
        super(view.getWebView());
        this.view = view;
        this.controller = controller;
    }

    @Override
    public WebViewClient createWebViewClient(OnWebViewPageListener pageListener) {
        return new WebViewClientDefault(pageListener) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (controller.getUriInterceptor().intercept(webView, url, null) || view.onShouldOverrideUrlLoading(webView, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        };
    }

    @Override
    public void injectScript(String url) {
        controller.getJsInjector().getT0Injector().inject(null, view.getWebView(), url);
    }
}
