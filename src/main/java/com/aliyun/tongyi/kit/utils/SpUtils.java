/*
 * Adds list storage and a null-safe key check on top of SharedPreferencesUtils, whose static
 * helpers and default file name it inherits. Lists are kept in the default file as JSON text:
 * saveList serializes with fastjson, and getList or getListOfClass parse the text back into
 * elements of the given class. Like the parent, each method first offers the call to its own
 * instrumentation hook.
 */
package com.aliyun.tongyi.kit.utils;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated(since = "独立业务使用自己的SHARE_PREFERENCE_NAME")
public class SpUtils extends SharedPreferencesUtils {
    /**
     * Hides the parent's field of the same name, so the ids here are checked against this class's
     * hook, not SharedPreferencesUtils' one.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1559383615);
    }

    /**
     * Null-safe variant of hasKeyWithContext: a null context returns false instead of being
     * dereferenced.
     */
    public static boolean containsKeyWithContext(Context context, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{context, str});
        }
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).contains(str);
    }

    /**
     * Gives a new empty list when the key is missing or parsing throws an Exception, so absent or
     * malformed text still yields a list; context must be non-null.
     */
    public static <T> List<T> getList(Context context, String key, Class<T> cls) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List<T>) surgeon.surgeon$dispatch("3", new Object[]{context, key, cls});
        }
        String string = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, null);
        if (string == null) {
            return new ArrayList<>();
        }

        List<T> list;
        try {
            list = JSON.parseArray(string, cls);
        } catch (Exception e) {
            list = new ArrayList<>();
        }

        return list;
    }

    /**
     * Same as getList except that it catches any Throwable during parsing, Errors included.
     */
    public static <T> List<T> getListOfClass(Context context, String key, Class<T> clazz) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (List<T>) surgeon.surgeon$dispatch("4", new Object[]{context, key, clazz});
        }
        String string = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, null);
        if (string == null) {
            return new ArrayList<>();
        }
        List<T> objects;
        try {
            objects = JSON.parseArray(string, clazz);
        } catch (Throwable unused) {
            objects = new ArrayList<>();
        }
        return objects;
    }

    /**
     * A null list writes nothing; any other list, even an empty one, is stored as its JSON text
     * with apply, replacing the previous value under key, and then context must be non-null.
     */
    public static <T> void saveList(Context context, String key, List<T> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{context, key, list});
            return;
        }
        if (list != null && list.size() >= 0) {
            Editor edit = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
            edit.putString(key, JSON.toJSONString(list));
            edit.apply();
        }
    }
}
