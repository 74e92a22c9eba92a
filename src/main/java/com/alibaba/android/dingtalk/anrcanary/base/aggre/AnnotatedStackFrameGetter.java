/*
 * Unwraps an AnnotatedStackTraceElement into its plain StackTraceElement, so aggregation code can
 * read annotated stacks through the same getter interface as raw ones.
 */
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("unused")
public class AnnotatedStackFrameGetter implements IStackFrameGetter {

    static {
        ReportUtil.addClassCallTime(84285057);
        ReportUtil.addClassCallTime(786131186);
    }

    @Override
    public StackTraceElement getFrame(Object object) {
        // Null yields null, and an object of any other type fails the cast with
        // ClassCastException.
        return object == null ? null : ((AnnotatedStackTraceElement) object).getStackTraceElement();
    }
}
