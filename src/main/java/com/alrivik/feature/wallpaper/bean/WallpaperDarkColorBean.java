/*
 * Pairs two dark-color flags, isDarkColor and isDarkColorOrigin, set by the constructor but public
 * and writable afterwards.
 */
package com.alrivik.feature.wallpaper.bean;

import androidx.annotation.Keep;

@Keep
public class WallpaperDarkColorBean {
    public boolean isDarkColor;
    public boolean isDarkColorOrigin;

    public WallpaperDarkColorBean(boolean isDarkColor, boolean isDarkColorOrigin) {
        this.isDarkColor = isDarkColor;
        this.isDarkColorOrigin = isDarkColorOrigin;
    }
}
