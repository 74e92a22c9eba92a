package com.alrivik.brivanix.MNN.download.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ucweb.common.util.ContextManager;

/** Keeps one object as JSON in the app's preferences under a name; saved at once, or off the caller's thread when asked. */
public class JsonDataSaver<T> {
    private static final String PREFS = "json_data_saver";
    private static final Gson GSON = new Gson();
    private final Class<T> type;
    private final String name;
    private final boolean async;

    public JsonDataSaver(Class<T> type, String name, boolean async) {
        this.type = type;
        this.name = name;
        this.async = async;
    }

    private static SharedPreferences prefs() {
        return ContextManager.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void save(T data) {
        SharedPreferences.Editor editor = prefs().edit();
        if (data == null) {
            editor.remove(name);
        } else {
            editor.putString(name, GSON.toJson(data));
        }
        if (async) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /** The object saved, or null when none is (or it no longer reads). */
    public T load() {
        String json = prefs().getString(name, null);
        try {
            return json == null ? null : GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
