/*
 * Static replacements for seven ContextWrapper calls that return external cache, files, media and
 * OBB directories. Each one routes the platform call through the AOP bridge, so the call can be
 * observed, blocked, or given a result by the bridge. Every method follows the same order. When
 * configuration is disabled it calls the platform method directly. Otherwise it builds an
 * Invocation holding a signature string, the receiver and any argument, then asks the bridge
 * whether to intercept: the intercepted path runs hooks around an optional real call, while the
 * other path makes a plain call and only reports timing, in microseconds, when getTp is set.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.content;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

import java.io.File;

/**
 * 对Context的取外存目录函数进行AOP埋点。
 */
public class ContextWrapper {
    /**
     * Returns the external cache directory, or whatever resultBridge yields when the before-hook
     * intercepts. The receiver is both the call target and the invocation's subject.
     */
    public static File getExternalCacheDir(android.content.ContextWrapper contextWrapper) throws Throwable {
        // Checked first so that, when disabled, no Invocation is built and the bridge is never
        // consulted.
        if (!ConfigManager.getInstance().isEnabled()) {
            return contextWrapper.getExternalCacheDir();
        }

        // The signature string names the platform method and its parameter types in the same form
        // used by every method in this class.
        Invocation i = new Invocation("android.content.ContextWrapper.getExternalCacheDir()", contextWrapper);
        AopBridge bridge = AopManager.getInstance().getBridge();
        // True selects the intercepted path. False falls through to the plain timed call at the
        // end of the method.
        if (bridge.callBeforeBridge(i)) {
            // When blocked, the platform method is never called and this code stores no result, so
            // the return value comes entirely from the bridge.
            if (!i.shouldBlock()) {
                try {
                    long time = 0;
                    // The start time is taken only when time profiling is on. Otherwise
                    // invokeTimeCost is not written here.
                    if (bridge.getTp()) {
                        time = System.nanoTime();
                    }

                    File ret = contextWrapper.getExternalCacheDir();

                    if (bridge.getTp()) {
                        long costTime = System.nanoTime() - time;
                        // Integer division converts nanoseconds to microseconds. For example,
                        // 2,500,000 ns becomes 2500, and any call under 1000 ns records 0.
                        costTime = costTime / 1000;
                        i.invokeTimeCost = costTime;
                    }

                    i.setResult(ret);
                } catch (Throwable t) {
                    // A Throwable from the platform call is stored on the invocation instead of
                    // propagating here, so callAfterBridge still runs.
                    i.setThrowable(t);
                }
            }

            // Runs whether the real call succeeded, was blocked or failed, and always after the
            // result or throwable has been recorded.
            bridge.callAfterBridge(i);

            // On this path the cost is reported after the after-hook. The plain path reports from
            // its finally block instead, so each invocation is reported at most once.
            if (bridge.getTp()) {
                bridge.reportTimeCost(i);
            }

            // The cast expects the bridge to return a File or null. Any other type raises
            // ClassCastException here.
            return (File) bridge.resultBridge(i);
        }


        // Plain path: the invocation exists only so a time cost can be attached and reported. No
        // before or after hook runs.
        long timeCost = 0;
        try {
            if (bridge.getTp()) {
                timeCost = System.nanoTime();
            }
            // Exceptions from the platform call propagate to the caller unchanged, while the
            // finally block still records time.
            return contextWrapper.getExternalCacheDir();
        } finally {
            // Runs on normal return and on exception, so a failing call is still timed and
            // reported.
            if (bridge.getTp()) {
                timeCost = System.nanoTime() - timeCost;
                timeCost = timeCost / 1000;
                i.invokeTimeCost = timeCost;
                bridge.reportTimeCost(i);
            }
        }
    }

