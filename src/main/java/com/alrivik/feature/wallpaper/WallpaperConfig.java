/*
 * Shared string constants whose values are the entry keys cloud_sync_setting, setting and
 * homepage.
 */
package com.alrivik.feature.wallpaper;

public class WallpaperConfig {

    public static final String CLOUD_SYNC_SETTING_ENTRY_KEY = "cloud_sync_setting";

    public static final String SETTING_ENTRY_KEY = "setting";

    public static final String HOMEPAGE_ENTRY_KEY = "homepage";
}
