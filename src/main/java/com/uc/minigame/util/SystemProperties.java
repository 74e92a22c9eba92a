package com.uc.minigame.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

public final class SystemProperties {
    /**
     * Holds the android.os.SystemProperties class once it is loaded, and it is reused by every
     * later lookup.
     */
    private static Class<?> systemProperties = null;

    static {
        ReportUtil.addClassCallTime(1948467775);
    }

    /**
     * If the class hasn't been initialized, then initialize
     * it.
     *
     * @return the initialized class.
     */
    private static Class ensureClassInited() throws Exception {
        if (systemProperties == null) {
            // The class is not reachable at compile time, so it is loaded by name, and a failure
            // reaches the caller's catch.
            systemProperties = Class.forName("android.os.SystemProperties");
        }
        return systemProperties;
    }

    public static String get(String key) {
        // A missing property or a failed lookup gives an empty string.
        return get(key, "");
    }

    /**
     * Get the value for the given key, and returns the default
     * value if the key is missing.
     *
     * @param key the key to lookup
     * @param def the default value in case the property is not set or the lookup fails
     * @return the value of the key, or def if the lookup fails
     */
    public static String get(String key, String def) {
        try {
            ensureClassInited();
            // The method is looked up again on every call, and any reflection failure returns def.
            Method method = systemProperties.getMethod("get",
                    new Class[]{String.class, String.class});
            return (String)
                    method.invoke(null, key, def);
        } catch (Exception e) {
        }
        return def;
    }

    /**
     * Get the value for the given key, and returns the default
     * value if the key is missing, or if the value is not a boolean
     *
     * @param key    the key to lookup
     * @param defVal the default value in case the property is not set or not
     *               a boolean
     * @return the key parsed as a boolean, or def if the key isn't found or is
     * not able to be parsed as a boolean.
     */
    public static boolean get(String key, boolean defVal) {

        try {
            ensureClassInited();
            Method method = systemProperties.getMethod(
                    "getBoolean", new Class[]{String.class, boolean.class});
            // The reflected call returns a boxed Boolean that is unboxed here.
            return ((Boolean) method.invoke(null, key, defVal)).booleanValue();
        } catch (Exception e) {
        }
        return defVal;
    }

    /**
     * Get the value for the given key, and returns the default
     * value if the key is missing, or if the value is not a integer
     *
     * @param key    the key to lookup
     * @param defVal the default value in case the property is not set or not
     *               a integer
     * @return the key parsed as a integer, or def if the key isn't found or is
     * not able to be parsed as a integer.
     */
    public static int get(String key, int defVal) {
        try {
            ensureClassInited();
            Method method = systemProperties.getMethod(
                    "getInt", new Class[]{String.class, int.class});
            // An exception from the reflected call, including one for a value that does not parse,
            // is swallowed, and defVal is returned.
            return ((Integer) method.invoke(null, key, defVal))
                    .intValue();
        } catch (Exception e) {
        }
        return defVal;
    }

}
