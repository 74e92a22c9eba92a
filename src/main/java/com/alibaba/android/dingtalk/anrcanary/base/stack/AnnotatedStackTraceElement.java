/*
 * Wraps one StackTraceElement. Its text is what the launch checks match by prefix and what
 * reasonOf uses as a reason name.
 */
package com.alibaba.android.dingtalk.anrcanary.base.stack;

/**
 * One frame of a sampled stack.
 */
public class AnnotatedStackTraceElement {

    private final StackTraceElement mStackTraceElement;

    public AnnotatedStackTraceElement(StackTraceElement stackTraceElement) {
        mStackTraceElement = stackTraceElement;
    }

    public StackTraceElement getStackTraceElement() {
        return mStackTraceElement;
    }

    @Override
    public String toString() {
        // String.valueOf yields "null" for a null frame instead of throwing.
        return String.valueOf(mStackTraceElement);
    }
}
