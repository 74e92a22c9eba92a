// Stand-in for the browser core's WebChromeClient (com.uc.webview.export): page UI callbacks that take
// the core's WebView. The system web view's callbacks are handed on to them when the view is a core
// WebView; the file chooser's parameters are the system's.
package com.uc.webview.export;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;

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
}
