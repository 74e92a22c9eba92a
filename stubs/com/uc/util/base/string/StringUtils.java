// Stand-in for the utility SDK's string helpers (com.uc.util.base.string): the app's own
// com.ucweb.common.util.string.StringUtils, with the SDK's few others.
package com.uc.util.base.string;

public class StringUtils extends com.ucweb.common.util.string.StringUtils {
    /** The parts between each occurrence of the separator (taken as text, not as a pattern). */
    public static String[] split(String text, String separator) {
        if (text == null) {
            return new String[0];
        }
        return text.split(java.util.regex.Pattern.quote(separator), -1);
    }

    public static double parseDouble(String text, double defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String trim(String text) {
        return text == null ? null : text.trim();
    }

    public static String ensureStringtNotNull(String text) {
        return nullToEmpty(text);
    }
}
