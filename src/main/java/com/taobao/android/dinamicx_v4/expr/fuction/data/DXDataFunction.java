/*
 * Implements the script function data. It reads a source object from the runtime context through
 * getOriginData. When a path is given, it walks that path by Map key or List index. Subclasses
 * override getOriginData to read a different object.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.data;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class DXDataFunction extends AbsDXV4Function {
    static {
        ReportUtil.addClassCallTime(1791202723);
    }

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar dxExpressionVar, int i, DXExpressionVar[] dxExpressionVars, Map map) throws DXExprFunctionError {
        Object data = getOriginData(dxRuntimeContext);
        // The path is walked with exactly one argument, or whenever the source data is null and a
        // path is given.
        if (i == 1 || data == null) {
            // This is reachable only when the source is null and no path argument was passed, so
            // there is nothing to walk.
            if (i < 1) {
                return DXExpressionVar.ofNull();
            }
            // 会将表达式当做一个字符串去解析
            String objPath = String.valueOf(dxExpressionVars[0]);
            // Spaces, dots and brackets all split tokens and are dropped, so items[0].title gives
            // the tokens items, 0 and title.
            StringTokenizer stringTokenizer = new StringTokenizer(objPath, " .[]", false);
            try {
                while (stringTokenizer.hasMoreElements()) {
                    String token = stringTokenizer.nextToken();
                    // A token met on a value that is neither a Map nor a List is skipped and
                    // leaves the value unchanged.
                    if (data instanceof Map) {
                        data = ((Map) data).get(token);
                    } else if (data instanceof List) {
                        // A non-numeric token or an out-of-range index throws, and the catch below
                        // wraps it as DXExprFunctionError.
                        int index = Integer.parseInt(token);
                        data = ((List) data).get(index);
                    }
                }

                if (data == null) {
                    return DXExpressionVar.ofNull();
                }

                return DXExpressionVar.ofJavaObject(data);
            } catch (Exception e) {
                throw new DXExprFunctionError(e);
            }
        }

        // With a non-null source and either no argument or several arguments, the whole source
        // object is returned without walking.
        return DXExpressionVar.ofJavaObject(data);
    }

    @Override
    public String getDxFunctionName() {
        return "data";
    }

    /**
     * The default source is the context's main data.
     */
    Object getOriginData(DXRuntimeContext dxRuntimeContext) {
        return dxRuntimeContext.getData();
    }
}
