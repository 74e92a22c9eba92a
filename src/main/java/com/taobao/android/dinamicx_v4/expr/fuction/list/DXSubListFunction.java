/*
 * Implements the script function subList. It takes the range in the receiver's array from the
 * first argument's index, inclusive, to the second argument's index, exclusive. It wraps that
 * range in a fastjson JSONArray and returns it as a Java object value. Exactly two arguments and a
 * non-null receiver are required; otherwise a null value is returned.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.list;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class DXSubListFunction extends AbsDXV4Function {
    static {
        ReportUtil.addClassCallTime(1259075608);
    }

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar dxExpressionVar, int i, DXExpressionVar[] dxExpressionVars, Map map) throws DXExprFunctionError {
        if (dxExpressionVars == null || dxExpressionVars.length != 2 || dxExpressionVar == null) {
            return DXExpressionVar.ofNull();
        }

        try {
            DXExpressionVar fromIndex = dxExpressionVars[0];
            DXExpressionVar toIndex = dxExpressionVars[1];
            // For example, [a, b, c, d] with 1 and 3 gives [b, c]. A reversed or out-of-bounds
            // range throws, and the catch below wraps it.
            JSONArray ret = new JSONArray(dxExpressionVar.getArray().subList(fromIndex.getInt(), toIndex.getInt()));
            return DXExpressionVar.ofJavaObject(ret);
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "subList";
    }
}
