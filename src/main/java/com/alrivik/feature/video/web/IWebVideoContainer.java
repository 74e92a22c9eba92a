package com.alrivik.feature.video.web;

import com.alrivik.feature.webwindow.webview.WebViewWrapper;

/**
 * A video container whose videos play in its web page: the page's web view, and what its media
 * players are told (the container's full screen and its info).
 */
public interface IWebVideoContainer extends IVideoContainer {

    WebMediaPlayer.MediaPlayerFullScreenHandler getWebMediaPlayerFullScreenHandler();

    WebMediaPlayer.AbstractMediaPlayerInfoProvider getWebMediaPlayerInfoProvider(WebMediaPlayer.MediaPlayerFullScreenHandler handler);

    WebViewWrapper getWebView();

    /** Loads the page again. */
    void reload();
}
