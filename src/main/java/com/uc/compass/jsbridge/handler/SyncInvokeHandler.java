/*
 * Answers synchronous bridge calls by returning a string directly rather than through a callback.
 * app.attached is answered from AppHandler as "true", "false" or null, calls whose names start
 * with KVStorage. are delegated to KVStorageHandler, and any other method yields null.
 */
package com.uc.compass.jsbridge.handler;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.export.view.ICompassWebView;

/**
 * 所有同步桥，都应该在这里定义
 */
public class SyncInvokeHandler {
    static {
        ReportUtil.addClassCallTime(344458196);
    }

    public static String handle(String method, String requestJson, ICompassWebView currentWebView) {
        try (TraceEvent event = TraceEvent
                .scoped("SyncInvokeHandler.handle")) {
            switch (method) {
                case "app.attached":
                    Boolean isAttached = AppHandler.isAttached(currentWebView);
                    return isAttached != null ? String.valueOf(isAttached) : null;
                default:
                    if (method.startsWith("KVStorage.")) {
                        return KVStorageHandler.handleSync(method, requestJson, currentWebView);
                    }
            }
            return null;
        }
    }
}
