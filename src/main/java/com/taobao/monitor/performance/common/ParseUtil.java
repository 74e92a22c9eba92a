/*
 * Converts loosely typed values, such as map entries, into strings, booleans and numbers,
 * returning a caller-given default instead of throwing. The number parsers first accept the exact
 * boxed type, then parse the value's toString text.
 */
package com.taobao.monitor.performance.common;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ParseUtil {

    static {
        ReportUtil.addClassCallTime(2107325541);
    }

    private ParseUtil() {
    }

    /**
     * Any non-null object becomes its toString text, so an empty string comes back as is rather
     * than as the default.
     */
    public static String getSafeString(Object data, String defaultValue) {
        if (data instanceof String) {
            return (String) data;
        } else if (data != null) {
            return data.toString();
        } else {
            return defaultValue;
        }
    }

    /**
     * Only the text "true", in any case, gives true; "yes" or "1" gives false rather than the
     * default. An empty string falls to the last branch and returns the default.
     */
    public static boolean parseBoolean(Object data, boolean defaultValue) {
        if (data == null) {
            return defaultValue;
        }
        try {
            if (data instanceof Boolean) {
                return (boolean) data;
            } else if (data instanceof String && !TextUtils.isEmpty((String) data)) {
                return Boolean.parseBoolean((String) data);
            } else {
                String result = data.toString();
                if (TextUtils.isEmpty(result)) {
                    return defaultValue;
                } else {
                    return Boolean.parseBoolean(result);
                }
            }
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Other types go through their text: Integer 3 parses to 3.0f, while null, empty or unparsable
     * text such as "abc" returns the default.
     */
    public static float parseFloat(Object data, float defaultValue) {
        if (data instanceof Float) {
            return (float) data;
        }
        try {
            String result = getSafeString(data, null);
            if (!TextUtils.isEmpty(result)) {
                return Float.parseFloat(result);
            }
        } catch (NumberFormatException ignored) {
        }
        return defaultValue;
    }

    /**
     * A Long 5 parses from "5", but a Double 2.0 gives "2.0", which Integer.parseInt rejects, so
     * the default comes back.
     */
    public static int parseInt(Object data, int defaultValue) {
        if (data instanceof Integer) {
            return (Integer) data;
        } else if (data == null) {
            return defaultValue;
        } else {
            return parseInt(data.toString(), defaultValue);
        }
    }

    public static int parseInt(String str, int defaultValue) {
        try {
            if (!TextUtils.isEmpty(str)) {
                return Integer.parseInt(str);
            }
        } catch (NumberFormatException ignored) {
        }
        return defaultValue;
    }

    /**
     * An Integer 7 becomes "7" and then 7L; text out of long range throws NumberFormatException
     * and yields the default.
     */
    public static long parseLong(Object data, long defaultValue) {
        if (data instanceof Long) {
            return (Long) data;
        }
        try {
            String result = getSafeString(data, null);
            if (!TextUtils.isEmpty(result)) {
                return Long.parseLong(result);
            }
        } catch (NumberFormatException ignored) {
        }
        return defaultValue;
    }

}
