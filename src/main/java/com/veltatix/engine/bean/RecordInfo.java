/*
 * Pairs a String key with an Object value and exposes the same two fields again as a file path and
 * as data. getKey, setKey, getValue and setValue first offer their calls to the static
 * $surgeonFlag handler through InstrumentAPI.support. getFilePath, setFilePath and setData make no
 * such check of their own and go through those four accessors.
 */
package com.veltatix.engine.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RecordInfo {
    private static transient ISurgeon $surgeonFlag;
    private String key;
    /**
     * Accepts any object or null with no type check, so readers must cast what getValue returns.
     */
    private Object value;

    static {
        ReportUtil.addClassCallTime(468642692);
    }

    public String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return key;
    }

    public void setKey(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, key});
            return;
        }
        this.key = key;
    }

    public Object getValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.value;
    }

    public void setValue(Object value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, value});
            return;
        }
        this.value = value;
    }

    /** A menu record's operation file: kept as the record's key. */
    public String getFilePath() {
        return getKey();
    }

    public void setFilePath(String filePath) {
        // Writes the same field as setKey, so setting a file path replaces the key and setting a
        // key changes the file path.
        setKey(filePath);
    }

    /** A menu record's data: kept as the record's value. */
    public void setData(Object data) {
        setValue(data);
    }
}
