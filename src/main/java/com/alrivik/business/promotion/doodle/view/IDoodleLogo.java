/*
 * Contract for a doodle logo view, which receives its size, inset and day, night and wallpaper
 * image paths, is told of theme and show or hide changes, and reports when it becomes visible.
 */
package com.alrivik.business.promotion.doodle.view;

import com.bririlin.monitor.api.ISpm;

public interface IDoodleLogo extends ISpm {
    void setImageSize(int width, int height);
    void setImagePath(String path);
    /**
     * 离底部的距离
     */
    void setInsetBottom(int insetBottom);
    void setImageWallpaperPath(String path);
    void setImageNightPath(String path);
    int getInsetBottom();

    boolean isLogoOk();
    void setFillWidth(boolean fillWidth);
    void onThemeChanged();
    void onShow();
    void onHide();

    /**
     * The single callback is fired when the logo turns visible.
     */
    interface IDoodleVisibilityChangedListener {
        void onVisible();
    }
    void setDoodleVisibilityChangedListener(IDoodleVisibilityChangedListener visibilityChangedListener);
}
