/*
 * One image in a CMS wallpaper group: image, thumbnail and sign strings and a dark-color flag, all
 * stored as given.
 */
package com.alrivik.feature.wallpaper.bean;

import androidx.annotation.Keep;

@Keep
public class WallpaperCmsListItemBean {

    private String image;

    private String thumbnail;

    private String sign;

    private boolean is_dark_color;

    public String getImage() {
        return image;
    }

    /**
     * This boolean getter uses the get prefix, so the bean property is is_dark_color; it is false
     * until set.
     */
    public boolean getIs_dark_color() {
        return is_dark_color;
    }

    public String getSign() {
        return sign;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_dark_color(boolean is_dark_color) {
        this.is_dark_color = is_dark_color;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
