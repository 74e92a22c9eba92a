package com.renvino.media.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Holds a single general result code, where zero means no error.
 */
public class ErrorConstant {
    public static final int ERROR_NO_ERROR = 0;

    static {
        ReportUtil.addClassCallTime(1152478022);
    }
}
