package com.alrivik.feature.video.player.base;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * The video player's message parameters: values under the integer keys of UcParamsKey. A sender
 * takes one with obtain(), puts its values and hands it on; the receiver reads each back by key
 * and type, with a default for a missing or differently typed value.
 */
public class UcParams {
    private final Map<Integer, Object> values = new HashMap<>();

    public static UcParams obtain() {
        return new UcParams();
    }

    public static UcParams copyOf(@Nullable UcParams other) {
        UcParams copy = obtain();
        if (other != null) {
            copy.values.putAll(other.values);
        }
        return copy;
    }

    public UcParams put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public UcParams set(int key, Object value) {
        return put(key, value);
    }

    public Object get(int key) {
        return values.get(key);
    }

    public boolean containsKey(int key) {
        return values.containsKey(key);
    }

    public boolean contains(int key) {
        return containsKey(key);
    }

    public void recycle() {
        values.clear();
    }

    public static <T> T getValue(@Nullable UcParams params, int key, Class<T> type, T defaultValue) {
        if (params == null) {
            return defaultValue;
        }
        Object value = params.values.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public static <T> T getOrDefault(@Nullable UcParams params, int key, Class<T> type, T defaultValue) {
        return getValue(params, key, type, defaultValue);
    }

    public static <T> T getParam(@Nullable UcParams params, int key, Class<T> type, T defaultValue) {
        return getValue(params, key, type, defaultValue);
    }

    @Override
    public String toString() {
        return "UcParams" + values;
    }

    // The forms the video presenter calls: a copy, a typed read, an untyped read, a release.
    public static UcParams obtain(@Nullable UcParams other) {
        return copyOf(other);
    }

    public static <T> T getTyped(@Nullable UcParams params, int key, Class<T> type, T defaultValue) {
        return getValue(params, key, type, defaultValue);
    }

    public static <T> T getTypedOrDefault(@Nullable UcParams params, int key, Class<T> type, T defaultValue) {
        return getValue(params, key, type, defaultValue);
    }

    /** The value under the key, or the default when there is none. */
    public static Object getOrDefault(@Nullable UcParams params, int key, Object defaultValue) {
        if (params == null || !params.values.containsKey(key)) {
            return defaultValue;
        }
        return params.values.get(key);
    }
}
