/*
 * Static hook that wraps a safe.section.around Invocation in the aopsdk Invocation type and passes
 * it to the AopManager singleton's bridge before-callback.
 */
package com.alibaba.wireless.security.aopsdk.annotation;

import com.taobao.codetrack.sdk.util.ReportUtil;

import safe.section.around.Invocation;

public class AnnotationBridge {
    // Registers this class with the code-tracking reporter
    static {
        ReportUtil.addClassCallTime(1224037011);
    }

    public static void annotationBridge(Invocation invocation) {
        // The wrapper adapts the incoming invocation to the aopsdk type that callBeforeBridge
        // accepts.
        com.alibaba.wireless.security.aopsdk.Invocation invocation1 = new com.alibaba.wireless.security.aopsdk.Invocation(invocation);
        com.alibaba.wireless.security.aopsdk.AopManager.getInstance().getBridge().callBeforeBridge(invocation1);
    }
}
