/*
 * Holds integer error codes, with SUCCESS at 0 and failures numbered 1001 to 1005. Apart from the
 * shared 0, they do not overlap the 2001 to 2004 codes in ParentInfoErrorCode.
 */
package com.bririlin.kmp.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public final class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int ERROR_RECORD_NOT_FOUND = 1001;
    public static final int ERROR_QUERY_LOCAL_LIST_NOT_FOUND = 1002;
    public static final int ERROR_HAS_NO_MORE = 1003;
    public static final int ERROR_REQUEST_PLAY_LIST_FAILED = 1004;
    public static final int ERROR_TAB_LIST_INFO_NULL = 1005;

    @NotNull
    public static final ErrorCode INSTANCE;

    private ErrorCode() {
    }

    static {
        ReportUtil.addClassCallTime(1841074754);
        INSTANCE = new ErrorCode();
    }
}
