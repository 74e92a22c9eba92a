/*
 * Shared values for the sync module: charset, data version, trigger and protocol enumerations,
 * device type and platform strings, and numeric result codes. The result codes are grouped by
 * thousands: 1xxx for the session check result, 2xxx for content checks, 3xxx for per-command
 * results, 4xxx for client-side limits, and 5001 to 5003 for general, IO and no-data errors. The
 * one method builds an extension string from PlatformParamsAdapter values.
 */
package com.uc.sync.constdef;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sync.adapter.PlatformParamsAdapter;

public final class CloudSyncConst {

    /**
     * CloudSyncCommand uses this to turn fp and guid strings into bytes and back. Both directions
     * must use the same charset for a round trip to give back the same string.
     */
    public static final String CHARSET = "UTF-8";

    public static final int CLOUD_SYNC_DATA_VERSION = 2;

    /**
     * These numbers differ from the PROTO_TRIGGER_TYPE set below: auto is 3 here but 1 there. The
     * two sets cannot be used in place of each other.
     */
    public static final int CLOUD_SYNC_TRIGGER_TYPE_MANUAL = 1;
    public static final int CLOUD_SYNC_TRIGGER_TYPE_SCENE = 2;
    public static final int CLOUD_SYNC_TRIGGER_TYPE_AUTO = 3;

    /**
     * Same value as DEVICE_TYPE_PHONE, just as DEVICE_PLATFORM equals DEVICE_PLATFORM_ANDROID, so
     * code using either constant sends the same string.
     */
    public static final String DEVICE_TYPE = "phone";
    /** 手机类型 */
    public static final String DEVICE_TYPE_PHONE = "phone";
    /** PAD类型 */
    public static final String DEVICE_TYPE_PAD = "pad";
    /** PC 类型 */
    public static final String DEVICE_TYPE_PC = "pc";
    /** TV 类型 */
    public static final String DEVICE_TYPE_TV = "tv";

    public static final String DEVICE_PLATFORM = "android";
    /**
     * 默认设备信息定义
     */
    public static final String DEVICE_PLATFORM_ANDROID = "android";

    /**
     * These error codes sit above every RET_CODE value in this class (the highest is 4002), so
     * they cannot collide with a result code.
     */
    public static final int ERROR = 5003;

    public static final int ERROR_IO = 5002;

    public static final int ERROR_NO_DATA = 5001;

    /**
     * LAST and NOT_LAST are 1 and 0, a boolean stored as an int.
     */
    public static final int LAST = 1;

    public static final int MAX_COUNT = 512;

    public static final int META_FLAG_ON = 1;

    public static final int NOT_LAST = 0;

    public static final int PRODUCT_ID = 1;

    /**
     * The behaviour codes are declared in reverse order: replace is 1, discard is 2, copy is 3.
     */
    public static final int PROTO_BEHAVIOR_COPY = 3;

    public static final int PROTO_BEHAVIOR_DISCARD = 2;

    public static final int PROTO_BEHAVIOR_REPLACE = 1;

    /**
     * The sync types run 1 to 3: normal, one-way to server, one-way to client.
     */
    public static final int PROTO_SYNC_TYPE_NORMAL = 1;
    public static final int PROTO_SYNC_TYPE_SIGLE_2SERV = 2;
    public static final int PROTO_SYNC_TYPE_SIGLE_2CLIENT = 3;

    public static final int PROTO_TRIGGER_TYPE_AUTO = 1;
    public static final int PROTO_TRIGGER_TYPE_SCENE = 2;
    public static final int PROTO_TRIGGER_TYPE_NON_AUTO = 3;

    /**
     * The values 0 to 4 are small status codes outside the thousand-based groups, and 2 is
     * declared after 4.
     */
    public static final int RET_CODE_UNKNOW = 0;
    /** 网络错误 */
    public static final int RET_CODE_NETWORK_ERROR = 1;
    /** 引用错误 */
    public static final int RET_CODE_COMMAND_REF_ERROR = 3;
    public static final int RET_CODE_CLIENT_DECODE_ERROR = 4;
    public static final int RET_CODE_TASK_REMOVE = 2;

    /** 云同步逻辑错误
     * 接收指令超限*/
    public static final int RET_CODE_CLIENT_RECEIVE_LIMIT = 4000;
    /** 重试次数超限*/
    public static final int RET_CODE_CLIENT_RETRY_LIMIT = 4001;
    /** 添加云同步任务错误*/
    public static final int RET_CODE_CLIENT_ADD_TASK_ERROR = 4002;

