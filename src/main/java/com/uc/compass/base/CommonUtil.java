package com.uc.compass.base;

import android.text.TextUtils;

import java.util.Map;

/** The compass SDK's small helpers. */
public class CommonUtil {

    /** Whether a url names no page (empty, or about:blank). */
    /** Whether any of the mask's bits is set in the value. */
    public static boolean checkBit(int value, int mask) {
        return (value & mask) != 0;
    }

    /** The url without its fragment ("#..."). */
    public static String stripUrlHash(String url) {
        int hash = url == null ? -1 : url.indexOf('#');
        return hash >= 0 ? url.substring(0, hash) : url;
    }

    public static boolean isBlankUrl(String url) {
        return TextUtils.isEmpty(url) || "about:blank".equals(url);
    }

    /** The map's value under the key when it is of the type, else the default. */
    public static <T> T valueFromMap(Map map, String key, T defaultValue, Class<T> type) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    /** The bits of a value, as text (a task queue's signals). */
    public static String toBinaryString(int value) {
        return Integer.toBinaryString(value);
    }

    /** A url as it goes into the log: without its query and fragment. */
    public static String getPrintUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        if (q >= 0) {
            end = q;
        }
        if (h >= 0 && h < end) {
            end = h;
        }
        return url.substring(0, end);
    }

    /** The nearest view around this one (itself included) that is of the given type, or null. */
    public static <T> T findParent(android.view.View view, Class<T> type) {
        Object v = view;
        while (v != null) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
            v = v instanceof android.view.View ? ((android.view.View) v).getParent() : null;
        }
        return null;
    }

    /** The url less its query and fragment (scheme, host, port and path); null for none. */
    public static String getPathUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int hash = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (hash >= 0 && hash < end) {
            end = hash;
        }
        return url.substring(0, end);
    }

    /** A script that dispatches an event of that name on the page's window, its detail the given object. */
    public static String getWindowDispatchEventJS(String event, com.alibaba.fastjson.JSONObject detail) {
        return com.uc.compass.jsbridge.InjectJSHelper.getDispatchEventJS(event, detail);
    }
}
