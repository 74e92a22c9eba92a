// Stand-in for the web container framework's container (com.uc.nezha): it loads the plugins of a
// PluginConfig into a web view, puts their start scripts into each page as it starts, hands the
// web view's events to the categories' listeners registered for it, and each request to the
// network delegates (which may send it to another address).
package com.uc.nezha.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.uc.nezha.NeZha;
import com.uc.nezha.base.category.PageLoadingStatus;
import com.uc.nezha.base.category.WebViewCategory;
import com.uc.nezha.base.delegate.interfaces.NetworkDelegate;
import com.uc.nezha.plugin.AbstractWebPlugin;
import com.uc.nezha.plugin.PluginConfig;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.INetworkDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebContainer implements IWebContainer {
    private static final String TAG = "WebContainer";
    private final WebView mWebView;
    private final HashMap<String, String> mIdentify = new HashMap<>();
    private final List<AbstractWebPlugin> mPlugins = new ArrayList<>();

    public WebContainer(WebView webView, PluginConfig config) {
        mWebView = webView;
        if (config != null) {
            for (Class<? extends AbstractWebPlugin> type : config.getPluginList()) {
                try {
                    AbstractWebPlugin plugin = type.getDeclaredConstructor().newInstance();
                    mPlugins.add(plugin);
                    plugin.load(this);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    Log.w(TAG, "plugin " + type.getName() + " not loaded", e);
                }
            }
        }
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public HashMap<String, String> getWebContainerIdentify() {
        return mIdentify;
    }

    @Override
    public <T extends AbstractWebPlugin> T getPlugin(Class<T> type) {
        for (AbstractWebPlugin plugin : mPlugins) {
            if (type.isInstance(plugin)) {
                return type.cast(plugin);
            }
        }
        return null;
    }

    /** The plugins' start scripts for a page at this address, one after another. */
    public String getT0InjectJs(String url) {
        StringBuilder js = new StringBuilder();
        for (AbstractWebPlugin plugin : mPlugins) {
            String part = plugin.getT0InjectJs(url);
            if (!TextUtils.isEmpty(part)) {
                js.append(part);
            }
        }
        return js.toString();
    }

    public void onPageStarted(String url, Bitmap favicon) {
        String js = getT0InjectJs(url);
        if (!js.isEmpty()) {
            mWebView.evaluateJavascript(js, null);
        }
        NeZha.getCategory(WebViewCategory.class).onPageStarted(this, mWebView, url, favicon);
    }

    public void onReceivedError(int errorCode, String description, String failingUrl) {
        NeZha.getCategory(WebViewCategory.class).onReceivedError(this, mWebView, errorCode, description, failingUrl);
    }

    public void onReceivedHttpError(com.uc.webview.export.WebResourceRequest request, com.uc.webview.export.WebResourceResponse response) {
        NeZha.getCategory(WebViewCategory.class).onReceivedHttpError(this, mWebView, request, response);
    }

    /** The page is shown (T2) and loaded whole (T3). */
    public void onPageFinished(String url) {
        PageLoadingStatus status = NeZha.getCategory(PageLoadingStatus.class);
        status.onT2(this, mWebView, url);
        status.onT3(this, mWebView, url);
    }

    /**
     * Hands a request to the network delegates before it is sent; answers the address it goes to
     * (another one where a delegate changed it).
     */
    public String onBeforeSendRequest(String url, Map<String, String> headers) {
        List<NetworkDelegate> delegates = NeZha.getDelegates(NetworkDelegate.class);
        if (delegates.isEmpty()) {
            return url;
        }
        final String[] target = {url};
        INetworkDelegate.IRequestData data = new INetworkDelegate.IRequestData() {
            @Override
            public String getUrl() {
                return target[0];
            }

            @Override
            public void setUrl(String newUrl) {
                target[0] = newUrl;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        for (NetworkDelegate delegate : delegates) {
            delegate.onBeforeSendRequest(mWebView, data);
        }
        return target[0];
    }

    public void destroy() {
        for (AbstractWebPlugin plugin : mPlugins) {
            plugin.unload();
        }
        mPlugins.clear();
    }
}
