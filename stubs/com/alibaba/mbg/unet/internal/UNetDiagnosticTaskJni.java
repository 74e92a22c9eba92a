// Stand-in for the network SDK's JNI bridge of one native diagnosis task
// (com.alibaba.mbg.unet.internal): the Java side's result goes back to the native engine that asked
// for it; no native engine is loaded here, so none asks and a result has nowhere to go.
package com.alibaba.mbg.unet.internal;

public class UNetDiagnosticTaskJni {
    public void notifyComplete(String result) {
    }
}
