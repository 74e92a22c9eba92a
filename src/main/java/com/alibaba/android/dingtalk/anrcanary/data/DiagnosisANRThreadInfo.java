package com.alibaba.android.dingtalk.anrcanary.data;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;

/**
 * One thread of a system ANR trace. A held thread waits for a lock that the thread numbered
 * heldParentThreadId holds.
 */
public class DiagnosisANRThreadInfo {

    private final int mThreadId;
    private final String mThreadName;
    private final AnnotatedStackTraceElement[] mStackTraceElements;
    private final boolean mNativeStack;
    private final int mHeldParentThreadId;

    public DiagnosisANRThreadInfo(int threadId, String threadName, AnnotatedStackTraceElement[] stackTraceElements,
                                  boolean nativeStack, int heldParentThreadId) {
        mThreadId = threadId;
        mThreadName = threadName;
        mStackTraceElements = stackTraceElements;
        mNativeStack = nativeStack;
        mHeldParentThreadId = heldParentThreadId;
    }

    public int getThreadId() {
        return mThreadId;
    }

    public AnnotatedStackTraceElement[] getStackTraceElements() {
        return mStackTraceElements;
    }

    /**
     * True when the thread shows no Java frame, only native ones.
     */
    public boolean isNativeStack() {
        return mNativeStack;
    }

    public boolean isHeldState() {
        return mHeldParentThreadId > 0;
    }

    public int getHeldParentThreadId() {
        return mHeldParentThreadId;
    }

    @Override
    public String toString() {
        return "\"" + mThreadName + "\" tid=" + mThreadId;
    }
}
