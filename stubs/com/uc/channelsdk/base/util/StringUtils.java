// Stand-in for the link SDK's string helper (com.uc.channelsdk.base.util).
package com.uc.channelsdk.base.util;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
