// Stand-in for the browser core's WebChromeClient (com.uc.webview.export): page UI callbacks that take
// the core's WebView. The system web view's callbacks are handed on to them when the view is a core
// WebView; the file chooser's parameters are the system's.
package com.uc.webview.export;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * The system callbacks reach their core-typed forms only when the view is a core WebView; for any
 * other view they do nothing and answer false, so the system web view keeps its own default
 * handling.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        if (view instanceof WebView) {
            onReceivedTitle((WebView) view, title);
        }
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        if (view instanceof WebView) {
            onProgressChanged((WebView) view, newProgress);
        }
    }

    @Override
    public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
        if (view instanceof WebView) {
            onReceivedIcon((WebView) view, icon);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(android.webkit.WebView view, String url, boolean precomposed) {
        if (view instanceof WebView) {
            onReceivedTouchIconUrl((WebView) view, url, precomposed);
        }
    }

    @Override
    public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return view instanceof WebView && onShowFileChooser((WebView) view, filePathCallback, fileChooserParams);
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
        return view instanceof WebView && onJsBeforeUnload((WebView) view, url, message, new JsResult(result));
    }

    @Override
    public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
        return view instanceof WebView && onJsAlert((WebView) view, url, message, new JsResult(result));
    }

    @Override
    public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
        return view instanceof WebView && onJsConfirm((WebView) view, url, message, new JsResult(result));
    }

    @Override
    public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                              android.webkit.JsPromptResult result) {
        return view instanceof WebView && onJsPrompt((WebView) view, url, message, defaultValue, new JsPromptResult(result));
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback callback) {
        onGeolocationPermissionsShowPrompt(origin, (GeolocationPermissions.Callback) callback::invoke);
    }

    // a page's window.close and window.open, handed on from the system web view's.
    public void onCloseWindow(WebView window) {
    }

    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
        return false;
    }

    @Override
    public void onCloseWindow(android.webkit.WebView window) {
        if (window instanceof WebView) {
            onCloseWindow((WebView) window);
        }
    }

    @Override
    public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
        return view instanceof WebView && onCreateWindow((WebView) view, isDialog, isUserGesture, resultMsg);
    }
}
