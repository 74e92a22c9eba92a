// Stand-in for the privacy-interception SDK's AopBridge (com.alibaba.wireless.security.aopsdk): the
// hooks around an intercepted call. The default bridge takes no call over (callBeforeBridge false,
// so the platform call runs as written), times nothing and gives back the call's own result.
package com.alibaba.wireless.security.aopsdk;

public class AopBridge {
    public boolean callBeforeBridge(Invocation invocation) {
        return false;
    }

    public void callAfterBridge(Invocation invocation) {
    }

    public boolean getTp() {
        return false;
    }

    public void reportTimeCost(Invocation invocation) {
    }

    public Object resultBridge(Invocation invocation) throws Throwable {
        if (invocation.getThrowable() != null) {
            throw invocation.getThrowable();
        }
        return invocation.getResult();
    }

    /** The end of a void call: rethrows the call's throwable, there is no result to give back. */
    public void resultBridgeV(Invocation invocation) throws Throwable {
        resultBridge(invocation);
    }
}
