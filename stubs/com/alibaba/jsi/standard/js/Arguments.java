// Stand-in for the JSI engine SDK (com.alibaba.jsi.standard.js): the arguments of a call to a JS
// function whose body is Java.
package com.alibaba.jsi.standard.js;

public class Arguments {
    private final JSValue[] values;

    public Arguments(JSValue[] values) {
        this.values = values != null ? values : new JSValue[0];
    }

    public int count() {
        return values.length;
    }

    public JSValue get(int index) {
        return index >= 0 && index < values.length ? values[index] : new JSVoid();
    }
}
