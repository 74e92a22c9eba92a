/*
 * Identifies an operator by an id and a timestamp string and carries two flags: fromCutOut, false
 * by default, and firstTimes, true by default. sameOperator compares two instances by id and
 * timestamp only. copy and deepCopy build new instances that differ in which fields they carry
 * over. Each method first offers its string key to the static $surgeonFlag handler via
 * InstrumentAPI.support and returns the handler's result if it takes the call.
 */
package com.veltatix.engine.bean;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class OperatorInfo implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    private String id;
    private String timestamp;
    private boolean fromCutOut = false;
    private boolean firstTimes = true;

    static {
        ReportUtil.addClassCallTime(201213403);
    }

    public String getId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return id;
    }

    public void setId(String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public String getTimestamp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, timestamp});
            return;
        }
        this.timestamp = timestamp;
    }

    public boolean isFirstTimes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return firstTimes;
    }

    public void setFirstTimes(boolean firstTimes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(firstTimes)});
            return;
        }
        this.firstTimes = firstTimes;
    }

    public boolean isFromCutOut() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return fromCutOut;
    }

    public boolean onlyFromCutOut() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Boolean) surgeon.surgeon$dispatch("8", new Object[]{this})).booleanValue();
        }
        // True only when fromCutOut is set and id is null or empty per TextUtils.isEmpty. For
        // example, fromCutOut true with id "" gives true, while the same flag with a non-empty id
        // gives false.
        return fromCutOut && TextUtils.isEmpty(id);
    }

    public void setFromCutOut(boolean fromCutOut) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, Boolean.valueOf(fromCutOut)});
            return;
        }
        this.fromCutOut = fromCutOut;
    }

    public OperatorInfo copy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (OperatorInfo) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // Carries only timestamp and id, so the copy's flags return to their defaults: firstTimes
        // true and fromCutOut false, whatever this instance holds. Because id and timestamp match,
        // sameOperator between this instance and its copy is true.
        OperatorInfo operatorInfo = new OperatorInfo();
        // Fields are read and written through the getters and setters, so each of these calls can
        // itself be taken over by the handler.
        operatorInfo.setTimestamp(getTimestamp());
        operatorInfo.setId(getId());
        return operatorInfo;
    }

    public OperatorInfo deepCopy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (OperatorInfo) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Carries all four fields, so the result also matches this instance in both flags. The
        // String references are shared, and Strings cannot be changed.
        OperatorInfo operatorInfo = new OperatorInfo();
        operatorInfo.setTimestamp(getTimestamp());
        operatorInfo.setId(getId());
        operatorInfo.setFirstTimes(isFirstTimes());
        operatorInfo.setFromCutOut(isFromCutOut());
        return operatorInfo;
    }

    public boolean sameOperator(OperatorInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return ((Boolean) surgeon.surgeon$dispatch("12", new Object[]{this, info})).booleanValue();
        }
        // Returns false for a null argument. TextUtils.equals counts two nulls as equal, so two
        // instances with null id and null timestamp match; the flags play no part.
        return info != null && TextUtils.equals(info.getId(), getId()) && TextUtils.equals(info.getTimestamp(), getTimestamp());
    }
}
