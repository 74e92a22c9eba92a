/*
 * Holds one decoded OAID record: the raw OAID, its millisecond timestamp and a validity flag that
 * starts false, so a record the decoder never completes reads as invalid.
 */
package com.uc.sdk.oaid.store;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class OAIDFileObj {
    private String originOAID;
    private long timestamp;
    private boolean isValid = false;

    static {
        ReportUtil.addClassCallTime(390482394);
    }

    public String getOriginOAID() {
        return originOAID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setOriginOAID(String originOAID) {
        this.originOAID = originOAID;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }
}
