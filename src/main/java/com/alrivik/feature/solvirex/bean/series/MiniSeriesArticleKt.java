/*
 * Holds string constants for the mini-series web pages, parameter keys and mode values. The two
 * page URLs are private, while the keys and modes are public.
 */
package com.alrivik.feature.solvirex.bean.series;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class MiniSeriesArticleKt {
    /**
     * Feed page URL; EPISODE_URL shares the same option and parameter strings and differs only in
     * its app and route path.
     */
    @NotNull
    private static final String FEED_URL = "https://web.example/apps/l1N34t3GE/routes/feed?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7Cqk_enable_gesture%3Afalse%7COPT%3Aqk_long_clk%400%7COPT%3AWEB_MENU_DISABLE%401&uc_param_str=dnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkp&webCompass=true";

    @NotNull
    private static final String EPISODE_URL = "https://web.example/apps/5srhIX2Ia/routes/3zTO2n0z8?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7Cqk_enable_gesture%3Afalse%7COPT%3Aqk_long_clk%400%7COPT%3AWEB_MENU_DISABLE%401&uc_param_str=dnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkp&webCompass=true";

    @NotNull
    public static final String KEY_SESSION_ID = "session_id";

    @NotNull
    public static final String KEY_VIDEO_MODE = "video_mode";

    @NotNull
    public static final String KEY_ENTRY = "entry";

    /**
     * The two mode strings share their names with the two private page URLs, feed and episode.
     */
    @NotNull
    public static final String VIDEO_MODE_FEED = "feed";

    @NotNull
    public static final String VIDEO_MODE_EPISODE = "episode";

    static {
        ReportUtil.addClassCallTime(1059560516);
    }
}
