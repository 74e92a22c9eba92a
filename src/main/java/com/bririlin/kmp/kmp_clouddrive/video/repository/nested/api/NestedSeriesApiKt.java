/*
 * Holds two integer limits for nested-series requests: a page size of 40 and a tab level limit of
 * 3.
 */
package com.bririlin.kmp.kmp_clouddrive.video.repository.nested.api;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class NestedSeriesApiKt {
    public static final int DEFAULT_PAGE_SIZE = 40;
    public static final int SINGLE_PAGE_TAB_LEVEL_LIMIT = 3;

    static {
        ReportUtil.addClassCallTime(1729564391);
    }
}
