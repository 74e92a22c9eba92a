/*
 * One wallpaper group in the CMS payload: id, type, preview_type, tag, badge and badge_expired
 * strings, plus a list of WallpaperCmsListItemBean images. It is plain data with no checks, and
 * each getter returns its field exactly as set.
 */
package com.alrivik.feature.wallpaper.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WallpaperCmsItemBean {

    private String id;

    private String type;

    private String preview_type;

    private String tag;

    private String badge;

    private String badge_expired;

    /**
     * Each element describes one image; this stays null until setList is called.
     */
    private List<WallpaperCmsListItemBean> list;

    public String getBadge() {
        return badge;
    }

    /**
     * Getter and setter keep the field's underscore, so the bean property names are badge_expired
     * and preview_type rather than camel case.
     */
    public String getBadge_expired() {
        return badge_expired;
    }

    public String getId() {
        return id;
    }

    public List<WallpaperCmsListItemBean> getList() {
        return list;
    }

    public String getPreview_type() {
        return preview_type;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setBadge_expired(String badge_expired) {
        this.badge_expired = badge_expired;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList(List<WallpaperCmsListItemBean> list) {
        this.list = list;
    }

    public void setPreview_type(String preview_type) {
        this.preview_type = preview_type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }
}
