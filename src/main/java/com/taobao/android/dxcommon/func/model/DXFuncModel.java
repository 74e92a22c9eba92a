/*
 * Holds one function's decoded description: its name, argument count, parameter type and index
 * arrays, return type and the ordered list of code entries.
 */
package com.taobao.android.dxcommon.func.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/*
    用来描述一个真正的Func数据，涵盖了Code的所有数据
 */
public class DXFuncModel {

    private String funcName;

    private int argc;

    private short[] paramsType;

    private short[] paramsIndex;

    private short returnType;

    private List<IDXFuncCodeInfo> codeInfoList;

    static {
        ReportUtil.addClassCallTime(1555997383);
    }

    /**
     * Every argument is stored by reference and nothing is copied, so changes to the arrays or
     * list, made by the caller or through the getters, show up in this model.
     */
    public DXFuncModel(String funcName, int argc, short[] paramsType, short[] paramsIndex, short returnType, List<IDXFuncCodeInfo> codeInfoList) {
        this.funcName = funcName;
        this.argc = argc;
        this.paramsType = paramsType;
        this.paramsIndex = paramsIndex;
        this.returnType = returnType;
        this.codeInfoList = codeInfoList;
    }

    public int getArgc() {
        return argc;
    }

    public List<IDXFuncCodeInfo> getCodeInfoList() {
        return codeInfoList;
    }

    public String getFuncName() {
        return funcName;
    }

    public short[] getParamsIndex() {
        return paramsIndex;
    }

    public short[] getParamsType() {
        return paramsType;
    }

    public short getReturnType() {
        return returnType;
    }
}
