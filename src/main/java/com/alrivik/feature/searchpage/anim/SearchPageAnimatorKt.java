/*
 * Shared search page animation constants: a log tag, a transition duration of 250 and a top offset
 * in pixels.
 */
package com.alrivik.feature.searchpage.anim;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;

import org.jetbrains.annotations.NotNull;

public final class SearchPageAnimatorKt {

    @NotNull
    private static final String SEARCH_PAGE_ANIMATOR_TAG = "SearchPageAnimator";

    public static final long PAGE_TRANSITION_DURATION = 250;

    static {
        ReportUtil.addClassCallTime(656527575);
    }

    /**
     * Converted from 80 dp to pixels once, when the class initializes and after the tracking call
     * above; getTopOffset returns this cached value.
     */
    private static final int TOP_OFFSET = ResHelper.dpToPx(80f);

    public static final int getTopOffset() {
        return TOP_OFFSET;
    }
}
