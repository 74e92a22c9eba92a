/*
 * Holds one activity start timeout event. BasePerformanceMetric supplies the shared fields and the
 * start of toString, and setDiagInfo turns a JSONObject into text that getDiagInfo returns.
 */
package com.hihonor.mcs.system.diagnosis.core.performance;

import com.hihonor.mcs.system.diagnosis.core.MessageBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * Activity启动超时事件．
 */
public class ActivityStartTimeoutMetric extends BasePerformanceMetric {
    private static final long serialVersionUID = 9017481057796481895L;

    private String diagInfo;

    static {
        ReportUtil.addClassCallTime(1134629345);
    }

    @Override
    public String toString() {
        return MessageBuilder.create("ActivityStartTimeoutMetric{")
                .append(super.toString())
                .append(", diagInfo='").append(diagInfo).append('\'')
                .append('}').toString();
    }

    @Override
    public String getDiagInfo() {
        return diagInfo;
    }

    public void setDiagInfo(JSONObject diag) {
        // Stores the JSON text rather than the object, so later edits to diag do not show here; a
        // null diag throws NullPointerException.
        this.diagInfo = diag.toString();
    }
}
