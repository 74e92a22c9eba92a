/*
 * A constant holder naming an export target. The private constructor keeps it from being
 * instantiated.
 */
package com.efs.tracing;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * APM的导出目标名称配置
 */
public final class AndroidExportTargets {
    public final static String ITRACE = "itrace";

    static {
        ReportUtil.addClassCallTime(1485352144);
    }

    private AndroidExportTargets() {
        //Prevent instance
    }

}
