/*
 * Generic mutable holder for one expression result of type T. It stays null until setResult is
 * called.
 */
package com.taobao.android.dxcommon.expression;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXExprResult<T> {

    // 表达式的结果
    T result;

    static {
        ReportUtil.addClassCallTime(1122672021);
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
