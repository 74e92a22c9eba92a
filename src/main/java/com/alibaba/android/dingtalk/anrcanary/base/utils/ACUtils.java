/*
 * Static helpers: JSON text through one shared Gson, plus empty checks that treat null as empty.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import android.util.SparseArray;

import com.google.gson.Gson;

import java.util.Collection;

public class ACUtils {

    /**
     * A single Gson is reused for every call; Gson instances can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(SparseArray<?> array) {
        return array == null || array.size() == 0;
    }
}
