package com.alrivik.feature.video.web;

/**
 * A window (or a part of one) that holds video players: it takes them into full screen, tells of
 * their touches and hands their key and pause events to the video controller by message.
 */
public interface IVideoContainer {
    /** What kind of content holds the players: a native window, or a web page. */
    enum ContainerType {
        NATIVE,
        WEB
    }

    /** The container's players are to pause (it went away). */
    interface IVideoEvent {
        void onPause();
    }

    /** The keys of a full screen player, sent on to the player that the container holds. */
    interface IVideoFullScreenKeyEvent {
        void sendLockViewEvent();

        void sendPlayEvent();

        void sendPlaySpeedEvent();

        void sendBackEvent();
    }

    /** Takes the container into (or out of) full screen, in the given screen orientation. */
    void enterVideoContainerFullScreen(boolean enterFullScreen, int orientation);

    VideoContainerTouchListener getVideoContainerTouchListener();

    ContainerType getVideoContainerType();

    IVideoEvent getVideoEvent();

    IVideoFullScreenKeyEvent getVideoFullScreenKeyEvent();

    /** Whether the container may still take touch listeners (it is not destroyed). */
    boolean isCanInitVideoTouchListener();

    /** The container that holds the players: this one, or the one it hands on to. */
    IVideoContainer getVideoContainer();
}
