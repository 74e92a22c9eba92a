/*
 * Implements the script function toLong on a receiver value. It converts the receiver with
 * convertToInt and returns the result wrapped by ofInt. A null receiver yields 0 instead of an
 * error, and so does any exception during conversion.
 */
package com.taobao.android.dinamicx_v4.expr.fuction;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class DXToLongFunction extends AbsDXV4Function {
    static {
        ReportUtil.addClassCallTime(1246715996);
    }

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar thisObject, int paramCount, DXExpressionVar[] args, Map objMap) throws DXExprFunctionError {
        if (thisObject == null) {
            return DXExpressionVar.ofInt(0);
        }

        try {
            long ret = thisObject.convertToInt();
            return DXExpressionVar.ofInt(ret);
        } catch (Exception e) {
            // Unlike toString, conversion failures are swallowed here, so a receiver that cannot
            // be converted reads as 0.
            return DXExpressionVar.ofInt(0);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "toLong";
    }
}
