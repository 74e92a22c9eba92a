package com.alrivik.ui.widget;

/** A window that draws a status bar of its own, which it redraws in the new theme's colours. */
public interface AbsStatusBar {
    void onThemeChanged();
}
