/*
 * Holds one app skip-frame event: BasePerformanceMetric supplies the common fields, and this class
 * adds only the diagnostic JSON, kept as a string.
 */
package com.hihonor.mcs.system.diagnosis.core.performance;

import com.hihonor.mcs.system.diagnosis.core.MessageBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * App跳帧事件．
 */
public class AppSkipFrameMetric extends BasePerformanceMetric {
    private static final long serialVersionUID = 7822286629084246702L;

    private String diagInfo;

    static {
        ReportUtil.addClassCallTime(192653750);
    }

    @Override
    public String toString() {
        return MessageBuilder.create("AppSkipFrameMetric{")
                .append(super.toString())
                .append(", diagInfo='").append(diagInfo).append('\'')
                .append('}').toString();
    }

    @Override
    public String getDiagInfo() {
        return diagInfo;
    }

    public void setDiagInfo(JSONObject diag) {
        // Snapshots the JSON as text, so later changes to diag are not seen; a null diag throws
        // NullPointerException.
        this.diagInfo = diag.toString();
    }
}
