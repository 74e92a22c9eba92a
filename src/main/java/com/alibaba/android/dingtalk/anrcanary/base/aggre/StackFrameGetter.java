/*
 * Acts as the identity getter for stacks whose entries are already StackTraceElements: the object
 * is cast and returned unchanged. Null passes through as null, and other types throw
 * ClassCastException.
 */
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

import com.taobao.codetrack.sdk.util.ReportUtil;

class StackFrameGetter implements IStackFrameGetter {

    static {
        ReportUtil.addClassCallTime(1830753748);
        ReportUtil.addClassCallTime(786131186);
    }

    @Override
    public StackTraceElement getFrame(Object object) {
        return (StackTraceElement) object;
    }
}
