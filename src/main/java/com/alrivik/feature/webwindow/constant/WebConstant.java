/*
 * Holds one search URL prefix ending in an empty q parameter, and reports class initialisation
 * through ReportUtil.
 */
package com.alrivik.feature.webwindow.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WebConstant {
    public static final String SEARCH_IN_ALL_WEB = "https://m.bririlin.cn/s?from=kkframenew_invalid&uc_param_str=dnntnwvepffrbijbprsvchgputdemennosstodcaaagidsdieinipi&q=";

    static {
        ReportUtil.addClassCallTime(1113451905);
    }
}
