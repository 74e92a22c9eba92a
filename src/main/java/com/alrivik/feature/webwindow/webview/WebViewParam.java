package com.alrivik.feature.webwindow.webview;

import android.content.Context;

import com.uc.nezha.plugin.PluginConfig;

/** What a web view is made with (WebViewBuilder.build): its context, id, plugins and the listener told of its making. */
public class WebViewParam {
    private Context mContext;
    private int mWebViewId;
    private PluginConfig mPluginConfig;
    private WebViewWrapper.OnWebViewCreatedListener mOnWebViewCreatedListener;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public int getWebViewId() {
        return mWebViewId;
    }

    public void setWebViewId(int webViewId) {
        mWebViewId = webViewId;
    }

    public PluginConfig getPluginConfig() {
        return mPluginConfig;
    }

    public void setPluginConfig(PluginConfig pluginConfig) {
        mPluginConfig = pluginConfig;
    }

    public WebViewWrapper.OnWebViewCreatedListener getOnWebViewCreatedListener() {
        return mOnWebViewCreatedListener;
    }

    public void setOnWebViewCreatedListener(WebViewWrapper.OnWebViewCreatedListener listener) {
        mOnWebViewCreatedListener = listener;
    }
}
