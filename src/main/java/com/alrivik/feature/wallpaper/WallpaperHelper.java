package com.alrivik.feature.wallpaper;

import com.alrivik.services.cms.CMSServiceUtil;

/** The home page's wallpaper: whether a long press on the home page offers its wallpaper menu. */
public class WallpaperHelper {
    public static boolean isWallpaperMenuEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_wallpaper_menu_switch", true);
    }
}
