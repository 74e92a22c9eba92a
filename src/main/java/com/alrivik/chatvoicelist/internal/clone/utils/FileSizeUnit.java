/*
 * Defines binary (1024-based) and decimal (1000-based) size units for byte counts.
 */
package com.alrivik.chatvoicelist.internal.clone.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class FileSizeUnit {
    static {
        ReportUtil.addClassCallTime(1884984138);
    }

    public static final long KB = 1024;
    /**
     * KB is a long, so each product in the chain is computed in 64-bit; GB is 1,073,741,824.
     */
    public static final long MB = 1024 * KB;
    public static final long GB = 1024 * MB;

    public static final int ACCURATE_KB = 1000;
    public static final int ACCURATE_MB = 1000 * 1000;
    /**
     * 1,000,000,000 still fits in an int, whose maximum is 2,147,483,647.
     */
    public static final int ACCURATE_GB = 1000 * 1000 * 1000;
}
