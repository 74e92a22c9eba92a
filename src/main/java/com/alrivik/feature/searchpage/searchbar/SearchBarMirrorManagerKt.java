/*
 * Holds one private log tag constant and calls ReportUtil.addClassCallTime once when the class
 * initializes; nothing else.
 */
package com.alrivik.feature.searchpage.searchbar;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class SearchBarMirrorManagerKt {
    @NotNull
    private static final String LOG_TAG = "SearchBarMirrorManager";

    static {
        ReportUtil.addClassCallTime(1407417744);
    }
}
