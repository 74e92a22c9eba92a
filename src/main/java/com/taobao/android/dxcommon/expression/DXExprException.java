/*
 * Unchecked exception for expression errors that logs itself when constructed. Every instance
 * writes an error under the "DXExpressionVMNew" tag, so a log line appears even if the exception
 * is later caught.
 */
package com.taobao.android.dxcommon.expression;

import com.taobao.android.dinamicx.exception.DXExceptionUtil;
import com.taobao.android.dinamicx.log.DXLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXExprException extends RuntimeException {

    static {
        ReportUtil.addClassCallTime(1925458827);
    }

    /**
     * 表达式执行发生的异常
     *
     * @param message
     */
    public DXExprException(String message) {
        super("DXExprException: " + message);
        DXLog.e("DXExpressionVMNew", "DXExprException: " + message);

    }

    /**
     * With a cause, the log line carries the cause's stack trace instead of the message.
     */
    public DXExprException(String message, Throwable cause) {
        super("DXExprException: " + message, cause);
        DXLog.e("DXExpressionVMNew", "DXExprException: " + DXExceptionUtil.getStackTrace(cause));
    }


}
