/*
 * Works like data and walks paths the same way, but it is named subdata and reads the context's
 * sub-data by overriding getOriginData.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.data;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXSubDataFunction extends DXDataFunction {
    static {
        ReportUtil.addClassCallTime(1526270950);
    }

    @Override
    public String getDxFunctionName() {
        return "subdata";
    }

    @Override
    Object getOriginData(DXRuntimeContext dxRuntimeContext) {
        return dxRuntimeContext.getSubData();
    }
}
