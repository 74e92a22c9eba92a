package com.uc.compass.base;

/** A compass web view's scrolling, for a page that reacts to it (a swiper's bar). */
public interface OnWebScrollEventListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
