/*
 * Implements the script function toString. It converts the receiver with convertToString and
 * returns the result as a string value. A null receiver produces the text null rather than a null
 * value. Conversion failures are rethrown as DXExprFunctionError.
 */
package com.taobao.android.dinamicx_v4.expr.fuction;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class DXToStringFunction extends AbsDXV4Function {
    static {
        ReportUtil.addClassCallTime(218988706);
    }

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar thisObject, int paramCount, DXExpressionVar[] args, Map objMap) throws DXExprFunctionError {
        if (thisObject == null) {
            return DXExpressionVar.ofString("null");
        }

        try {
            String ret = thisObject.convertToString();
            return DXExpressionVar.ofString(ret);
        } catch (Exception e) {
            // The original exception is kept as the cause, so callers see why conversion failed
            // instead of getting a default value.
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "toString";
    }
}
