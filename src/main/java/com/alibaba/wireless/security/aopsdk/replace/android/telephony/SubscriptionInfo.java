/*
 * Intercepts two SubscriptionInfo getters, getIccId and getNumber, so that each can be observed or
 * replaced through the AOP bridge. When ConfigManager is disabled, the platform getter is called
 * directly. When it is enabled, an Invocation wraps the receiver and callBeforeBridge selects the
 * path. The hooked path may skip the getter, records a result or exception, runs the after hook
 * and returns resultBridge's value. The other path calls the getter directly, with optional
 * microsecond timing.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.telephony;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class SubscriptionInfo {

    /**
     * Neither getter takes arguments, so the Invocation carries only the signature string and the
     * receiver.
     */
    public static String getIccId(android.telephony.SubscriptionInfo object) throws Throwable {
        String res = null;
        if (!ConfigManager.getInstance().isEnabled()) {
            return object.getIccId();
        }
        final Invocation inv = new Invocation(
                "android.telephony.SubscriptionInfo.getIccId()", object);
        final AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(inv)) {
            if (!inv.shouldBlock()) {
                try {
                    long start = 0L;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    // Runs only when callBeforeBridge returned true and the invocation is not
                    // blocked.
                    String result = object.getIccId();
                    if (bridge.getTp()) {
                        inv.invokeTimeCost = (System.nanoTime() - start) / 1000L;
                    }
                    inv.setResult(result);
                } catch (Throwable e) {
                    // Any exception is captured on the Invocation, and control continues to
                    // callAfterBridge instead of leaving the method here.
                    inv.setThrowable(e);
                }
            }
            bridge.callAfterBridge(inv);
            if (bridge.getTp()) {
                bridge.reportTimeCost(inv);
            }
            // The caller receives resultBridge's String, which after the hooks may differ from
            // what getIccId returned.
            res = (String) bridge.resultBridge(inv);
        } else {
            long start = 0L;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                res = object.getIccId();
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
     * Same flow as getIccId, applied to the subscription's number.
     */
    public static String getNumber(android.telephony.SubscriptionInfo object) throws Throwable {
        String res = null;
        if (!ConfigManager.getInstance().isEnabled()) {
            return object.getNumber();
        }
        final Invocation inv = new Invocation(
                "android.telephony.SubscriptionInfo.getNumber()", object);
        final AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(inv)) {
            if (!inv.shouldBlock()) {
                try {
                    long start = 0L;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    String result = object.getNumber();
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
            res = (String) bridge.resultBridge(inv);
        } else {
            long start = 0L;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                // The exception from a direct call is not captured here. It propagates after the
                // finally block reports timing.
                res = object.getNumber();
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
