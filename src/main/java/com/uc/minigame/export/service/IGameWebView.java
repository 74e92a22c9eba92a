/*
 * Wraps a host web view behind one interface. Callers set its type, clients, JS interfaces and
 * injection provider, and load pages or evaluate script through it. They reach the underlying
 * WebView, View or web container only through the accessor methods. IGameWebCore.buildWebView
 * creates instances.
 */
package com.uc.minigame.export.service;

import android.view.View;

import com.uc.base.jssdk.JSApiManager;
import com.uc.nezha.adapter.IWebContainer;
import com.uc.webview.export.WebChromeClient;
import android.webkit.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.UCExtension;

/**
 * desc   : webView 抽象类，隔离外部webview 实现，不属于广义公共库的组件，不应该有 一般方法实现
 */
public interface IGameWebView {
    /**
     * The two values accepted by setWebViewType.
     */
    int WEB_VIEW_TYPE_NORMAL = 1;
    int WEB_VIEW_TYPE_EMBEDDED = 2;

    void setWebViewType(int type);

    void setInjectJSListener(UCExtension.InjectJSProvider jsProvider, int stage);

    UCExtension getUCExtension();

    JSApiManager getJsApiManager();

    void addJavascriptInterface(Object jsObj, String name);

    boolean isDestroyed();

    void reload();

    void destroy();

    void recycle();

    void setWebViewClient(WebViewClient webViewClient);

    void setWebChromeClient(WebChromeClient webChromeClient);

    WebSettings getSettings();

    WebView getRealWebView();

    View asView();

    IWebContainer getWebContainer();

    void loadUrl(String url);

    boolean enableEncodeEvaluateJs();

    void evaluateJavascriptInner(String js);
}
