/*
 * Describes the wallpaper that was set: id, type, preview type, author, set time, index, a list of
 * WallpaperSetPaperListItemBean items and a download flag. WallpaperStatDef rebuilds it with
 * fastjson from the saved setting JSON and reads id, type and author for its events.
 */
package com.alrivik.feature.wallpaper.bean;

import androidx.annotation.Keep;

import com.ucweb.common.util.string.StringUtils;

import java.util.List;

/**
 * 壁纸设置bean
 */
@Keep
public class WallpaperSetBean {
    /**
     * The type value that marks a collection; isCollectionType compares type against it.
     */
    private static final String COLLECTION_TYPE = "1";

    /**
     * The primitive fields setIndex and download_supported keep Java's defaults of 0 and false
     * unless their setters are called.
     */
    private int setIndex;
    private String type;
    private String previewType;
    private String setDateTime;
    private String id;
    private List<WallpaperSetPaperListItemBean> list;
    private String author;
    private boolean download_supported;

    /**
     * Read by the setup stats, where sendSetupEvent adds it only when it is not empty.
     */
    public String getAuthor() {
        return author;
    }

    public String getId() {
        return id;
    }

    public List<WallpaperSetPaperListItemBean> getList() {
        return list;
    }

    public String getPreviewType() {
        return previewType;
    }

    public String getSetDateTime() {
        return setDateTime;
    }

    public int getSetIndex() {
        return setIndex;
    }

    public String getType() {
        return type;
    }

    /**
     * True when type is exactly "1"; any other type string gives false.
     */
    public boolean isCollectionType() {
        return StringUtils.equals(this.type, WallpaperSetBean.COLLECTION_TYPE);
    }

    /**
     * Getter and setter keep the underscore, so the bean property name is download_supported.
     */
    public boolean isDownload_supported() {
        return download_supported;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDownload_supported(boolean download_supported) {
        this.download_supported = download_supported;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList(List<WallpaperSetPaperListItemBean> list) {
        this.list = list;
    }

    public void setPreviewType(String previewType) {
        this.previewType = previewType;
    }

    public void setSetDateTime(String setDateTime) {
        this.setDateTime = setDateTime;
    }

    public void setSetIndex(int setIndex) {
        this.setIndex = setIndex;
    }

    public void setType(String type) {
        this.type = type;
    }
}
