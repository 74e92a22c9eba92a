/*
 * Keeps the delivered parameters of one preference file in an in-memory map of strings, loaded by
 * init() for the current application Context and read through typed getters that fall back to the
 * caller's default. Every read goes through value(), which calls init() first, so no explicit init
 * is needed. Once the map is loaded for a Context, later writes to the file are not seen until the
 * Context changes.
 */
package com.alrivik.business.us.cd;

import android.content.Context;
import android.content.SharedPreferences;

import com.ucweb.common.util.ContextManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The cloud-delivered parameters: the values that the server last delivered, kept in the preference
 * file "cd_params" and read into memory by init(). A parameter that holds no value (none was ever
 * delivered, or it does not parse as the type asked) answers the caller's default.
 */
public class CDParamsService {
    static final String PREFS = "cd_params";

    private static final CDParamsService sInstance = new CDParamsService();

    private final Map<String, String> mParams = new HashMap<>();
    private Context mInitedContext;

    public static CDParamsService getInstance() {
        return sInstance;
    }

    /** Reads the delivered values of the running application (once for it). */
    public synchronized void init() {
        Context context = ContextManager.getApplicationContext();
        // With no application Context nothing is loaded and every getter answers its default; for
        // the same Context this returns early, so the file is read only once per Context.
        if (context == null || context == mInitedContext) {
            return;
        }
        mParams.clear();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getValue() != null) {
                // Values of any stored type are kept as strings: an int 5 becomes "5" and a
                // boolean true becomes "true", which the typed getters parse back.
                mParams.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        mInitedContext = context;
    }

    private synchronized String value(String key) {
        init();
        return key == null ? null : mParams.get(key);
    }

    public String getParamValue(String key, String defaultValue) {
        String value = value(key);
        return value != null ? value : defaultValue;
    }

    public String getConfigValue(String key, String defaultValue) {
        return getParamValue(key, defaultValue);
    }

    public String getParamConfig(String key, String defaultValue) {
        return getParamValue(key, defaultValue);
    }

    public String getParam(String key, String defaultValue) {
        return getParamValue(key, defaultValue);
    }

    public String getStringParam(String key, String defaultValue) {
        return getParamValue(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getParamValue(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = value(key);
        if (value == null) {
            return defaultValue;
        }
        // The value is trimmed and the words are matched case-insensitively: " TRUE " gives true
        // and "0" gives false, while "yes" or "2" give the default.
        String v = value.trim();
        if ("1".equals(v) || "true".equalsIgnoreCase(v)) {
            return true;
        }
        if ("0".equals(v) || "false".equalsIgnoreCase(v)) {
            return false;
        }
        return defaultValue;
    }

    public int getIntParam(String key, int defaultValue) {
        String value = value(key);
        try {
            // A value outside the int range, such as "3000000000", throws NumberFormatException
            // and answers the default, though getLongParam would parse it; "4.2" also answers the
            // default.
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getIntValue(String key, int defaultValue) {
        return getIntParam(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return getIntParam(key, defaultValue);
    }

    public long getLongParam(String key, long defaultValue) {
        String value = value(key);
        try {
            return value == null ? defaultValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        return getLongParam(key, defaultValue);
    }
}
