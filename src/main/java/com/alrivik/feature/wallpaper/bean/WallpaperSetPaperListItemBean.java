/*
 * Holds one wallpaper entry of a collection: its remote image URL, an optional local file path, a
 * sign string, and per-entry flags for showing the logo and using dark icons, plus a separate
 * original dark-color flag. WallpaperSetUtil builds these from CMS data, patches the two flags
 * from user settings and reads them back when applying the entry.
 */
package com.alrivik.feature.wallpaper.bean;

import androidx.annotation.Keep;

/**
 * Keeps the class from being stripped or renamed by shrinking, since fastjson builds it
 * reflectively.
 */
@Keep
public class WallpaperSetPaperListItemBean {
    private boolean isDarkColor;
    private boolean showLogo;
    private String imageUrl;
    private String imageLocalFilePath;
    private String sign;
    private boolean isDarkColorOrigin;

    public String getImageLocalFilePath() {
        return imageLocalFilePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean getIsDarkColor() {
        return isDarkColor;
    }

    public boolean getShowLogo() {
        return showLogo;
    }

    public String getSign() {
        return sign;
    }

    public boolean isDarkColorOrigin() {
        return isDarkColorOrigin;
    }

    public void setDarkColorOrigin(boolean darkColorOrigin) {
        isDarkColorOrigin = darkColorOrigin;
    }

    public void setImageLocalFilePath(String imageLocalFilePath) {
        this.imageLocalFilePath = imageLocalFilePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsDarkColor(boolean isDarkColor) {
        this.isDarkColor = isDarkColor;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
