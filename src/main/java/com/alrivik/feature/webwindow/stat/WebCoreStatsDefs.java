/*
 * String constants naming stats events and their parameters for web core loading and WebView
 * timing. Top-level constants are parameter keys, EventIds holds event names, and Common holds
 * further keys together with the fixed values fail, success, yes and no.
 */
package com.alrivik.feature.webwindow.stat;

public class WebCoreStatsDefs {

    public static final String KEY_TIME_DELAY = "time_delay";

    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_ERROR_MSG = "error_msg";

    public static final String KEY_CORE_TYPE = "core_type";

    /**
     * Shared parameter keys and the only result strings defined in this class, which callers pass
     * as exact values.
     */
    public static class Common {

        public static final String KEY_IS_FIRST_RUN = "is_first_run";
        public static final String KEY_LOAD_RESULT = "load_result";
        public static final String KEY_TIME_COST = "time_cost";
        public static final String KEY_IS_AVAILABLE = "is_available";

        public static final String FAIL = "fail";
        public static final String SUCCESS = "success";

        public static final String YES = "yes";
        public static final String NO = "no";
    }

    public static class EventIds {

        public static final String ID_CORE_LOAD = "core_load";
        public static final String ID_CORE_AVAILABLE = "core_available";
        public static final String ID_WEBVIEW_COST = "webview_cost";
        public static final String ID_PRE_CORE_AVAILABLE = "pre_core_available";
        public static final String ID_CORE_DELAY = "core_delay";
    }
}
