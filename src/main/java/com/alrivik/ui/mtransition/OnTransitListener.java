package com.alrivik.ui.mtransition;

/** Told as a transition runs: isForward is its direction (from page to page, or back). */
public interface OnTransitListener {
    void onTransitStart(MTransition transition, boolean isForward);

    void onTransitProgress(MTransition transition, boolean isForward, float progress);

    void onTransitEnd(MTransition transition, boolean isForward);
}
