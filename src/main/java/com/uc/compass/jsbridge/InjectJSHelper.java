package com.uc.compass.jsbridge;

import org.json.JSONObject;

/** The scripts the compass SDK puts into its pages as they start. */
public class InjectJSHelper {

    /** Defines a value of the page's compass environment (window.compassEnv[key]), quoted as a JS string. */
    public static String getDefineEnvJS(String key, String value) {
        return "window.compassEnv=window.compassEnv||{};window.compassEnv[" + JSONObject.quote(key) + "]="
                + JSONObject.quote(value == null ? "" : value) + ";";
    }

    /** Dispatches an event of that name on the page's window, its detail the given object (none when null). */
    public static String getDispatchEventJS(String event, com.alibaba.fastjson.JSONObject detail) {
        return "window.dispatchEvent(new CustomEvent(" + JSONObject.quote(event)
                + (detail != null ? ",{detail:" + detail.toJSONString() + "}" : "") + "));";
    }
}
