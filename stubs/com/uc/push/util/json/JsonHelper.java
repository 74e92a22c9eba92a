package com.uc.push.util.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** Stand-in for the push SDK's JSON helper: a record read from its JSON through Gson (null for bad JSON). */
public class JsonHelper {
    private static final Gson GSON = new Gson();

    public static <T> T toObject(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
