// Stand-in for the web container framework's web view events (com.uc.nezha): a page started, a
// page's load failed (or answered with an HTTP error); the container hands each to the listeners registered for it.
package com.uc.nezha.base.category;

import android.graphics.Bitmap;

import com.uc.nezha.adapter.IWebContainer;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

public class WebViewCategory extends BaseCategory<WebViewCategory.WebViewClient> {
    public abstract static class WebViewClient {
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        }

        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        }

        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        }

        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
        }
    }

    public void onPageStarted(IWebContainer container, WebView webView, String url, Bitmap favicon) {
        for (WebViewClient client : getListeners(container)) {
            client.onPageStarted(webView, url, favicon);
        }
    }

    public void onReceivedError(IWebContainer container, WebView webView, int errorCode, String description, String failingUrl) {
        for (WebViewClient client : getListeners(container)) {
            client.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    public void onReceivedHttpError(IWebContainer container, WebView webView, WebResourceRequest request, WebResourceResponse response) {
        for (WebViewClient client : getListeners(container)) {
            client.onReceivedHttpError(webView, request, response);
        }
    }
}
