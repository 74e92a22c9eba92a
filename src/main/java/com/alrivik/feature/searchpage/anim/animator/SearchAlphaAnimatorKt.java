/*
 * Holds a log tag whose text, AlphaEnterAnimator, differs from this class name, and records class
 * loading.
 */
package com.alrivik.feature.searchpage.anim.animator;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class SearchAlphaAnimatorKt {
    @NotNull
    private static final String SEARCH_ALPHA_ANIMATOR_TAG = "AlphaEnterAnimator";

    static {
        ReportUtil.addClassCallTime(1508254490);
    }
}
