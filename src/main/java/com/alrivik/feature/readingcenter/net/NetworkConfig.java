/*
 * Static network configuration helpers that cannot be instantiated. getConfigJson builds a new
 * JSONObject on each call.
 */
package com.alrivik.feature.readingcenter.net;

import org.json.JSONObject;

/**
 * 网络配置帮助类
 */
public class NetworkConfig {
    private NetworkConfig() {
    }

    public static JSONObject getConfigJson() {
        return new JSONObject();
    }

    /**
     * Returns value unchanged unless it is null, in which case it returns an empty string.
     * nullToEmptyText and nullToEmptyValue behave the same way.
     */
    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String nullToEmptyText(String value) {
        return value == null ? "" : value;
    }

    public static String nullToEmptyValue(String value) {
        return value == null ? "" : value;
    }

    public static void refreshConfig() {
    }

    public static String getConfigString() {
        return "";
    }
}
