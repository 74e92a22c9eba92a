/*
 * Holds shared values for the group chat model: number codes for send, audit and upload state, for
 * download ("consume") state and for message types, along with event name strings, group kind
 * markers and two relative request paths. Every member is a public static field without final, so
 * it is read on each use and any code can reassign it at runtime.
 */
package com.elmeza.group.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Constant {
    static {
        // Runs once, when the class is first initialized, passing a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(1490734202);
    }

    public static String SELF_SESSION_ID = "kDefaultSendToMeConversationId";
    /**
     * Send, audit and upload states run from -1 to 7 with no gaps.
     */
    public static int sendFail = -1;
    public static int sending = 0;
    public static int auditWait = 1;
    public static int auditPass = 2;
    public static int auditFail = 3;
    public static int recall = 4;
    public static int uploading = 5;
    public static int uploadFail = 6;
    public static int uploadPause = 7;
    /**
     * Download states reuse 0 to 5, which overlaps the states above. The value 2 is auditPass
     * there but consumeDownloaded here, so a stored number means something only together with the
     * field it came from.
     */
    public static int consumeDefault = 0;
    public static int consumeDownloading = 1;
    public static int consumeDownloaded = 2;
    public static int consumeDownloadPause = 3;
    public static int consumeDownloadFail = 4;
    public static int consumeDownloadWaiting = 5;
    /**
     * Message type codes are neither contiguous nor in number order: 30200 and 30201 sit between
     * 30001 and 30002, so a type can't be tested by range.
     */
    public static int SELF_GROUP_NU_MESSAGE_TYPE = -1;
    public static int TEXT_MESSAGE_TYPE = 0;
    public static int UPDATE_MESSAGE_TYPE = 21;
    public static int ACK_MESSAGE_TYPE = 23;
    public static int RECALL_MESSAGE_TYPE = 24;
    public static int DELETE_MESSAGE_TYPE = 29;
    public static int EXIT_GROUP_MESSAGE_TYPE = 10002;
    public static int JOIN_GROUP_MESSAGE_TYPE = 10003;
    public static int DISBAND_GROUP_MESSAGE_TYPE = 11001;
    public static int FILE_MESSAGE_TYPE = 30000;
    public static int UPDATE_GROUP_NAME_MESSAGE_TYPE = 30001;
    public static int SILENT_UPDATE_MESSAGE_TYPE = 30200;
    public static int FILE_COVER_UPDATE_MESSAGE_TYPE = 30201;
    public static int UPDATE_USER_INFO_MESSAGE_TYPE = 30002;
    public static int SELF_FILE_MESSAGE_TYPE = 30003;
    public static int SHARE_UPDATE_MESSAGE_TYPE = 30005;
    public static int AUTO_JOIN_CLONE_GROUP_MESSAGE_TYPE = 30008;


    // insert or update message
    public static String EVENT_ON_INSERT_OR_UPDATE_MESSAGE = "insertOrUpdateMessage";
    // delete message
    public static String EVENT_ON_DELETE_MESSAGE = "onDeleteMessage";
    /**
     * Each event name is distinct, so an event can be matched by equals. Not every value follows
     * its field's name: EVENT_ON_LEAVE_GROUP is "leaveGroup".
     */
    public static String EVENT_ON_ACK = "onGetACK";
    public static String EVENT_ON_UPDATE_GROUP_ICON = "onUpdateGroupIcon";
    public static String EVENT_ON_LEAVE_GROUP = "leaveGroup";
    public static String EVENT_ON_RECALL_MESSAGE = "onRecallMessage";
    public static String EVENT_ON_FILE_COVER_UPDATE = "onFileCoverUpdate";
    public static String EVENT_ON_UPDATE_MESSAGE_INFO = "onUpdateMessageInfo";
    public static String EVENT_ON_UPDATE_UPLOAD_STATE = "onUpdateUploadState";
    public static String EVENT_ON_UPDATE_UPLOAD_SESSION_STATE = "onUpdateUploadSessionState";
    public static String EVENT_ON_UPDATE_DOWNLOAD_STATE = "onUpdateDownloadState";
    public static String EVENT_ON_UPDATE_DOWNLOAD_SESSION_STATE = "onUpdateDownloadSessionState";

    /**
     * Group kinds are Strings, so compare them with equals; "2".equals(NORMAL_GROUP) holds,
     * whereas == depends on string identity.
     */
    public static String NORMAL_GROUP = "2";
    public static String SELF_GROUP = "3";


    /**
     * Both paths start with /1/clouddrive/chat/conv/msg and carry the same query string; only the
     * last path segment differs.
     */
    public static String BATCH_SEND = "/1/clouddrive/chat/conv/msg/batch_send?uc_param_str=mtutpcsnnnvebipfdnprfr";
    public static String SEND_MSG = "/1/clouddrive/chat/conv/msg/send?uc_param_str=mtutpcsnnnvebipfdnprfr";

}
