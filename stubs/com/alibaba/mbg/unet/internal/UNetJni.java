// Stand-in for the network SDK's JNI bridge to its native engine (com.alibaba.mbg.unet.internal).
// No native network library is shipped here, and the bridge answers as the engine does when none is
// loaded: it hands out a handle for the engine's Java side (UnetEngineFactory), and the native
// start (UNetLibraryLoader) fails, so the engine hands every request to its fallback. It creates no
// native request (0), answers no version, no user info, no intranet and no legacy manager, and the
// settings and clearings it is given have no native cache, pool or rule to act on.
package com.alibaba.mbg.unet.internal;

import java.util.concurrent.atomic.AtomicLong;

public final class UNetJni {
    private static final AtomicLong sHandles = new AtomicLong();

    private UNetJni() {
    }

    public interface IntranetDetectionCallback {
        void onResult(boolean isIntranet);
    }

    public interface UserInfoCallback {
        void onResult(String userInfo);
    }

    /** A new engine's handle (positive); the native engine behind it is not started. */
    public static long nativeCreateUNetEngine() {
        return sHandles.incrementAndGet();
    }

    public static UNetDiagnosticJni nativeGetDiagnosticJni(long nativePointer) {
        return UNetDiagnosticJni.create(nativePointer);
    }

    public static long nativeLegacyUNetManagerPointer(long nativePointer, String businessName) {
        return 0;
    }

    public static void nativeClearHttpCache(long nativePointer) {
    }

    public static void nativeClearIdleConnections(long nativePointer) {
    }

    public static void nativeClearHttpCookie(long nativePointer) {
    }

    public static void nativeClearHostCache(long nativePointer) {
    }

    public static void nativeAddCustomDnsOverHttpsHost(long nativePointer, String serverName) {
    }

    public static void nativeRemoveCustomDnsOverHttpsHost(long nativePointer, String serverName) {
    }

    public static void nativeIntranetDetection(long nativePointer, IntranetDetectionCallback callback) {
        callback.onResult(false);
    }

    public static long nativeGetBindCallbackPointer(long nativePointer) {
        return 0;
    }

    public static String nativeGetNetworkHostingServiceVersion(long nativePointer) {
        return "";
    }

    public static long nativeGetNetworkHostingServiceInstance(long nativePointer, String version) {
        return 0;
    }

    public static long nativeCreateUNetRequest(long nativePointer, UNetRequestJni requestJni, String businessName) {
        return 0;
    }

    public static void nativeSetExtraRequestHeaders(long nativePointer, String[][] headers) {
    }

    public static void nativeFlushStatLogsSamplingMissed(long nativePointer, String stopSamplingLevel) {
    }

    public static void nativeMissileSetGlobalUserInfo(long nativePointer, String userInfo) {
    }

    public static void nativeMissileSetDomainUserInfo(long nativePointer, String domainName, String userInfo) {
    }

    public static void nativeMissileGetGlobalUserInfo(long nativePointer, UserInfoCallback callback) {
        callback.onResult("");
    }

    public static void nativeMissileGetDomainUserInfo(long nativePointer, String domainName, UserInfoCallback callback) {
        callback.onResult("");
    }

    public static void nativeClearMissileAccessRule(long nativePointer) {
    }

    public static void nativeClearMissileHostAccessRule(long nativePointer, String hosts) {
    }
}
