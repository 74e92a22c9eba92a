package com.ucweb.common.util;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Tells the kind of screen the app runs on: a tablet has a smallest width of 600 dp or more; a large
 * screen is one that Android's screen layout classes as large or extra large.
 */
public final class ScreenTypeHelper {
    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    private ScreenTypeHelper() {
    }

    private static Configuration currentConfiguration() {
        Resources resources = ContextManager.getResources();
        return resources == null ? null : resources.getConfiguration();
    }

    public static boolean isTabletConfiguration(Configuration config) {
        return config != null && config.smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
    }

    public static boolean isTabletScreen() {
        return isTabletConfiguration(currentConfiguration());
    }

    public static boolean isLargeScreen(Configuration config) {
        if (config == null) {
            return false;
        }
        int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE && size != Configuration.SCREENLAYOUT_SIZE_UNDEFINED;
    }

    public static boolean isLargeScreen() {
        return isLargeScreen(currentConfiguration());
    }
}
