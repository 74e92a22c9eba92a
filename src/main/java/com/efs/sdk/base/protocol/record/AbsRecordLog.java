package com.efs.sdk.base.protocol.record;

import java.util.HashMap;
import java.util.Map;

/**
 * A log record of one type: its fields in dataMap, turned into the bytes that are sent.
 */
public abstract class AbsRecordLog {
    protected final String logType;
    protected Map<String, Object> dataMap = new HashMap<>();

    public AbsRecordLog(String logType) {
        this.logType = logType;
    }

    public abstract byte[] generate();

    public abstract String generateString();

    public abstract void insertInfo(String type, String key, Object value);

    public abstract String getLinkId();

    public abstract String getLinkKey();
}
