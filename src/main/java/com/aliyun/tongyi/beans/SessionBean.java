/*
 * Mutable record of one session: user and session ids, creation time, summary, first query,
 * session type, error code and message, an int status and a share flag. Each field has an
 * unchecked getter and setter.
 */
package com.aliyun.tongyi.beans;

/**
 * @description: 会话详情
 */
public class SessionBean {

    public static final int STATUS_OK = 1; // 正常
    public static final int STATUS_BUILDING = 2; // 生成中
    /**
     * STATUS_CLOSE is the only negative value; a new bean's status is 0, which matches none of the
     * three constants.
     */
    public static final int STATUS_CLOSE = -1;


    private String userId;
    private String sessionId;
    /**
     * Held as a String, so any parsing or sorting by time has to happen outside this class.
     */
    private String createTime;
    private String summary;
    private String firstQuery;
    private String errorCode;
    private String sessionType;
    private int status;
    /**
     * Defaults to false; its getter is named getCanShare rather than isCanShare.
     */
    private boolean canShare;
    private String errorMsg;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setFirstQuery(String firstQuery) {
        this.firstQuery = firstQuery;
    }

    public String getFirstQuery() {
        return firstQuery;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted; nothing limits the value to the STATUS_ constants.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
