// Stand-in for the privacy-interception SDK's Invocation (com.alibaba.wireless.security.aopsdk): one
// intercepted platform call: its signature (proxyName), receiver and arguments, and what the hooks
// decide (block it, or the result / throwable to give back).
package com.alibaba.wireless.security.aopsdk;

public class Invocation {
    private final String proxyName;
    private final Object thisObj;
    private final Object[] args;
    private Object result;
    private Throwable throwable;
    private boolean shouldBlock;
    public long invokeTimeCost;

    public Invocation(String proxyName, Object thisObj, Object... args) {
        this.proxyName = proxyName;
        this.thisObj = thisObj;
        this.args = args;
    }

    /** Wraps an around-advice invocation: its class.method as the name, its receiver and arguments. */
    public Invocation(safe.section.around.Invocation around) {
        this(around.className + "." + around.methodName, around.receiver, around.arguments);
    }

    /** Argument i as an object (L), an int (I) or a long (J), as the replaced call's signature has it. */
    public Object getArgL(int i) {
        return args[i];
    }

    public int getArgI(int i) {
        return ((Number) args[i]).intValue();
    }

    public long getArgJ(int i) {
        return ((Number) args[i]).longValue();
    }

    public String getProxyName() {
        return proxyName;
    }

    public Object getThisObj() {
        return thisObj;
    }

    public Object[] getArgs() {
        return args;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public boolean getShouldBlock() {
        return shouldBlock;
    }

    public void setShouldBlock(boolean shouldBlock) {
        this.shouldBlock = shouldBlock;
    }

    public boolean shouldBlock() {
        return shouldBlock;
    }
}
