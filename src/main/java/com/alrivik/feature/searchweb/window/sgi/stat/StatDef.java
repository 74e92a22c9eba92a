/*
 * Collects the string codes and tracking events used by the web window statistics code. It holds
 * numeric status codes for domain checks, preload, prerender and framework, five page event codes,
 * injection and search-type flags, and window-opening mode names. It also holds seven
 * UtControlEvent objects built once at class load.
 */
package com.alrivik.feature.searchweb.window.sgi.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.ut.UtControlEvent;

public class StatDef {
    /**
     * Codes are reused across groups, e.g. "10002" is also PRELOAD_STATUS_ABNORMAL and
     * PRERENDER_ERROR, so a value only has meaning together with the group it is reported under.
     */
    public static final String DOMAIN_BACK_LIST = "10002";
    public static final String DOMAIN_NOT_IN_WHITE_LIST = "10001";
    /**
     * The page event codes run from 20001 to 20005 and, unlike the 1000x codes, none is shared
     * with another constant.
     */
    public static final String EVENT_AGG_RENDER_END = "20001";
    public static final String EVENT_LOAD_FAILED = "20005";
    public static final String EVENT_PAGE_DIS_APPEAR = "20004";
    public static final String EVENT_PAGE_FINISHED = "20002";
    public static final String EVENT_REFRESH = "20003";
    public static final String FROM_VOICE_SEARCH = "10004";
    public static final String INJECT_API = "api";
    public static final String INJECT_INFO = "info";
    public static final String OLD_FRAMEWORK = "10006";
    public static final String PRELOAD_STATUS_ABNORMAL = "10002";
    public static final String PRELOAD_STATUS_ERROR = "10003";
    public static final String PRELOAD_STATUS_SUCCESS = "10001";
    public static final String PRERENDER_ABNORMAL = "10003";
    public static final String PRERENDER_DOMAIN_NOT_IN_WHITE_LIST = "10001";
    public static final String PRERENDER_ERROR = "10002";
    public static final String PRERENDER_NOT_WINDOW = "10004";
    public static final String PRERENDER_PENDING = "10005";
    /**
     * Within the prerender group each value from 10000 to 10005 is used once, with 10000 for
     * success.
     */
    public static final String PRERENDER_SUCCESS = "10000";
    public static final String SEARCH_TYPE_NEW = "1";
    public static final String SEARCH_TYPE_OLD = "0";
    public static final String SGI_FRAMEWORK = "10000";
    public static final String SWITCH_DISABLED = "10003";
    /**
     * Plain-word values rather than numeric codes.
     */
    public static final String AGG_PRERENDER = "pre_render";
    public static final String AGG_PRE_SKELETON = "pre_skeleton";
    public static final String AGG_SKELETON_OTHERS = "others";
    public static final String AGG_SKELETON_ONLINE = "online";
    public static final String AGG_SKELETON_PARS = "pars";

    static {
        // Static initializers run in textual order, so this call happens before any of the events
        // below is created.
        ReportUtil.addClassCallTime(662113740);
    }

    /**
     * create gets an empty string, the event name, null and a group string; the two preload events
     * use "web_sgi_preload" and the other five use "web_sgi".
     */
    public static UtControlEvent PRELOAD_WINDOW_LOAD_BEGIN = UtControlEvent.create("", "preload_window_load_begin", null, "web_sgi_preload");
    public static UtControlEvent PRELOAD_WINDOW_LOAD_FINISH = UtControlEvent.create("", "preload_window_load_finish", null, "web_sgi_preload");
    public static UtControlEvent OPEN_WEB_PAGE = UtControlEvent.create("", "open_web_page", null, "web_sgi");
    public static UtControlEvent SGI_WEB_WINDOW_PENDING_FINISH = UtControlEvent.create("", "sgi_web_window_pending_finish", null, "web_sgi");
    public static UtControlEvent SGI_WEB_WINDOW_WILL_DISPLAY = UtControlEvent.create("", "sgi_web_window_will_display", null, "web_sgi");
    public static UtControlEvent SGI_WEB_WINDOW_RENDER_FINISH = UtControlEvent.create("", "sgi_web_window_render_finish", null, "web_sgi");
    public static UtControlEvent SGI_WEB_WINDOW_POP = UtControlEvent.create("", "sgi_web_window_pop", null, "web_sgi");
}
