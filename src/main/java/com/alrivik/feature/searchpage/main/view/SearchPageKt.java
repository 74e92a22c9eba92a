/*
 * Holds a private log tag and, at class initialization, passes a fixed id to
 * ReportUtil.addClassCallTime.
 */
package com.alrivik.feature.searchpage.main.view;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class SearchPageKt {
    @NotNull
    private static final String TAG = "SearchPage";

    static {
        ReportUtil.addClassCallTime(1712067311);
    }
}
