/*
 * Implements the script function toJSONString, which turns a list or map into JSON text. When the
 * receiver is null or null-valued, it falls back to the first argument and serializes that
 * argument's raw value only if it is a Map or a List. Otherwise the receiver's type code chooses
 * between serializing its array and its map.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.json;

import com.alibaba.fastjson.JSON;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

public class DXToJSONStringFunction extends AbsDXV4Function {
    static {
        ReportUtil.addClassCallTime(1618181908);
    }

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar dxExpressionVar, int i, DXExpressionVar[] dxExpressionVars, Map map) throws DXExprFunctionError {
        if (dxExpressionVar == null || dxExpressionVar.isNull()) {
            if (dxExpressionVars == null || dxExpressionVars.length == 0) {
                // With no receiver and no argument there is nothing to serialize, so a null value
                // is returned rather than an error.
                return DXExpressionVar.ofNull();
            } else {
                Object value = dxExpressionVars[0].getValue();
                if (value instanceof Map || value instanceof List) {
                    return DXExpressionVar.ofString(JSON.toJSONString(value));
                } else {
                    // A first argument holding any other value, such as a string or a number, also
                    // gives null rather than an error.
                    return DXExpressionVar.ofNull();
                }
            }
        }

        try {
            int type = dxExpressionVar.getType();
            // 6: list, 7: map
            switch (type) {
                case 6:
                    return DXExpressionVar.ofString(dxExpressionVar.getArray().toJSONString());
                case 7:
                    return DXExpressionVar.ofString(dxExpressionVar.getMap().toJSONString());
                default:
                    // This error is thrown inside the try, so the catch below wraps it again in a
                    // second DXExprFunctionError.
                    throw new DXExprFunctionError("type has not toJSONString func type:" + type);
            }
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "toJSONString";
    }
}
