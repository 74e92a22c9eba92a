/*
 * Implements the script function indexOf. It returns the position of the first element in the
 * receiver's array that equals the argument's raw value, or -1 when none matches.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.list;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class DXIndexOfFunction extends AbsDXV4Function {
    static {
        ReportUtil.addClassCallTime(2076640672);
    }

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar dxExpressionVar, int i, DXExpressionVar[] dxExpressionVars, Map map) throws DXExprFunctionError {
        if (dxExpressionVars == null || dxExpressionVars.length != 1 || dxExpressionVar == null) {
            // A wrong argument count or a null receiver also yields -1, so it reads the same as a
            // value not found.
            return DXExpressionVar.ofInt(-1);
        }

        try {
            DXExpressionVar element = dxExpressionVars[0];
            // For example, receiver [a, b, a] with argument a gives 0.
            return DXExpressionVar.ofInt(dxExpressionVar.getArray().indexOf(element.getValue()));
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "indexOf";
    }
}
