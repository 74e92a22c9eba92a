/*
 * Holds the state of one file upload as a mutable bean: the file's location, its metadata JSON,
 * hashes, the storage target (endpoint, bucket, object key, upload id), part settings, progress
 * sizes, timing and the failure code. Several getters read from the metadata JSON rather than from
 * their own field, with fallbacks: content type, file name, fid, from_where and group id. The
 * state enum maps each state to a fixed integer, and parseFrom maps codes back.
 */
package com.uc.framework.fileupdown.upload;

import org.json.JSONObject;

/**
 * One file of an upload session: where the file is, what the server said of it (upload id, bucket,
 * object key, endpoint, part size) and how far it has gone. The upload manager keeps it and hands
 * it to the session's providers and callback.
 */
public class FileUploadRecord {
    /**
     * An upload's states; each keeps its number for the pages that read records as JSON (the group
     * chats read 3 as done, -1 as failed, 2 as paused, 0 and 1 as going).
     */
    public enum State {
        Queueing(0), Uploading(1), Pause(2), Fail(-1), Uploaded(3), Suspend(5), Deleting(6), Deleted(7), DeleteFail(8);

        private final int code;

        State(int code) {
            this.code = code;
        }

        public int code() {
            return code;
        }

        /**
         * Scans all nine states in turn; a code that no state carries, such as 4, falls back to
         * Queueing rather than failing.
         */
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
    private String filePath;
    private String fileUri;
    /**
     * Starts as an empty object, and the setter swaps null for a new empty one, so metaInfo is
     * never null and the optString readers below need no null check.
     */
    private JSONObject metaInfo = new JSONObject();
    private int uploadMode;
    private State state = State.Queueing;
    private long uploadedSize;
    private long totalSize;
    private String md5;
    private String sha1;
    private String uploadId;
    private String contentType;
    private String endpoint;
    private String bucketName;
    private String objectKey;
    private JSONObject callback;
    /**
     * Both start at -1 until a setter gives them a value; nothing in this class interprets the -1.
     */
    private long partSize = -1;
    private int partThread = -1;
    private long totalTime;
    private int failCode;
    /**
     * Set from the wall clock in milliseconds when the record is constructed, and has no setter.
     */
    private long createTime = System.currentTimeMillis();
    private long finishTime;

    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getFileUri() { return fileUri; }
    public void setFileUri(String fileUri) { this.fileUri = fileUri; }
    public JSONObject getMetaInfo() { return metaInfo; }
    public void setMetaInfo(JSONObject metaInfo) { this.metaInfo = metaInfo == null ? new JSONObject() : metaInfo; }
    /**
     * optString gives an empty string, not null, when the key is missing.
     */
    public String getMetaInfoItem(String key) { return metaInfo.optString(key); }
    public int getUploadMode() { return uploadMode; }
    public void setUploadMode(int uploadMode) { this.uploadMode = uploadMode; }
    public State getState() { return state; }
    public void setState(State state) { this.state = state; }
    public int getUploadStateCode() { return state.code(); }
    public long getUploadedSize() { return uploadedSize; }
    public void setUploadedSize(long uploadedSize) { this.uploadedSize = uploadedSize; }
    public long getTotalSize() { return totalSize; }
    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }
    public String getMD5() { return md5; }
    public void setMD5(String md5) { this.md5 = md5; }
    public String getSHA1() { return sha1; }
    public void setSHA1(String sha1) { this.sha1 = sha1; }
    public String getUploadId() { return uploadId; }
    public void setUploadId(String uploadId) { this.uploadId = uploadId; }
    /**
     * The explicit field wins; only when it is null does the metadata's content_type apply, and
     * the result is null when neither is present.
     */
    public String getContentType() { return contentType != null ? contentType : metaInfo.optString("content_type", null); }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public String getEndpoint() { return endpoint; }
    public void setEndpoint(String endpoint) { this.endpoint = endpoint; }
    public String getBucketName() { return bucketName; }
    public void setBucketName(String bucketName) { this.bucketName = bucketName; }
    public String getObjectKey() { return objectKey; }
    public void setObjectKey(String objectKey) { this.objectKey = objectKey; }
    public JSONObject getCallback() { return callback; }
    public void setCallback(JSONObject callback) { this.callback = callback; }
    public long getPartSize() { return partSize; }
    public void setPartSize(long partSize) { this.partSize = partSize; }
    public int getPartThread() { return partThread; }
    public void setPartThread(int partThread) { this.partThread = partThread; }
    public long getTotalTime() { return totalTime; }
    /**
     * Adds to the running total rather than replacing it, so repeated calls sum: 300 then 200
     * gives 500.
     */
    public void appendTotalTime(long time) { this.totalTime += time; }
    public int getFailCode() { return failCode; }
    public void setFailCode(int failCode) { this.failCode = failCode; }
    public long getCreateTime() { return createTime; }
    public long getFinishTime() { return finishTime; }
    public void setFinishTime(long finishTime) { this.finishTime = finishTime; }
    /**
     * Prefers the metadata's file_name; when that is empty and a path is set, the last path
     * segment is used, e.g. /sdcard/a/photo.jpg gives photo.jpg. With neither, the empty string
     * comes back.
     */
    public String getFileName() {
        String name = metaInfo.optString("file_name");
        return name.isEmpty() && filePath != null ? new java.io.File(filePath).getName() : name;
    }
    public String getFid() { return metaInfo.optString("fid"); }
    public String getFromWhere() { return metaInfo.optString("from_where"); }
    public String getGroupId() { return metaInfo.optString("group_id"); }
    /** The bytes uploaded so far (the transfer lists read both names). */
    public long getDownloadedSize() { return uploadedSize; }
}
