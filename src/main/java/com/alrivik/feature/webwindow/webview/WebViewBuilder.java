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
}
