package com.alrivik.ui.animation;

import android.view.View;

/**
 * A part of a page that moves when the page changes to another (scene names the change): told
 * when it is prepared, starts, progresses, ends or is cancelled.
 */
public interface IPageTransition {
    View getTransitionView();

    default void onPageTransitionPrepare(String scene) {
    }

    default void onPageTransitionStart(String scene) {
    }

    default void onPageTransition(String scene, float progress) {
    }

    default void onPageTransitionEnd(String scene) {
    }

    default void onPageTransitionCancel(String scene) {
    }
}
