/*
 * Wraps four identifier getters of an identifier provider so that every call can be routed through
 * the AOP bridge. Each getter takes an Android Context. All four follow one sequence: skip
 * interception entirely when the config manager reports it disabled, otherwise build an Invocation
 * keyed by the target's fully qualified signature and let callBeforeBridge pick a path. On the
 * hooked path the before hook may block the call or supply the argument, the result or Throwable
 * is recorded on the invocation, and resultBridge produces the returned String. On the plain path
 * the original is called and timed directly.
 */
package com.alibaba.wireless.security.aopsdk.replace.com.android.id.impl;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class IdProviderImpl {
    /**
     * Returns what the provider's getAAID gives for the context. When intercepted, it returns
     * whatever resultBridge yields after the hooks have run. A value that is not a String fails
     * the cast with ClassCastException.
     */
    public static String getAAID(com.android.id.impl.IdProviderImpl obj, android.content.Context context) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return obj.getAAID(context);
        }

        // The signature string names the target class, method and parameter types. obj and context
        // are handed to the invocation together with it.
        Invocation invocation = new Invocation("com.android.id.impl.IdProviderImpl.getAAID(android.content.Context)", obj, context);
        AopBridge bridge = AopManager.getInstance().getBridge();
        boolean block = bridge.callBeforeBridge(invocation);
        if (block) {
            if (!invocation.shouldBlock()) {
                try {
                    // The context is read back from the invocation, not taken from the parameter.
                    // A before hook that changed argument 0 therefore takes effect on the real
                    // call.
                    android.content.Context argContext = (android.content.Context)invocation.getArgL(0);
                    long stAt = 0;
                    if (bridge.getTp()) {
                        // Time is measured only when getTp is true. The cost is stored in
                        // microseconds by integer division: 2,500,000 ns elapsed gives 2500, and
                        // 999 ns gives 0.
                        stAt = System.nanoTime();
                    }
                    String ret = obj.getAAID(argContext);
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                    }
                    // invokeTimeCost is assigned only when the original returns normally. A thrown
                    // Throwable skips that assignment and is kept through setThrowable instead.
                    invocation.setResult(ret);
                } catch (Throwable e) {
                    invocation.setThrowable(e);
                }
            }
            // The after hook runs before the cost is reported and before resultBridge turns the
            // invocation into the returned value.
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            return (String)bridge.resultBridge(invocation);
        } else {
            long stAt = 0;
            if (bridge.getTp()) {
                stAt = System.nanoTime();
            }
            String ret;
            try {
                // On this plain path no hooks run, and the invocation only carries the timing for
                // reportTimeCost.
                ret = obj.getAAID(context);
            } catch (Throwable e) {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                    bridge.reportTimeCost(invocation);
                }
                // The cost is reported before the rethrow, so a failing call is still measured.
                // The caller receives the original Throwable.
                throw e;
            }
            if (bridge.getTp()) {
                invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                bridge.reportTimeCost(invocation);
            }
            return ret;
        }
    }
    /**
     * Same flow as getAAID, for the OAID getter. When interception is off, no Invocation is
     * created and nothing is timed or reported.
     */
    public static String getOAID(com.android.id.impl.IdProviderImpl obj, android.content.Context context) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return obj.getOAID(context);
        }

        Invocation invocation = new Invocation("com.android.id.impl.IdProviderImpl.getOAID(android.content.Context)", obj, context);
        AopBridge bridge = AopManager.getInstance().getBridge();
        boolean block = bridge.callBeforeBridge(invocation);
        if (block) {
            if (!invocation.shouldBlock()) {
                try {
                    // Argument 0 of the invocation may differ from the context passed in if the
                    // before hook replaced it.
                    android.content.Context argContext = (android.content.Context)invocation.getArgL(0);
                    long stAt = 0;
                    if (bridge.getTp()) {
                        stAt = System.nanoTime();
                    }
                    String ret = obj.getOAID(argContext);
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                    }
                    invocation.setResult(ret);
                } catch (Throwable e) {
                    invocation.setThrowable(e);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            // If the before hook blocked the call, nothing was set on the invocation here. The
            // returned value then depends only on what the hooks stored and on resultBridge.
            return (String)bridge.resultBridge(invocation);
        } else {
            long stAt = 0;
            if (bridge.getTp()) {
                stAt = System.nanoTime();
            }
            String ret;
            try {
                ret = obj.getOAID(context);
            } catch (Throwable e) {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                    bridge.reportTimeCost(invocation);
                }
                throw e;
            }
            if (bridge.getTp()) {
                invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                bridge.reportTimeCost(invocation);
            }
            return ret;
        }
    }
    /**
     * Mirrors getAAID for the UDID getter. The context is the single argument, at index 0.
     */
    public static String getUDID(com.android.id.impl.IdProviderImpl obj, android.content.Context context) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return obj.getUDID(context);
        }

        Invocation invocation = new Invocation("com.android.id.impl.IdProviderImpl.getUDID(android.content.Context)", obj, context);
        AopBridge bridge = AopManager.getInstance().getBridge();
        boolean block = bridge.callBeforeBridge(invocation);
        if (block) {
            if (!invocation.shouldBlock()) {
                try {
                    android.content.Context argContext = (android.content.Context)invocation.getArgL(0);
                    long stAt = 0;
                    if (bridge.getTp()) {
                        stAt = System.nanoTime();
                    }
                    String ret = obj.getUDID(argContext);
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                    }
                    invocation.setResult(ret);
                } catch (Throwable e) {
                    invocation.setThrowable(e);
                }
            }
            // callAfterBridge runs whether the original was skipped, returned or threw, so the
            // after hook sees all three outcomes.
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            return (String)bridge.resultBridge(invocation);
        } else {
            long stAt = 0;
            if (bridge.getTp()) {
                stAt = System.nanoTime();
            }
            String ret;
            try {
                ret = obj.getUDID(context);
            } catch (Throwable e) {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                    bridge.reportTimeCost(invocation);
                }
                throw e;
            }
            if (bridge.getTp()) {
                invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                bridge.reportTimeCost(invocation);
            }
            return ret;
        }
    }
    /**
     * Mirrors getAAID for the VAID getter, with the same blocking, argument and timing rules.
     */
    public static String getVAID(com.android.id.impl.IdProviderImpl obj, android.content.Context context) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return obj.getVAID(context);
        }

        Invocation invocation = new Invocation("com.android.id.impl.IdProviderImpl.getVAID(android.content.Context)", obj, context);
        AopBridge bridge = AopManager.getInstance().getBridge();
        boolean block = bridge.callBeforeBridge(invocation);
        if (block) {
            if (!invocation.shouldBlock()) {
                try {
                    android.content.Context argContext = (android.content.Context)invocation.getArgL(0);
                    long stAt = 0;
                    if (bridge.getTp()) {
                        stAt = System.nanoTime();
                    }
                    String ret = obj.getVAID(argContext);
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                    }
                    invocation.setResult(ret);
                } catch (Throwable e) {
                    invocation.setThrowable(e);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            return (String)bridge.resultBridge(invocation);
        } else {
            long stAt = 0;
            if (bridge.getTp()) {
                stAt = System.nanoTime();
            }
            String ret;
            try {
                // The caller's own context is used here, since no hook had a chance to replace it.
                ret = obj.getVAID(context);
            } catch (Throwable e) {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                    bridge.reportTimeCost(invocation);
                }
                throw e;
            }
            // Reported only on a normal return here; the catch above covers the failing case. When
            // getTp is true, each plain call therefore reports exactly once.
            if (bridge.getTp()) {
                invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                bridge.reportTimeCost(invocation);
            }
            return ret;
        }
    }
}
