package com.alrivik.feature.webwindow.webview;

/** Told when the web view's picture viewer opens and closes. */
public interface PictureViewListener {
    void onPictureViewerOpened();

    void onPictureViewerClosed();
}
