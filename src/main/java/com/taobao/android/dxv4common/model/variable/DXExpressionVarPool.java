/*
 * Recycles DXExpressionVar instances through a bounded stack: it starts full, acquireObject pops
 * one or allocates when empty, the of... helpers fill an acquired object, and releaseObject resets
 * an object and pushes it back while there is room.
 */
package com.taobao.android.dxv4common.model.variable;

import com.taobao.android.dxcommon.expression.DXExprStack;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXExpressionVarPool {

    private static final int POOL_SIZE = 10;

    private final DXExprStack<DXExpressionVar> objectPool;

    static {
        ReportUtil.addClassCallTime(551968432);
    }

    public DXExpressionVarPool() {
        objectPool = new DXExprStack<>(POOL_SIZE);
        for (int i = 0; i < POOL_SIZE; i++) {
            objectPool.push(new DXExpressionVar());
        }
    }

    public DXExpressionVar acquireObject() {
        if (objectPool.size() > 0) {
            return objectPool.pop();
        }
        // Once the pool is drained, each call allocates; twelve acquires give ten pooled objects
        // and two new ones.
        return new DXExpressionVar();
    }

    public boolean isEmpty() {
        return objectPool.size() == 0;
    }

    public DXExpressionVar ofDouble(double value) {
        DXExpressionVar var = acquireObject();
        var.copyWithDouble(value);
        return var;
    }

    public DXExpressionVar ofInt(long value) {
        DXExpressionVar var = acquireObject();
        var.copyWithInt(value);
        return var;
    }

    public DXExpressionVar ofString(String value) {
        if (value == null) {
            // A null string takes nothing from the pool; the shared null variable is returned
            // instead.
            return DXExpressionVar.ofNull();
        }
        DXExpressionVar var = acquireObject();
        var.copyWithString(value);
        return var;
    }

    public DXExpressionVar ofVar(DXExpressionVar value) {
        DXExpressionVar var = acquireObject();
        // The four value fields are copied one by one; oload is copied by reference, so both
        // variables share the same object.
        var.type = value.type;
        var.fload = value.fload;
        var.load = value.load;
        var.oload = value.oload;
        return var;
    }

    public void releaseObject(DXExpressionVar object) {
        if (object == null) {
            return;
        }
        // shared constant instances are never pooled
        if (object == DXExpressionVar.NULL_VAR || object == DXExpressionVar.VOID_VAR
                || object == DXExpressionVar.TRUE_VAR || object == DXExpressionVar.FALSE_VAR) {
            return;
        }
        // When ten objects are already stacked, this one is dropped; returning twelve objects to
        // an empty pool keeps only ten.
        if (objectPool.size() == POOL_SIZE) {
            return;
        }
        // Reset comes before the push, so a later acquire gets a cleared object.
        object.reset();
        objectPool.push(object);
    }

}
