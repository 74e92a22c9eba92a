package com.alrivik.feature.video.web;

/**
 * A window that holds videos (a native one, or one whose web page plays them): it takes their
 * full screen, hands them its touches, and passes their events and full screen keys on.
 */
public interface IVideoContainer {

    /** What holds the videos: the window itself, or its web page. */
    enum ContainerType {
        NATIVE,
        WEB
    }

    /** The videos' events that the container passes on. */
    interface IVideoEvent {
        void onPause();
    }

    /** The keys of a full screen video that the container passes on. */
    interface IVideoFullScreenKeyEvent {
        void sendLockViewEvent();

        void sendPlayEvent();

        void sendPlaySpeedEvent();

        void sendBackEvent();
    }

    void enterVideoContainerFullScreen(boolean enterFullScreen, int orientation);

    VideoContainerTouchListener getVideoContainerTouchListener();

    ContainerType getVideoContainerType();

    IVideoEvent getVideoEvent();

    IVideoFullScreenKeyEvent getVideoFullScreenKeyEvent();

    boolean isCanInitVideoTouchListener();

    IVideoContainer getVideoContainer();
}
