/*
 * Connects native network diagnostics to Java in both directions. When native needs network
 * information or a traceroute, it calls startNetworkInfoTask or startTracerouteTask, and these
 * forward to the Delegate given to setDelegate. If no delegate is set, the task is completed at
 * once with the text "java not impl". Java callers start a run with diagnosticBasic, and a Handler
 * receives its result through notifyHandlerComplete. getProtocolVersion and createHandler read
 * from native through the pointer stored at construction.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;
import com.taobao.codetrack.sdk.util.ReportUtil;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.JNINamespace;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

/**
 * UNetDiagnostic此接口用于随时获取uNet内核的网络诊断。
 */
@Api
@JNINamespace("unet")
public class UNetDiagnosticJni {
    static {
        ReportUtil.addClassCallTime(858435258);
    }

    /**
     * Receives the result string of a diagnosis; native delivers it by calling
     * notifyHandlerComplete.
     */
    public static interface Handler {
        void onComplete(String result);
    }

    /**
     * Implemented in Java to run the probes native asks for; each call gets the task object used
     * to report back.
     */
    public static interface Delegate {
        void startNetworkInfoTask(UNetDiagnosticTaskJni task);
        void startTracerouteTask(UNetDiagnosticTaskJni task , String host, int port, long timeOutMS);
    }

    @CalledByNative
    public static UNetDiagnosticJni create(long nativePointer) {
        return new UNetDiagnosticJni(nativePointer);
    }

    @CalledByNative
    public static void notifyHandlerComplete(Handler handler, String result) {
        handler.onComplete(result);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    @CalledByNative
    public void startNetworkInfoTask(UNetDiagnosticTaskJni task) {
        // The field is read once into a local, so a concurrent setDelegate(null) between the null
        // check and the call cannot cause a null dereference.
        Delegate delegate = mDelegate;
        if (null == delegate) {
            task.notifyComplete("java not impl");
            return;
        }
        delegate.startNetworkInfoTask(task);
    }

    @CalledByNative
    public void startTracerouteTask(UNetDiagnosticTaskJni task , String host, int port, long timeOutMS) {
        Delegate delegate = mDelegate;
        if (null == delegate) {
            task.notifyComplete("java not impl");
            return;
        }
        delegate.startTracerouteTask(task, host, port, timeOutMS);
    }

    /**
     * 网络诊断支持度返回
     * @return 协议版本号
     */
    public String getProtocolVersion() {
        return nativeGetProtocolVersion(mNativePointer);
    }

    /**
     * 网络诊断获取uNet的诊断Handler，用于发出诊断请求使用
     * @return Handler uNet网络诊断的句柄
     */
    public UNetDiagnosticHandlerJni createHandler() {
        return nativeCreateHandler(mNativePointer);
    }

    /**
     * UNetDiagnosticJni 网络诊断。
     * @param handler 诊断完成时的回调
     * @param guid 本次诊断的ID
     */
    public void diagnosticBasic(Handler handler ,String guid) {
        // The result does not come back from this method; the handler is passed to native, and a
        // Handler's completion path is notifyHandlerComplete.
        nativeDiagnosticBasic(mNativePointer, handler, guid);
    }

    UNetDiagnosticJni(long nativePointer) {
        mNativePointer = nativePointer;
    }

    @NativeClassQualifiedName("UNetDiagnosticJni")
    public static native String nativeGetProtocolVersion(long nativePointer);

    @NativeClassQualifiedName("UNetDiagnosticJni")
    public static native UNetDiagnosticHandlerJni nativeCreateHandler(long nativePointer);

    @NativeClassQualifiedName("UNetDiagnosticJni")
    public static native void nativeDiagnosticBasic(long nativePointer, Handler handler, String guid);

    private long mNativePointer;

    private UNetDiagnosticJni.Delegate mDelegate;
}
