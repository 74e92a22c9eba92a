/*
 * Holds one slow app startup event: the common fields live in BasePerformanceMetric, and
 * setDiagInfo stores the JSON details as text for getDiagInfo and toString.
 */
package com.hihonor.mcs.system.diagnosis.core.performance;

import com.hihonor.mcs.system.diagnosis.core.MessageBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * App启动慢事件.
 */
public class AppStartupSlowMetric extends BasePerformanceMetric {
    private static final long serialVersionUID = 8018128128560484971L;

    private String diagInfo;

    static {
        ReportUtil.addClassCallTime(1091979149);
    }

    @Override
    public String toString() {
        return MessageBuilder.create("AppStartupSlowMetric{")
                .append(super.toString())
                .append(", diagInfo='").append(diagInfo).append('\'')
                .append('}').toString();
    }

    @Override
    public String getDiagInfo() {
        return diagInfo;
    }

    public void setDiagInfo(JSONObject diag) {
        // Converts diag to text immediately, so this copy does not follow later edits to the
        // JSONObject; a null argument throws NullPointerException.
        this.diagInfo = diag.toString();
    }
}
