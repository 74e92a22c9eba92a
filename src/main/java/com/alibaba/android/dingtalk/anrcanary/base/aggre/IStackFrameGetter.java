package com.alibaba.android.dingtalk.anrcanary.base.aggre;

/**
 * Gives the plain frame behind one element of a stack, whatever form the stack is kept in.
 */
public interface IStackFrameGetter {

    StackTraceElement getFrame(Object object);
}
