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

    /** Puts each of the map's fields into the record; a null map puts none. */
    public void putMap(Map<String, Object> map) {
        if (map != null) {
            dataMap.putAll(map);
        }
    }

    public abstract byte[] generate();

    public abstract String generateString();

    public abstract void insertInfo(String type, String key, Object value);

    public abstract String getLinkId();

    public abstract String getLinkKey();
}
