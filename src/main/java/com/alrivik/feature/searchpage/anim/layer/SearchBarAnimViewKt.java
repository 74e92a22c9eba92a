/*
 * Holds the search bar animation view's log tag and records class loading with the code-tracking
 * utility.
 */
package com.alrivik.feature.searchpage.anim.layer;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class SearchBarAnimViewKt {
    @NotNull
    private static final String SEARCH_BAR_ANIM_VIEW_TAG = "SearchBarAnimView";

    static {
        ReportUtil.addClassCallTime(1592320826);
    }
}
