/*
 * Holds a user's id, display name, avatar and role and converts them to and from fastjson objects.
 * MessageData uses it for the send_user object inside extra.custom_extra.
 */
package com.elmeza.group.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class UserData {
    private String avatar;
    private String nickName;
    private String role;
    private String userId;

    static {
        ReportUtil.addClassCallTime(1891664720);
    }

    /**
     * Missing keys leave the matching fields null. j must not be null.
     */
    public static UserData fromJson(JSONObject j) {
        UserData userData = new UserData();
        userData.setUserId(j.getString("user_id"));
        // The display name is read from author_name, and toJson writes it back under that same
        // key, so round trips keep it.
        userData.setNickName(j.getString("author_name"));
        userData.setAvatar(j.getString("avatar_url"));
        userData.setRole(j.getString("role"));
        return userData;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRole() {
        return role;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public JSONObject toJson() {
        JSONObject j = new JSONObject();

        j.put("user_id", getUserId());
        j.put("author_name", getNickName());
        j.put("avatar_url", getAvatar());
        j.put("role", getRole());

        return j;
    }
}
