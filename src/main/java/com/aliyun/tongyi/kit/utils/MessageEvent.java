/*
 * Carries a named event with either a string or an object payload, plus an optional callback. The
 * string form can be rendered as JavaScript that dispatches a DOM CustomEvent. Each constructor
 * fills only one of data and objectData, leaving the other null.
 */
package com.aliyun.tongyi.kit.utils;

import java.util.HashMap;
import java.util.Map;

public class MessageEvent {
    public String type;
    public String data;
    public Object objectData;
    public MessageCallback callback;

    public MessageEvent(String type, Object payload) {
        this.type = type;
        this.objectData = payload;
    }

    public MessageEvent(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public MessageEvent(String type, String data, MessageCallback callback) {
        this.type = type;
        this.data = data;
        this.callback = callback;
    }

    public MessageEvent(String type, Object payload, MessageCallback callback) {
        this.type = type;
        this.objectData = payload;
        this.callback = callback;
    }

    public String toScript() {
        Map<String, String> params = new HashMap<>();
        params.put("param", data);
        // data is inserted as the detail literal with single quotes turned into double quotes, so
        // data must be non-null. Type refresh with data {'a':1} gives an event named refresh whose
        // detail is {"a":1}.
        return "var event = new CustomEvent('" + type + "'" + ", { detail: " + data.replace("\'", "\"") + "}); document.dispatchEvent(event);";
    }

    /** The same script as toScript(): the event dispatched to the page's document. */
    public String toJavascript() {
        return toScript();
    }

    @Override
    public String toString() {
        return "MessageEvent{" +
                "type='" + type + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
