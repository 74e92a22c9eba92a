/*
 * Reads Android system properties by looking up the hidden android.os.SystemProperties class
 * through reflection and calling its get, getBoolean or getInt method. The class is found once and
 * kept in a static field. Any exception, from the class lookup to the call itself, makes the
 * method return the caller's default.
 */
package com.uc.miniprogram.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SystemProperties {
    private static Class<?> systemProperties;

    static {
        ReportUtil.addClassCallTime(1135418121);
        systemProperties = null;
    }

    /**
     * If the lookup fails, the field stays null, so the next call tries again.
     */
    private static Class ensureClassInited() throws Exception {
        if (systemProperties == null) {
            systemProperties = Class.forName("android.os.SystemProperties");
        }
        return systemProperties;
    }

    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String defaultStr) {
        try {
            ensureClassInited();
            // The receiver is null because these methods are static.
            return (String) systemProperties.getMethod("get", String.class, String.class).invoke(null, key, defaultStr);
        } catch (Exception e) {
            return defaultStr;
        }
    }

    public static boolean get(String str, boolean defaultBool) {
        try {
            ensureClassInited();
            return ((Boolean) systemProperties.getMethod("getBoolean", String.class, Boolean.TYPE).invoke(null, str, Boolean.valueOf(defaultBool))).booleanValue();
        } catch (Exception e) {
            return defaultBool;
        }
    }

    public static int get(String str, int defaultInt) {
        try {
            ensureClassInited();
            return ((Integer) systemProperties.getMethod("getInt", String.class, Integer.TYPE).invoke(null, str, Integer.valueOf(defaultInt))).intValue();
        } catch (Exception e) {
            return defaultInt;
        }
    }
}
