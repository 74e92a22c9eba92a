package com.alrivik.base.presenter;

/** Follows a window's life: created, active (on top), inactive, destroyed. */
public interface IPelteZaListener {
    default void onWindowCreate() {
    }

    default void onWindowActive() {
    }

    default void onWindowInactive() {
    }

    default void onWindowDestroy() {
    }
}
