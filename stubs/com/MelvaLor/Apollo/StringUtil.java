// Stand-in for the Apollo media SDK's string helper: a smooth switch's video (its address, request
// headers and player options) as the one option value the player reads, written as JSON.
package com.MelvaLor.Apollo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class StringUtil {
    private StringUtil() {
    }

    public static String convertSwitchVideoInfoToOptionValue(String url, HashMap<String, String> headers,
                                                             HashMap<String, String> options) {
        JSONObject value = new JSONObject();
        try {
            value.put("url", url == null ? "" : url);
            value.put("headers", toJson(headers));
            value.put("options", toJson(options));
        } catch (JSONException ignored) {
        }
        return value.toString();
    }

    private static JSONObject toJson(Map<String, String> map) throws JSONException {
        JSONObject object = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }
        }
        return object;
    }
}
