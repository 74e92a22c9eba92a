/*
 * Gives integer codes to group message kinds as compile-time constants. The codes fall into
 * separate bands (0 to 29, 10002 to 11001, 30000 to 30008, 30200) plus -1. They are not
 * contiguous, so use them as keys and never as array indexes.
 */
package com.bririlin.kmp.kmp_clouddrive.group.message;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class CloudGroupMessageType {

    @NotNull
    public static final CloudGroupMessageType INSTANCE;

    public static final int textMsg = 0;
    public static final int updateMsg = 21;
    public static final int ackMsg = 23;
    public static final int recallMsg = 24;
    public static final int deleteMsg = 29;

    public static final int exitGroup = 10002;
    public static final int joinGroup = 10003;
    public static final int disbandGroup = 11001;

    public static final int fileMsg = 30000;
    public static final int updateGroupName = 30001;
    public static final int updateUserInfo = 30002;
    public static final int selfFileMsg = 30003;
    public static final int updateGroupAvatar = 30004;
    public static final int shareUpdate = 30005;
    public static final int autoJoinCloneGroup = 30008;

    /**
     * This is the only negative code, which keeps it apart from every other code here.
     */
    public static final int sendMeNuMsg = -1;

    /**
     * 30200 sits outside the 30000 to 30008 band used by the codes just above.
     */
    public static final int silentUpdate = 30200;

    static {
        ReportUtil.addClassCallTime(859231404);
        INSTANCE = new CloudGroupMessageType();
    }

    private CloudGroupMessageType() {
    }
}
