/*
 * Builds web views for the compass page container from the browser's own WebViewWrapper.
 * createWebView reads the optional params map, picks a plugin config, a created listener, a
 * callback id and a background color from it, and wraps the result in a private adapter. The
 * adapter forwards the container's calls to the wrapper. Once a client is set, it also relays
 * page, error, title and progress events from the wrapper to that client.
 */
package com.alrivik.feature.compass.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ValueCallback;

import com.alrivik.feature.webwindow.webview.OnWebViewPageListener;
import com.alrivik.feature.webwindow.webview.WebViewCallback;
import com.alrivik.feature.webwindow.webview.WebViewClientDefault;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.main.NezhaHelper;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.webview.CompassWebViewClient;
import com.uc.nezha.plugin.PluginConfig;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.Map;

/**
 * Makes the compass web views of the browser's pages: each is a WebViewWrapper (the browser's web
 * view with its web container's plugins) made from the wrapper params (WebViewWrapperParamsKeys:
 * the plugin config, else the browser's own, and the listener told when the web view is made), whose
 * page events, title and progress go to the compass client set on it.
 */
public class CompassWebViewFactory {
    private static final CompassWebViewFactory INSTANCE = new CompassWebViewFactory();

    public static CompassWebViewFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A null params map, or an entry of the wrong type, falls back to a default: NezhaHelper's
     * plugin config, no created listener, the constructor without an id, and no background color.
     * For example, a map holding only KEY_BACKGROUND_COLOR = 0xFFFFFFFF yields a wrapper with the
     * default plugins and a white core view.
     */
    public ICompassWebView createWebView(Context context, Map<String, Object> params) {
        Object config = params == null ? null : params.get(WebViewWrapperParamsKeys.KEY_PLUGIN_CONFIG);
        Object listener = params == null ? null : params.get(WebViewWrapperParamsKeys.KEY_ON_WEBVIEW_CREATED_LISTENER);
        PluginConfig pluginConfig = config instanceof PluginConfig ? (PluginConfig) config : NezhaHelper.createPluginConfig();
        WebViewWrapper.OnWebViewCreatedListener createdListener =
                listener instanceof WebViewWrapper.OnWebViewCreatedListener ? (WebViewWrapper.OnWebViewCreatedListener) listener : null;
        // a web view asked for under an id (its page's JS callback id) is made under it
        Object jsCallbackId = params == null ? null : params.get(WebViewWrapperParamsKeys.KEY_JS_CALLBACK_ID);
        // instanceof Integer is false for null, so a missing id also takes the constructor without
        // one.
        WebViewWrapper wrapper = jsCallbackId instanceof Integer
                ? new WebViewWrapper(context, (Integer) jsCallbackId, pluginConfig, createdListener)
                : new WebViewWrapper(context, pluginConfig, createdListener);
        Object background = params == null ? null : params.get(WebViewWrapperParamsKeys.KEY_BACKGROUND_COLOR);
        if (background instanceof Integer) {
            wrapper.setCoreViewBackgroundColor((Integer) background);
        }
        return new CompassWebView(wrapper);
    }

    /** A compass web view over one WebViewWrapper. */
    private static final class CompassWebView implements ICompassWebView {
        private final WebViewWrapper mWrapper;
        /**
         * Read by every relay at event time, so a client passed as null makes each relay skip it.
         */
        private CompassWebViewClient mClient;

        CompassWebView(WebViewWrapper wrapper) {
            mWrapper = wrapper;
        }

        @Override
        public View getView() {
            // Returns the wrapper view itself, while getWebView reaches the browser web view
            // inside it.
            return mWrapper;
        }

        @Override
        public WebView getWebView() {
            return mWrapper.getBrowserWebView();
        }

        /**
         * Each call installs a new WebViewCallback on the wrapper, replacing the relays of any
         * earlier call.
         */
        @Override
        public void setClient(CompassWebViewClient client) {
            mClient = client;
            // The relays hand this compass view, not the raw WebView, to the client.
            final ICompassWebView self = this;
            mWrapper.setWebViewCallback(new WebViewCallback(mWrapper) {
                @Override
                public WebViewClient createWebViewClient(OnWebViewPageListener pageListener) {
                    // Each event reaches the wrapper's page listener first and the client second.
                    // URL overriding and HTTP errors go only to the wrapper's listener, never to
                    // the client.
                    return new WebViewClientDefault(new OnWebViewPageListener() {
                        @Override
                        public boolean onOverrideUrlLoading(WebView view, String url) {
                            return pageListener.onOverrideUrlLoading(view, url);
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            pageListener.onPageStarted(view, url, favicon);
                            if (mClient != null) {
                                mClient.onPageStarted(self, url, favicon);
                            }
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            pageListener.onReceivedError(view, errorCode, description, failingUrl);
                            if (mClient != null) {
                                mClient.onReceivedError(self, errorCode, description, failingUrl);
                            }
                        }

                        @Override
                        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                            pageListener.onReceivedHttpError(view, request, response);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            pageListener.onPageFinished(view, url);
                            if (mClient != null) {
                                mClient.onPageFinished(self, url);
                            }
                        }
                    });
                }

                @Override
                public WebChromeClient createWebChromeClient() {
                    // Title and progress go to the client alone; nothing here passes them on to
                    // the wrapper.
                    return new WebChromeClient() {
                        @Override
                        public void onReceivedTitle(WebView view, String title) {
                            if (mClient != null) {
                                mClient.onReceivedTitle(self, title);
                            }
                        }

                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            if (mClient != null) {
                                mClient.onProgressChanged(self, newProgress);
                            }
                        }
                    };
                }
            });
        }

        @Override
        public void loadUrl(String url) {
            mWrapper.loadUrl(url);
        }

        @Override
        public void loadUrl(String url, Map<String, String> headers) {
            // Without headers, the wrapper's own loadUrl is used. With headers, the call goes
            // straight to the browser web view and is silently skipped once the wrapper is
            // destroyed.
            if (headers == null || headers.isEmpty()) {
                mWrapper.loadUrl(url);
            } else if (!mWrapper.isDestroyed()) {
                mWrapper.getBrowserWebView().loadUrl(url, headers);
            }
        }

        @Override
        public String getUrl() {
            return mWrapper.getUrl();
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> callback) {
            mWrapper.evaluateJavascript(script, callback);
        }

        @Override
        public void setBackgroundColor(int color) {
            // Unlike the background param in createWebView, which colors only the core view, this
            // colors the wrapper view as well.
            mWrapper.setBackgroundColor(color);
            mWrapper.setCoreViewBackgroundColor(color);
        }

        @Override
        public void destroy() {
            // After this, loadUrl with headers does nothing, because of the isDestroyed check.
            mWrapper.destroy();
        }
    }
}
