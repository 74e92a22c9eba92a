// Stand-in for the analytics SDK's string helper (com.alibaba.analytics.utils.StringUtils), absent from
// the first commit: the emptiness test that its hit builders call.
package com.alibaba.analytics.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
