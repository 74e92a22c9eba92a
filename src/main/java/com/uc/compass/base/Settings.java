package com.uc.compass.base;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The compass SDK's settings (its remote switches, sampling rates and url lists), read from the
 * browser's remote configuration (CMSService) by their keys; a key that holds no value answers its
 * default (off, 0, none). The listeners of changes are kept; the configuration here delivers no update.
 */
public class Settings {
    /** Told of a changed setting. */
    public interface IListener {
        void onChanged(String key, String oldValue, String newValue);
    }

    private static final Settings sInstance = new Settings();
    private final List<IListener> mListeners = new CopyOnWriteArrayList<>();

    public static Settings getInstance() {
        return sInstance;
    }

    public void addListener(IListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public String getString(String key) {
        return CMSService.getInstance().getParamConfig(key, null);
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

    /** Whether the url is in the setting's comma separated list: it starts with an item, or the item is "*". */
    public boolean isMatched(String key, String url) {
        String value = getString(key);
        if (url == null || TextUtils.isEmpty(value)) {
            return false;
        }
        for (String item : TextUtils.split(value, ",")) {
            String prefix = item.trim();
            if ("*".equals(prefix) || (!prefix.isEmpty() && url.startsWith(prefix))) {
                return true;
            }
        }
        return false;
    }
}
