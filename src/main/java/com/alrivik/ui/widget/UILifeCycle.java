package com.alrivik.ui.widget;

/** A page or presenter that follows its window's life: created, started, resumed, paused, stopped, destroyed. */
public interface UILifeCycle {
    default void onCreate() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }
}
