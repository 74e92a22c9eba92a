package com.alrivik.feature.searchweb.webview;

import com.alrivik.feature.webwindow.webview.WebViewWrapper;

/**
 * The callbacks of a search result page's web view.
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
}
