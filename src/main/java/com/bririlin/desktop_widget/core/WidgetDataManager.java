/*
 * Keeps every widget record in one JSON array string under a single preference key, so saveWidget,
 * deleteWidgets and updateRefreshTime each read the whole list, change it and write all of it
 * back. Those methods and getWidgetDataList are synchronized on the one shared instance, so their
 * read-change-write steps do not interleave. Cached data is kept apart, as one string per type id
 * under a prefixed key, and its methods are not synchronized.
 */
package com.bririlin.desktop_widget.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bririlin.desktop_widget.util.WidgetSpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The records of the widgets placed on the desktop (id, type id, channel, provider class and the
 * time of the next refresh) and each type's last good data, kept in the widget SDK's preferences.
 */
public class WidgetDataManager {
    private static final String KEY_WIDGETS = "widget_data_list";
    private static final String KEY_CACHE = "widget_cache_data_";
    private static volatile WidgetDataManager instance;
    private final Context context;

    private WidgetDataManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field; the context from the first call is kept, and
     * contexts passed on later calls are ignored.
     */
    public static WidgetDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WidgetDataManager.class) {
                if (instance == null) {
                    instance = new WidgetDataManager(context);
                }
            }
        }
        return instance;
    }

    private WidgetSpHelper sp() {
        return WidgetSpHelper.getInstance(context);
    }

    /**
     * The string is parsed afresh on each call, so changing the returned list does not change
     * storage until saveList runs; nothing stored gives an empty list.
     */
    public synchronized List<JSONObject> getWidgetDataList() {
        List<JSONObject> list = new ArrayList<>();
        String stored = (String) sp().getValue(KEY_WIDGETS, "");
        if (!TextUtils.isEmpty(stored)) {
            JSONArray array = JSON.parseArray(stored);
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getJSONObject(i));
            }
        }
        return list;
    }

    private void saveList(List<JSONObject> list) {
        sp().putData(KEY_WIDGETS, JSON.toJSONString(list));
    }

    public synchronized void saveWidget(String widgetId, String typeId, String channel, String receiverName) {
        List<JSONObject> list = getWidgetDataList();
        // Dropping any record with the same id first keeps one record per id: saving id 7 twice
        // leaves a single record with the second call's values, at the end of the list, with its
        // refresh time reset to 0.
        list.removeIf(item -> widgetId.equals(item.getString("widget_id")));
        JSONObject record = new JSONObject();
        record.put("widget_id", widgetId);
        record.put("widget_type_id", typeId);
        record.put("widget_channel", channel);
        record.put("widget_receiver", receiverName);
        record.put("widget_type_id_time", 0L);
        list.add(record);
        saveList(list);
    }

    public synchronized void deleteWidgets(int[] widgetIds, String receiverName) {
        List<JSONObject> list = getWidgetDataList();
        for (int id : widgetIds) {
            // The int ids are compared as strings. A null receiverName removes the id whatever its
            // receiver; otherwise only a matching receiver is removed, so id 5 with receiver A
            // keeps a record 5 stored under receiver B.
            list.removeIf(item -> String.valueOf(id).equals(item.getString("widget_id"))
                    && (receiverName == null || receiverName.equals(item.getString("widget_receiver"))));
        }
        saveList(list);
    }

    public synchronized void updateRefreshTime(String widgetId, long nextRefreshTime) {
        List<JSONObject> list = getWidgetDataList();
        // Sets the time on every record with this id, and the list is written back even when none
        // matched.
        for (JSONObject item : list) {
            if (widgetId.equals(item.getString("widget_id"))) {
                item.put("widget_type_id_time", nextRefreshTime);
            }
        }
        saveList(list);
    }

    public void saveCacheData(String typeId, String data) {
        // One key per type: type id t1 is stored under widget_cache_data_t1.
        sp().putData(KEY_CACHE + typeId, data);
    }

    public String getCachedData(String typeId) {
        // Returns an empty string when the type has no cached data.
        return (String) sp().getValue(KEY_CACHE + typeId, "");
    }

    /**
     * The data that observers get: the type's data under its type id; none for empty data.
     */
    public HashMap<String, String> buildWidgetParams(String typeId, String data) {
        HashMap<String, String> params = new HashMap<>();
        // TextUtils.isEmpty counts null as empty, so a null type id or null data also gives an
        // empty map.
        if (!TextUtils.isEmpty(typeId) && !TextUtils.isEmpty(data)) {
            params.put(typeId, data);
        }
        return params;
    }
}
