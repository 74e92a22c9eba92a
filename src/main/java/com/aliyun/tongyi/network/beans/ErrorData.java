/*
 * Serializable holder for an error code and message. Both are public, and the no-argument
 * constructor leaves them null.
 */
package com.aliyun.tongyi.network.beans;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ErrorData implements Serializable {
    /**
     * Fixed, so that changing the fields doesn't alter the stream class identity.
     */
    private static final long serialVersionUID = 2_336_434_421_132L;
    public String errorCode;
    public String errorMsg;

    static {
        ReportUtil.addClassCallTime(683710601);
    }

    public ErrorData() {
    }

    public ErrorData(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
