/*
 * Extends BaseFaultMetric with tombstone diagnosis details kept as JSON text, overriding
 * getDiagInfo to return that text and appending it after the inherited toString output.
 */
package com.hihonor.mcs.system.diagnosis.core.stability;

import com.hihonor.mcs.system.diagnosis.core.MessageBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * TombstoneMetric
 */
public class TombstoneMetric extends BaseFaultMetric {
    private static final long serialVersionUID = 531743845553882655L;

    private String diagInfo;

    static {
        ReportUtil.addClassCallTime(360851896);
    }

    /**
     * toString
     *
     * @return String
     */
    @Override
    public String toString() {
        return MessageBuilder.newBuilder("TombstoneMetric{").append(super.toString()).append(", diagInfo='")
                .append(this.diagInfo).append('\'').append('}').toString();
    }

    /**
     * getDiagInfo
     *
     * @return String
     */
    @Override
    public String getDiagInfo() {
        return this.diagInfo;
    }

    /**
     * setDiagInfo
     */
    public void setDiagInfo(JSONObject diagInfo) {
        // Converts the JSON to its string form at set time; a null argument throws
        // NullPointerException.
        this.diagInfo = diagInfo.toString();
    }
}
