package com.alrivik.feature.study.main.config;

import java.util.HashMap;
import java.util.Map;

/** The options of a camera request or result, which its steps put in and read back. */
public final class MutableOptionsBundle implements Config {
    private final Map<Option<?>, Object> mOptions = new HashMap<>();

    private MutableOptionsBundle() {
    }

    public static MutableOptionsBundle create() {
        return new MutableOptionsBundle();
    }

    public synchronized <T> void insertOption(Option<T> option, T value) {
        mOptions.put(option, value);
    }

    /** The option's value; def when it was never put in. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T retrieveOption(Option<T> option, T def) {
        return mOptions.containsKey(option) ? (T) mOptions.get(option) : def;
    }
}
