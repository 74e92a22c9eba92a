/*
 * Defines two int constants, 1 for search-web and 2 for normal-web open sources.
 */
package com.alrivik.feature.novel.boost;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NovelInterceptDef {
    public static final int OPEN_SOURCE_SEARCH_WEB = 1;
    public static final int OPEN_SOURCE_NORMAL_WEB = 2;

    static {
        ReportUtil.addClassCallTime(371392612);
    }
}
