// Stand-in for the JSI engine SDK (com.alibaba.jsi.standard.js): a JS value held from Java.
package com.alibaba.jsi.standard.js;

public abstract class JSValue implements Deletable {
    @Override
    public void delete() {
    }
}
