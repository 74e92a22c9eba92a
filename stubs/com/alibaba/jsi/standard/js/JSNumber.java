// Stand-in for the JSI engine SDK (com.alibaba.jsi.standard.js): a JS number (a double).
package com.alibaba.jsi.standard.js;

public class JSNumber extends JSValue {
    private final double value;

    public JSNumber(int value) {
        this.value = value;
    }

    public JSNumber(double value) {
        this.value = value;
    }

    public double valueOf() {
        return value;
    }

    /** Whether it is a whole number within int's range. */
    public boolean isInteger() {
        return value == Math.rint(value) && value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE;
    }

    public int asInteger() {
        return (int) value;
    }
}
