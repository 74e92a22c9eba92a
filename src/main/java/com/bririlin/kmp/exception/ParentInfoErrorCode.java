/*
 * Holds integer result codes for parent-info handling, with SUCCESS at 0 and the rest from 2001 to
 * 2004. Only the 0 value is shared with ErrorCode, whose other codes run from 1001 to 1005.
 */
package com.bririlin.kmp.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public final class ParentInfoErrorCode {
    public static final int SUCCESS = 0;
    public static final int NOT_VALID_PARENT_FID = 2001;
    public static final int NOT_VALID_PLAY_LIST_INFO = 2002;
    public static final int INVALID_RESPONSE = 2003;
    public static final int NO_NEED_REQUEST = 2004;

    @NotNull
    public static final ParentInfoErrorCode INSTANCE;

    private ParentInfoErrorCode() {
    }

    static {
        ReportUtil.addClassCallTime(865181087);
        INSTANCE = new ParentInfoErrorCode();
    }
}
