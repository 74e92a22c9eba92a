/*
 * Collects one trace name with the qk_ prefix and five span names with the quick_ prefix as public
 * constants; the static block registers the class with ReportUtil when it is first initialized.
 */
package com.alrivik.feature.pag.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PAGTraceConstant {

    // 播放Trace
    public static final String TRACE_NAME_PAG_PLAY = "qk_pag_play";
    // 请求SpanName
    public static final String QUICK_SPAN_NAME_REQUEST = "quick_pag_request";
    // CMS接口时间
    public static final String QUICK_SPAN_NAME_CMS_LOAD = "quick_pag_cms_load";
    // load时长
    public static final String QUICK_SPAN_NAME_LOAD = "quick_pag_load";
    // 播放
    public static final String QUICK_SPAN_NAME_PLAY = "quick_pag_play";
    // Trace总结
    public static final String QUICK_SPAN_NAME_END = "quick_pag_end";

    static {
        ReportUtil.addClassCallTime(1131157124);
    }
}
