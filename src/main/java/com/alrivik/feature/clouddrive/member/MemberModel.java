package com.alrivik.feature.clouddrive.member;

/**
 * The user's cloud drive membership. This build has no membership service (no member info is
 * ever received), so the user is no member: the member type is "NORMAL".
 */
public class MemberModel {
    private static final MemberModel INSTANCE = new MemberModel();

    public static MemberModel getInstance() {
        return INSTANCE;
    }

    private MemberModel() {
    }

    /** The member type (MemberConst.MEMBER_TYPE_*). */
    public String getMemberType() {
        return "NORMAL";
    }
}
