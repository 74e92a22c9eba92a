package com.alrivik.feature.airship;

/**
 * Has no default methods, so DefaultAirShipWindowCallBack must gain any method added here.
 */
public interface IAirShipWindowCallBack {
    void onScrollChanged(int i, int i2, int i3, int i4);

    void onWindowExitEvent();

    void onWindowPopAnimationEvent(int i, float f);

    void onWindowSlideDown();

    void onWindowSlideUp();
}
