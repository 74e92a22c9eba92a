/*
 * Holds four integer error codes, 10014 to 10017, for a failed channel join, a failed connection
 * status, a bye and auth info that will expire.
 */
package com.alrivik.feature.livechat.artc;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class AILiveRtcCallbacksKt {
    public static final int ERROR_CODE_JOIN_CHANNEL_FAILED = 10014;
    public static final int ERROR_CODE_CONNECTION_STATUS_FAILED = 10015;
    public static final int ERROR_CODE_ON_BYE = 10016;
    public static final int ERROR_CODE_AUTH_INFO_WILL_EXPIRE = 10017;

    static {
        ReportUtil.addClassCallTime(1237226638);
    }
}
