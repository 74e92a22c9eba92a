// Stand-in for the JSI engine SDK (com.alibaba.jsi.standard.js): the Java body of a JS function.
package com.alibaba.jsi.standard.js;

public abstract class JSCallback {
    public abstract JSValue onCallFunction(Arguments args);
}
