/*
 * Declares the preference file name and key that SearchPagePref writes out as literals, and
 * INVALID_KEYBOARD_TY, the -1.0f that getKeyboardTranslationY returns when no value is stored.
 */
package com.alrivik.feature.searchpage.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class SearchPagePrefKt {

    @NotNull
    private static final String PREF_NAME = "pref_search_page";

    @NotNull
    private static final String KEY_KEYBOARD_TRANSLATION_Y = "keyboard_translation_y";

    public static final float INVALID_KEYBOARD_TY = -1.0f;

    static {
        ReportUtil.addClassCallTime(657270517);
    }
}
