package com.uc.framework.resources;

/**
 * Stand-in for the UC theme framework's theme manager. No skin is installed: the current theme
 * is always the app's own resources.
 */
public class ThemeManager {
    private static final ThemeManager sInstance = new ThemeManager();
    private final Theme mTheme = new Theme();

    public static ThemeManager getInstance() {
        return sInstance;
    }

    public Theme getCurrentTheme() {
        return mTheme;
    }

    /** Sets the theme up for a process: no skin is installed, so there is nothing to load. */
    public static void initInstance(android.content.Context context) {
    }
}
