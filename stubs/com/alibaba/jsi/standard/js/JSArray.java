// Stand-in for the JSI engine SDK (com.alibaba.jsi.standard.js): a JS array.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import java.util.ArrayList;
import java.util.List;

public class JSArray extends JSObject {
    private final List<JSValue> items = new ArrayList<>();

    public void add(JSValue value) {
        items.add(value);
    }

    public int length(JSContext context) {
        return items.size();
    }

    /** The item, or undefined past the end. */
    public JSValue get(JSContext context, int index) {
        return index >= 0 && index < items.size() ? items.get(index) : new JSVoid();
    }
}
