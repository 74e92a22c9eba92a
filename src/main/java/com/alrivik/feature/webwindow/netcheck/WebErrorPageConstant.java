/*
 * Defines string constants for the web error page: one location tag, eight ACTION_ values and
 * seven CMS_ configuration keys, plus a default value for one of those keys. Every field is a
 * static final String literal, so it is a compile-time constant that Java copies into the classes
 * that use it.
 */
package com.alrivik.feature.webwindow.netcheck;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WebErrorPageConstant {

    public static final String LOCATION_ERROR_PANEL = "error_panel";

    /**
     * Each ACTION_ value is the string itself, and several differ from their field names:
     * ACTION_PROXY_CHECK is "check_agent" and ACTION_CLEAR_CACHE is "re_connect". Compare against
     * the string, not the name.
     */
    public static final String ACTION_SWITCH_UA = "switch_ua";

    public static final String ACTION_PROXY_CHECK = "check_agent";

    public static final String ACTION_UNET_OPERATOR_CHECK = "check_network_operator";

    public static final String ACTION_SWITCH_DNS = "switch_dns";

    public static final String ACTION_FORCE_CONNECT_DIRECT = "force_connect_direct";

    public static final String ACTION_CLOSE_AD_BLOCK = "switch_ad_filter";

    public static final String ACTION_NETWORK_ACTIVE_CHECK = "check_network";

    public static final String ACTION_CLEAR_CACHE = "re_connect";

    public static final String CMS_QK_ERROR_PAGE_NET_CHECK_TASK =
            "cms_qk_error_page_net_check_task";

    public static final String CMS_QK_ERROR_PAGE_RELOAD_TASK =
            "cms_qk_error_page_reload_task";

    public static final String CMS_QUARK_EMPTY_PAGE_CONFIG = "cms_quark_empty_page_config";

    public static final String CMS_QUARK_EMPTY_PAGE_WHITE_LIST = "cms_quark_empty_page_white_list";

    public static final String CMS_QK_ERROR_PAGE_FILE =
            "cms_qk_error_page_file";

    public static final String CMS_QK_ERROR_PAGE_DIAGNOSIS_ENABLE =
            "cms_qk_error_page_diagnosis_enable";

    /**
     * This is the fallback for CMS_QK_ERROR_PAGE_DIAGNOSIS_ENABLE. Because the value is copied
     * into callers when they compile, changing it takes effect only after they are recompiled.
     */
    public static final String CMS_QK_ERROR_PAGE_DIAGNOSIS_ENABLE_DEFAULT = "1";

    public static final String CMS_QUARK_NATIVE_EMPTY_CHECK_ENABLE =
            "cms_quark_native_empty_check_enable";

    static {
        ReportUtil.addClassCallTime(243817500);
    }
}
