/*
 * Front end for running compiled expressions. It owns one VM and one function manager. executeExpr
 * passes the expression index, context, argument map and user context to the VM, together with a
 * name lookup backed by the function manager. Functions registered through addCustomerFunction can
 * therefore be found by name in later executions.
 */
package com.taobao.android.dxcommon.expression;

import androidx.annotation.RestrictTo;

import com.taobao.android.dinamicx_v4.expr.DXExpressionFunctionManager;
import com.taobao.android.dxcommon.DXNanoExprUserContext;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.IDXV4Function;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/**
 * 表达式执行引擎
 */
public class DXNanoExprEngine {


    DXNanoExpressionVM dxNanoExpressionVM;

    private final DXExpressionFunctionManager mFunctionManager = new DXExpressionFunctionManager();

    /**
     * Adapter through which the VM resolves function names. It queries mFunctionManager at call
     * time, so functions registered after construction are still found.
     */
    private IDXExprGetFuncByName idxExprGetFuncByName = new IDXExprGetFuncByName() {
        @Override
        public DXExpressionVar getFuncByName(String s) {
            return mFunctionManager.getFuncByName(s);
        }
    };

    static {
        ReportUtil.addClassCallTime(694926352);
    }

    /**
     * 添加自定义函数
     *
     * @param function
     */
    public void addCustomerFunction(IDXV4Function function) {
        // A null function is ignored without error.
        if (function == null) {
            return;
        }

        this.mFunctionManager.registerFunction(function);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public DXNanoExprEngine() {
        dxNanoExpressionVM = new DXNanoExpressionVM();
    }

    /**
     * 解析表达式,执行方法区的索引对应的字节码，也就是指令
     *
     * @param index
     * @param ctx
     * @param argIdentifierDataMap
     * @param dxNanoExprUserContext
     */
    public DXExpressionVar executeExpr(int index,
                                       IDXExprContext ctx,
                                       Map argIdentifierDataMap,
                                       DXNanoExprUserContext dxNanoExprUserContext) {

        // All work is delegated, so both the returned variable and any thrown failure come from
        // the VM.
        return dxNanoExpressionVM.executeExpr(index,
                ctx,
                argIdentifierDataMap,
                idxExprGetFuncByName,
                dxNanoExprUserContext);
    }


}
