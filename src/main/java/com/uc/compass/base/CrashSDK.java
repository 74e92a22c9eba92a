/*
 * Wraps a crash-reporting API that is reached only by reflection, so the app runs whether or not
 * that library is present. The first public call runs ensureReflection, which looks up the API
 * singleton and its methods once under a class lock and caches them in static fields. After that,
 * each wrapper invokes its cached Method and swallows any exception. When the lookup failed, every
 * wrapper returns at once and createCachedInfo returns false. sAddHeaderInfoMethod being non-null
 * is the single signal that the link succeeded.
 */
package com.uc.compass.base;

import android.os.Bundle;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

/**
 * Wrap of uc crash sdk api.
 *
 * 包含的方法
 * 1. setForeground
 * 2. createCachedInfo
 * 3. addCachedInfo
 * 4. addHeaderInfo
 * 5. generateCustomLog
 *
 * hasLinkToCrashSDK 返回 false 表示输出日志的方法无效（只输出一次 error 日志）
 */
@SuppressWarnings({"unused"})
public final class CrashSDK {
    private static final String TAG = "CrashSDK";
    private static final int NATIVE_LOG_TYPE = 1;
    private static final int JAVA_LOG_TYPE = 16;
    private static final int ANR_LOG_TYPE = 1048576;

    // Set after the first lookup attempt whether it worked or not, so a failed lookup is never
    // retried and its error log is written once.
    private static volatile boolean sHasReflected = false;
    private static volatile Method sSetForeground;
    private static volatile Method sCreateCachedInfo;
    private static volatile Method sGenerateCustomLog;
    private static volatile Method sAddCachedInfo;
    private static Object sCrashApi = null;
    private static volatile Method sAddHeaderInfoMethod = null;

    static {
        ReportUtil.addClassCallTime(668500304);
    }

    // Unlike addHeaderInfo, null key or value are passed through. If sAddCachedInfo was not
    // resolved, the invoke throws and the exception is swallowed here.
    public static void addCachedInfo(String key, String value) {
        if (!hasLinkToCrashSDK()) {
            return;
        }
        try {
            sAddCachedInfo.invoke(sCrashApi, key, value);
        } catch (Throwable e) {
        }
    }

    public static void addHeaderInfo(String name, String value) {
        if (name == null || value == null) {
            return;
        }
        if (!hasLinkToCrashSDK()) {
            return;
        }
        try {
            sAddHeaderInfoMethod.invoke(sCrashApi, name, value);
        } catch (Throwable e) {
        }
    }

    /**
     * CreateCachedInfo
     *
     * @param aKey    aKey
     * @return CreateCachedInfo
     */
    public static boolean createCachedInfo(String aKey, int aKeyLen) {
        if (!hasLinkToCrashSDK()) {
            return false;
        }
        // The three log-type bit flags are OR-ed into one mask, passed as the third argument.
        int result = NATIVE_LOG_TYPE | JAVA_LOG_TYPE | ANR_LOG_TYPE;
        try {
            // The boxed return value is unboxed; a null return throws and falls through to false,
            // and any non-zero result counts as success.
            int ret = (int) sCreateCachedInfo.invoke(sCrashApi, aKey, aKeyLen, result);
            return ret != 0;
        } catch (Throwable e) {
        }
        return false;
    }

    // Double-checked locking: a lock-free check of sHasReflected first, then a recheck inside the
    // lock so only one thread performs the lookup.
    private static boolean ensureReflection() {
        if (sHasReflected) {
            return hasLinkToCrashSDKInternal();
        }
        Method addHeaderInfoMethod = null;
        try {
            synchronized (CrashSDK.class) {
                if (sHasReflected) {
                    return hasLinkToCrashSDKInternal();
                }
                // Throws if the class is absent, which lands in the catch; sAddHeaderInfoMethod
                // then stays null and the link counts as failed.
                Class<?> crashApi = Class.forName("com.uc.crashsdk.export.CrashApi");
                Method getInstanceMethod = crashApi.getDeclaredMethod("getInstance");
                getInstanceMethod.setAccessible(true);
                sCrashApi = getInstanceMethod.invoke(null);
                // sAddHeaderInfoMethod serves as the "linked" flag and is assigned last, after
                // sCrashApi and the other methods. Any thread that sees it non-null therefore
                // also sees the API instance and every resolved method.
                addHeaderInfoMethod = crashApi.getDeclaredMethod("addHeaderInfo", String.class, String.class);
                addHeaderInfoMethod.setAccessible(true);
                sSetForeground = crashApi.getDeclaredMethod("setForeground", boolean.class);
                sSetForeground.setAccessible(true);
                sCreateCachedInfo = crashApi.getDeclaredMethod("createCachedInfo", String.class, int.class, int.class);
                sAddCachedInfo = crashApi.getDeclaredMethod("addCachedInfo", String.class, String.class);
                sGenerateCustomLog = crashApi.getDeclaredMethod("generateCustomLog", StringBuffer.class, String.class, Bundle.class);
                Log.w(TAG, "CrashSDK.ensureReflection success.");
            }
        } catch (Throwable e) {
            Log.e(TAG,
                    "CrashSDK.ensureReflection failed." +
                            "Load Crash SDK module first if required." +
                            "Check if com.uc.crashsdk.export.CrashApi is not proguard." +
                            "Check UC_BUILD_CRASHSDK_COMBINE_TO_* if use UC Shells.");
        }
        // Also set when a later method is missing, so the methods that were found still work.
        if (addHeaderInfoMethod != null) {
            sAddHeaderInfoMethod = addHeaderInfoMethod;
        }
        // Written outside the lock after sAddHeaderInfoMethod, so a thread that sees true also
        // sees the final link state.
        sHasReflected = true;
        return hasLinkToCrashSDKInternal();
    }

    public static void generateCustomLog(StringBuffer stringBuffer, String aJavaCrashTitle, Bundle aExtraInfo) {
        if (!hasLinkToCrashSDK()) {
            return;
        }
        try {
            sGenerateCustomLog.invoke(sCrashApi, stringBuffer, aJavaCrashTitle, aExtraInfo);
        } catch (Throwable e) {
        }
    }

    /**
     * hasLinkToCrashSDK
     *
     * @return hasLinkToCrashSDK
     */
    public static boolean hasLinkToCrashSDK() {
        // Fast path reads only the volatile field; ensureReflection runs only while no link
        // exists.
        return hasLinkToCrashSDKInternal() || ensureReflection();
    }

    private static boolean hasLinkToCrashSDKInternal() {
        return sAddHeaderInfoMethod != null;
    }

    /**
     * setForeground
     *
     * @param foreground foreground
     */
    public static void setForeground(boolean foreground) {
        if (!hasLinkToCrashSDK()) {
            return;
        }
        try {
            // Only reached when linked, but sSetForeground may still be unresolved; the resulting
            // exception is swallowed.
            sSetForeground.invoke(sCrashApi, foreground);
        } catch (Throwable e) {
        }
    }
}
