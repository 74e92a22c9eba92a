/*
 * Wraps three CarrierConfigManager lookups so that each call can pass through the AOP bridge
 * instead of going straight to the platform. Every wrapper follows the same path. If ConfigManager
 * reports the feature disabled, it calls the platform method directly. Otherwise it builds an
 * Invocation holding the method signature, the receiver and the arguments. callBeforeBridge then
 * decides whether the hooked path runs: the before hook, the optional real call, the after hook,
 * and the result taken from resultBridge. When callBeforeBridge refuses, the real call runs
 * directly, with only optional timing.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.telephony;

import android.os.PersistableBundle;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class CarrierConfigManager {

    /**
     * Takes the receiver as an explicit first parameter, so callers pass the CarrierConfigManager
     * whose getConfig would otherwise be called on it directly.
     */
    public static PersistableBundle getConfig(android.telephony.CarrierConfigManager object) throws Throwable {
        PersistableBundle res = null;
        // With the feature disabled, no Invocation is created and no bridge is touched, so no
        // timing is reported for this call.
        if (!ConfigManager.getInstance().isEnabled()) {
            return object.getConfig();
        }
        // The signature string names the intercepted method, and the receiver travels with the
        // Invocation so the hooks can see it.
        final Invocation inv = new Invocation(
                "android.telephony.CarrierConfigManager.getConfig()", object);
        final AopBridge bridge = AopManager.getInstance().getBridge();
        // A true result selects the hooked path. The before and after hooks, the time report and
        // resultBridge all run there, even when the real call is skipped.
        if (bridge.callBeforeBridge(inv)) {
            // A blocked invocation never reaches the platform and never gets setResult, so the
            // value returned depends only on what resultBridge produces from the Invocation.
            if (!inv.shouldBlock()) {
                try {
                    long start = 0L;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    PersistableBundle result = object.getConfig();
                    if (bridge.getTp()) {
                        // The cost is stored in microseconds. For example, 2,500,000 ns elapsed
                        // divided by 1000 gives 2500.
                        inv.invokeTimeCost = (System.nanoTime() - start) / 1000L;
                    }
                    inv.setResult(result);
                } catch (Throwable e) {
                    // A failure from the platform call is recorded on the Invocation rather than
                    // thrown here, so callAfterBridge still runs. In that case invokeTimeCost is
                    // left unset, because the assignment after the call is skipped.
                    inv.setThrowable(e);
                }
            }
            bridge.callAfterBridge(inv);
            if (bridge.getTp()) {
                bridge.reportTimeCost(inv);
            }
            // The value handed back is whatever resultBridge yields, cast to PersistableBundle,
            // not necessarily the bundle the platform returned.
            res = (PersistableBundle) bridge.resultBridge(inv);
        } else {
            long start = 0L;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            // The finally block records and reports the elapsed time even when the platform call
            // throws, and the exception still propagates to the caller.
            try {
                res = object.getConfig();
            } finally {
                if (bridge.getTp()) {
                    inv.invokeTimeCost = (System.nanoTime() - start) / 1000L;
                    bridge.reportTimeCost(inv);
                }
            }
        }
        return res;
    }

    /**
     * Same flow as getConfig, with the String and int arguments carried in the Invocation.
     */
    public static PersistableBundle getConfigByComponentForSubId(android.telephony.CarrierConfigManager object, String arg0, int arg1) throws Throwable {
        PersistableBundle res = null;
        if (!ConfigManager.getInstance().isEnabled()) {
            return object.getConfigByComponentForSubId(arg0, arg1);
        }
        final Invocation inv = new Invocation(
                "android.telephony.CarrierConfigManager.getConfigByComponentForSubId(java.lang.String,int)", object, arg0, arg1);
        final AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(inv)) {
            if (!inv.shouldBlock()) {
                try {
                    // The arguments are read back from the Invocation, not taken from the
                    // parameters, so values changed by the before hook are the ones passed to the
                    // platform.
                    final String targetArg0 = (java.lang.String) inv.getArgL(0);
                    final int targetArg1 = inv.getArgI(1);
                    long start = 0L;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    PersistableBundle result = object.getConfigByComponentForSubId(targetArg0, targetArg1);
                    if (bridge.getTp()) {
                        inv.invokeTimeCost = (System.nanoTime() - start) / 1000L;
                    }
                    inv.setResult(result);
                } catch (Throwable e) {
                    inv.setThrowable(e);
                }
            }
            bridge.callAfterBridge(inv);
            if (bridge.getTp()) {
                bridge.reportTimeCost(inv);
            }
            res = (PersistableBundle) bridge.resultBridge(inv);
        } else {
            long start = 0L;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                // This path bypasses the Invocation's argument slots and passes the caller's
                // original arguments unchanged.
                res = object.getConfigByComponentForSubId(arg0, arg1);
            } finally {
                if (bridge.getTp()) {
                    inv.invokeTimeCost = (System.nanoTime() - start) / 1000L;
                    bridge.reportTimeCost(inv);
                }
            }
        }
        return res;
    }

    public static PersistableBundle getConfigForSubId(android.telephony.CarrierConfigManager object, int arg0) throws Throwable {
        PersistableBundle res = null;
        if (!ConfigManager.getInstance().isEnabled()) {
            return object.getConfigForSubId(arg0);
        }
        final Invocation inv = new Invocation(
                "android.telephony.CarrierConfigManager.getConfigForSubId(int)", object, arg0);
        final AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(inv)) {
            if (!inv.shouldBlock()) {
                try {
                    // The subscription id comes from argument slot 0 of the Invocation, so a
                    // before hook can substitute it.
                    final int targetArg0 = inv.getArgI(0);
                    long start = 0L;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    PersistableBundle result = object.getConfigForSubId(targetArg0);
                    if (bridge.getTp()) {
                        inv.invokeTimeCost = (System.nanoTime() - start) / 1000L;
                    }
                    inv.setResult(result);
                } catch (Throwable e) {
                    inv.setThrowable(e);
                }
            }
            bridge.callAfterBridge(inv);
            if (bridge.getTp()) {
                bridge.reportTimeCost(inv);
            }
            res = (PersistableBundle) bridge.resultBridge(inv);
        } else {
            long start = 0L;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                res = object.getConfigForSubId(arg0);
            } finally {
                if (bridge.getTp()) {
                    inv.invokeTimeCost = (System.nanoTime() - start) / 1000L;
                    bridge.reportTimeCost(inv);
                }
            }
        }
        return res;
    }

}
