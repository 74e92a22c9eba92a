/*
 * Adapts the app's own web view wrapper to the mini-game engine's game web view interface, so the
 * engine can load game pages, run scripts and register JavaScript bridges on it. Either
 * constructor builds the wrapper through WebViewBuilder and then turns off its default script
 * injection. Most methods forward to the wrapper itself or to the browser web view it holds, and
 * the web container is reached by casting that web view to WebViewImpl. recycle leaves the object
 * with no wrapper at all, so it belongs after destroy and after every other call.
 */
package com.alrivik.feature.minigame.impl;

import android.content.Context;
import android.view.View;

import com.uc.base.jssdk.JSApiManager;
import com.uc.minigame.export.service.IGameWebView;
import com.uc.nezha.adapter.IWebContainer;
import com.uc.nezha.plugin.PluginConfig;
import com.uc.webview.export.WebChromeClient;
import android.webkit.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.UCExtension;
import com.alrivik.feature.webwindow.webview.WebViewBuilder;
import com.alrivik.feature.webwindow.webview.WebViewImpl;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;

public class GameWebViewImpl implements IGameWebView {
    /**
     * Set by either constructor and cleared only by recycle; every method except destroy
     * dereferences it without a null check.
     */
    private WebViewWrapper webViewWrapper;

    public GameWebViewImpl(Context context) {
        webViewWrapper = WebViewBuilder.createWebView(context, true, hashCode());
        // Default injected scripts are off for game pages; the engine can supply its own through
        // setInjectJSListener.
        webViewWrapper.setDefaultInjectJsEnable(false);
    }

    public GameWebViewImpl(Context context, PluginConfig pluginConfig) {
        // Same set-up as the other constructor, except that the plugin config is handed to the
        // builder.
        webViewWrapper = WebViewBuilder.createWebViewWithConfig(context, true, hashCode(), pluginConfig);
        webViewWrapper.setDefaultInjectJsEnable(false);
    }

    @Override
    public View asView() {
        // The wrapper itself is returned as the view to place in a layout, not the inner browser
        // web view.
        return webViewWrapper;
    }

    @Override
    public WebView getRealWebView() {
        return webViewWrapper.getBrowserWebView();
    }

    @Override
    public UCExtension getUCExtension() {
        // Reached through the browser web view on each call rather than kept in a field.
        return webViewWrapper.getBrowserWebView().getUCExtension();
    }

    @Override
    public boolean isDestroyed() {
        return webViewWrapper.isDestroyed();
    }

    @Override
    public void loadUrl(String url) {
        webViewWrapper.loadUrl(url);
    }

    @Override
    public boolean enableEncodeEvaluateJs() {
        return false;
    }

    @Override
    public void setWebViewType(int type) {

    }

    @Override
    public WebSettings getSettings() {
        return webViewWrapper.getBrowserWebView().getSettings();
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        webViewWrapper.getBrowserWebView().setWebChromeClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        webViewWrapper.getBrowserWebView().setWebViewClient(client);
    }

    @Override
    public IWebContainer getWebContainer() {
        // Throws ClassCastException if the browser web view is not a WebViewImpl.
        return ((WebViewImpl) webViewWrapper.getBrowserWebView()).getWebContainer();
    }

    @Override
    public void evaluateJavascriptInner(String script) {
        // A null callback means the script's result is discarded.
        webViewWrapper.evaluateJavascript(script, null);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        webViewWrapper.addJavascriptInterface(object, name);
    }

    @Override
    public void destroy() {
        // Destroys only when the wrapper exists and its browser web view does too and is not yet
        // destroyed, so a repeated call, or a call after recycle, does nothing.
        if (webViewWrapper != null && webViewWrapper.getBrowserWebView() != null && !webViewWrapper.getBrowserWebView().isDestroied()) {
            webViewWrapper.destroy();
        }
    }

    @Override
    public void reload() {
        webViewWrapper.reload();
    }

    @Override
    public void setInjectJSListener(UCExtension.InjectJSProvider injectJSProvider, int i) {
        webViewWrapper.setInjectJSListener(injectJSProvider, i);
    }

    @Override
    public JSApiManager getJsApiManager() {
        return webViewWrapper.getJsApiManager();
    }

    @Override
    public void recycle() {
        // Drops the reference without tearing anything down; destroy after this returns at once,
        // so call destroy first.
        webViewWrapper = null;
    }
}
