package com.alrivik.feature.searchweb.window.sgi.js;

import android.text.TextUtils;

import com.alrivik.feature.searchweb.model.SearchDataInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scripts the SGI search result pages are given as they start: each sets one value of the
 * page's native environment on window.__sgi (created by the first script that runs), which the
 * result page reads.
 */
public class JsHelper {
    private static final String ROOT = "window.__sgi=window.__sgi||{};";

    private JsHelper() {
    }

    private static String set(String name, Object value) {
        return ROOT + "window.__sgi." + name + "=" + (value instanceof String ? JSONObject.quote((String) value) : value) + ";";
    }

    /** The status bar's height in the page's viewport units ("…vw"), for its top padding. */
    public static String buildStatusBarHeightJs(String vwStatusBar) {
        return set("statusBarHeight", vwStatusBar == null ? "" : vwStatusBar);
    }

    /** The page runs in the app's web view (not a plain browser). */
    public static String buildVmJs() {
        return set("vm", "app");
    }

    /** The page's environment: the platform and the system version. */
    public static String buildEnvJs() {
        JSONObject env = new JSONObject();
        try {
            env.put("platform", "android");
            env.put("os", android.os.Build.VERSION.RELEASE);
            env.put("sdk", android.os.Build.VERSION.SDK_INT);
        } catch (JSONException ignored) {
        }
        return set("env", env.toString());
    }

    /** The name of the native bridge the page calls the sgi.* JS APIs through. */
    public static String buildBridgeJs() {
        return set("bridge", "ucapi");
    }

    /** The app's time (adjusted to the server's), for the page's own timings. */
    public static String buildTimeStampJs(long timestamp) {
        return set("timestamp", timestamp);
    }

    /** The page's address, its referrer and the scene it is shown in. */
    public static String buildPageInfoJs(String pageUrl, String referrer, String scene) {
        JSONObject info = new JSONObject();
        try {
            info.put("url", TextUtils.isEmpty(pageUrl) ? "" : pageUrl);
            info.put("referrer", TextUtils.isEmpty(referrer) ? "" : referrer);
            info.put("scene", scene);
        } catch (JSONException ignored) {
        }
        return set("pageInfo", info.toString());
    }

    /** The search the page shows: its query, page id, query id and address. */
    public static String buildSearchDataJs(SearchDataInfo info) {
        JSONObject data = new JSONObject();
        try {
            data.put("query", TextUtils.isEmpty(info.getSearchText()) ? "" : info.getSearchText());
            data.put("pageId", TextUtils.isEmpty(info.getPageId()) ? "" : info.getPageId());
            data.put("queryId", TextUtils.isEmpty(info.getQueryId()) ? "" : info.getQueryId());
            data.put("url", TextUtils.isEmpty(info.getUrl()) ? "" : info.getUrl());
        } catch (JSONException ignored) {
        }
        return set("searchData", data.toString());
    }

    // the search windows' T0 scripts
    /** What every result page is told first: it runs in the app, its environment and its bridge. */
    public static String buildBaseJs() {
        return buildVmJs() + buildEnvJs() + buildBridgeJs();
    }

    /** The search's trace ids and the business they are traced under, which the page sends with its own reports. */
    public static String buildTraceJs(String traceId, String subTraceId, String bizId) {
        JSONObject trace = new JSONObject();
        try {
            trace.put("traceId", TextUtils.isEmpty(traceId) ? "" : traceId);
            trace.put("subTraceId", TextUtils.isEmpty(subTraceId) ? "" : subTraceId);
            trace.put("bid", bizId);
        } catch (JSONException ignored) {
        }
        return set("trace", trace.toString());
    }

    /** The SGI information the app holds for the page (the JSON the page gave it). */
    public static String buildSgiInfoJs(String sgiInfo) {
        return set("sgiInfo", TextUtils.isEmpty(sgiInfo) ? "" : sgiInfo);
    }

    /** Tells a page rendered ahead of its search that it is such a page (used once). */
    public static String getDisposableJs() {
        return set("preRender", true);
    }
}
