/*
 * Implements the script function removeAt. It removes the element at the given index from the
 * receiver's array in place and returns the removed element as a Java object value. A wrong
 * argument count or a null receiver returns a null value and changes nothing.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.list;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class DXRemoveAtFunction extends AbsDXV4Function {
    static {
        ReportUtil.addClassCallTime(498627178);
    }

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar dxExpressionVar, int i, DXExpressionVar[] dxExpressionVars, Map map) throws DXExprFunctionError {
        if (dxExpressionVars == null || dxExpressionVars.length != 1 || dxExpressionVar == null) {
            return DXExpressionVar.ofNull();
        }

        try {
            DXExpressionVar index = dxExpressionVars[0];
            // For example, [a, b, c] with index 1 returns b and leaves [a, c]. An out-of-range
            // index throws, and the catch below wraps it.
            Object removeObj = dxExpressionVar.getArray().remove(index.getInt());
            // A removed element that was itself null comes back as a null value rather than a
            // wrapped Java object.
            if (removeObj == null) {
                return DXExpressionVar.ofNull();
            } else {
                return DXExpressionVar.ofJavaObject(removeObj);
            }
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "removeAt";
    }
}
