package com.alrivik.feature.video.cache.db.bean;

/**
 * A cached video: where it plays from, its file, where it is saved and the page it was on; for a
 * fast download (the drive saves it, then it comes down from the drive) also the account, the
 * drive's file and save task, the address and cookie it downloads with, its resolution and mode.
 */
public class VideoCacheTask {
    private long mTaskId;
    private String mUrl;
    private String mFileName;
    private String mSavePath;
    private String mPageUrl;
    private String mVideoUrl;
    private String mFormat;
    // the fast download's task (CloudDriveVideoHelper, ApolloVideoDownloader)
    private String mUid;
    private String mSaveTaskId;
    private int mResolution;
    private String mFileId;
    private String mDownloadUrl;
    private String mDownloadMode;
    private String mCookie;
    private String mCloudTaskId;
    private String mExtra;

    public VideoCacheTask() {
    }

    public VideoCacheTask(long taskId, String url, String fileName, String videoUrl, String pageUrl, String format) {
        mTaskId = taskId;
        mUrl = url;
        mFileName = fileName;
        mVideoUrl = videoUrl;
        mPageUrl = pageUrl;
        mFormat = format;
    }

    public long getTaskId() {
        return mTaskId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public void setSavePath(String savePath) {
        mSavePath = savePath;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getFormat() {
        return mFormat;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    /** The drive's save task that the fast download waits on. */
    public String getSaveTaskId() {
        return mSaveTaskId;
    }

    public void setSaveTaskId(String saveTaskId) {
        mSaveTaskId = saveTaskId;
    }

    public int getResolution() {
        return mResolution;
    }

    public void setResolution(int resolution) {
        mResolution = resolution;
    }

    /** The drive's file that the video was saved as. */
    public String getFileId() {
        return mFileId;
    }

    public void setFileId(String fileId) {
        mFileId = fileId;
    }

    /** The drive's address that the saved file downloads from. */
    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public String getDownloadMode() {
        return mDownloadMode;
    }

    public void setDownloadMode(String downloadMode) {
        mDownloadMode = downloadMode;
    }

    public String getCookie() {
        return mCookie;
    }

    public void setCookie(String cookie) {
        mCookie = cookie;
    }

    public String getCloudTaskId() {
        return mCloudTaskId;
    }

    public void setCloudTaskId(String cloudTaskId) {
        mCloudTaskId = cloudTaskId;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }
}
