package com.alibaba.android.dingtalk.anrcanary.data;

import java.util.Map;

/**
 * Why an ANR happened: its type, a signature that groups ANRs of the same cause, and extra values
 * (for HUGE, "index" is the start index of the long task).
 */
public class ReasonInfo {

    private final ReasonType type;
    private final String signature;
    private final Map<String, Object> extra;

    public ReasonInfo(ReasonType type, String signature, Map<String, Object> extra) {
        this.type = type;
        this.signature = signature;
        this.extra = extra;
    }

    public ReasonType getType() {
        return type;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    /**
     * The type and the cause, e.g. "HUGE|com.a.B.c(B.java:3)"; the type alone when no cause is
     * known.
     */
    public String getSignature() {
        return signature == null ? type.name() : type.name() + "|" + signature;
    }
}
