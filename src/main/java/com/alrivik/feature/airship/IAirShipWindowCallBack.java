package com.alrivik.feature.airship;

/**
 * Receives scroll, slide, pop-animation and exit events from an airship window.
 */
public interface IAirShipWindowCallBack {
    void onScrollChanged(int l, int t, int oldl, int oldt);

    void onWindowExitEvent();

    void onWindowPopAnimationEvent(int scrollY, float fraction);

    void onWindowSlideDown();

    void onWindowSlideUp();
}
