/*
 * Defines the tracking events for the home-page doodle. Each UtControlEvent combines the page
 * name, an event name, an SPM built from the page SPM plus a block and an item, and the trailing
 * "webdoodle" argument. WebDoodleStatHelper sends these through StatAgent, mostly as custom events
 * carrying a time argument.
 */
package com.alrivik.business.promotion.doodle.webdoodle;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

public class WebDoodleStatDef {
    public static final String UT_PAGE_SPM = "8937521";
    public static final String UT_PAGE_NAME = "Page_home_default";

    static {
        ReportUtil.addClassCallTime(2074966638);
    }

    /**
     * CMS and webview mark the earliest steps of the web doodle. The CMS report times from first
     * draw and sets the shared CMS-ready time; the webview report measures from it.
     */
    public static final UtControlEvent WEBDOODLE_CMS = UtControlEvent.create(UT_PAGE_NAME, "webdoodle_cms", Spm.create(UT_PAGE_SPM, "webdoodle", "cms"), "webdoodle");
    public static final UtControlEvent WEBDOODLE_WEBVIEW = UtControlEvent.create(UT_PAGE_NAME, "webdoodle_webview", Spm.create(UT_PAGE_SPM, "webdoodle", "webview"), "webdoodle");
    public static final UtControlEvent WEBDOODLE_S0 = UtControlEvent.create(UT_PAGE_NAME, "webdoodle_s0", Spm.create(UT_PAGE_SPM, "webdoodle", "s0"), "webdoodle");
    /**
     * HOLDER is used for both exposure and click; only the StatAgent call differs.
     */
    public static final UtControlEvent WEBDOODLE_HOLDER = UtControlEvent.create(UT_PAGE_NAME, "webdoodle_holder", Spm.create(UT_PAGE_SPM, "webdoodle", "holder"), "webdoodle");

    /**
     * S1 is sent when the worker reports onInited, S2 when the script calls show, and TIMEOUT only
     * when a CMS-ready time exists.
     */
    public static final UtControlEvent WEBDOODLE_S1 = UtControlEvent.create(UT_PAGE_NAME, "webdoodle_s1",Spm.create(UT_PAGE_SPM, "webdoodle", "s1"), "webdoodle");
    public static final UtControlEvent WEBDOODLE_S2 = UtControlEvent.create(UT_PAGE_NAME, "webdoodle_s2", Spm.create(UT_PAGE_SPM, "webdoodle", "s2"), "webdoodle");
    public static final UtControlEvent WEBDOODLE_SELF = UtControlEvent.create(UT_PAGE_NAME, "webdoodle_self", Spm.create(UT_PAGE_SPM, "webdoodle", "self"), "webdoodle");
    public static final UtControlEvent WEBDOODLE_USERACTION = UtControlEvent.create(UT_PAGE_NAME, "webdoodle_useraction", Spm.create(UT_PAGE_SPM, "webdoodle", "useraction"), "webdoodle");
    public static final UtControlEvent WEBDOODLE_TIMEOUT = UtControlEvent.create(UT_PAGE_NAME, "webdoodle_timeout", Spm.create(UT_PAGE_SPM, "webdoodle", "timeout"), "webdoodle");

    /**
     * The native events use the "nativedoodle" SPM block but keep the same trailing "webdoodle"
     * argument as the web events.
     */
    public static final UtControlEvent NATIVEDOODLE_CMS = UtControlEvent.create(UT_PAGE_NAME, "nativedoodle_cms", Spm.create(UT_PAGE_SPM, "nativedoodle", "cms"), "webdoodle");
    public static final UtControlEvent NATIVEDOODLE_S0 = UtControlEvent.create(UT_PAGE_NAME, "nativedoodle_s0", Spm.create(UT_PAGE_SPM, "nativedoodle", "s0"), "webdoodle");

    /**
     * Sent by reportActionDown together with a showing flag.
     */
    public static final UtControlEvent WEBDOODLE_ACTION_DOWN = UtControlEvent.create(UT_PAGE_NAME, "webdoodle_action_down", Spm.create(UT_PAGE_SPM, "webdoodle", "action_down"), "webdoodle");

}
