/*
 * Relays the web view's picture viewer opening and closing to the window's IPictureViewCallback.
 * On opening, it passes the page's current web view so the window knows whose pictures are shown.
 */
package com.alrivik.feature.searchweb.webview.features;

import com.alrivik.feature.searchweb.webview.Contract;
import com.alrivik.feature.searchweb.webview.IWebCallback;
import com.alrivik.feature.webwindow.webview.PictureViewListener;

/**
 * Opens and closes the window's picture viewer for the page's pictures.
 */
public class PictureViewListenerImpl implements PictureViewListener {
    private final Contract.View view;
    private final IWebCallback.IPictureViewCallback callback;

    public PictureViewListenerImpl(Contract.View view, IWebCallback.IPictureViewCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onPictureViewerOpened() {
        // With a null callback, both events are dropped rather than failing.
        if (callback != null) {
            callback.onPictureViewerOpened(view.getWebView());
        }
    }

    @Override
    public void onPictureViewerClosed() {
        if (callback != null) {
            callback.onPictureViewerClosed();
        }
    }
}
