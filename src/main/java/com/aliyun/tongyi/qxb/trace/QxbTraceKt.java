/*
 * Names for tracing the Qxb activity draw flow under the module name qxb_activity. The event names
 * cover the draw steps from click through request, loading, success, failure, timeout and failure
 * toast, plus the red packet enter animation, display and close. Parameter keys indavg_0 and dim_0
 * to dim_9 are plain strings. Only indavg_0 and dim_5 to dim_9 are public, so other classes can
 * set those while dim_0 to dim_4 stay inside this class.
 */
package com.aliyun.tongyi.qxb.trace;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class QxbTraceKt {
    @NotNull
    private static final String MODULE_NAME = "qxb_activity";
    @NotNull
    public static final String KEY_INDAVG_0 = "indavg_0";
    @NotNull
    public static final String KEY_DIM_5 = "dim_5";
    @NotNull
    public static final String KEY_DIM_6 = "dim_6";
    @NotNull
    public static final String KEY_DIM_7 = "dim_7";
    @NotNull
    public static final String KEY_DIM_8 = "dim_8";
    @NotNull
    public static final String KEY_DIM_9 = "dim_9";
    @NotNull
    private static final String EVENT_DRAW_CLICK = "qxb_draw_click";
    @NotNull
    private static final String EVENT_DRAW_REQUEST = "qxb_draw_request";
    @NotNull
    private static final String EVENT_DRAW_LOADING = "qxb_draw_loading";
    @NotNull
    private static final String EVENT_DRAW_SUCCESS = "qxb_draw_success";
    @NotNull
    private static final String EVENT_DRAW_FAIL = "qxb_draw_fail";
    @NotNull
    private static final String EVENT_DRAW_TIMEOUT = "qxb_draw_timeout";
    @NotNull
    private static final String EVENT_DRAW_FAIL_TOAST = "qxb_draw_fail_toast";
    @NotNull
    private static final String EVENT_REDPACKET_ENTER_ANIM = "qxb_draw_redpacket_enter_anim";
    @NotNull
    private static final String EVENT_REDPACKET_DISPLAY = "qxb_draw_redpacket_display";
    @NotNull
    private static final String EVENT_REDPACKET_CLOSE = "qxb_draw_redpacket_close";
    /**
     * These five dimension keys are private, unlike dim_5 to dim_9 above.
     */
    @NotNull
    private static final String KEY_DIM_0 = "dim_0";
    @NotNull
    private static final String KEY_DIM_1 = "dim_1";
    @NotNull
    private static final String KEY_DIM_2 = "dim_2";
    @NotNull
    private static final String KEY_DIM_3 = "dim_3";
    @NotNull
    private static final String KEY_DIM_4 = "dim_4";

    static {
        ReportUtil.addClassCallTime(1728135075);
    }
}
