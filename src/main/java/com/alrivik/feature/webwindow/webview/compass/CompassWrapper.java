package com.alrivik.feature.webwindow.webview.compass;

import android.content.Context;

import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.webview.CompassWebViewClient;
import com.uc.nezha.plugin.PluginConfig;
import com.alrivik.feature.compass.adapter.CompassWebViewFactory;
import com.alrivik.feature.compass.adapter.WebViewWrapperParamsKeys;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * A page's compass web view and its container: the web view is made through the compass web view
 * factory with the plugins set; the container holds the page's URL, is made (or reset to another
 * URL) before the page loads, is attached while its window is shown and goes with the web view.
 */
public class CompassWrapper {
    private boolean mEnableCompass;
    private boolean mPreLoad;
    private PluginConfig mPluginConfig;
    private ICompassWebView mWebView;
    private Container mContainer;
    private byte mWindowState;

    /** A page's compass container: its URL, its web view's id and whether it is attached. */
    public static class Container {
        public String url;
        public final int id;
        public boolean attached;

        Container(String url, boolean attached, int id) {
            this.url = url;
            this.attached = attached;
            this.id = id;
        }
    }

    public void setEnableCompass(boolean enable) {
        mEnableCompass = enable;
    }

    public void setPreLoad(boolean preLoad) {
        mPreLoad = preLoad;
    }

    public void setPluginConfig(PluginConfig config) {
        mPluginConfig = config;
    }

    public ICompassWebView createWebView(Context context, String url, boolean sync, int id,
                                         WebViewWrapper.OnWebViewCreatedListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put(WebViewWrapperParamsKeys.KEY_IS_PRELOAD, mPreLoad);
        params.put(WebViewWrapperParamsKeys.KEY_SYNC, sync);
        params.put(WebViewWrapperParamsKeys.KEY_ON_WEBVIEW_CREATED_LISTENER, listener);
        // the page's JS calls go under its content view's id
        params.put(WebViewWrapperParamsKeys.KEY_JS_CALLBACK_ID, id);
        if (mPluginConfig != null) {
            params.put(WebViewWrapperParamsKeys.KEY_PLUGIN_CONFIG, mPluginConfig);
        }
        if (mExtraParams != null) {
            params.putAll(mExtraParams);
        }
        mWebView = CompassWebViewFactory.getInstance().createWebView(context, params);
        if (url != null && !url.isEmpty()) {
            mWebView.loadUrl(url);
        }
        return mWebView;
    }

    public void setClient(CompassWebViewClient client) {
        if (mWebView != null) {
            mWebView.setClient(client);
        }
    }

    public Container getContainer() {
        return mContainer;
    }

    public void createContainer(Context context, String url, boolean attach, int id) {
        mContainer = new Container(url, attach, id);
    }

    /** The container is attached while its window is shown (or at once when compass is off). */
    public void attachContainer() {
        if (mContainer != null) {
            mContainer.attached = !mEnableCompass || mWindowState == 1 || mWindowState == 2 || mWindowState == 7;
        }
    }

    public void setContainerUrl(String url) {
        if (mContainer != null) {
            mContainer.url = url;
        }
    }

    /** The container forgets its page; it is kept for the next one. */
    public void resetContainer() {
        if (mContainer != null) {
            mContainer.url = null;
            mContainer.attached = false;
        }
    }

    public void onWindowStateChange(byte state) {
        mWindowState = state;
        attachContainer();
    }

    // the airship page's compass web view
    private Map<String, String> mExtraParams;

    /** The load's extra parameters, handed to the factory with the web view's other parameters. */
    public void setExtraParams(Map<String, String> extraParams) {
        mExtraParams = extraParams;
    }

    /** The page's client hears the compass web view's page events. */
    public void setCallback(ICompassWebView.IClient client) {
        if (mWebView != null) {
            mWebView.setClient(client);
        }
    }

    /** Makes the page's container (or points it at the URL): true when it is to be attached now. */
    public boolean needAttachContainer(Context context, String url, boolean attach, int id) {
        if (mContainer == null) {
            createContainer(context, url, attach, id);
        } else {
            setContainerUrl(url);
        }
        return attach;
    }

    public void destroy() {
        mContainer = null;
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}
