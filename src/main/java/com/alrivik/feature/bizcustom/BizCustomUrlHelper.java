package com.alrivik.feature.bizcustom;

import android.net.Uri;
import android.text.TextUtils;

/**
 * A business-customised page address: one that carries its business settings in the
 * {@code uc_biz_str} query parameter.
 */
public class BizCustomUrlHelper {
    public static final String PARAM_BIZ_STR = "uc_biz_str";

    public static boolean isBizCustomUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter(PARAM_BIZ_STR));
        } catch (Exception e) {
            return false;
        }
    }

    // a window's business arguments (W_ENTER_ANI, W_EXIT_ANI ...)
    /** The argument as a flag ("1" or "true"); the default where it is missing. */
    public static boolean getBoolean(java.util.Map<String, String> args, String key, boolean defaultValue) {
        String value = args == null ? null : args.get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** The window goes in behind the top one (argument W_INSERT_BEHIND). */
    public static boolean isInsertWindowFromBehind(java.util.Map<String, String> args) {
        return getBoolean(args, "W_INSERT_BEHIND", false);
    }

    /** The business settings that the address carries in uc_biz_str; empty where it has none. */
    public static java.util.Map<String, String> parseBizCustomParams(String url) {
        java.util.Map<String, String> params = isBizCustomUrl(url) ? parseBizCustom(Uri.parse(url).getQueryParameter(PARAM_BIZ_STR)) : null;
        return params != null ? params : new java.util.HashMap<>();
    }

    /** A page's business settings given as a JSON object of strings; null for none or text that is no such object. */
    public static java.util.Map<String, String> parseBizParams(String bizParams) {
        if (TextUtils.isEmpty(bizParams)) {
            return null;
        }
        try {
            org.json.JSONObject object = new org.json.JSONObject(bizParams);
            java.util.Map<String, String> map = new java.util.HashMap<>();
            java.util.Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
            return map;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    // a page's business settings written as its biz string
    /**
     * The settings of a biz string such as "OPT:BACK_BTN_STYLE@0|qk_enable_gesture:false": each
     * item (split at "|") is an option "OPT:NAME@VALUE" or a pair "name:value"; null for none.
     */
    public static java.util.Map<String, String> parseBizCustom(String bizStr) {
        if (TextUtils.isEmpty(bizStr)) {
            return null;
        }
        java.util.Map<String, String> map = new java.util.LinkedHashMap<>();
        for (String item : bizStr.split("\\|")) {
            if (item.startsWith("OPT:") && item.indexOf('@') > 4) {
                map.put(item.substring(4, item.indexOf('@')), item.substring(item.indexOf('@') + 1));
            } else if (item.indexOf(':') > 0) {
                map.put(item.substring(0, item.indexOf(':')), item.substring(item.indexOf(':') + 1));
            }
        }
        return map;
    }
}
