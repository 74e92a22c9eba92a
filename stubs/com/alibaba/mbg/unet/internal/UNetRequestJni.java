// Stand-in for the network SDK's JNI bridge of one native request (com.alibaba.mbg.unet.internal):
// it carries the request's callback handler to the native engine, and its calls follow a redirect,
// read the body into a buffer and destroy the native request. No native library is loaded here, so
// the engine creates no native request (UNetJni answers 0) and these calls have none to act on.
package com.alibaba.mbg.unet.internal;

import java.nio.ByteBuffer;

public class UNetRequestJni {
    private final Object mHandler;

    public UNetRequestJni(Object handler) {
        mHandler = handler;
    }

    public static void nativeFollowRedirect(long requestPointer) {
    }

    public static void nativeRead(long requestPointer, ByteBuffer buffer, int position, int limit) {
    }

    public static void nativeDestroy(long requestPointer, boolean sendOnCanceled) {
    }
}
