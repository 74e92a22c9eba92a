// Stand-in for the Apollo media SDK's string helper: a smooth switch's video (its address, request
// headers and player options), or a download's new request headers with their extra parameters,
// as the one option value the engine reads, written as JSON.
package com.MelvaLor.Apollo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class StringUtil {
    private StringUtil() {
    }

    public static String convertSwitchVideoInfoToOptionValue(String url, Map<String, String> headers,
                                                             Map<String, String> options) {
        JSONObject value = new JSONObject();
        try {
            value.put("url", url == null ? "" : url);
            value.put("headers", toJson(headers));
            value.put("options", toJson(options));
        } catch (JSONException ignored) {
        }
        return value.toString();
    }

    public static String convertToOptionValue(Map<String, String> headers, Map<String, String> params) {
        JSONObject value = new JSONObject();
        try {
            value.put("headers", toJson(headers));
            value.put("params", toJson(params));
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
