package com.alrivik.feature.webwindow.webview;

import com.alrivik.main.NezhaHelper;

/** Makes the browser's web views: a WebViewWrapper as a WebViewParam describes it. */
public class WebViewBuilder {
    /** The web view; with no plugins given, its container loads the browser's own (NezhaHelper). */
    public static WebViewWrapper build(WebViewParam param) {
        return new WebViewWrapper(param.getContext(), param.getWebViewId(),
                param.getPluginConfig() != null ? param.getPluginConfig() : NezhaHelper.createPluginConfig(),
                param.getOnWebViewCreatedListener());
    }

    // the mini game's web view
    /** A web view under the given id with the browser's plugins; the flag (a hardware layer) is the core's own. */
    public static WebViewWrapper createWebView(android.content.Context context, boolean hardwareAccelerated, int webViewId) {
        return createWebViewWithConfig(context, hardwareAccelerated, webViewId, null);
    }

    public static WebViewWrapper createWebViewWithConfig(android.content.Context context, boolean hardwareAccelerated, int webViewId,
                                                         com.uc.nezha.plugin.PluginConfig pluginConfig) {
        WebViewParam param = new WebViewParam();
        param.setContext(context);
        param.setWebViewId(webViewId);
        param.setPluginConfig(pluginConfig);
        return build(param);
    }
}
