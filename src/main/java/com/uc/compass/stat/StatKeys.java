/*
 * Holds the event codes used for uploads and a chain of integer markers for WebView life stages,
 * each defined as one more than an earlier constant. The chain starts at NONE = 0 and
 * START_SERVICE = 1, and WEBVIEW_PREFETCH_DATA_START is 2.
 */
package com.uc.compass.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class StatKeys {
    public static final String EV_AC_ERR = "parsverr";
    public static final String WV_BUNDLE_NAME = "n";
    public static final String PREFETCH_EV_AC = "cmpprefetch";
    public static final String PRELOAD_EV_AC = "cpspreload";
    public static final String PRERENDER_EV_AC = "cmpprerender";
    public static final String PRERENDER_ERROR_EV_AC = "cmpprerender_err";
    public static final String PRERENDER_COMMIT_EV_AC = "cmp_prerender_c";
    public static final String NETWORK_RECOVERY_RELOAD = "cmp_network_recovery_reload";
    public static final String MAIN_URL_COMPILE_EV_AC = "cmp_url_compile";
    public static final String DASHBOARD_EV_AC = "cmpdashboard";

    static {
        ReportUtil.addClassCallTime(1600102851);
    }

    public static final int NONE = 0;
    public static final int START_SERVICE = 1;
    /**
     * 整个WebView的生命周期
     */
    public static final int WEBVIEW_PREFETCH_DATA_START = START_SERVICE + 1;
    /**
     * Every later marker is WEBVIEW_PREFETCH_DATA_START plus an offset, so WEBVIEW_ON_PAGE_START =
     * 4, WEBVIEW_LOAD_ERROR = 6 and WEBVIEW_EVENT_T2_TRACE = 13.
     */
    public static final int WEBVIEW_PREDECODE_IMAGE_START = WEBVIEW_PREFETCH_DATA_START + 1;
    public static final int WEBVIEW_ON_PAGE_START = WEBVIEW_PREFETCH_DATA_START + 2;
    public static final int WEBVIEW_ON_PAGE_FINISHED = WEBVIEW_PREFETCH_DATA_START + 3;
    public static final int WEBVIEW_LOAD_ERROR = WEBVIEW_PREFETCH_DATA_START + 4;

    public static final int WEBVIEW_EVENT_LOADING_START = WEBVIEW_PREFETCH_DATA_START + 5;
    public static final int WEBVIEW_EVENT_T0 = WEBVIEW_PREFETCH_DATA_START + 6;
    public static final int WEBVIEW_EVENT_T1 = WEBVIEW_PREFETCH_DATA_START + 7;
    public static final int WEBVIEW_EVENT_T2 = WEBVIEW_PREFETCH_DATA_START + 8;
    public static final int WEBVIEW_EVENT_T3 = WEBVIEW_PREFETCH_DATA_START + 9;
    public static final int WEBVIEW_EVENT_T2_PAINT = WEBVIEW_PREFETCH_DATA_START + 10;
    public static final int WEBVIEW_EVENT_T2_TRACE = WEBVIEW_PREFETCH_DATA_START + 11;

    /**
     * Holds 2 + 12 = 14, one past the highest marker.
     */
    private static int sCount = WEBVIEW_PREFETCH_DATA_START + 12;
}
