// Stand-in for the JSI engine SDK (com.alibaba.jsi.standard.js): a JS object, its properties by name
// in the order they were set.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSObject extends JSValue {
    private final Map<String, JSValue> properties = new LinkedHashMap<>();

    /** The property, or undefined when it has none. */
    public JSValue get(JSContext context, String name) {
        JSValue value = properties.get(name);
        return value != null ? value : new JSVoid();
    }

    public JSValue get(JSContext context, JSValue name) {
        return name instanceof JSString ? get(context, ((JSString) name).valueOf()) : new JSVoid();
    }

    public void set(JSContext context, String name, JSValue value) {
        properties.put(name, value);
    }

    public JSArray getOwnPropertyNames(JSContext context) {
        JSArray names = new JSArray();
        for (String name : properties.keySet()) {
            names.add(new JSString(name));
        }
        return names;
    }
}
