/*
 * Before a page loads, reads the "app_state" object from the manifest's extension JSON and passes
 * it to AppStateHelper to inject into the web view. The lookup runs only for URLs that pass
 * HttpUtil.isHttpScheme. The other app events keep their DefaultAppEventListener behaviour.
 */
package com.uc.compass.export.extension.manifest;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.HttpUtil;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.export.app.IManifestData;
import com.uc.compass.export.extension.appstate.AppStateHelper;
import com.uc.compass.export.view.ICompassWebView;

/**
 * AppState通过Manifest注入
 */
public class AppStateManifestListener extends DefaultAppEventListener {

    private static final String KEY = "app_state";

    static {
        ReportUtil.addClassCallTime(893943102);
    }

    @Override
    public void beforeLoadUrl(IManifestData manifest, String url, ICompassWebView webView) {
        try (TraceEvent event = TraceEvent.scoped("AppStateManifestListener.beforeLoadUrl_" + url)) {
            // Each of these ends the hook without injecting anything, while the trace event still
            // wraps the check: a URL that is not http, a null manifest, a missing extension
            // object, or a missing "app_state" key.
            if (HttpUtil.isHttpScheme(url) && manifest != null) {
                JSONObject ext = manifest.getManifestExt();
                JSONObject appState = ext != null ? ext.getJSONObject(KEY) : null;
                if (appState != null) {
                    AppStateHelper.injectAppState(webView, appState);
                }
            }
        }
    }
}
