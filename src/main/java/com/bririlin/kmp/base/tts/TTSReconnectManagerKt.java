/*
 * Declares negative error codes from -1 to -5 as compile-time constants, which Java callers
 * inline. Loading the class also records a ReportUtil call time.
 */
package com.bririlin.kmp.base.tts;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class TTSReconnectManagerKt {
    /**
     * 错误码常量定义
     */
    public static final int ERROR_CODE_UNKNOWN = -1;
    public static final int ERROR_CODE_NETWORK_ERROR = -2;
    public static final int ERROR_CODE_CONNECT_ERROR = -3;
    public static final int ERROR_CODE_USER_CANCEL = -4;
    public static final int ERROR_CODE_SERVER_CLOSE = -5;

    static {
        ReportUtil.addClassCallTime(1373203817);
    }
}
