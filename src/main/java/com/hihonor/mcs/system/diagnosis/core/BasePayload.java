/*
 * Serializable holder for the begin and end time stamps of a payload, with plain getters and
 * setters. Both values stay null until set, and nothing checks that begin comes before end.
 */
package com.hihonor.mcs.system.diagnosis.core;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.time.LocalDateTime;

public class BasePayload implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 752392153128238245L;
    private LocalDateTime timeStampBegin;
    private LocalDateTime timeStampEnd;

    public BasePayload() {
    }

    public LocalDateTime getTimeStampBegin() {
        return this.timeStampBegin;
    }

    public LocalDateTime getTimeStampEnd() {
        return this.timeStampEnd;
    }

    public void setTimeStampBegin(LocalDateTime timeStampBegin) {
        this.timeStampBegin = timeStampBegin;
    }

    public void setTimeStampEnd(LocalDateTime timeStampEnd) {
        this.timeStampEnd = timeStampEnd;
    }

    static {
        ReportUtil.addClassCallTime(1281918052);
    }
}