    /**
     * CheckResult
     */
    /** 云同步成功 */
    public static final int RET_CODE_SYNC_SUCC = 1200;
    /** 云同步转发 */
    public static final int RET_CODE_SYNC_FORWARD = 1302;
    /** 云同步展现 */
    public static final int RET_CODE_SYNC_SHOW = 1310;
    /** 云同步不返回 */
    public static final int RET_CODE_SYNC_NO_RET = 1501;
    /** 云同步授权错误*/
    public static final int RET_CODE_SYNC_AUTH_INVALID = 1400;
    /** 云同步授权失效*/
    public static final int RET_CODE_SYNC_AUTH_EXPIRED = 1401;
    /** 云同步授权内部其它错误*/
    public static final int RET_CODE_SYNC_AUTH_ERROR_INTERNAL = 1402;
    /** 云同步内部需要重试*/
    public static final int RET_CODE_SYNC_SERV_INTERNAL_ERROR = 1500;
    public static final int RET_CODE_SYNC_DATA_TYPE_REPEAT = 1502;


    /**
     * Content Check
     */
    /** 内容数据实时同步成功*/
    public static final int RET_CODE_CONTENT_SUCC = 2200;
    /**
     * 2320 asks for a retry; with 2331 to 2334 it forms the 23xx block of content outcomes other
     * than plain success at 2200.
     */
    public static final int RET_CODE_CONTENT_RETRY = 2320;
    /** 内容数据已删除*/
    public static final int RET_CODE_CONTENT_DEL_DATA = 2332;
    /** 内容数据单边同步*/
    public static final int RET_CODE_CONTENT_SIGLE_SYNC = 2334;
    /** slow sync*/
    public static final int RET_CODE_CONTENT_SLOW_SYNC = 2331;
    /** 内容数据已删除，单边同步*/
    public static final int RET_CODE_CONTENT_DEL_DATA_SIGLE_SYNC = 2333;

    /**
     * 服务器端内部执行错误。
     */
    public static final int RET_CODE_SERVER_ERROR_INTERNAL = 2501;
    /**
     * The 25xx codes are server-side failures during content handling.
     */
    public static final int RET_CODE_SERVER_ERROR_PACKAGE = 2503;

    /**
     * Command的执行结果
     */
    public static final int RET_CODE_COMMAND_SUCC = 3200;
    /**
     * The 32xx codes are command outcomes that are not failures; the 35xx codes below are errors.
     */
    public static final int RET_CODE_COMMAND_EXIST = 3201;
    public static final int RET_CODE_COMMAND_DEL_NO_EXIST = 3202;
    public static final int RET_CODE_COMMAND_MOVE_NO_EXIST = 3207;
    public static final int RET_CODE_COMMAND_MOVE_NO_CHANGE = 3208;
    /** 处理command时，服务器内部执行错误。 */
    public static final int RET_CODE_COMMAND_SERVER_ERROR = 3500;
    /** 云同步Protobuf错误 */
    public static final int RET_CODE_COMMAND_ERROR_PROTO = 3501;
    /**
     * 未知错误
     */
    public static final int RET_CODE_COMMAND_ERROR_UNKNOW = 3502;

    public static final String SESSION_NULL = "";

    /**
     * The sync result types run 101 to 105. The second group starts at 1001, so the two groups
     * never overlap.
     */
    public static final int TYPE_CLOUD_SYNC_SUCCESS = 101;
    public static final int TYPE_CLOUD_SYNC_FAILURE = 102;
    /**
     * Cloud Sync 正在运行中
     */
    public static final int TYPE_CLOUD_SYNC_STARTED = 103;
    public static final int TYPE_CLOUD_SYNC_AUTHENTICATE_FAILURE = 104;

    public static final int TYPE_CLOUD_SYNC_NOTLOGIN = 105;

    public static final int TYPE_CLOUD_SYNC_PREPARE_FOR_ALL_TYPE = 1001;
    public static final int TYPE_CLOUD_SYNC_REFRESH = 1002;

    /**
     * The leading empty string makes each + a string concatenation, so the result is a
     * two-character String whose characters both have code point 0x7F. Without it, char + char
     * would be int addition.
     */
    public static final String PATH_SEPERATOR_PB = "" + (char) (0x7f) + (char) (0x7f);

    public static final int DEFAULT_ANCHOR_NEED_CHECK = -1;

    static {
        ReportUtil.addClassCallTime(1107692966);
    }

    /**
     * Reads the version name and build sequence on every call, so the string reflects their
     * current values. With version name V and build sequence B the result is version=V-B; a null
     * value appears as the text null.
     */
    public static String getExtString() {
        return "version=" + PlatformParamsAdapter.getInstance().getVersionName()
                + "-" + PlatformParamsAdapter.getInstance().getBuildSeq();
    }
}
