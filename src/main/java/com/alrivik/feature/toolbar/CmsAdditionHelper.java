package com.alrivik.feature.toolbar;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the device adds to a remote configuration's items (how often a bubble was shown, whether a
 * window was seen ...): kept per configuration key and item, in the preferences, so it outlives
 * the config's updates. An item is named by its unique identifier (or data id, or id); an item
 * without one shares one addition with the other items of its class.
 */
public class CmsAdditionHelper {
    private static final String PREFIX = "cms_addition_";
    private static final Gson GSON = new Gson();

    public static <T> T getAddition(String cmsKey, Object item, Class<T> type) {
        JsonObject all = read(cmsKey);
        String id = idOf(item);
        if (id == null || !all.has(id)) {
            return null;
        }
        try {
            return GSON.fromJson(all.get(id), type);
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized void saveAddition(String cmsKey, Object item, Object addition) {
        String id = idOf(item);
        if (id == null) {
            return;
        }
        JsonObject all = read(cmsKey);
        if (addition == null) {
            all.remove(id);
        } else {
            all.add(id, GSON.toJsonTree(addition));
        }
        ProcessSafeSPUtil.putString(PREFIX + cmsKey, all.toString());
    }

    /** Keeps the additions of the items still configured and drops the others (all of them for null). */
    public static synchronized void syncAdditions(String cmsKey, List<?> items) {
        JsonObject all = read(cmsKey);
        Set<String> kept = new HashSet<>();
        if (items != null) {
            for (Object item : items) {
                String id = idOf(item);
                if (id != null) {
                    kept.add(id);
                }
            }
        }
        JsonObject result = new JsonObject();
        for (String id : all.keySet()) {
            if (kept.contains(id)) {
                result.add(id, all.get(id));
            }
        }
        ProcessSafeSPUtil.putString(PREFIX + cmsKey, result.toString());
    }

    public static void saveAdditions(String cmsKey, List<?> items) {
        syncAdditions(cmsKey, items);
    }

    public static void updateAdditions(String cmsKey, List<?> items) {
        syncAdditions(cmsKey, items);
    }

    public static <T> T loadExtra(String cmsKey, Object item, Class<T> type) {
        return getAddition(cmsKey, item, type);
    }

    public static void saveExtra(String cmsKey, Object item, Object extra) {
        saveAddition(cmsKey, item, extra);
    }

    private static JsonObject read(String cmsKey) {
        String json = ProcessSafeSPUtil.getString(PREFIX + cmsKey, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return JsonParser.parseString(json).getAsJsonObject();
            } catch (Exception ignored) {
                // An unreadable store counts as empty.
            }
        }
        return new JsonObject();
    }

    static String idOf(Object item) {
        if (item == null) {
            return null;
        }
        if (item instanceof String) {
            return TextUtils.isEmpty((String) item) ? null : (String) item;
        }
        for (String getter : new String[]{"getUniqueIdentifier", "getDataId", "getId"}) {
            try {
                Method method = item.getClass().getMethod(getter);
                Object value = method.invoke(item);
                if (value != null && !TextUtils.isEmpty(value.toString())) {
                    return value.toString();
                }
            } catch (Exception ignored) {
                // The item has no such id; the next one is tried.
            }
        }
        return item.getClass().getName();
    }
}
