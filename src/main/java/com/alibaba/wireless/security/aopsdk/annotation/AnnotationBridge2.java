/*
 * Same before-bridge hook as AnnotationBridge, registered under its own code-tracking id. It
 * converts the incoming invocation and forwards it to AopManager's bridge.
 */
package com.alibaba.wireless.security.aopsdk.annotation;

import com.taobao.codetrack.sdk.util.ReportUtil;

import safe.section.around.Invocation;

public class AnnotationBridge2 {
    // Registers this class with the code-tracking reporter
    static {
        ReportUtil.addClassCallTime(326636647);
    }

    public static void annotationBridge(Invocation invocation) {
        com.alibaba.wireless.security.aopsdk.Invocation invocation1 = new com.alibaba.wireless.security.aopsdk.Invocation(invocation);
        // Only the before callback runs here, and nothing is returned to the caller.
        com.alibaba.wireless.security.aopsdk.AopManager.getInstance().getBridge().callBeforeBridge(invocation1);
    }
}
