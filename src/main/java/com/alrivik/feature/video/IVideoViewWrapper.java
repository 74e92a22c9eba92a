package com.alrivik.feature.video;

/**
 * The video view that a video listener is told about.
 */
public interface IVideoViewWrapper {
    /** The media view that plays the video; null before the player has one. */
    IVideoViewAdapter getVideoView();

    boolean isFullScreen();

    /** The video's duration in ms; 0 while unknown. */
    int getDuration();

    boolean isPlaying();

    void pause();

    void destroy();

    /** The view itself, on which work is posted to the UI thread. */
    android.view.View getView();

    /** Told once when the view is destroyed. */
    interface OnDestoryListener {
        void onDestroy();
    }

    void addOnDestroyListener(OnDestoryListener listener);
}
