/*
 * A Throwable that carries a smart summary error code and message in its own fields, read through
 * getErrorCode and getErrorMsg.
 */
package com.alrivik.feature.webwindow.toolbox.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SmartSummaryThrowable extends Throwable {
    private static transient ISurgeon $surgeonFlag;

    private final int mErrorCode;
    private final String mErrorMsg;

    static {
        ReportUtil.addClassCallTime(737180893);
    }

    /**
     * Nothing is passed to the Throwable constructor, so getMessage returns null and the text can
     * be reached only through getErrorMsg; Throwable's default constructor still captures the
     * stack trace.
     */
    public SmartSummaryThrowable(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMsg = errorMessage;
    }

    public int getErrorCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mErrorCode;
    }

    public String getErrorMsg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return mErrorMsg;
    }
}
