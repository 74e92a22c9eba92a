/*
 * Injects a JSON app-state object into a web view as early-injected script. The registered
 * IAppStateService turns the object into script text, and the web view runs that text through
 * injectT0JS. The whole step is wrapped in a scoped "appState" trace event.
 */
package com.uc.compass.export.extension.appstate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.service.ModuleServices;

public class AppStateHelper {

    static {
        ReportUtil.addClassCallTime(1827031538);
    }

    /**
     * 注入应用状态
     */
    public static void injectAppState(ICompassWebView webView, JSONObject appState) {
        // A null view or null state ends the call before any tracing or service lookup.
        if (webView == null || appState == null)
            return;
        try (TraceEvent event = TraceEvent.scoped("appState")) {
            IAppStateService service = ModuleServices.get(IAppStateService.class);
            // If no service is registered, or the service returns empty script, nothing is
            // injected and no error is raised.
            if (service != null) {
                String script = service.getInjectT0JS(appState);
                if (!TextUtils.isEmpty(script)) {
                    webView.injectT0JS(script, false);
                }
            }
        }
    }
}
