/*
 * Implements the script function mutableListOf. It builds a new fastjson JSONArray holding each
 * argument's raw value in argument order and returns it as an array value. Each call creates a
 * fresh list.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.list;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class DXMutableListOfFunction extends AbsDXV4Function {
    static {
        ReportUtil.addClassCallTime(491676748);
    }

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar dxExpressionVar, int i, DXExpressionVar[] dxExpressionVars, Map map) throws DXExprFunctionError {
        JSONArray jsonArray = new JSONArray();
        // A null argument array and an empty one both produce an empty list rather than a null
        // value.
        if (dxExpressionVars != null && dxExpressionVars.length > 0) {
            for (DXExpressionVar var : dxExpressionVars) {
                // For example, mutableListOf(1, x) yields the two-element list [1, x].
                jsonArray.add(var.getValue());
            }
        }

        return DXExpressionVar.ofArray(jsonArray);
    }

    @Override
    public String getDxFunctionName() {
        return "mutableListOf";
    }
}
