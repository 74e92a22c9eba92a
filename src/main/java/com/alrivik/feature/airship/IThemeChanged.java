package com.alrivik.feature.airship;

/** A view that redraws itself in the current theme's colours when the theme changes. */
public interface IThemeChanged {
    void onThemeChanged();
}
