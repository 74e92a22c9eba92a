/*
 * Represents one conversation in a session list and converts it to and from fastjson objects.
 * fromJson maps server keys such as conversation_id, conv_type and icon onto the fields and parses
 * the nested new_msg through MessageData.fromJson. toJson writes the same keys back and serializes
 * the last message through MessageData.toJson. The users array is kept as a raw JSONArray and is
 * not parsed into UserData objects.
 */
package com.elmeza.group.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class SessionData {
    private String sessionName;
    private String sessionAvatar;
    private String sessionType;
    @JSONField
    private String sessionId;
    private String createTime;
    private String ownerId;
    /**
     * Null when the input had no users key, and toJson then omits that key.
     */
    private JSONArray userList;
    /**
     * Read with getIntValue, so a missing unread_count gives 0.
     */
    private int unreadCount;
    private MessageData lastMsgData;

    static {
        ReportUtil.addClassCallTime(513219508);
    }

    public static SessionData fromJson(JSONObject j) {
        SessionData sessionData = new SessionData();
        sessionData.setSessionId(j.getString("conversation_id"));
        sessionData.setSessionType(j.getString("conv_type"));
        sessionData.setSessionAvatar(j.getString("icon"));
        sessionData.setSessionName(j.getString("name"));
        sessionData.setUnreadCount(j.getIntValue("unread_count"));
        sessionData.setCreateTime(j.getString("created_at"));
        sessionData.setOwnerId(j.getString("owner_id"));

        // new_msg and users are optional. When either is absent, its field stays null and toJson
        // omits the key again, so a round trip keeps the absence.
        if (j.getJSONObject("new_msg") != null) {
            sessionData.setLastMsgData(MessageData.fromJson(j.getJSONObject("new_msg")));
        }

        if (j.getJSONArray("users") != null) {
            sessionData.setUserList(j.getJSONArray("users"));
        }

        return sessionData;
    }

    public String getCreateTime() {
        return createTime;
    }

    public MessageData getLastMsgData() {
        return lastMsgData;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getSessionAvatar() {
        return sessionAvatar;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getSessionType() {
        return sessionType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public JSONArray getUserList() {
        return userList;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLastMsgData(MessageData lastMsgData) {
        this.lastMsgData = lastMsgData;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setSessionAvatar(String sessionAvatar) {
        this.sessionAvatar = sessionAvatar;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUserList(JSONArray userList) {
        this.userList = userList;
    }

    /**
     * The top-level keys match the ones fromJson reads, and unread_count is written as a number.
     * The nested message goes through MessageData.toJson, which does not mirror its own fromJson
     * exactly.
     */
    public JSONObject toJson() {
        JSONObject j = new JSONObject();

        j.put("conversation_id", getSessionId());
        j.put("conv_type", getSessionType());
        j.put("name", getSessionName());
        j.put("unread_count", getUnreadCount());
        j.put("icon", getSessionAvatar());
        j.put("created_at", getCreateTime());
        j.put("owner_id", getOwnerId());

        if (getLastMsgData() != null) {
            j.put("new_msg", getLastMsgData().toJson());
        }

        if (getUserList() != null) {
            j.put("users", getUserList());
        }

        return j;
    }
}
