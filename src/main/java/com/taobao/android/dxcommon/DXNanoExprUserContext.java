/*
 * Mutable context passed into expression execution. It holds a single hasReturn flag that callers
 * set and read.
 */
package com.taobao.android.dxcommon;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXNanoExprUserContext {

    // 保存上下文信息，内部函数的调用

    boolean hasReturn;

    static {
        ReportUtil.addClassCallTime(1378391309);
    }

    public boolean isHasReturn() {
        return hasReturn;
    }

    public void setHasReturn(boolean hasReturn) {
        this.hasReturn = hasReturn;
    }
}
