/*
 * Implements the script function addAll. It appends every element of the single argument's array
 * to the receiver's array in place. It returns the boolean that List.addAll reports, which is true
 * when the receiver changed. Any other argument count, or a null receiver, returns false without
 * touching anything. Exceptions from getArray or addAll become DXExprFunctionError.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.list;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class DXAddAllFunction extends AbsDXV4Function {
    static {
        ReportUtil.addClassCallTime(2116501782);
    }

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar dxExpressionVar, int i, DXExpressionVar[] dxExpressionVars, Map map) throws DXExprFunctionError {
        if (dxExpressionVars == null || dxExpressionVars.length != 1 || dxExpressionVar == null) {
            return DXExpressionVar.ofBool(false);
        }

        try {
            DXExpressionVar other = dxExpressionVars[0];
            return DXExpressionVar.ofBool(dxExpressionVar.getArray().addAll(other.getArray()));
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "addAll";
    }
}
