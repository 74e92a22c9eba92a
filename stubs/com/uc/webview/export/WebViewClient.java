// Stand-in for the browser core's WebViewClient (com.uc.webview.export): page callbacks that take the
// core's types. The system web view's callbacks are handed on to them when the view is a core
// WebView.
package com.uc.webview.export;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;

public class WebViewClient extends android.webkit.WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    public void onLoadResource(WebView view, String url) {
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        return view instanceof WebView && shouldOverrideUrlLoading((WebView) view, url);
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        // Unlike Android's WebViewClient, whose onPageStarted does nothing, this calls the core
        // extension's runInjectJS for the view and URL before the core-typed callback.
        if (view instanceof WebView) {
            ((WebView) view).getUCExtension().runInjectJS(view, url);
            onPageStarted((WebView) view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        if (view instanceof WebView) {
            onPageFinished((WebView) view, url);
        }
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        if (view instanceof WebView) {
            onReceivedError((WebView) view, errorCode, description, failingUrl);
        }
    }

    /**
     * Android's default for this request form hands main-frame errors on to the four-argument
     * form; this override hands the error only to the core's request form, so the core's
     * four-argument form is not reached from here.
     */
    @Override
    public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                android.webkit.WebResourceError error) {
        if (view instanceof WebView) {
            onReceivedError((WebView) view, new WebResourceRequest(request),
                    new WebResourceError(error.getErrorCode(), error.getDescription()));
        }
    }

    @Override
    public void onLoadResource(android.webkit.WebView view, String url) {
        if (view instanceof WebView) {
            onLoadResource((WebView) view, url);
        }
    }

    /**
     * Likewise, Android's default for the request form asks the URL form; here only the core's
     * request form is asked.
     */
    @Override
    public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                                                                    android.webkit.WebResourceRequest request) {
        return view instanceof WebView ? shouldInterceptRequest((WebView) view, new WebResourceRequest(request)) : null;
    }

    @Override
    public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                    android.webkit.WebResourceResponse errorResponse) {
        if (view instanceof WebView) {
            onReceivedHttpError((WebView) view, new WebResourceRequest(request), WebResourceResponse.of(errorResponse));
        }
    }

    @Override
    public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
        if (view instanceof WebView) {
            onReceivedSslError((WebView) view, new SslErrorHandler(handler), error);
        } else {
            handler.cancel();
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
        return view instanceof WebView && shouldOverrideKeyEvent((WebView) view, event);
    }

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        handler.cancel();
    }

    public boolean onRenderProcessGone(WebView view, com.uc.webview.export.extension.RenderProcessGoneDetail detail) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
        return view instanceof WebView && shouldOverrideUrlLoading((WebView) view, new WebResourceRequest(request));
    }

    @Override
    public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
        if (view instanceof WebView) {
            doUpdateVisitedHistory((WebView) view, url, isReload);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(android.webkit.WebView view, android.webkit.HttpAuthHandler handler,
                                          String host, String realm) {
        if (view instanceof WebView) {
            onReceivedHttpAuthRequest((WebView) view, new HttpAuthHandler(handler), host, realm);
        } else {
            handler.cancel();
        }
    }

    @Override
    public boolean onRenderProcessGone(android.webkit.WebView view, android.webkit.RenderProcessGoneDetail detail) {
        // Only didCrash is carried over; the core detail's rendererPriorityAtExit gives 0 whatever
        // the system reported.
        return view instanceof WebView && onRenderProcessGone((WebView) view,
                new com.uc.webview.export.extension.RenderProcessGoneDetail(detail.didCrash()));
    }
}
