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
