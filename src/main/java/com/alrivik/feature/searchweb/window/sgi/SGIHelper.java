package com.alrivik.feature.searchweb.window.sgi;

import android.text.TextUtils;

import com.alrivik.feature.searchweb.SearchWebInterceptor;
import com.alrivik.feature.searchweb.window.SearchCode;
import com.alrivik.feature.searchweb.window.sgi.domain.DomainManager;

/**
 * Which search URLs open in the SGI search result window, on the switches of ConfigManager and
 * the URL patterns of SearchWebInterceptor.
 */
public class SGIHelper {

    /** The request type a result page is asked for from the home page. */
    public static final String REQ_TYPE_HOME = "home";
    /** The same, with the page's own header shown. */
    public static final String REQ_TYPE_HOME_HEADER = "home_header";
    /** The request type of any other entrance. */
    public static final String REQ_TYPE_NORMAL = "normal";

    /**
     * Readies SGI before the first search (from: who asks): reads its switch and its result pages'
     * domains, whose configuration it then follows, and has the keep-alive of its searches follow the
     * app's foreground.
     */
    public static void init(String from) {
        boolean enabled = isSgiEnabled();
        // the AI search's keep-alive follows the app to the background
        com.alrivik.feature.searchweb.service.SearchSgsKeepAliveManager.getInstance().registerLifecycleListeners();
        String domain = DomainManager.getInstance().getMainDomain();
        com.uc.sdk.ulog.ULog.i("SGIHelper", "init from " + from + ": enabled=" + enabled + ", domain=" + domain);
    }

    /** SGI's main switch: search results open in the SGI window. */
    public static boolean isSgiEnabled() {
        return ConfigManager.isSearchWebEnabled();
    }

    /** Vertical searches go to the vertical search API (the AI search and its vertical switch). */
    public static boolean useVerticalApi() {
        return isSgiEnabled() && ConfigManager.isAiSearchSwitchOn() && ConfigManager.isVerticalSearchEnabled();
    }

    public static String getReqType(boolean isHomeScene, boolean isNeedHeader) {
        if (!isHomeScene) {
            return REQ_TYPE_NORMAL;
        }
        return isNeedHeader ? REQ_TYPE_HOME_HEADER : REQ_TYPE_HOME;
    }

    public static boolean isVerticalSearchUrl(String url) {
        return SearchWebInterceptor.isVerticalWebUrl(url) || SearchWebInterceptor.isVerticalApiUrl(url);
    }

    public static SearchCode getSearchCode(String url) {
        if (TextUtils.isEmpty(url) || !(SearchWebInterceptor.isSearchWebPageUrl(url) || SearchWebInterceptor.isSearchUrl(url)
                || isVerticalSearchUrl(url))) {
            return SearchCode.NOT_SEARCH_URL;
        }
        if (!isSgiEnabled()) {
            return SearchCode.SWITCH_DISABLED;
        }
        if (DomainManager.getInstance().isBlackDomain(url)) {
            return SearchCode.BLACK_LIST;
        }
        return SearchCode.SIG_OPEN;
    }

    /** A search URL of a domain that SGI takes. */
    public static boolean isSgiSupported(String url) {
        SearchCode code = getSearchCode(url);
        return code == SearchCode.SIG_OPEN || code == SearchCode.SWITCH_DISABLED;
    }

    /** A search URL that opens in the SGI window now. */
    public static boolean isSgiUrl(String url) {
        return getSearchCode(url) == SearchCode.SIG_OPEN;
    }

    /** The version of the SGI result page the app asks for: 2 with the experiment's second version. */
    public static int getSearchVersion() {
        return com.alrivik.feature.searchweb.window.sgi.exp.SgiExpManager.isV2Enabled() ? 2 : 1;
    }

    /** A search result page of the engine (its page or its API address). */
    public static boolean isSearchResultUrl(String url) {
        return SearchWebInterceptor.isSearchWebPageUrl(url) || SearchWebInterceptor.isSearchUrl(url);
    }

    /**
     * The status bar's height in the result page's viewport units: its height plus the offset
     * (pxOffset in the page's CSS pixels, dp), over the screen's width. vmOffset is the same offset
     * in viewport units, which callers without a context add instead.
     */
    public static String getStatusBarHeightVw(android.content.Context context, float statusBarHeight, float width,
                                              float vmOffset, float pxOffset) {
        float density = context.getResources().getDisplayMetrics().density;
        return String.format(java.util.Locale.US, "%.7fvw", (statusBarHeight + pxOffset * density) / width * 100f);
    }

    /** The result page's address changes are kept in its search (CMS switch, on by default). */
    public static boolean isUrlSyncEnabled() {
        return com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil.getBoolean("cms_sgi_url_sync_switch", true);
    }

    /** Marks a monitoring event of the search (to the SGI log, with its time). */
    public static void markEvent(String event) {
        SGILog.log("event " + event + " at " + System.currentTimeMillis());
    }

    /** Tells the log a monitoring step of the result page was reported. */
    public static void notifyMonitorStep(String step) {
        SGILog.log("monitor step " + step);
    }

    /** The result pages are the feed's (its remote switch, off by default). */
    public static boolean isFeedMode() {
        return com.uc.sdk.cms.CMSService.getInstance().getParamConfig("cms_sgi_feed_mode", "0").equals("1");
    }

    // what the SGI windows ask
    /** The headers an SGI page is loaded with: the trace business its page reports under. */
    public static java.util.Map<String, String> getLoadHeaders() {
        java.util.Map<String, String> headers = new java.util.HashMap<>();
        headers.put(com.alrivik.feature.searchweb.trace.TraceHelper.X_WPK_BID, com.alrivik.feature.searchweb.trace.TraceHelper.getBid());
        return headers;
    }

    /** The colour of the mask over a result page in the experiment's layout. */
    public static int getMaskColor() {
        return android.graphics.Color.argb(0x33, 0, 0, 0);
    }

    /** Whether the open steps are traced (remote switch, off by default). */
    public static boolean isTraceEnabled() {
        return com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil.getBoolean("cms_sgi_trace_enable", false);
    }

    public static void trace(String step) {
        SGILog.trace(step);
    }

    /** Marks a trace point of the page (its T2 ...), with its time. */
    public static void recordTrace(String traceId) {
        SGILog.trace(traceId + " at " + System.currentTimeMillis());
    }

    /** The window is a search window showing the web view of that id. */
    public static boolean matchWebViewId(com.alrivik.ui.base.environment.windowmanager.AbsWindow window, int webViewId) {
        return window instanceof com.alrivik.feature.searchweb.window.BaseSearchWebWindow
                && ((com.alrivik.feature.searchweb.window.BaseSearchWebWindow) window).getWebViewId() == webViewId;
    }

    /** What a page may know of a window: its kind, address and title (and web view id for a search window); null for none. */
    public static org.json.JSONObject getWindowInfo(com.alrivik.ui.base.environment.windowmanager.AbsWindow window) {
        if (window == null) {
            return null;
        }
        org.json.JSONObject info = new org.json.JSONObject();
        try {
            info.put("type", window.getWindowNickName() == null ? window.getClass().getSimpleName() : window.getWindowNickName());
            info.put("url", window.getUrl() == null ? "" : window.getUrl());
            info.put("title", window.getTitle() == null ? "" : window.getTitle());
            if (window instanceof com.alrivik.feature.searchweb.window.BaseSearchWebWindow) {
                info.put("webViewId", ((com.alrivik.feature.searchweb.window.BaseSearchWebWindow) window).getWebViewId());
            }
        } catch (org.json.JSONException ignored) {
        }
        return info;
    }
}
