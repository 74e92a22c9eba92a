/*
 * Holds one private log tag constant and calls ReportUtil.addClassCallTime once when the class
 * initializes; it declares nothing else.
 */
package com.alrivik.feature.searchpage.searchbar;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 搜索文件逻辑处理
 */
public final class SearchBarFileProcessorKt {
    @NotNull
    private static final String LOG_TAG = "SearchBarFileProcessor";

    static {
        ReportUtil.addClassCallTime(1543456260);
    }
}
