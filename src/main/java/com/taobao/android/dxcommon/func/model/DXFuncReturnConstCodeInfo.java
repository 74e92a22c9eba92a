/*
 * Describes a function code entry that returns a constant: the constructor fixes the return type,
 * init reads the constant from the binary reader and the constant section, and getValue then
 * exposes it.
 */
package com.taobao.android.dxcommon.func.model;

import com.taobao.android.dinamicx.template.loader.binary.DXCodeReader;
import com.taobao.android.dxcommon.DXConstantSectionLoader;
import com.taobao.android.dxcommon.func.DXFuncUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/*
    需要返回常量的Code
 */
public class DXFuncReturnConstCodeInfo implements IDXFuncCodeInfo {

    private Object value;

    private final byte funcCodeType = 3;

    private byte returnType;

    static {
        ReportUtil.addClassCallTime(148684469);
        ReportUtil.addClassCallTime(1069785672);
    }

    public DXFuncReturnConstCodeInfo(byte returnType) {
        this.returnType = returnType;
    }

    /**
     * Returns null until init has run.
     */
    public Object getValue() {
        return value;
    }

    @Override
    public void init(DXCodeReader reader, DXConstantSectionLoader constSection) {

        // Reading is left to DXFuncUtil, which is given the returnType from the constructor; value
        // keeps whatever it returns.
        value = DXFuncUtil.readConstValueFromBinary(constSection, reader, returnType);

    }

    @Override
    public byte getFuncCodeType() {
        return 3;
    }
}
