package com.alrivik.business.appstate;

import java.util.concurrent.ConcurrentHashMap;

/** State that parts of the app hand to each other while the process lives, under a key. */
public final class AppStateMemoryCache {
    private static final AppStateMemoryCache INSTANCE = new AppStateMemoryCache();

    private final ConcurrentHashMap<String, Object> mValues = new ConcurrentHashMap<>();

    private AppStateMemoryCache() {
    }

    public static AppStateMemoryCache getInstance() {
        return INSTANCE;
    }

    /** Keeps the value under the key; a null value removes the key. */
    public void put(String key, Object value) {
        if (value == null) {
            mValues.remove(key);
        } else {
            mValues.put(key, value);
        }
    }

    /** The value kept under the key; null when none. */
    public Object get(String key) {
        return mValues.get(key);
    }

    public void remove(String key) {
        mValues.remove(key);
    }
}
