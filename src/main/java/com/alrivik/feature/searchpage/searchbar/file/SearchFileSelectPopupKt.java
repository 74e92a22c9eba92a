/*
 * Holds one private log tag constant and calls ReportUtil.addClassCallTime once when the class
 * initializes; nothing else.
 */
package com.alrivik.feature.searchpage.searchbar.file;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class SearchFileSelectPopupKt {
    @NotNull
    private static final String LOG_TAG = "SearchFileSelectPopup";

    static {
        ReportUtil.addClassCallTime(2138476364);
    }
}
