package com.alrivik.feature.clouddrive.member;

/**
 * The user's cloud drive membership. This build has no membership service (no member info is
 * ever received), so the user is no member: the member type is "NORMAL".
 */
public class MemberModel {
    // the cast page's user info
    /** The saves to the drive the membership has left; none known without member info. */
    public int getCloudSaveTimes() {
        return 0;
    }

    /** When the SVIP membership ends (seconds); 0 without member info. */
    public long getSuperVipExpAt() {
        return 0;
    }

    /** "1" for a new user of the drive; empty without member info. */
    public String getNewUserFlag() {
        return "";
    }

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

    // the personal page's cloud drive row

    /** Whether the user is a paying member; no member info is received here, so the type stays "NORMAL". */
    public boolean isVip() {
        return !"NORMAL".equals(getMemberType());
    }

    // the video player's member checks and its cast trace's right

    /** The right the membership gives, as its member type. */
    public String getMemberRight() {
        return getMemberType();
    }

    /** Whether the member type is SVIP (MemberConst.MEMBER_TYPE_SVIP). */
    public boolean isSvip() {
        return MemberConst.MEMBER_TYPE_SVIP.equals(getMemberType());
    }

    /** Whether the member type is SVIP Plus, the highest. */
    public boolean isSvipPlus() {
        return isZVip();
    }

    public boolean isSvipOrAbove() {
        return isSvip() || isSvipPlus();
    }

    /** The drive's total space and the space used, in bytes; unknown (0) without member info. */
    public long getTotalCapacity() {
        return 0;
    }

    public long getUsedCapacity() {
        return 0;
    }

    /** The download part size the membership gives (bytes); -1 without member info. */
    public long getDownloadPartSize() {
        return -1;
    }

    // a finished coral task asks the member info again (a reward may change it)
    /** Asks the membership service again; none is reached here, so the info stays as it is. */
    public void refreshMemberInfo(boolean force) {
    }

    // the save's purchase flow asks the membership after a sign-in

    /** Whether the member type is the highest (MemberConst.MEMBER_TYPE_SVIP_PLUS). */
    public boolean isZVip() {
        return MemberConst.MEMBER_TYPE_SVIP_PLUS.equals(getMemberType());
    }

    /** Asks the membership service for the member info; none is reached here, so the listener hears a failure. */
    public void requestMemberInfo(IRequestMemberInfoListener listener) {
        if (listener != null) {
            listener.onFail();
        }
    }

    // the video presenter's member checks
    public String getMemberLevel() {
        return getMemberType();
    }

    public boolean isMember() {
        return isVip();
    }

    public boolean isVipMember() {
        return isVip();
    }

    /** A paying member below SVIP. */
    public boolean isNormalVip() {
        return isVip() && !isSvipOrAbove();
    }

    public boolean isSuperVip() {
        return isSvip();
    }

    public boolean isPlusMember() {
        return isSvipPlus();
    }

    // The short names some callers use for the members above.
    public static MemberModel i() {
        return getInstance();
    }

    public boolean B() {
        return isVip();
    }

    public boolean z() {
        return isSvip();
    }

    public boolean C() {
        return isZVip();
    }
}
