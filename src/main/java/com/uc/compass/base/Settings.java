package com.uc.compass.base;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The compass SDK's settings (its remote switches, sampling rates and url lists), read from the
 * browser's remote configuration (CMSService) by their keys; a key that holds no value answers its
 * default (off, 0, none). The listeners of changes are kept; the configuration here delivers no update.
 * The dev tools set values of their own (EchoHandler's updateSetting): they stand over the remote ones
 * while the process lives, and the listeners are told of them.
 */
public class Settings {
    /** Told of a changed setting. */
    public interface IListener {
        void onChanged(String key, String oldValue, String newValue);
    }

    private static final Settings sInstance = new Settings();
    /** A list's matching: the whole url, its start or its end. */
    public static final int LIST_FULL = 0, LIST_PREFIX = 1, LIST_POSTFIX = 2;

    private final List<IListener> mListeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> mLocalValues = new ConcurrentHashMap<>();
    private final Map<String, Integer> mListTypes = new ConcurrentHashMap<>();

    public static Settings getInstance() {
        return sInstance;
    }

    public void addListener(IListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public String getString(String key) {
        String local = key == null ? null : mLocalValues.get(key);
        return local != null ? local : CMSService.getInstance().getParamConfig(key, null);
    }

    public String get(String key) {
        return getString(key);
    }

    /** Whether the setting holds a value (its own or the remote one). */
    public boolean hasKey(String key) {
        return getString(key) != null;
    }

    /** Sets a setting that holds a value already; one it does not know is left as it is. */
    public void setString(String key, String value) {
        if (hasKey(key)) {
            put(key, value);
        }
    }

    public void setBoolean(String key, String value) {
        put(key, String.valueOf("1".equals(value) || "true".equalsIgnoreCase(value)));
    }

    /** Sets a number; a value that is none is left out. */
    public void setInteger(String key, String value) {
        try {
            put(key, String.valueOf(Integer.parseInt(value.trim())));
        } catch (NumberFormatException | NullPointerException e) {
            // not a number: the setting keeps its value
        }
    }

    /** Sets a list, given as one string of items between separators, matched as listType says. */
    public void setList(String key, String value, String separator, int listType) {
        if (key == null || value == null) {
            return;
        }
        List<String> items = new ArrayList<>();
        for (String item : TextUtils.split(value, java.util.regex.Pattern.quote(separator))) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        mListTypes.put(key, listType);
        put(key, TextUtils.join(",", items));
    }

    /** A list setting as its comma separated items. */
    public String getListString(String key) {
        return getString(key);
    }

    private void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        String old = getString(key);
        mLocalValues.put(key, value);
        for (IListener listener : mListeners) {
            listener.onChanged(key, old, value);
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public int getInteger(String key, int defaultValue) {
        String value = getString(key);
        try {
            return TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Whether the url is in the setting's comma separated list: the item is "*", or the url starts with
     * an item (a list set as LIST_FULL: equals it; LIST_POSTFIX: ends with it).
     */
    public boolean isMatched(String key, String url) {
        String value = getString(key);
        if (url == null || TextUtils.isEmpty(value)) {
            return false;
        }
        Integer type = mListTypes.get(key);
        int listType = type == null ? LIST_PREFIX : type;
        for (String raw : TextUtils.split(value, ",")) {
            String item = raw.trim();
            if ("*".equals(item) || (!item.isEmpty() && (listType == LIST_FULL ? url.equals(item)
                    : listType == LIST_POSTFIX ? url.endsWith(item) : url.startsWith(item)))) {
                return true;
            }
        }
        return false;
    }
}
