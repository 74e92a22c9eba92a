package com.alrivik.feature.video;

/**
 * Told of a shell video view's start, stop, completion and close button.
 */
public interface IVideoListener {
    void onStart(IVideoViewWrapper videoViewWrapper);

    void onStop(IVideoViewWrapper videoViewWrapper);

    void onComplete(IVideoViewWrapper videoViewWrapper);

    void onCloseButtonClicked(IVideoViewWrapper videoViewWrapper);
}
