/*
 * Forwards the web view's picture-viewer open and close events to an IPictureViewCallback;
 * PictureViewerHelper is one such callback, keeping the web view so it can close that viewer
 * later.
 */
package com.alrivik.feature.airship.widget.webview.features;

import com.alrivik.feature.airship.widget.webview.IWebCallback;
import com.alrivik.feature.airship.widget.webview.WebViewContract;
import com.alrivik.feature.webwindow.webview.PictureViewListener;

/** Tells the airship page's picture viewer state when the web view opens or closes its viewer. */
public class PictureViewListenerImpl implements PictureViewListener {
    private final WebViewContract.View view;
    private final IWebCallback.IPictureViewCallback callback;

    public PictureViewListenerImpl(WebViewContract.View view, IWebCallback.IPictureViewCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onPictureViewerOpened() {
        // The web view is read from the view at each open, so the callback gets the one shown at
        // that moment; closing passes none.
        callback.onPictureViewerOpened(view.getWebView());
    }

    @Override
    public void onPictureViewerClosed() {
        callback.onPictureViewerClosed();
    }
}
