// Stand-in for the JSI engine SDK (com.alibaba.jsi.standard.js): a JS boolean.
package com.alibaba.jsi.standard.js;

public class JSBoolean extends JSValue {
    private final boolean value;

    public JSBoolean(boolean value) {
        this.value = value;
    }

    public boolean valueOf() {
        return value;
    }
}
