package com.alrivik.feature.webwindow.webview;

import android.content.Context;

import com.uc.nezha.adapter.WebContainer;
import com.uc.nezha.plugin.PluginConfig;
import com.uc.webview.export.WebView;

/**
 * The browser's web view: the core's web view in its web container, which holds the plugins of
 * the config it is made with.
 */
public class WebViewImpl extends WebView {
    private final WebContainer mWebContainer;

    public WebViewImpl(Context context, PluginConfig pluginConfig) {
        super(context);
        mWebContainer = new WebContainer(this, pluginConfig);
    }

    public WebContainer getWebContainer() {
        return mWebContainer;
    }

    @Override
    public void destroy() {
        mWebContainer.destroy();
        super.destroy();
    }
}
