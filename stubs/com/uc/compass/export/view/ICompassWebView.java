// Stand-in for the compass web view SDK's web view (com.uc.compass): a page view that its owner loads,
// scripts and destroys, whose page events go to the client set on it. The browser makes it over its
// own web view (com.alrivik.feature.compass.adapter.CompassWebViewFactory).
package com.uc.compass.export.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ValueCallback;

import com.uc.compass.webview.CompassWebViewClient;
import com.uc.webview.export.WebView;

import java.util.Map;

public interface ICompassWebView {
    /** The page events of one compass web view. */
    interface IClient {
        default void onPageStarted(ICompassWebView view, String url, Bitmap favicon) {
        }

        default void onPageFinished(ICompassWebView view, String url) {
        }

        default void onReceivedError(ICompassWebView view, int errorCode, String description, String failingUrl) {
        }

        default void onProgressChanged(ICompassWebView view, int newProgress) {
        }

        default void onReceivedTitle(ICompassWebView view, String title) {
        }

        // a resource the page asks for, which the client may answer itself
        default com.uc.webview.export.WebResourceResponse shouldInterceptRequest(ICompassWebView view, com.uc.webview.export.WebResourceRequest request) {
            return null;
        }

        // the rest of the page's events that the SDK's clients take (the browser core sends
        // them; Android's WebView sends none of these, so they keep their defaults).
        default void didOverscroll(int scrollX, int scrollY) {
        }

        default void onReload() {
        }

        default void doUpdateVisitedHistory(ICompassWebView view, String url, boolean isReload) {
        }

        default void onWebViewLoading(ICompassWebView view, String url) {
        }

        default void onWebViewEvent(ICompassWebView view, int eventId, Object arg) {
        }

        default java.util.Map<String, String> getCustomStatData(String url) {
            return null;
        }

        default void checkResourceResult(com.uc.webview.export.WebResourceRequest request, com.uc.webview.export.WebResourceResponse response) {
        }

        default void onHitResource(ICompassWebView view, String url, boolean isMainFrame, @ResourceType int resourceType) {
        }

        default String populateErrorPage(com.uc.webview.export.WebView view, String failingUrl, int errorCode, String description) {
            return null;
        }
    }

    /** The view to place in a layout. */
    /** The owner's answers on a page's resources and life (interception, pause, destroy). */
    interface IExtensionClient {
        boolean isInterceptEnabled(ICompassWebView view, com.uc.webview.export.WebResourceRequest request);

        void onBeforeDestroy(ICompassWebView view);

        void onPause(ICompassWebView view);

        boolean onUrlLoading(ICompassWebView view, com.uc.webview.export.WebResourceRequest request);

        // the view the page embeds for an <embed> of its own type; none by default.
        default com.uc.webview.export.extension.IEmbedView getEmbedView(com.uc.webview.export.extension.EmbedViewConfig config,
                                                                        com.uc.webview.export.extension.IEmbedViewContainer container) {
            return null;
        }
    }

    /** Where a resource the page took came from (an int of the SDK's resource kinds). */
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.SOURCE)
    @interface ResourceType {
    }

    View getView();

    /** The browser core's web view inside it. */
    WebView getWebView();

    // the SDK's own web view (com.uc.compass.webview.DefaultWebViewFactory) takes any
    // client; a web view that only takes the browser's CompassWebViewClient hands one on here.
    default void setClient(CompassWebViewClient client) {
        setClient((IClient) client);
    }

    default void setClient(IClient client) {
    }

    default IClient getClient() {
        return null;
    }

    default void loadUrl(String url) {
        loadUrl(url, new java.util.HashMap<>());
    }

    void loadUrl(String url, Map<String, String> headers);

    default String getUrl() {
        return getWebView() != null ? getWebView().getUrl() : null;
    }

    void evaluateJavascript(String script, ValueCallback<String> callback);

    void setBackgroundColor(int color);

    void destroy();

    // the rest of the SDK's web view, which its own web view
    // (com.uc.compass.webview.DefaultWebViewFactory) answers; the browser's web view keeps the defaults.
    default com.uc.compass.export.module.message.ICompassJSBridge getJSBridge() {
        return null;
    }

    default String getWebTag() {
        return String.valueOf(hashCode());
    }

    default void setEnableInnerHorizontalScroll(boolean enabled) {
    }

    default boolean canGoBack() {
        return false;
    }

    default void goBack() {
    }

    default void injectT0JS(String js) {
    }

    default void injectT0JS(String js, boolean force) {
    }

    default void evaluateJavascript(String js) {
        evaluateJavascript(js, null);
    }

    default void loadData(String data, String mimeType) {
    }

    default void reload() {
    }

    default void stopLoading() {
    }

    default void addView(View view) {
    }

    default void removeView(View view) {
    }

    default void attach(android.view.ViewGroup parent, int index, android.view.ViewGroup.LayoutParams params) {
        parent.addView(getView(), index, params);
    }

    default Bitmap requestSnapshot() {
        return null;
    }

    default void pause() {
    }

    default void resume() {
    }

    default void addOnScrollEventListener(com.uc.compass.base.OnWebScrollEventListener listener) {
    }

    default void addPrerender(String url, String referrer, int maxPrerenderCount, int maxPrerenderCountPerDay,
                              com.uc.webview.export.extension.PrerenderHandler.PrerenderClient client) {
    }

    default boolean isPrerender() {
        return false;
    }

    default void addWebEventListener(com.uc.compass.webview.WebViewEventListener listener) {
    }

    default void addJavascriptInterface(Object obj, String interfaceName) {
    }
}
