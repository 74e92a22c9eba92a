/*
 * Creates a FaaS worker ahead of page load when the manifest's extension JSON has a "faas_worker"
 * entry and the URL passes HttpUtil.isHttpScheme. The entry is passed on unparsed, together with
 * the manifest's bundle name, to the AppWorkerManager singleton. The whole check runs inside a
 * scoped trace event named after the URL.
 */
package com.uc.compass.export.extension.manifest;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.HttpUtil;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.export.app.IManifestData;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.worker.AppWorkerManager;

/**
 * 在页面加载之前提前创建好FaaSWorker
 */
public class FaaSWorkerManifestListener extends DefaultAppEventListener {

    static {
        ReportUtil.addClassCallTime(263869957);
    }

    @Override
    public void beforeLoadUrl(IManifestData manifest, String url, ICompassWebView webView) {
        try (TraceEvent event = TraceEvent.scoped("FaaSWorkerManifestListener.beforeLoadUrl_" + url)) {
            if (HttpUtil.isHttpScheme(url) && manifest != null) {
                JSONObject ext = manifest.getManifestExt();
                // The value is kept as a plain Object, so a value of any JSON type under
                // "faas_worker" triggers creation. Only a missing key, or a null value, skips it.
                Object faas_worker = ext != null ? ext.get("faas_worker") : null;
                if (faas_worker != null) {
                    String bundleName = manifest.getBundleName();
                    //bundleName为空时传入"null"字符串
                    bundleName = bundleName == null ? "null" : bundleName;
                    // A null bundle name has already been replaced by the text "null", so
                    // createFaaSWorker always receives a non-null name.
                    AppWorkerManager.getInstance().createFaaSWorker(bundleName, faas_worker);
                }
            }
        }
    }
}
