package com.alrivik.feature.video.web;

import com.alrivik.feature.webwindow.webview.WebViewWrapper;

/** A video container whose players stand in a web page: its web view, reloaded on request. */
public interface IWebVideoContainer extends IVideoContainer {
    WebMediaPlayer.MediaPlayerFullScreenHandler getWebMediaPlayerFullScreenHandler();

    WebMediaPlayer.AbstractMediaPlayerInfoProvider getWebMediaPlayerInfoProvider(WebMediaPlayer.MediaPlayerFullScreenHandler handler);

    WebViewWrapper getWebView();

    void reload();
}
