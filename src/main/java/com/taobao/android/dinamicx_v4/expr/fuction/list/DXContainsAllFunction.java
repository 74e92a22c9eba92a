/*
 * Implements the script function containsAll. It checks whether every element of the single
 * argument's array occurs in the receiver's array, using List.containsAll and element equality. An
 * empty argument array gives true.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.list;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class DXContainsAllFunction extends AbsDXV4Function {
    static {
        ReportUtil.addClassCallTime(603695373);
    }

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar dxExpressionVar, int i, DXExpressionVar[] dxExpressionVars, Map map) throws DXExprFunctionError {
        if (dxExpressionVars == null || dxExpressionVars.length != 1 || dxExpressionVar == null) {
            // A wrong argument count or a null receiver reports false, the same result as a real
            // mismatch, so callers cannot tell the two apart.
            return DXExpressionVar.ofBool(false);
        }

        try {
            DXExpressionVar other = dxExpressionVars[0];
            return DXExpressionVar.ofBool(dxExpressionVar.getArray().containsAll(other.getArray()));
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "containsAll";
    }
}
