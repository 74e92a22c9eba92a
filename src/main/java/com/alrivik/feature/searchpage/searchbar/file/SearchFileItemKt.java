/*
 * Integer status codes for a file: 0 means usable, and 1 to 3 mark it as too large, invalid in
 * format, or unreadable.
 */
package com.alrivik.feature.searchpage.searchbar.file;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SearchFileItemKt {
    public static final int FILE_STATUS_OK = 0;
    public static final int FILE_STATUS_TOO_LARGE = 1;
    public static final int FILE_STATUS_INVALID_FORMAT = 2;
    public static final int FILE_STATUS_CANT_READ = 3;

    static {
        ReportUtil.addClassCallTime(1721461165);
    }
}
