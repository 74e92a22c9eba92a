package com.uc.compass.devtools;

import com.alibaba.fastjson.JSONObject;
import com.uc.compass.export.view.ICompassWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the dev tools protocol shows of a web view's resources: its gateway (mtop) requests and the
 * prefetched requests whose parameters did not match (kept while the web view lives).
 */
public class ResourcesDevTools {
    private static final ResourcesDevTools sInstance = new ResourcesDevTools();
    private final Map<ICompassWebView, List<JSONObject>> mMTopRequests = new WeakHashMap<>();
    private final Map<ICompassWebView, List<String>> mParamMismatches = new WeakHashMap<>();

    public static ResourcesDevTools getInstance() {
        return sInstance;
    }

    public synchronized void addMTopRequest(ICompassWebView webView, JSONObject options) {
        if (webView != null && options != null) {
            mMTopRequests.computeIfAbsent(webView, v -> new ArrayList<>()).add(options);
        }
    }

    public synchronized void addParamMismatch(ICompassWebView webView, String key, String message) {
        if (webView != null) {
            mParamMismatches.computeIfAbsent(webView, v -> new ArrayList<>()).add(key + ": " + message);
        }
    }
}
