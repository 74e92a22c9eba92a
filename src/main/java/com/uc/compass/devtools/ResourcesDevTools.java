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
    private final Map<ICompassWebView, List<JSONObject>> mParamMismatches = new WeakHashMap<>();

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
            JSONObject mismatch = new JSONObject();
            mismatch.put("key", key);
            mismatch.put("message", message);
            mParamMismatches.computeIfAbsent(webView, v -> new ArrayList<>()).add(mismatch);
        }
    }

    /** The web view's gateway requests, or null when it made none. */
    public synchronized List<JSONObject> getMTopRequests(ICompassWebView webView) {
        List<JSONObject> list = webView == null ? null : mMTopRequests.get(webView);
        return list == null ? null : new ArrayList<>(list);
    }

    /** The web view's prefetched requests whose parameters did not match ({key, message}), or null. */
    public synchronized List<JSONObject> getParamMisMatches(ICompassWebView webView) {
        List<JSONObject> list = webView == null ? null : mParamMismatches.get(webView);
        return list == null ? null : new ArrayList<>(list);
    }

    /**
     * The web view's http data requests, prefetched or not. The browser core's network hooks record
     * them; the system web view has none, so there is no record (null).
     */
    public List<JSONObject> getDataRequests(ICompassWebView webView) {
        return null;
    }

    /** The web view's requests answered from a bundle's resources (the core's records, as above): null. */
    public List<JSONObject> getHttpMatched(ICompassWebView webView) {
        return null;
    }

    /** The prefetches the core made for the web view's page (as above): null. */
    public List<com.uc.compass.preheat.DataPrefetch.PrefetchItem> getPrefetchList(ICompassWebView webView) {
        return null;
    }
}
