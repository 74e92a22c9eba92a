/*
 * Routes two SmsManager queries, the ICC SMS capacity and the SMSC address, through the AOP
 * bridge. The flow is the same in both wrappers. A disabled ConfigManager sends the call straight
 * to the platform. Otherwise an Invocation is built and callBeforeBridge chooses between two
 * paths. The hooked path has a skippable real call, an after hook, an optional time report and a
 * result from resultBridge. The plain path makes a timed direct call.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.telephony;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class SmsManager {

    /**
     * The int result makes this wrapper box the value into the Invocation and unbox it again on
     * the way out of the hooked path.
     */
    public static int getSmsCapacityOnIcc(android.telephony.SmsManager object) throws Throwable {
        int res = 0;
        if (!ConfigManager.getInstance().isEnabled()) {
            return object.getSmsCapacityOnIcc();
        }
        final Invocation inv = new Invocation(
                "android.telephony.SmsManager.getSmsCapacityOnIcc()", object);
        final AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(inv)) {
            if (!inv.shouldBlock()) {
                try {
                    long start = 0L;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    // Elapsed time is measured only around this platform call, not around the
                    // hooks.
                    int result = object.getSmsCapacityOnIcc();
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
            // Casting to Integer and unboxing into int requires resultBridge to return a non-null
            // Integer. A null here would throw NullPointerException.
            res = (Integer) bridge.resultBridge(inv);
        } else {
            long start = 0L;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                res = object.getSmsCapacityOnIcc();
            } finally {
                if (bridge.getTp()) {
                    // Timing is reported from the finally block, so a platform exception still
                    // produces a time report before it propagates.
                    inv.invokeTimeCost = (System.nanoTime() - start) / 1000L;
                    bridge.reportTimeCost(inv);
                }
            }
        }
        return res;
    }

    /**
     * Follows the same interception flow as getSmsCapacityOnIcc. The only difference is the String
     * result, which needs no unboxing.
     */
    public static String getSmscAddress(android.telephony.SmsManager object) throws Throwable {
        String res = null;
        if (!ConfigManager.getInstance().isEnabled()) {
            return object.getSmscAddress();
        }
        final Invocation inv = new Invocation(
                "android.telephony.SmsManager.getSmscAddress()", object);
        final AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(inv)) {
            if (!inv.shouldBlock()) {
                try {
                    long start = 0L;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    String result = object.getSmscAddress();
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
            // A null from resultBridge is simply returned as null here.
            res = (String) bridge.resultBridge(inv);
        } else {
            long start = 0L;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                res = object.getSmscAddress();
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
