/*
 * Mutable holder that pairs a URL with novel details or video details. Each two-argument
 * constructor sets the URL and one detail object and leaves the other null, while the setters can
 * fill any combination.
 */
package com.alrivik.feature.bookmarkhis.model;

/**
 * 收藏、历史列表项携带的额外信息
 */
public class UrlExtraInfo {
    // 当前url
    private String url;
    // 小说信息
    private WebNovelInfo novelInfo;
    // 视频信息
    private WebVideoInfo videoInfo;

    public String getUrl() {
        return url;
    }

    public WebNovelInfo getNovelInfo() {
        return novelInfo;
    }

    public WebVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNovelInfo(WebNovelInfo novelInfo) {
        this.novelInfo = novelInfo;
    }

    public void setVideoInfo(WebVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Leaves the URL and both detail objects null until the setters fill them.
     */
    public UrlExtraInfo() {
    }

    public UrlExtraInfo(String url, WebNovelInfo novelInfo) {
        this.url = url;
        this.novelInfo = novelInfo;

    }

    public UrlExtraInfo(String url, WebVideoInfo videoInfo) {
        this.url = url;
        this.videoInfo = videoInfo;
    }
}
