package com.alrivik.feature.study.main.window;

/**
 * Told when the study camera window that holds it becomes the active window (shown on top) and
 * when it stops being so.
 */
public interface IPelteZaListener {
    void onWindowActive();

    void onWindowInactive();
}
