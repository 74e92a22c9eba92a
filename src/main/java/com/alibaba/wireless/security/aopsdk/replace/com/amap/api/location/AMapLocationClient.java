/*
 * Routes a location-start call on the wrapped client through the AOP bridge, so configured hooks
 * can observe, time or suppress it. When the config manager reports interception off, the call
 * goes straight through with nothing recorded. Otherwise an Invocation is built and
 * callBeforeBridge picks one of two paths: the hooked path (before hook, optional original call,
 * after hook, result handling) or a plain timed call.
 */
package com.alibaba.wireless.security.aopsdk.replace.com.amap.api.location;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class AMapLocationClient {
    public static void startLocation(com.amap.api.location.AMapLocationClient obj) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            obj.startLocation();
            return;
        }

        Invocation invocation = new Invocation("com.amap.api.location.AMapLocationClient.startLocation()", obj);
        AopBridge bridge = AopManager.getInstance().getBridge();
        boolean block = bridge.callBeforeBridge(invocation);
        // A true return selects the hooked path. The original runs only if the before hook has not
        // marked the invocation to block. Any Throwable is stored on the invocation and does not
        // propagate from here.
        if (block) {
            if (!invocation.shouldBlock()) {
                try {
                    long stAt = 0;
                    if (bridge.getTp()) {
                        stAt = System.nanoTime();
                    }
                    obj.startLocation();
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                    }
                    invocation.setResult(null);
                } catch (Throwable e) {
                    invocation.setThrowable(e);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            // The method returns void, so the invocation goes to resultBridgeV, which passes no
            // value back to the caller.
            bridge.resultBridgeV(invocation);
        } else {
            long stAt = 0;
            if (bridge.getTp()) {
                stAt = System.nanoTime();
            }
            try {
                obj.startLocation();
            } catch (Throwable e) {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                    bridge.reportTimeCost(invocation);
                }
                // The cost is reported before the rethrow, so a failing start is still measured.
                // The caller receives the original Throwable unchanged.
                throw e;
            }
            if (bridge.getTp()) {
                invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                bridge.reportTimeCost(invocation);
            }
        }
    }
}
