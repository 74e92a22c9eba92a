// Stand-in for the network SDK's JNI bridge of a native push message (com.alibaba.mbg.unet.internal);
// no native engine makes one here, so release has no native message to free.
package com.alibaba.mbg.unet.internal;

public class RmbMessageJni {
    public void release() {
    }
}
