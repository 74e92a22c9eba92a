// Stand-in for the JSI engine SDK (com.alibaba.jsi.standard.js): a JS function whose body is Java
// (a JSCallback); calling it runs the body with the arguments given.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

public class JSFunction extends JSObject {
    private final JSCallback callback;

    public JSFunction(JSContext context, JSCallback callback, String name) {
        this.callback = callback;
    }

    /** The body's result; undefined when it gives none. */
    public JSValue call(JSContext context, JSValue thiz, JSValue[] args) {
        JSValue result = callback == null ? null : callback.onCallFunction(new Arguments(args));
        return result != null ? result : new JSVoid();
    }
}
