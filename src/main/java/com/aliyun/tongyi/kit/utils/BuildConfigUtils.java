/*
 * Holds a process-wide debug flag: setDebug stores it, and isDebug returns it, false until set.
 */
package com.aliyun.tongyi.kit.utils;

public class BuildConfigUtils {
    private static boolean BUILD_CONFIG_DEBUG;

    public static void setDebug(boolean debug) {
        BUILD_CONFIG_DEBUG = debug;
    }

    public static boolean isDebug() {
        return BUILD_CONFIG_DEBUG;
    }
}
