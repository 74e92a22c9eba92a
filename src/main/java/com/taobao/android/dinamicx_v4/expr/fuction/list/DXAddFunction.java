package com.taobao.android.dinamicx_v4.expr.fuction.list;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/**
 * Script function "add": with two arguments it inserts an element at an index; otherwise it appends.
 */
public class DXAddFunction extends AbsDXV4Function {
    static {
        ReportUtil.addClassCallTime(784590310);
    }

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar dxExpressionVar, int i, DXExpressionVar[] dxExpressionVars, Map map) throws DXExprFunctionError {
        if (dxExpressionVars == null || dxExpressionVars.length <= 0 || dxExpressionVar == null) {
            return DXExpressionVar.ofBool(false);
        }

        try {
            // Two arguments mean (index, value) and insert at that index; an index equal to
            // size appends.
            if (dxExpressionVars.length == 2) {
                DXExpressionVar index = dxExpressionVars[0];
                DXExpressionVar element = dxExpressionVars[1];
                dxExpressionVar.getArray().add(index.getInt(),  element.getValue());
            } else {
                // With one argument, or three or more, only the first argument is appended.
                DXExpressionVar element = dxExpressionVars[0];
                return DXExpressionVar.ofBool(dxExpressionVar.getArray().add(element.getValue()));
            }
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
        // Only the insert path reaches here.
        return DXExpressionVar.ofBool(true);
    }

    @Override
    public String getDxFunctionName() {
        return "add";
    }
}
