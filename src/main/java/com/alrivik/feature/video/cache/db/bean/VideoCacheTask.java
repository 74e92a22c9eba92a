package com.alrivik.feature.video.cache.db.bean;

/** A cached video: where it plays from, its file, where it is saved and the page it was on. */
public class VideoCacheTask {
    private String mUrl;
    private String mFileName;
    private String mSavePath;
    private String mPageUrl;

    public String getUrl() {
        return mUrl;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public String getPageUrl() {
        return mPageUrl;
    }
}
