// Stand-in for the PHA container's IWebViewClient (com.taobao.pha.core.ui.view): the container's
// callbacks of a page's load, told by the web view whichever core it runs on.
package com.taobao.pha.core.ui.view;

import android.graphics.Bitmap;
import android.view.KeyEvent;

public interface IWebViewClient {
    boolean shouldOverrideUrlLoading(IWebView webView, String url);

    void onPageStarted(IWebView webView, String url, Bitmap favicon);

    void onPageFinished(IWebView webView, String url);

    void onReceivedError(IWebView webView, int errorCode, String description, String failingUrl);

    void onLoadResource(IWebView webView, String url);

    IWebResourceResponse shouldInterceptRequest(IWebView webView, IWebResourceRequest request);

    void onReceivedHttpError(IWebView webView, IWebResourceRequest request, IWebResourceResponse response);

    void onReceivedSslError(IWebView webView);

    boolean shouldOverrideKeyEvent(IWebView webView, KeyEvent event);

    void onWebViewEvent(IWebView webView, int key, Object value);

    void whiteScreenCallback();
}
