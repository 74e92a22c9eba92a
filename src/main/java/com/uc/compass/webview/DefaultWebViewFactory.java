/*
 * Creates ICompassWebView instances backed by the library's WebView through the inner
 * DefaultWebView adapter. Each adapter sets up its WebView once, in the constructor. It installs a
 * WebViewClient that forwards page start, page finish and request interception to the current
 * IClient, and that sends links on hosts matched by shouldIntercept to CompassRouterManager. It
 * also turns on JavaScript and DOM storage and registers a JS bridge as "compassBridge". setClient
 * wraps the caller's client in CompassWebViewClientWrapper, and addWebEventListener has effect
 * only after that; most other methods pass straight through to the WebView.
 */
package com.uc.compass.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.OnWebScrollEventListener;
import com.uc.compass.export.module.IWebViewFactory;
import com.uc.compass.export.module.jsbridge.CompassJSBridgeFactory;
import com.uc.compass.export.module.message.ICompassJSBridge;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.router.CompassRouterManager;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.PrerenderHandler;
import com.uc.webview.export.extension.UCExtension;

import java.util.Map;

/**
 * 默认的 webview 工厂类
 * 默认使用 UCWebview
 *
 */
public class DefaultWebViewFactory implements IWebViewFactory {
    static {
        ReportUtil.addClassCallTime(1917600206);
        ReportUtil.addClassCallTime(1313348787);
    }

    /**
     * Neither overload reads options; both return a new adapter whose view is not yet attached to
     * any parent.
     */
    @NonNull
    @Override
    public ICompassWebView createWebView(Context context, @Nullable Map<String, Object> options) {
        return new DefaultWebView(context);
    }

    @Override
    public ICompassWebView createWebView(Context context) {
        return new DefaultWebView(context);
    }

    @Override
    public String getName() {
        return "wf.default";
    }

    // links to these hosts are opened through the compass router instead of the web view
    public boolean shouldIntercept(Uri uri) {
        // The endsWith checks include the leading dot, so they match subdomains only, while equals
        // matches the bare host. A uri with no host, such as a data: uri, gives null and returns
        // false.
        String host = uri.getHost();
        return host != null && (host.equals("iflow.uc.cn") || host.endsWith(".iflow.uc.cn")
                || host.equals("mparticle.uc.cn") || host.endsWith(".mparticle.uc.cn"));
    }

    /**
     * Non-static inner class, so its WebViewClient can call the enclosing factory's
     * shouldIntercept.
     */
    private class DefaultWebView implements ICompassWebView {
        static {
            ReportUtil.addClassCallTime(112057517);
            ReportUtil.addClassCallTime(1673219370);
        }

        private WebView mWebView;
        /**
         * Holds the CompassWebViewClientWrapper made by setClient, not the client that was passed
         * in.
         */
        private IClient mClient;
        /**
         * Set as a side effect of addJavascriptInterface when the registered object is an
         * ICompassJSBridge.
         */
        private ICompassJSBridge mJSBridge;
        /**
         * Becomes true only after a prerender handler has accepted an addPrerender call.
         */
        private boolean mIsPrerender;
        private boolean mIsTopByOverScroll;
        OnWebScrollEventListener mListener;

        @Override
        public void setBackgroundColor(int color) {
            mWebView.setBackgroundColor(color);
        }

        @Override
        public ICompassJSBridge getJSBridge() {
            return mJSBridge;
        }

        @Override
        public void setEnableInnerHorizontalScroll(boolean enabled) {
            if (mWebView != null) {
                mWebView.setHorizontalScrollBarEnabled(enabled);
            }
        }

        @Override
        public boolean canGoBack() {
            if (mWebView != null) {
                return mWebView.canGoBack();
            }
            return false;
        }

        @Override
        public void goBack() {
            if (mWebView != null) {
                mWebView.goBack();
            }
        }

        public DefaultWebView(Context context) {
            mWebView = new WebView(context, true);
            // The callbacks read mClient each time they run, so a client set after construction
            // still gets events; before setClient they only call super.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String s) {
                    if (mClient != null) {
                        mClient.onPageFinished(DefaultWebView.this, s);
                    }
                    // The client is told before super runs.
                    super.onPageFinished(webView, s);
                }

                @Override
                public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    if (mClient != null) {
                        mClient.onPageStarted(DefaultWebView.this, s, bitmap);
                    }
                    super.onPageStarted(webView, s, bitmap);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // A non-null response from the client wins; otherwise the default handling of
                    // super applies.
                    if (mClient != null) {
                        WebResourceResponse ret = mClient.shouldInterceptRequest(DefaultWebView.this, request);
                        if (ret != null) {
                            return ret;
                        }
                    }
                    return super.shouldInterceptRequest(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Returning true keeps the WebView from loading the url; the router opens it
                    // with null for both extra arguments.
                    if (shouldIntercept(request.getUrl())) {
                        // hand the intercepted url over to the compass router
                        CompassRouterManager.getInstance().open(request.getUrl().toString(), null, null);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient());
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            // Registers through this class's own addJavascriptInterface rather than the WebView's,
            // so the bridge is also stored in mJSBridge for getJSBridge.
            addJavascriptInterface(CompassJSBridgeFactory.getInstance().create(mWebView.getContext(), this), "compassBridge");
        }

