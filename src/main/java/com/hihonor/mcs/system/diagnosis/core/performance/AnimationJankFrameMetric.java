/*
 * Holds one animation jank event: the shared fields come from BasePerformanceMetric, and the
 * diagnostic JSON is kept as text for getDiagInfo and toString.
 */
package com.hihonor.mcs.system.diagnosis.core.performance;

import com.hihonor.mcs.system.diagnosis.core.MessageBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * Animation 卡顿事件．
 */
public class AnimationJankFrameMetric extends BasePerformanceMetric {
    private static final long serialVersionUID = 3296797706037531764L;

    private String diagInfo;

    static {
        ReportUtil.addClassCallTime(1875589299);
    }

    @Override
    public String toString() {
        return MessageBuilder.create("AnimationJankFrame{")
                .append(super.toString())
                .append(", diagInfo='").append(diagInfo).append('\'')
                .append('}').toString();
    }

    @Override
    public String getDiagInfo() {
        return diagInfo;
    }

    public void setDiagInfo(JSONObject diag) {
        // Takes a text snapshot of diag at call time, and getDiagInfo stays null until this is
        // called; a null argument throws NullPointerException.
        this.diagInfo = diag.toString();
    }
}
