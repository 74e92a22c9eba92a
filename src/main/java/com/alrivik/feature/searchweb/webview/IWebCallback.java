package com.alrivik.feature.searchweb.webview;

import android.graphics.Bitmap;

import com.uc.webview.export.WebView;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;

import java.util.HashMap;

/**
 * The callbacks of a search result page's web view: the page's events, which the content view hands
 * on to its owner's DefaultWebCallback.
 */
public interface IWebCallback {

    /**
     * The web view's picture viewer (opened on a page's pictures).
     */
    interface IPictureViewCallback {

        void onPictureViewerOpened(WebViewWrapper webView);

        void onPictureViewerClosed();

        boolean isPictureViewerOpened();

        /** Closes the viewer that is open. */
        void closePictureViewer();
    }

    IPictureViewCallback getPictureViewCallback();

    /** Whether the page's window is the one shown. */
    boolean isCurrentWindow();

    void onFirstLayoutFinished(boolean isUC, String url);

    void onPageFinished(String url);

    void onPageStarted(String url, Bitmap favicon);

    /** true: the owner took the URL, the page does not load it. */
    boolean onShouldOverrideUrlLoading(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedTitle(WebView view, String title);

    void onUpdateVisitedHistory(WebView view, String url, boolean isReload);

    void onWebViewEvent(WebView view, int type, Object data);

    void onWebViewProgressChanged(int newProgress);

    void pulseMultiWindowIcon();

    void onPageUIControlParamsChanged(HashMap<String, String> params);

    void didOverScroll(int deltaX, int deltaY);

    /** The page shown for a load error; null: the core's own. */
    String populateErrorPage(WebView view, String url, int errorCode, String description);
}