        @Override
        public View getView() {
            return mWebView;
        }

        @Override
        public String getWebTag() {
            // The tag is the identity hash code in decimal, for example 12345 becomes "12345".
            return String.valueOf(this.hashCode());
        }

        @Override
        public ICompassWebView.IClient getClient() {
            return mClient;
        }

        @Override
        public void setClient(IClient client) {
            // Each call makes a new wrapper, so listeners added through addWebEventListener to an
            // earlier wrapper are no longer reached; call setClient before adding listeners.
            mClient = new CompassWebViewClientWrapper(client);
        }

        @Override
        public WebView getWebView() {
            return mWebView;
        }

        @Override
        public void loadUrl(String url, Map<String, String> extras) {
            mWebView.loadUrl(url, extras);
        }

        @Override
        public void injectT0JS(String js) {
            // Same as the two-argument form with force set to true.
            injectT0JS(js, true);
        }

        @Override
        public void injectT0JS(String js, boolean force) {
            if (mWebView.getUCExtension() != null) {
                // The provider ignores type and url and returns the script wrapped in a script
                // tag; nothing is set when the WebView has no UC extension.
                mWebView.getUCExtension().setInjectJSProvider((type, url) -> "<script>" + js + "</script>", 1);
            }
        }

        @Override
        public void evaluateJavascript(String js) {
            mWebView.evaluateJavascript(js, null);
        }

        @Override
        public void evaluateJavascript(String js, ValueCallback<String> resultCallback) {
            mWebView.evaluateJavascript(js, resultCallback);
        }

        @Override
        public void loadData(String data, String mimeType) {
            // Loads with a null base URL and a null history URL, and decodes the data as utf-8.
            mWebView.loadDataWithBaseURL(null, data, mimeType, "utf-8", null);
        }

        @Override
        public void reload() {
            mWebView.reload();
        }

        @Override
        public void stopLoading() {
            mWebView.stopLoading();
        }

        @Override
        public void addView(View view) {
            mWebView.addView(view);
        }

        @Override
        public void removeView(View view) {
            mWebView.removeView(view);
        }

        @Override
        public void attach(ViewGroup parent, int index, ViewGroup.LayoutParams params) {
            // Inserts the WebView at index in parent; with ViewGroup.addView, an index of -1
            // appends it.
            parent.addView(mWebView, index, params);
        }

        @Override
        public Bitmap requestSnapshot() {
            return null;
        }


        @Override
        public void pause() {
            mWebView.onPause();
        }


        @Override
        public void resume() {
            mWebView.onResume();
        }

        @Override
        public void destroy() {
            mWebView.destroy();
        }

        @Override
        public void addOnScrollEventListener(OnWebScrollEventListener listener) {
            // Keeps one listener; a second call replaces the first.
            mListener = listener;
        }

        @Override
        public void addPrerender(String url, String referrer, int maxPrerenderCount, int maxPrerenderCountPerDay, PrerenderHandler.PrerenderClient client) {
            // The prerender runs only when both the extension and its handler exist; otherwise the
            // call does nothing and isPrerender stays false.
            UCExtension extension = mWebView.getUCExtension();
            if (extension != null) {
                PrerenderHandler ph = extension.getPrerenderHandler();
                if (ph != null) {
                    // The client is set before addPrerender so that it receives the callbacks for
                    // this request.
                    ph.setPrerenderClient(client);
                    ph.addPrerender(url, referrer, maxPrerenderCount, maxPrerenderCountPerDay);
                    mIsPrerender = true;
                }
            }
        }

        @Override
        public boolean isPrerender() {
            return mIsPrerender;
        }

        @Override
        public void addWebEventListener(WebViewEventListener listener) {
            // Does nothing until setClient has installed a wrapper.
            if (mClient instanceof CompassWebViewClientWrapper) {
                ((CompassWebViewClientWrapper) mClient).addWebViewEventListener(listener);
            }
        }

        @Override
        public void addJavascriptInterface(Object obj, String interfaceName) {
            // A null or empty name registers nothing and leaves mJSBridge unchanged.
            if (TextUtils.isEmpty(interfaceName)) {
                return ;
            }
            // Only a bridge object is kept in mJSBridge; other objects are still exposed to the
            // page under the given name.
            if (obj instanceof ICompassJSBridge) {
                mJSBridge = (ICompassJSBridge) obj;
            }
            mWebView.addJavascriptInterface(obj, interfaceName);
        }

    }
}
