/*
 * Holds public string constants for the scene values SCENE_FILE_MSG, SCENE_LAUNCHER,
 * SCENE_PRESET_WORD, SCENE_SEARCH_BAR and SCENE_VOICE, plus private ones for a tag and two further
 * scenes. The class has no methods, and its static block passes a fixed number to
 * ReportUtil.addClassCallTime when the class loads.
 */
package com.alrivik.feature.searchpage.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class SearchPagePerfUtilKt {
    @NotNull
    public static final String SCENE_FILE_MSG = "file_msg";
    @NotNull
    public static final String SCENE_LAUNCHER = "launcher";
    @NotNull
    public static final String SCENE_PRESET_WORD = "preset_word";
    @NotNull
    public static final String SCENE_SEARCH_BAR = "search_bar";
    @NotNull
    public static final String SCENE_VOICE = "voice";

    @NotNull
    private static final String TAG = "SearchPagePerfUtil";

    @NotNull
    private static final String SCENE_HOME = "home";

    @NotNull
    private static final String SCENE_DEEPLINK = "deeplink";

    static {
        ReportUtil.addClassCallTime(1131309980);
    }
}
