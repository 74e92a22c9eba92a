package com.uc.sdk.oaid.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;

public class StringUtils {
    static {
        ReportUtil.addClassCallTime(2007614359);
    }

    /**
     * Two nulls count as equal. A null compared with a non-null value does not.
     */
    public static boolean equals(String str1, String str2) {
        if (str1 == null) {
            return str2 == null;
        }
        return str1.equals(str2);
    }

    /**
     * Unlike equals, this returns false when either side is null, even when both are.
     */
    public static boolean equalsIgnoreCase(String str1, String str2) {
        if (str1 != null && str2 != null) {
            // String.equalsIgnoreCase also needs equal lengths, so this only returns earlier.
            if (str1.length() != str2.length()) {
                return false;
            }

            str1 = str1.toLowerCase(Locale.getDefault());
            return str1.equalsIgnoreCase(str2);
        }
        return false;
    }

    /**
     * Is string array empty because of <code>null</code> or <code>zero-length</code>
     *
     * @param strings to check
     * @return boolean
     */
    public static boolean isEmpty(String[] strings) {
        // Both null and zero-length arrays count as empty. An array holding only empty strings
        // does not.
        if (strings == null || strings.length == 0) {
            return true;
        }
        return false;
    }

    /**
     * Is string array not empty.
     *
     * @param strings array to check
     * @return boolean
     */
    public static boolean isNotEmpty(String[] strings) {
        return !isEmpty(strings);
    }

    /**
     * Is StringBuffer empty or null.
     *
     * @param buffer to check
     * @return boolean
     */
    public static boolean isEmpty(StringBuffer buffer) {
        return buffer == null || buffer.length() == 0;
    }

    /**
     * Is string not empty
     *
     * @param text to check for empty or null
     * @return <code>true</code> if string is not empty.
     */
    public static boolean isNotEmpty(final String text) {
        return !isEmpty(text);
    }

    /**
     * Is string empty ("" or null)
     *
     * @param text to check for empty or null
     * @return <code>true</code> if string is empty.
     */
    public static boolean isEmpty(final String text) {
        // Only null and "" are empty. Whitespace counts as content.
        return text == null || text.isEmpty();
    }
}
