package com.alrivik.feature.airship;

/** A view that repaints itself from the current theme's resources when the theme changes. */
public interface IThemeChanged {

    void onThemeChanged();
}
