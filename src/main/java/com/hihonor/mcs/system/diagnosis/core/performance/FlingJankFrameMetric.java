package com.hihonor.mcs.system.diagnosis.core.performance;

import com.hihonor.mcs.system.diagnosis.core.MessageBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * Fling 卡顿事件．
 */
public class FlingJankFrameMetric extends BasePerformanceMetric {
    private static final long serialVersionUID = 722235295725037435L;

    /**
     * Null until setDiagInfo is called.
     */
    private String diagInfo;

    static {
        ReportUtil.addClassCallTime(1614368088);
    }

    @Override
    public String toString() {
        return MessageBuilder.create("FlingJankFrameMetric{")
                .append(super.toString())
                .append(", diagInfo='").append(diagInfo).append('\'')
                .append('}').toString();
    }

    @Override
    public String getDiagInfo() {
        return diagInfo;
    }

    /**
     * Stores the JSON's string form, so later edits to diag are not seen. A null diag throws
     * NullPointerException.
     */
    public void setDiagInfo(JSONObject diag) {
        this.diagInfo = diag.toString();
    }
}
