/*
 * Wraps three no-argument identifier getters of a supplier interface and routes each through the
 * AOP bridge. When the config manager reports interception off, the getter is called directly.
 * Otherwise an Invocation keyed by the method signature is built, and a before hook decides
 * between the hooked and plain paths, with timing in microseconds when getTp is true. Because
 * there are no arguments, the hooked path calls the original directly and reads nothing back from
 * the invocation.
 */
package com.alibaba.wireless.security.aopsdk.replace.com.bun.miitmdid.interfaces;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class IdSupplier {
    /**
     * Returns the supplier's AAID. When the before hook took over the call, it returns the hooks'
     * result through resultBridge instead.
     */
    public static String getAAID(com.bun.miitmdid.interfaces.IdSupplier obj) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return obj.getAAID();
        }

        // Only the receiver is passed, matching the empty parameter list in the signature string.
        Invocation invocation = new Invocation("com.bun.miitmdid.interfaces.IdSupplier.getAAID()", obj);
        AopBridge bridge = AopManager.getInstance().getBridge();
        boolean block = bridge.callBeforeBridge(invocation);
        if (block) {
            // shouldBlock is read after callBeforeBridge, so it reflects what the before hook
            // stored on the invocation.
            if (!invocation.shouldBlock()) {
                try {
                    long stAt = 0;
                    if (bridge.getTp()) {
                        stAt = System.nanoTime();
                    }
                    String ret = obj.getAAID();
                    if (bridge.getTp()) {
                        // The elapsed nanoseconds are truncated to microseconds, e.g. 1,234,567 ns
                        // becomes 1234.
                        invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                    }
                    invocation.setResult(ret);
                } catch (Throwable e) {
                    // Storing the Throwable lets the after hook and resultBridge decide what the
                    // caller finally sees.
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
                ret = obj.getAAID();
            } catch (Throwable e) {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                    bridge.reportTimeCost(invocation);
                }
                // The Throwable is rethrown after its cost is reported.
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
     * Same flow as getAAID, for the OAID getter.
     */
    public static String getOAID(com.bun.miitmdid.interfaces.IdSupplier obj) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return obj.getOAID();
        }

        Invocation invocation = new Invocation("com.bun.miitmdid.interfaces.IdSupplier.getOAID()", obj);
        AopBridge bridge = AopManager.getInstance().getBridge();
        boolean block = bridge.callBeforeBridge(invocation);
        if (block) {
            if (!invocation.shouldBlock()) {
                try {
                    long stAt = 0;
                    if (bridge.getTp()) {
                        stAt = System.nanoTime();
                    }
                    String ret = obj.getOAID();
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
            // resultBridge's value is cast to String; any other type fails here with
            // ClassCastException.
            return (String)bridge.resultBridge(invocation);
        } else {
            long stAt = 0;
            if (bridge.getTp()) {
                stAt = System.nanoTime();
            }
            String ret;
            try {
                ret = obj.getOAID();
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
     * Same flow as getAAID, for the VAID getter, with timing only when getTp is true.
     */
    public static String getVAID(com.bun.miitmdid.interfaces.IdSupplier obj) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return obj.getVAID();
        }

        Invocation invocation = new Invocation("com.bun.miitmdid.interfaces.IdSupplier.getVAID()", obj);
        AopBridge bridge = AopManager.getInstance().getBridge();
        boolean block = bridge.callBeforeBridge(invocation);
        if (block) {
            if (!invocation.shouldBlock()) {
                try {
                    long stAt = 0;
                    if (bridge.getTp()) {
                        stAt = System.nanoTime();
                    }
                    String ret = obj.getVAID();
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
            // A blocked call still reaches resultBridge, which supplies the value returned to the
            // caller.
            return (String)bridge.resultBridge(invocation);
        } else {
            long stAt = 0;
            if (bridge.getTp()) {
                stAt = System.nanoTime();
            }
            String ret;
            try {
                ret = obj.getVAID();
            } catch (Throwable e) {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                    bridge.reportTimeCost(invocation);
                }
                // The caller receives the original Throwable after any timing has been reported.
                throw e;
            }
            if (bridge.getTp()) {
                invocation.invokeTimeCost = (System.nanoTime() - stAt) / 1000;
                bridge.reportTimeCost(invocation);
            }
            return ret;
        }
    }
}
