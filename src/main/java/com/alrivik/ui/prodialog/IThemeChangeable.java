package com.alrivik.ui.prodialog;

/** A view or page that redraws itself in the current theme's colours when the theme changes. */
public interface IThemeChangeable {
    void onThemeChanged();
}
