/*
 * Top-level CMS wallpaper payload holding WallpaperCmsItemBean entries under data, marked @Keep so
 * build-time minification does not strip it.
 */
package com.alrivik.feature.wallpaper.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 壁纸cms bean
 */
@Keep
public class WallpaperCmsBean {

    private List<WallpaperCmsItemBean> data;

    public List<WallpaperCmsItemBean> getData() {
        return data;
    }

    public void setData(List<WallpaperCmsItemBean> data) {
        this.data = data;
    }
}
