/*
 * Holds one session record as string fields for id, type, creation time, owner and unread count.
 * It has no JSON conversion of its own.
 */
package com.elmeza.group.model;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class SessionDBModel {
    private String createTime;
    private String ownerId;
    private String sessionId;
    private String sessionType;
    /**
     * Stored as a string, unlike the int in SessionData, so converting between the two needs
     * parsing.
     */
    private String unreadCount;

    static {
        ReportUtil.addClassCallTime(1099169279);
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionType() {
        return sessionType;
    }

    public String getUnreadCount() {
        return unreadCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public void setUnreadCount(String unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Leaves out ownerId and quotes every printed field except unreadCount.
     */
    @Override
    public String toString() {
        return "SessionDBModel{" +
                "sessionId='" + sessionId + '\'' +
                ", sessionType='" + sessionType + '\'' +
                ", createTime='" + createTime + '\'' +
                ", unreadCount=" + unreadCount +
                '}';
    }
}
