package com.veltatix.base.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/** JSON through one shared Gson; a text that does not parse reads as null. */
public final class GsonUtils {

    private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Writes the object leaving out the fields and classes that the strategy skips. */
    public static String toJsonWithExclusion(Object object, ExclusionStrategy strategy) {
        return new GsonBuilder().serializeSpecialFloatingPointValues().setExclusionStrategies(strategy).create().toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
