package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;
import com.taobao.codetrack.sdk.util.ReportUtil;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.JNINamespace;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

/**
 * ResolveProxy request class
 */
@Api
@JNINamespace("unet")
public class ResolveProxyRequestJni {

    static {
        // Runs once, when the class is initialised.
        ReportUtil.addClassCallTime(525041102);
    }

    /**
     * Construct by jni
     *
     * @param nativePointer native pointer
     */
    private ResolveProxyRequestJni(long nativePointer) {
        mNativePointer = nativePointer;
    }

    /**
     * Native code builds this wrapper and owns the object behind the pointer.
     */
    @CalledByNative
    public static ResolveProxyRequestJni create(long nativePointer) {
        return new ResolveProxyRequestJni(nativePointer);
    }

    /**
     * Returns the HTTP method of the request (ex: GET or POST).
     *
     * @return HTTP Method
     */
    public String method() {
        return nativeGetRequestMethod(mNativePointer);
    }

    @CalledByNative
    public void onNativeDestroy() {
        // After this, every later call on this wrapper passes 0 to native as the pointer.
        mNativePointer = 0;
    }

    /**
     * Returns the original URL the request was made for.
     *
     * @return url The original url passed by the request.
     */
    public String requestUrl() {
        return nativeGetRequestUrl(mNativePointer);
    }



    /**
     * Tells native that proxy resolution for this request is complete.
     */
    public void resolveProxyComplete() {
        // The second argument is always 0 from this method.
        nativeResolveProxyComplete(mNativePointer, 0);
    }

    /**
     * Sets the resolved proxy.
     *
     * @param urlPattern     The pattern of url to apply the proxy to.
     * @param proxyUrlSets proxy string set
     */
    public void setProxy(String urlPattern, String[] proxyUrlSets) {
        // The pattern and the proxy list are forwarded unchanged.
        nativeSetProxy(mNativePointer, urlPattern, proxyUrlSets);
    }

    @NativeClassQualifiedName("ResolveProxyRequestJni")
    private static native String nativeGetRequestUrl(long nativePointer);

    @NativeClassQualifiedName("ResolveProxyRequestJni")
    private static native String nativeGetRequestMethod(long nativePointer);

    @NativeClassQualifiedName("ResolveProxyRequestJni")
    private static native void nativeResolveProxyComplete(long urlRequestFinishedInfoImplPointer,
                                                          int severityNumber);

    @NativeClassQualifiedName("ResolveProxyRequestJni")
    private static native void nativeSetProxy(long nativePointer,String urlPattern,String[] proxyUrlSets);

    private long mNativePointer;
}
