/*
 * Holds the web page URLs for the novel video page and three private play-mode codes. All values
 * are compile-time constants, and the static block only reports class loading through ReportUtil.
 */
package com.alrivik.feature.solvirex.bean.novel;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class NovelVideoArticleKt {
    /**
     * Release page URL on the qknovel_video route; the other two point to the qknovel_video_test
     * route.
     */
    @NotNull
    public static final String NOVEL_VIDEO_URL = "https://web.example/apps/qknovel_video/routes/video?uc_param_str=dnfrpfbivessbtbmnilauputogpintnwmtsvcppcprsnnnchmicckposxs&webCompass=true&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AW_ENTER_ANI%401%7COPT%3Aqk_long_clk%400%7Cqk_enable_gesture%3Afalse%7COPT%3ADISABLE_RIGHT_BACK%401%7COPT%3ANOVEL_CONTAINER%401";
    @NotNull
    public static final String DAYLIY_NOVEL_VIDEO_URL = "https://web.example/apps/qknovel_video_test/routes/test_video?uc_param_str=dnfrpfbivessbtbmnilauputogpintnwmtsvcppcprsnnnchmicckposxs&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AW_ENTER_ANI%401%7COPT%3Aqk_long_clk%400%7Cqk_enable_gesture%3Afalse&webCompass=true";
    /**
     * Same test route as DAYLIY_NOVEL_VIDEO_URL, but with a longer option string and a trailing
     * env=pre parameter.
     */
    @NotNull
    public static final String PRE_NOVEL_VIDEO_URL = "https://web.example/apps/qknovel_video_test/routes/test_video?uc_param_str=dnfrpfbivessbtbmnilauputogpintnwmtsvcppcprsnnnchmicckposxs&webCompass=true&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AW_ENTER_ANI%401%7COPT%3Aqk_long_clk%400%7Cqk_enable_gesture%3Afalse%7COPT%3ADISABLE_RIGHT_BACK%401%7COPT%3ANOVEL_CONTAINER%401&env=pre";
    /**
     * PLAY_MODE_NONE is 0 and the two modes are 1 and 2; being private, these codes are not
     * reachable outside this class.
     */
    private static final int PLAY_MODE_ONE = 1;
    private static  final int PLAY_MODE_TWO = 2;
    private static  final int PLAY_MODE_NONE = 0;

    static {
        ReportUtil.addClassCallTime(1532454507);
    }
}
