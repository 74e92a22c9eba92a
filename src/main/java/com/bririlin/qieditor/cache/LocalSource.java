/*
 * Image source identified by a fixed source URL. The string passed to the QImageSource constructor
 * is the URL's hashCode in decimal, so two sources with equal URLs get the same string; a null URL
 * gets a generated id instead. File and thumbnail paths start as null and are set later through
 * the setters.
 */
package com.bririlin.qieditor.cache;

import com.bririlin.qieditor.source.image.QImageSource;
import com.bririlin.qieditor.utils.IDUtils;

public class LocalSource extends QImageSource {
    /**
     * source url
     */
    private final String sourceUrl;

    /**
     * 本地磁盘路径
     */
    private String filePath;

    private String thumbPath;

    public LocalSource(String sourceUrl) {
        super(sourceUrl != null ? sourceUrl.hashCode() + "" : IDUtils.generateId());
        this.sourceUrl = sourceUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setThumbPath(String path) {
        this.thumbPath = path;
    }
}
