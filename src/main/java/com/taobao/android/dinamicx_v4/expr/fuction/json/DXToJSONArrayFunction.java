/*
 * Implements the script function toJSONArray. It parses the receiver string as a JSON array with
 * fastjson and returns it as an array value. A null argument array gives a null value, and so does
 * a receiver that is missing or is not a string. Malformed JSON is rethrown as
 * DXExprFunctionError.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class DXToJSONArrayFunction extends AbsDXV4Function {
    static {
        ReportUtil.addClassCallTime(437095260);
    }

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar dxExpressionVar, int i, DXExpressionVar[] dxExpressionVars, Map map) throws DXExprFunctionError {
        if (dxExpressionVars == null || dxExpressionVar == null || !dxExpressionVar.isString()) {
            return DXExpressionVar.ofNull();
        }

        try {
            // The parse runs inside the try, so fastjson's parse exceptions reach the caller
            // wrapped, with their cause kept.
            JSONArray ret = JSON.parseArray(dxExpressionVar.getString());
            return DXExpressionVar.ofArray(ret);
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "toJSONArray";
    }
}
