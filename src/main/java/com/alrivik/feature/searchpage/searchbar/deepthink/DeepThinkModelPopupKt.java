/*
 * Holds one private log tag constant and calls ReportUtil.addClassCallTime once when the class
 * initializes; it declares nothing else.
 */
package com.alrivik.feature.searchpage.searchbar.deepthink;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * AI模型切换二级浮层
 */
public final class DeepThinkModelPopupKt {
    @NotNull
    private static final String LOG_TAG = "DeepThinkModelPopup";

    static {
        ReportUtil.addClassCallTime(1345126771);
    }
}
