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
    }

    /** The view to place in a layout. */
    /** The owner's answers on a page's resources and life (interception, pause, destroy). */
    interface IExtensionClient {
        boolean isInterceptEnabled(ICompassWebView view, com.uc.webview.export.WebResourceRequest request);

        void onBeforeDestroy(ICompassWebView view);

        void onPause(ICompassWebView view);

        boolean onUrlLoading(ICompassWebView view, com.uc.webview.export.WebResourceRequest request);
    }

    View getView();

    /** The browser core's web view inside it. */
    WebView getWebView();

    void setClient(CompassWebViewClient client);

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> headers);

    String getUrl();

    void evaluateJavascript(String script, ValueCallback<String> callback);

    void setBackgroundColor(int color);

    void destroy();
}
