package com.alrivik.services.cms;

/**
 * Stand-in for the remote configuration service (CMS) that the app reads its switches from. No
 * configuration server is reachable here, so it holds no remote values: every key answers the
 * default its caller gives.
 */
public final class CMSServiceUtil {
    private CMSServiceUtil() {
    }

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        return defaultValue;
    }

    public static int getIntConfig(String key, int defaultValue) {
        return defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }

    public static boolean getBooleanParam(String key, boolean defaultValue) {
        return defaultValue;
    }

    public static int getIntValue(String key, int defaultValue) {
        return defaultValue;
    }

    public static long getLong(String key, long defaultValue) {
        return defaultValue;
    }

    public static boolean getBoolConfig(String key, boolean defaultValue) {
        return defaultValue;
    }

    public static String getString(String key, String defaultValue) {
        return defaultValue;
    }

    public static String getStringConfig(String key, String defaultValue) {
        return defaultValue;
    }

    public static String getParamConfig(String key, String defaultValue) {
        return defaultValue;
    }

    public static String getConfigValue(String key, String defaultValue) {
        return defaultValue;
    }

    public static String getConfigString(String key, String defaultValue) {
        return defaultValue;
    }

    public static boolean getParamConfig(String key, boolean defaultValue) {
        return defaultValue;
    }

    // the cloud drive's risk check switches
    public static boolean getBooleanValue(String key, boolean defaultValue) {
        return getBooleanConfig(key, defaultValue);
    }

    // the camera's number thresholds
    public static float getNumberParamConfig(String key, float defaultValue) {
        return defaultValue;
    }

    public static int getInt(String key, int defaultValue) {
        return getIntConfig(key, defaultValue);
    }
}
