package com.uc.framework.fileupdown.download;

import org.json.JSONObject;

/**
 * One file of a download session: what the cloud drive said of it (its meta info: fid, name, size,
 * target directory), the address and credentials it downloads with, and how far it has gone.
 */
public class FileDownloadRecord {
    /**
     * A download's states; each keeps its number for the pages that read records as JSON (the group
     * chats read 3 as done, -1 as failed, 2 as paused, 0 and 1 as going, 4 as deleted).
     */
    public enum State {
        Queueing(0), Downloading(1), Pause(2), Fail(-1), Downloaded(3), Suspend(5), Transforming(6);

        private final int code;

        State(int code) {
            this.code = code;
        }

        public int code() {
            return code;
        }

        public static State parseFrom(int code) {
            for (State state : values()) {
                if (state.code == code) {
                    return state;
                }
            }
            return Queueing;
        }
    }

    private String recordId;
    private String sessionId;
    private JSONObject metaInfo = new JSONObject();
    private State state = State.Queueing;
    private String url;
    private String fileName;
    private String filePath;
    private String cookie;
    private String referer;
    private String token = "";
    private long totalSize = -1;
    private long downloadedSize;
    private long preFileSize = -1;
    private int partSize = -1;
    private String testType = "";
    private String videoTransStatus;
    private String resolution;
    private String videoFormat;
    private long videoWidth;
    private long videoHeight;
    private long videoRotate;
    private String dlSuggestion = "";
    private boolean downloadUrlChange;
    private String downloadSource;
    private String sharePwdId;
    private boolean guestDl;
    private String stoken;
    private String fidToken;
    private String customCacheKey;
    private String conversationId;
    private String conversationType;
    private long totalTime;
    private long totalRunTime;
    private int failCode;
    private long createTime = System.currentTimeMillis();

    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public JSONObject getMetaInfo() { return metaInfo; }
    public void setMetaInfo(JSONObject metaInfo) { this.metaInfo = metaInfo == null ? new JSONObject() : metaInfo; }
    public State getState() { return state; }
    public void setState(State state) { this.state = state; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /** The file's name: the one set, else the meta info's file_name. */
    public String getFileName() { return fileName != null ? fileName : metaInfo.optString("file_name"); }
    public void setFileName(String fileName) { this.fileName = fileName; }
    /** The directory the file goes to: the one set, else the meta info's file_path. */
    public String getFilePath() { return filePath != null ? filePath : metaInfo.optString("file_path"); }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getCookie() { return cookie; }
    public void setCookie(String cookie) { this.cookie = cookie; }
    public String getReferer() { return referer; }
    public void setReferer(String referer) { this.referer = referer; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    /** The file's size: the one set, else the meta info's total_size (-1 unknown). */
    public long getTotalSize() { return totalSize >= 0 ? totalSize : metaInfo.optLong("total_size", -1); }
    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }
    public long getDownloadedSize() { return downloadedSize; }
    public void setDownloadedSize(long downloadedSize) { this.downloadedSize = downloadedSize; }
    /** The bytes moved so far (the transfer lists read both names). */
    public long getUploadedSize() { return downloadedSize; }
    public int getUploadStateCode() { return state.code(); }
    public long getPreFileSize() { return preFileSize; }
    public void setPreFileSize(long preFileSize) { this.preFileSize = preFileSize; }
    public int getPartSize() { return partSize; }
    public void setPartSize(int partSize) { this.partSize = partSize; }
    public String getTestType() { return testType; }
    public void setTestType(String testType) { this.testType = testType; }
    public String getVideoTransStatus() { return videoTransStatus; }
    public void setVideoTransStatus(String videoTransStatus) { this.videoTransStatus = videoTransStatus; }
    public String getResolution() { return resolution; }
    public void setResolution(String resolution) { this.resolution = resolution; }
    public String getVideoFormat() { return videoFormat; }
    public void setVideoFormat(String videoFormat) { this.videoFormat = videoFormat; }
    public void setVideoWidth(long videoWidth) { this.videoWidth = videoWidth; }
    public void setVideoHeight(long videoHeight) { this.videoHeight = videoHeight; }
    public void setVideoRotate(long videoRotate) { this.videoRotate = videoRotate; }
    public String getDlSuggestion() { return dlSuggestion; }
    public void setDlSuggestion(String dlSuggestion) { this.dlSuggestion = dlSuggestion; }
    public boolean isDownloadUrlChange() { return downloadUrlChange; }
    public void setDownloadUrlChange(boolean downloadUrlChange) { this.downloadUrlChange = downloadUrlChange; }
    public String getDownloadSource() { return downloadSource; }
    public void setDownloadSource(String downloadSource) { this.downloadSource = downloadSource; }
    public String getSharePwdId() { return sharePwdId; }
    public void setSharePwdId(String sharePwdId) { this.sharePwdId = sharePwdId; }
    public boolean isGuestDl() { return guestDl; }
    public void setGuestDl(boolean guestDl) { this.guestDl = guestDl; }
    public String getCustomCacheKey() { return customCacheKey; }
    public void setCustomCacheKey(String customCacheKey) { this.customCacheKey = customCacheKey; }
    public String getConversationId() { return conversationId; }
    public void setConversationId(String conversationId) { this.conversationId = conversationId; }
    /** A group guest's share token and the file's token in that share. */
    public String getStoken() { return stoken; }
    public void setStoken(String stoken) { this.stoken = stoken; }
    public String getFidToken() { return fidToken; }
    public void setFidToken(String fidToken) { this.fidToken = fidToken; }
    public String getConversationType() { return conversationType; }
    public void setConversationType(String conversationType) { this.conversationType = conversationType; }
    public long getTotalTime() { return totalTime; }
    public void setTotalTime(long totalTime) { this.totalTime = totalTime; }
    public void appendTotalTime(long time) { this.totalTime += time; }
    public long getTotalRunTime() { return totalRunTime; }
    public void setTotalRunTime(long totalRunTime) { this.totalRunTime = totalRunTime; }
    public void appendTotalRunTime(long time) { this.totalRunTime += time; }
    public int getFailCode() { return failCode; }
    public void setFailCode(int failCode) { this.failCode = failCode; }
    public long getCreateTime() { return createTime; }
    public String getFid() { return metaInfo.optString("fid"); }
    public String getFileSource() { return metaInfo.optString("file_source"); }
    public boolean isFolder() { return metaInfo.optBoolean("dir") || metaInfo.optBoolean("is_folder"); }

    // what the cloud drive's download providers read and set
    private boolean hasSpeedRace;
    private long speedBeforeRace;
    private int retryByDlNoPermission;
    private String dlRefLib = "okhttp";

    /** Whether the download raced a new source against its old one. */
    public boolean getHasSpeedRace() { return hasSpeedRace; }
    public void setHasSpeedRace(boolean hasSpeedRace) { this.hasSpeedRace = hasSpeedRace; }
    /** Its speed (bytes a second) before the race. */
    public long getSpeedBeforeRace() { return speedBeforeRace; }
    public void setSpeedBeforeRace(long speedBeforeRace) { this.speedBeforeRace = speedBeforeRace; }
    /** The library that moves its bytes. */
    public String getDlRefLib() { return dlRefLib; }
    public void setDlRefLib(String dlRefLib) { this.dlRefLib = dlRefLib; }
    /** Counts the retries after the file could not be written. */
    public void markRetryByDlNoPermission() { retryByDlNoPermission++; }
    public int getRetryByDlNoPermission() { return retryByDlNoPermission; }
    /** Whether it downloads a video as its m3u8 playlist. */
    public boolean isM3u8Dl() { return "m3u8".equals(videoFormat); }
    /** The file's type as the server gave it, its MD5 and the video's resolution before transcoding. */
    public String getContentType() { return metaInfo.optString("content_type"); }
    public String getMd5() { return metaInfo.optString("md5"); }
    public String getOriginResolution() { return metaInfo.optString("origin_resolution"); }
    /** Whether the server's transcoding of the video succeeded. */
    public boolean isVideoTransSuccess() { return "success".equals(videoTransStatus) || "already_success".equals(videoTransStatus); }
}