    /**
     * Same flow as getExternalCacheDir, for the array of cache directories.
     */
    public static File[] getExternalCacheDirs(android.content.ContextWrapper contextWrapper) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return contextWrapper.getExternalCacheDirs();
        }

        Invocation i = new Invocation("android.content.ContextWrapper.getExternalCacheDirs()", contextWrapper);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(i)) {
            if (!i.shouldBlock()) {
                try {
                    long time = 0;
                    if (bridge.getTp()) {
                        time = System.nanoTime();
                    }

                    // A failure here skips the timing and setResult below and goes straight to
                    // setThrowable.
                    File[] ret = contextWrapper.getExternalCacheDirs();

                    if (bridge.getTp()) {
                        long costTime = System.nanoTime() - time;
                        costTime = costTime / 1000;
                        i.invokeTimeCost = costTime;
                    }

                    i.setResult(ret);
                } catch (Throwable t) {
                    i.setThrowable(t);
                }
            }

            bridge.callAfterBridge(i);

            if (bridge.getTp()) {
                bridge.reportTimeCost(i);
            }

            // The cast expects a File[] or null from the bridge.
            return (File[]) bridge.resultBridge(i);
        }

        long timeCost = 0;
        try {
            if (bridge.getTp()) {
                timeCost = System.nanoTime();
            }
            // Not intercepted, so the platform array is returned directly.
            return contextWrapper.getExternalCacheDirs();
        } finally {
            if (bridge.getTp()) {
                timeCost = System.nanoTime() - timeCost;
                timeCost = timeCost / 1000;
                i.invokeTimeCost = timeCost;
                bridge.reportTimeCost(i);
            }
        }
    }

    //ContextWrapper#getExternalFilesDir(java.lang.String)
    public static File getExternalFilesDir(android.content.ContextWrapper contextWrapper, String type) throws Throwable {
        // When disabled, the type argument is passed straight through.
        if (!ConfigManager.getInstance().isEnabled()) {
            return contextWrapper.getExternalFilesDir(type);
        }

        // The argument is stored on the invocation after the receiver, at index 0, so hooks can
        // see it.
        Invocation i = new Invocation("android.content.ContextWrapper.getExternalFilesDir(java.lang.String)", contextWrapper, type);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(i)) {
            if (!i.shouldBlock()) {
                try {
                    // The argument is read back from the invocation rather than taken from the
                    // type parameter. The call therefore uses whatever value index 0 holds after
                    // callBeforeBridge, and the cast fails if that value is not a String or null.
                    String temp = (String) i.getArgL(0);
                    long time = 0;
                    if (bridge.getTp()) {
                        time = System.nanoTime();
                    }

                    File ret = contextWrapper.getExternalFilesDir(temp);

                    if (bridge.getTp()) {
                        long costTime = System.nanoTime() - time;
                        costTime = costTime / 1000;
                        i.invokeTimeCost = costTime;
                    }

                    // Stored after the timing, so the invocation holds both cost and result before
                    // callAfterBridge.
                    i.setResult(ret);
                } catch (Throwable t) {
                    i.setThrowable(t);
                }
            }

            bridge.callAfterBridge(i);

            if (bridge.getTp()) {
                bridge.reportTimeCost(i);
            }

            // The bridge decides the final File, which may differ from the one the platform
            // returned.
            return (File) bridge.resultBridge(i);
        }

        long timeCost = 0;
        try {
            if (bridge.getTp()) {
                timeCost = System.nanoTime();
            }

            // Uses the original type parameter, since no hook ran on this path.
            return contextWrapper.getExternalFilesDir(type);
        } finally {
            if (bridge.getTp()) {
                timeCost = System.nanoTime() - timeCost;
                timeCost = timeCost / 1000;
                i.invokeTimeCost = timeCost;
                bridge.reportTimeCost(i);
            }
        }
    }

    //ContextWrapper#getExternalFilesDirs(java.lang.String)
    public static File[] getExternalFilesDirs(android.content.ContextWrapper contextWrapper, String type) throws Throwable {
        // Same flow as getExternalFilesDir, returning an array of directories instead of one.
        if (!ConfigManager.getInstance().isEnabled()) {
            return contextWrapper.getExternalFilesDirs(type);
        }

        Invocation i = new Invocation("android.content.ContextWrapper.getExternalFilesDirs(java.lang.String)", contextWrapper, type);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(i)) {
            if (!i.shouldBlock()) {
                try {
                    // As in getExternalFilesDir, the argument comes from invocation index 0, not
                    // from the type parameter.
                    java.lang.String temp = (java.lang.String) i.getArgL(0);
                    long time = 0;
                    if (bridge.getTp()) {
                        time = System.nanoTime();
                    }

                    // Runs only when the invocation is not blocked.
                    File[] ret = contextWrapper.getExternalFilesDirs(temp);

                    if (bridge.getTp()) {
                        long costTime = System.nanoTime() - time;
                        costTime = costTime / 1000;
                        i.invokeTimeCost = costTime;
                    }

                    i.setResult(ret);
                } catch (Throwable t) {
                    i.setThrowable(t);
                }
            }

            bridge.callAfterBridge(i);

            if (bridge.getTp()) {
                bridge.reportTimeCost(i);
            }

            // The cast expects a File[] or null from the bridge.
            return (File[]) bridge.resultBridge(i);
        }

        long timeCost = 0;
        try {
            if (bridge.getTp()) {
                timeCost = System.nanoTime();
            }

            // The plain path ignores the invocation's stored argument and passes type directly.
            return contextWrapper.getExternalFilesDirs(type);
        } finally {
            if (bridge.getTp()) {
                timeCost = System.nanoTime() - timeCost;
                timeCost = timeCost / 1000;
                i.invokeTimeCost = timeCost;
                bridge.reportTimeCost(i);
            }
        }
    }

    /**
     * Same no-argument flow as getExternalCacheDirs, for media directories.
     */
    public static File[] getExternalMediaDirs(android.content.ContextWrapper contextWrapper) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return contextWrapper.getExternalMediaDirs();
        }

        Invocation i = new Invocation("android.content.ContextWrapper.getExternalMediaDirs()", contextWrapper);
        AopBridge bridge = AopManager.getInstance().getBridge();
        // Only on this branch do the before and after hooks run.
        if (bridge.callBeforeBridge(i)) {
            if (!i.shouldBlock()) {
                try {
                    long time = 0;
                    if (bridge.getTp()) {
                        time = System.nanoTime();
                    }

                    File[] ret = contextWrapper.getExternalMediaDirs();

                    if (bridge.getTp()) {
                        long costTime = System.nanoTime() - time;
                        costTime = costTime / 1000;
                        i.invokeTimeCost = costTime;
                    }

                    i.setResult(ret);
                } catch (Throwable t) {
                    // Stored rather than rethrown here. What the caller finally sees depends on
                    // resultBridge.
                    i.setThrowable(t);
                }
            }

            bridge.callAfterBridge(i);

            if (bridge.getTp()) {
                bridge.reportTimeCost(i);
            }

            // The cast expects a File[] or null from the bridge.
            return (File[]) bridge.resultBridge(i);
        }


        long timeCost = 0;
        try {
            if (bridge.getTp()) {
                timeCost = System.nanoTime();
            }
            // Not intercepted, so the platform result is returned without going through
            // resultBridge.
            return contextWrapper.getExternalMediaDirs();
        } finally {
            if (bridge.getTp()) {
                timeCost = System.nanoTime() - timeCost;
                timeCost = timeCost / 1000;
                i.invokeTimeCost = timeCost;
                bridge.reportTimeCost(i);
            }
        }
    }

    //ContextWrapper#getObbDir()
    public static File getObbDir(android.content.ContextWrapper contextWrapper) throws Throwable {
        // Same no-argument flow as getExternalCacheDir, for the OBB directory.
        if (!ConfigManager.getInstance().isEnabled()) {
            return contextWrapper.getObbDir();
        }

        // The invocation carries only the receiver, because getObbDir takes no arguments.
        Invocation i = new Invocation("android.content.ContextWrapper.getObbDir()", contextWrapper);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(i)) {
            if (!i.shouldBlock()) {
                try {
                    long time = 0;
                    if (bridge.getTp()) {
                        time = System.nanoTime();
                    }

                    File ret = contextWrapper.getObbDir();

                    if (bridge.getTp()) {
                        long costTime = System.nanoTime() - time;
                        costTime = costTime / 1000;
                        i.invokeTimeCost = costTime;
                    }

                    i.setResult(ret);
                } catch (Throwable t) {
                    // Any Throwable from getObbDir ends here, and the hooks still run afterwards.
                    i.setThrowable(t);
                }
            }

            bridge.callAfterBridge(i);

            if (bridge.getTp()) {
                bridge.reportTimeCost(i);
            }

            // The cast expects a File or null from the bridge.
            return (File) bridge.resultBridge(i);
        }


        long timeCost = 0;
        try {
            if (bridge.getTp()) {
                timeCost = System.nanoTime();
            }
            // The finally block below records time whether or not this call throws.
            return contextWrapper.getObbDir();
        } finally {
            if (bridge.getTp()) {
                timeCost = System.nanoTime() - timeCost;
                timeCost = timeCost / 1000;
                i.invokeTimeCost = timeCost;
                bridge.reportTimeCost(i);
            }
        }
    }

    /**
     * Same no-argument flow as getExternalCacheDirs, for the array of OBB directories.
     */
    public static File[] getObbDirs(android.content.ContextWrapper contextWrapper) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return contextWrapper.getObbDirs();
        }

        Invocation i = new Invocation("android.content.ContextWrapper.getObbDirs()", contextWrapper);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(i)) {
            if (!i.shouldBlock()) {
                try {
                    long time = 0;
                    if (bridge.getTp()) {
                        time = System.nanoTime();
                    }

                    File[] ret = contextWrapper.getObbDirs();

                    if (bridge.getTp()) {
                        long costTime = System.nanoTime() - time;
                        costTime = costTime / 1000;
                        i.invokeTimeCost = costTime;
                    }
                    // Set after timing, so both cost and result are on the invocation when
                    // callAfterBridge runs.
                    i.setResult(ret);
                } catch (Throwable t) {
                    i.setThrowable(t);
                }
            }

            bridge.callAfterBridge(i);

            if (bridge.getTp()) {
                // Reported here and not again, because this branch returns before the plain path.
                bridge.reportTimeCost(i);
            }

            return (File[]) bridge.resultBridge(i);
        }

        long timeCost = 0;
        try {
            if (bridge.getTp()) {
                timeCost = System.nanoTime();
            }
            // Not intercepted, so the platform array is returned as is.
            return contextWrapper.getObbDirs();
        } finally {
            if (bridge.getTp()) {
                // Same conversion as on the intercepted path. For example, 1,234,567 ns is
                // recorded as 1234 microseconds.
                timeCost = System.nanoTime() - timeCost;
                timeCost = timeCost / 1000;
                i.invokeTimeCost = timeCost;
                bridge.reportTimeCost(i);
            }
        }
    }
}
