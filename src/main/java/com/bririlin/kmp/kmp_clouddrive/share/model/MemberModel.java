package com.bririlin.kmp.kmp_clouddrive.share.model;

/** A member of a cloud drive group chat: the account's uid and the name shown. */
public class MemberModel {
    private String uid = "";
    private String nickname = "";

    public MemberModel() {
    }

    public MemberModel(String uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }
}
