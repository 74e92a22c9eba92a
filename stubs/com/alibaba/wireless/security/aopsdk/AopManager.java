// Stand-in for the privacy-interception SDK's AopManager (com.alibaba.wireless.security.aopsdk): holds
// the bridge that intercepted calls go through; the app may set its own (setDelegate).
package com.alibaba.wireless.security.aopsdk;

public final class AopManager {
    private static final AopManager INSTANCE = new AopManager();
    private volatile AopBridge bridge = new AopBridge();

    private AopManager() {
    }

    public static AopManager getInstance() {
        return INSTANCE;
    }

    public void setDelegate(AopBridge delegate) {
        bridge = delegate != null ? delegate : new AopBridge();
    }

    public AopBridge getBridge() {
        return bridge;
    }
}
