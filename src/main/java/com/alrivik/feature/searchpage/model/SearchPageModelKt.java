/*
 * Holds public search-page constants and a private log tag: an empty AI mode marker, four path
 * names and two int page styles.
 */
package com.alrivik.feature.searchpage.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class SearchPageModelKt {
    @NotNull
    private static final String TAG = "SearchPageModel";
    @NotNull
    public static final String AI_MODE_NONE = "";
    @NotNull
    public static final String PATH_HOME = "home";
    @NotNull
    public static final String PATH_DEEPLINK = "deeplink";
    @NotNull
    public static final String PATH_CHAT = "chat";
    @NotNull
    public static final String PATH_WEB = "web";
    /**
     * Page styles are plain ints, 0 for normal and 1 for popup, and no other style value is
     * declared.
     */
    public static final int PAGE_STYLE_NORMAL = 0;
    public static final int PAGE_STYLE_POPUP = 1;

    static {
        ReportUtil.addClassCallTime(242896825);
    }
}
