/*
 * Names group events as string constants, so the code that sends an event and the code that
 * listens for it match on the same text. The string held by a constant often differs from the
 * constant's own name, so match on the value.
 */
package com.bririlin.kmp.kmp_clouddrive.group;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class GroupEvent {
    @NotNull
    public static final GroupEvent INSTANCE;

    /**
     * The value "insertOrUpdateMessage" covers updates as well as inserts, which the constant name
     * does not show.
     */
    @NotNull
    public static final String EVENT_ON_INSERT_MESSAGE = "insertOrUpdateMessage";

    @NotNull
    public static final String EVENT_ON_DELETE_MESSAGE = "onDeleteMessage";

    @NotNull
    public static final String EVENT_ON_ACK = "onGetACK";

    /**
     * This value has no "on" prefix, and neither does "leaveGroup" below. The other event strings
     * do.
     */
    @NotNull
    public static final String EVENT_ON_DELETE_GROUP = "deleteGroup";

    @NotNull
    public static final String EVENT_ON_LEAVE_GROUP = "leaveGroup";

    @NotNull
    public static final String EVENT_ON_RECALL_MESSAGE = "onRecallMessage";

    @NotNull
    public static final String EVENT_ON_UPDATE_MESSAGE_INFO = "onUpdateMessageInfo";

    @NotNull
    public static final String EVENT_ON_UPDATE_DOWNLOAD_STATE = "onUpdateDownloadState";

    @NotNull
    public static final String EVENT_ON_UPDATE_UPLOAD_STATE = "onUpdateUploadState";


    @NotNull
    public static final String EVENT_ON_UPDATE_DOWNLOAD_SESSION_STATE = "onUpdateDownloadSessionState";

    @NotNull
    public static final String EVENT_ON_UPDATE_UPLOAD_SESSION_STATE = "onUpdateUploadSessionState";

    static {
        ReportUtil.addClassCallTime(248840853);
        // INSTANCE is the only object, since the constructor is private.
        INSTANCE = new GroupEvent();
    }

    private GroupEvent() {
    }
}
