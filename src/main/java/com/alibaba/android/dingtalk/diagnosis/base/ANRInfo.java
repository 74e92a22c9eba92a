package com.alibaba.android.dingtalk.diagnosis.base;

/**
 * The system's record of the app's last ANR: when it ended the process and the trace it wrote.
 */
public class ANRInfo {

    private final long timestamp;
    private final String description;
    private final String trace;

    public ANRInfo(long timestamp, String description, String trace) {
        this.timestamp = timestamp;
        this.description = description;
        this.trace = trace;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTrace() {
        return trace;
    }

    @Override
    public String toString() {
        return "ANRInfo{timestamp=" + timestamp + ", description=" + description + "}";
    }
}
