/*
 * Groups plain int constants into four sets that each start at 0: a generic off/on pair, a
 * strategy choice (default, replace, new), an error-display switch, and a show-timing choice
 * (default, page start, page finished).
 */
package com.alrivik.feature.webcontainer.base;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class WindowParamsKt {
    public static final int VALUE_OFF = 0;
    public static final int VALUE_ON = 1;

    public static final int STRATEGY_DEFAULT = 0;
    public static final int STRATEGY_REPLACE = 1;
    public static final int STRATEGY_NEW = 2;

    public static final int SHOW_ERROR_OFF = 0;
    public static final int SHOW_ERROR_ON = 1;

    public static final int SHOW_TIMING_DEFAULT = 0;
    public static final int SHOW_TIMING_PAGE_START = 1;
    public static final int SHOW_TIMING_PAGE_FINISHED = 2;

    static {
        ReportUtil.addClassCallTime(538594277);
    }
}
