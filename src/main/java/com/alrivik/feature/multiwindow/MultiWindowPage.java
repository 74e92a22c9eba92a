package com.alrivik.feature.multiwindow;

/**
 * The multi-window page (the open windows side by side): while it is the current window, a video
 * does not go full screen when the phone turns.
 */
public interface MultiWindowPage {
}
