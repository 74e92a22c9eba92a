/*
 * Carries one group conversation as read from a fastjson JSONObject: scalar fields as Strings, the
 * settings map as a JSONObject and the member list as a JSONArray. fromJson and toJson both go
 * through the key name fields at the top, so the two stay in step while those names are shared.
 * toString renders every field for logging.
 */
package com.elmeza.group.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class GroupData {
    static {
        ReportUtil.addClassCallTime(9068522);
    }

    /**
     * Key names used by both fromJson and toJson. They aren't final, so reassigning one changes
     * reads and writes alike at runtime.
     */
    public static String CONVERSATION_ID = "conversation_id";
    public static String NAME = "name";
    public static String ICON = "icon";
    public static String INTRO = "intro";
    public static String SETTING_MAP = "setting_map";
    public static String ROLE = "role";
    public static String CREATE_TIME = "create_time";
    public static String USER_COUNT = "user_count";
    public static String USERS = "users";

    private String groupId;
    private String groupName;
    private String intro;
    private String icon;
    private String role;
    /**
     * MemberCount starts with a capital letter, unlike the other fields; its setter assigns it
     * without this., which works because the parameter's case differs.
     */
    private String MemberCount;
    private String createTime;
    /**
     * setting and members hold whatever object was passed in, and toJson puts those same objects
     * into its output, so editing the output's "setting_map" also edits this GroupData.
     */
    private JSONObject setting;
    private JSONArray members;

    /**
     * jsonObject must be non-null. getString turns non-string values into text, so "user_count":
     * 12 is stored as "12", and toJson then writes back the string "12" rather than the number 12.
     */
    public static GroupData fromJson(JSONObject jsonObject) {
        GroupData groupData = new GroupData();
        groupData.setGroupId(jsonObject.getString(CONVERSATION_ID));
        groupData.setGroupName(jsonObject.getString(NAME));
        groupData.setIcon(jsonObject.getString(ICON));
        groupData.setIntro(jsonObject.getString(INTRO));
        groupData.setSetting(jsonObject.getJSONObject(SETTING_MAP));
        groupData.setRole(jsonObject.getString(ROLE));
        groupData.setCreateTime(jsonObject.getString(CREATE_TIME));
        groupData.setMemberCount(jsonObject.getString(USER_COUNT));
        groupData.setMembers(jsonObject.getJSONArray(USERS));
        return groupData;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIcon() {
        return icon;
    }

    public String getIntro() {
        return intro;
    }

    public String getMemberCount() {
        return MemberCount;
    }

    public JSONArray getMembers() {
        return members;
    }

    public String getRole() {
        return role;
    }

    public JSONObject getSetting() {
        return setting;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIntro(String mIntro) {
        this.intro = mIntro;
    }

    public void setMemberCount(String memberCount) {
        MemberCount = memberCount;
    }

    public void setMembers(JSONArray members) {
        this.members = members;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSetting(JSONObject setting) {
        this.setting = setting;
    }

    /**
     * Unlike FileData.toJson, this puts null values as they are, including a null setting or
     * members.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put(CONVERSATION_ID, this.getGroupId());
        json.put(NAME, this.getGroupName());
        json.put(ICON, this.getIcon());
        json.put(INTRO, this.getIntro());
        json.put(SETTING_MAP, this.getSetting());
        json.put(ROLE, this.getRole());
        json.put(CREATE_TIME, this.getCreateTime());
        json.put(USER_COUNT, this.getMemberCount());
        json.put(USERS, this.getMembers());
        return json;
    }

    /**
     * setting and members print through their own toString, without the quotes the String fields
     * get.
     */
    @Override
    public String toString() {
        return "GroupData{" +
                "groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", intro='" + intro + '\'' +
                ", icon='" + icon + '\'' +
                ", role='" + role + '\'' +
                ", MemberCount='" + MemberCount + '\'' +
                ", createTime='" + createTime + '\'' +
                ", setting=" + setting +
                ", members=" + members +
                '}';
    }
}
