package com.alrivik.feature.webwindow.webview;

import android.graphics.Bitmap;

import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

/**
 * What a web view's client tells the web view wrapper it serves of each page: an address it moves
 * to (true when the wrapper takes the move itself), its start, its failure (or an HTTP error answering one of its requests) and its end.
 */
public interface OnWebViewPageListener {
    boolean onOverrideUrlLoading(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response);

    void onPageFinished(WebView view, String url);
}
