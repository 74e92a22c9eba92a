/*
 * Describes a function code entry that refers to an expression by the index fixed at construction;
 * its init reads nothing from the binary reader or the constant section.
 */
package com.taobao.android.dxcommon.func.model;

import com.taobao.android.dinamicx.template.loader.binary.DXCodeReader;
import com.taobao.android.dxcommon.DXConstantSectionLoader;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXFuncInvokeCodeInfo implements IDXFuncCodeInfo {

    private final int exprIndex;

    /**
     * Type code that getFuncCodeType returns; it stays 2 for every instance because nothing
     * assigns it afterwards.
     */
    private byte funcCodeType = 2;

    static {
        ReportUtil.addClassCallTime(521170960);
        ReportUtil.addClassCallTime(1069785672);
    }

    public DXFuncInvokeCodeInfo(int exprIndex) {
        this.exprIndex = exprIndex;
    }

    @Override
    public void init(DXCodeReader reader, DXConstantSectionLoader constSection) {

    }

    public int getExprIndex() {
        return exprIndex;
    }

    @Override
    public byte getFuncCodeType() {
        return funcCodeType;
    }
}
