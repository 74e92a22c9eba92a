// Stand-in for the JSI engine SDK's context (com.alibaba.jsi.standard.JSContext): a JS global scope.
// Its values and objects are kept in Java: globals can be set, read and called from Java (bindings);
// no script is evaluated. The global object has JSON.parse, which builds objects, arrays and values
// from JSON text.
package com.alibaba.jsi.standard;

import com.alibaba.jsi.standard.js.JSArray;
import com.alibaba.jsi.standard.js.JSBoolean;
import com.alibaba.jsi.standard.js.JSCallback;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSNumber;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.jsi.standard.js.JSVoid;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Map;

public class JSContext {
    private final JSEngine engine;
    private final JSObject global = new JSObject();

    public JSContext(JSEngine engine) {
        this.engine = engine;
        JSObject json = new JSObject();
        json.set(this, "parse", new JSFunction(this, new JSCallback() {
            @Override
            public JSValue onCallFunction(com.alibaba.jsi.standard.js.Arguments args) {
                JSValue text = args.count() > 0 ? args.get(0) : null;
                return text instanceof JSString ? fromJson(JsonParser.parseString(((JSString) text).valueOf())) : new JSVoid();
            }
        }, "parse"));
        global.set(this, "JSON", json);
    }

    private JSValue fromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return new JSVoid();
        }
        if (element.isJsonArray()) {
            JSArray array = new JSArray();
            for (JsonElement item : element.getAsJsonArray()) {
                array.add(fromJson(item));
            }
            return array;
        }
        if (element.isJsonObject()) {
            JSObject object = new JSObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                object.set(this, entry.getKey(), fromJson(entry.getValue()));
            }
            return object;
        }
        if (element.getAsJsonPrimitive().isBoolean()) {
            return new JSBoolean(element.getAsBoolean());
        }
        if (element.getAsJsonPrimitive().isNumber()) {
            return new JSNumber(element.getAsDouble());
        }
        return new JSString(element.getAsString());
    }

    public JSEngine getJSEngine() {
        return engine;
    }

    public JSObject globalObject() {
        return global;
    }

    /** Whether the context was let go: it lives as long as its holder here. */
    public boolean isDisposed() {
        return false;
    }
}
