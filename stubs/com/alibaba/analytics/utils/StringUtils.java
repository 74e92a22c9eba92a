// Stand-in for the analytics SDK's string helper (com.alibaba.analytics.utils): the one check its
// callers make.
package com.alibaba.analytics.utils;

public class StringUtils {
    /** True for null and for the empty string. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
