/*
 * Holds one signal's value, tag, status and timeout, and turns the timeout into an absolute expiry
 * time at the moment it is set. setTimeout is the only writer of expireTime, so what getExpireTime
 * returns depends on whether setTimeout has run. Every getter and setter first offers the call to
 * $surgeonFlag and runs its own body only when InstrumentAPI.support declines.
 */
package com.alrivik.feature.searchweb.service;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchSgsSignal {
    /**
     * When InstrumentAPI.support accepts a method's key, surgeon$dispatch handles the call with
     * the receiver and arguments boxed in an Object array, and its result is returned instead.
     */
    private static transient ISurgeon $surgeonFlag;

    private String value;
    private long timeout;
    /**
     * Absolute wall-clock time in milliseconds; it stays 0 until setTimeout runs.
     */
    private long expireTime;
    private String tag;
    private int status;

    static {
        ReportUtil.addClassCallTime(1815677674);
    }

    public SearchSgsSignal() {
    }

    public String getValue() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return value;
    }

    public long getTimeout() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Long) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return timeout;
    }

    public long getExpireTime() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Long) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        // With no timeout set, expireTime is 0, so the current time is returned and the signal
        // reads as expiring now.
        return expireTime <= 0 ? System.currentTimeMillis() : expireTime;
    }

    public String getTag() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return tag;
    }

    public int getStatus() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return status;
    }

    public void setValue(String value) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, value});
            return;
        }
        this.value = value;
    }

    public void setTimeout(long timeout) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, timeout});
            return;
        }
        this.timeout = timeout;
        // Example: setTimeout(5000) at a clock of 1000 ms stores timeout 5000 and expireTime 6000.
        // A later call restarts the window from the new current time.
        this.expireTime = System.currentTimeMillis() + timeout;
    }

    public void setTag(String tag) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, tag});
            return;
        }
        this.tag = tag;
    }

    public void setStatus(int status) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, status});
            return;
        }
        this.status = status;
    }

    public enum Type {
        START("start"), END("end");
        private String value;

        Type(String value) {
            this.value = value;
        }

        /**
         * This overloads Object.equals rather than overriding it. Type.START.equals("start") is
         * true only when the argument is statically typed as String; through an Object reference,
         * Enum's identity equals applies instead.
         */
        public boolean equals(String type) {
            return value.equals(type);
        }

        public String getValue() {
            return value;
        }
    }
}
