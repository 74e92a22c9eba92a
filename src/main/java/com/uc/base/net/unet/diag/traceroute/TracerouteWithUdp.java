/*
 * Loads a native library and wraps a native beginTrace call. callback() and end() relay router
 * info and completion to the Callback given at construction, and do nothing when that Callback is
 * null.
 */
package com.uc.base.net.unet.diag.traceroute;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TracerouteWithUdp {
    static {
        ReportUtil.addClassCallTime(429811424);
        try {
            // A load failure is swallowed, so the class still initialises and the failure only
            // shows up as an UnsatisfiedLinkError when beginTrace is called.
            System.loadLibrary("tracert");
        } catch (Throwable e) {
            // ignore
        }
    }

    public interface Callback {
        public void onUpdate(String routerInfo);
        public void onEnd(); 
    }
    private Callback mCallback;
    
    public TracerouteWithUdp(Callback callback) {
        mCallback = callback;
    }
    
    public void callback(String routerInfo) {
        if (mCallback != null) {
            mCallback.onUpdate(routerInfo);
        }
    }

    public void end() {
        if (mCallback != null) {
            mCallback.onEnd();
        }
    }

    public native void beginTrace(String host);
}
