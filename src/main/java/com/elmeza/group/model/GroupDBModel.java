/*
 * Holds one group's data as eight String fields, member count and create time included, with a
 * getter and setter per field and a toString that prints them all. It does no parsing or checking,
 * so values that look like numbers stay text and callers must convert them.
 */
package com.elmeza.group.model;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class GroupDBModel {
    private String groupId;
    private String groupName;
    private String groupAvatar;
    private String groupProfile;
    /**
     * Members are held as one String here, unlike the JSONArray that GroupData keeps.
     */
    private String groupMembersInfo;
    /**
     * A String, so compare or add it only after parsing: as text, "10" sorts before "9".
     */
    private String groupMemberNum;
    private String groupSetting;
    private String groupCreateTime;

    static {
        ReportUtil.addClassCallTime(37266178);
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public String getGroupCreateTime() {
        return groupCreateTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupMemberNum() {
        return groupMemberNum;
    }

    public String getGroupMembersInfo() {
        return groupMembersInfo;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupProfile() {
        return groupProfile;
    }

    public String getGroupSetting() {
        return groupSetting;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public void setGroupCreateTime(String groupCreateTime) {
        this.groupCreateTime = groupCreateTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupMemberNum(String groupMemberNum) {
        this.groupMemberNum = groupMemberNum;
    }

    public void setGroupMembersInfo(String groupMembersInfo) {
        this.groupMembersInfo = groupMembersInfo;
    }

    public void setGroupName(String mGroupName) {
        this.groupName = mGroupName;
    }

    public void setGroupProfile(String groupProfile) {
        this.groupProfile = groupProfile;
    }

    public void setGroupSetting(String groupSetting) {
        this.groupSetting = groupSetting;
    }

    /**
     * Prints each field in single quotes, and a null field concatenates to 'null'. With groupId
     * "g1" and nothing else set, the output begins GroupDBModel{groupId='g1', groupName='null',
     * ..., which looks the same as the literal text "null".
     */
    @Override
    public String toString() {
        return "GroupDBModel{" +
                "groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupAvatar='" + groupAvatar + '\'' +
                ", groupProfile='" + groupProfile + '\'' +
                ", groupMembersInfo='" + groupMembersInfo + '\'' +
                ", groupMemberNum='" + groupMemberNum + '\'' +
                ", groupSetting='" + groupSetting + '\'' +
                ", groupCreateTime='" + groupCreateTime + '\'' +
                '}';
    }
}
