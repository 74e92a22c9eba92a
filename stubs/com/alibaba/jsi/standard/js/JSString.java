// Stand-in for the JSI engine SDK (com.alibaba.jsi.standard.js): a JS string.
package com.alibaba.jsi.standard.js;

public class JSString extends JSValue {
    private final String value;

    public JSString(String value) {
        this.value = value;
    }

    public String valueOf() {
        return value;
    }
}
