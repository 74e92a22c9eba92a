/*
 * Wraps six android.telecom.TelecomManager queries in static methods that take the receiver as the
 * first parameter and route each call through the AOP bridge. Each method follows the same path.
 * If the config is disabled, it calls the platform method directly. Otherwise it builds an
 * Invocation, and the before hook decides whether the wrapped path runs. On that path the call may
 * be blocked, and its result or exception is recorded for the after hook and resultBridge. When
 * the before hook declines, the call runs directly and is only timed.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.telecom;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

/**
 * Holds no state; every method reads the shared ConfigManager and AopManager singletons on each
 * call, so config changes take effect on the next call.
 */
public class TelecomManager {
                
    /**
     * The uriScheme passed to the platform comes from the invocation's argument list, not the
     * parameter, so a before hook can substitute it.
     */
    public static android.telecom.PhoneAccountHandle getDefaultOutgoingPhoneAccount(android.telecom.TelecomManager thisObj, java.lang.String uriScheme) throws java.lang.Throwable {
        // Checked before any Invocation is built, so the disabled path allocates nothing and
        // reports no timing.
        if (!ConfigManager.getInstance().isEnabled()) {
            return thisObj.getDefaultOutgoingPhoneAccount(uriScheme);
        }

        // The signature string names the intercepted method for the bridge, and the arguments
        // follow in declaration order, so getArgL(0) later reads uriScheme.
        Invocation invocation = new Invocation("android.telecom.TelecomManager.getDefaultOutgoingPhoneAccount(java.lang.String)", thisObj, uriScheme);
        AopManager manager = AopManager.getInstance();
        AopBridge bridge = manager.getBridge();
        // A true result selects the full hooked path; false falls through to the direct, timed
        // call in the else branch.
        if (bridge.callBeforeBridge(invocation)) {
            // When blocked, the platform method is skipped and no result or throwable is set here,
            // but the after hook and resultBridge still run and supply the returned value.
            if (!invocation.shouldBlock()) {
                try {
                    java.lang.String uriSchemeArg = (java.lang.String)invocation.getArgL(0); 

                    // The start time is only read when getTp() is true; otherwise zero is kept and
                    // no cost is computed.
                    long startNano = bridge.getTp() ? System.nanoTime() : 0;
                    android.telecom.PhoneAccountHandle ret = thisObj.getDefaultOutgoingPhoneAccount(uriSchemeArg);
                    // The elapsed nanoseconds are divided by 1000 to give microseconds,
                    // truncating: 2,500,000 ns gives 2500, and 999 ns gives 0.
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - startNano) / 1000;

                    invocation.setResult(ret);
                } catch (Throwable ex) {
                    // Any failure, including Errors, is stored on the invocation instead of
                    // propagating from here; what the caller finally receives is decided by
                    // resultBridge.
                    invocation.setThrowable(ex);
                }
            }

            // Runs after both the blocked and the executed case, so the after hook always sees the
            // invocation once the before hook accepted it.
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);

            // The cast requires resultBridge to yield a PhoneAccountHandle or null for this
            // signature; any other type fails here with ClassCastException.
            return (android.telecom.PhoneAccountHandle)bridge.resultBridge(invocation);
        } else {
            // The Invocation built above is used only to carry the timing for reportTimeCost; no
            // before or after hook sees this call.
            long startNano = bridge.getTp() ? System.nanoTime() : 0;
            try {
                return thisObj.getDefaultOutgoingPhoneAccount(uriScheme);
            } finally {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - startNano) / 1000;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    } 

    /**
     * Same flow with no arguments, so nothing is read back from the invocation before calling the
     * platform method.
     */
    public static java.util.List getSelfManagedPhoneAccounts(android.telecom.TelecomManager thisObj) throws java.lang.Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return thisObj.getSelfManagedPhoneAccounts();
        }

        Invocation invocation = new Invocation("android.telecom.TelecomManager.getSelfManagedPhoneAccounts()", thisObj);
        AopManager manager = AopManager.getInstance();
        AopBridge bridge = manager.getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    long startNano = bridge.getTp() ? System.nanoTime() : 0;
                    java.util.List ret = thisObj.getSelfManagedPhoneAccounts();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - startNano) / 1000;

                    invocation.setResult(ret);
                } catch (Throwable ex) {
                    invocation.setThrowable(ex);
                }
            }

            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);

            // The raw List returned by resultBridge is passed to the caller as is, with no element
            // type check.
            return (java.util.List)bridge.resultBridge(invocation);
        } else {
            long startNano = bridge.getTp() ? System.nanoTime() : 0;
            try {
                return thisObj.getSelfManagedPhoneAccounts();
            } finally {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - startNano) / 1000;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    } 

    /**
     * Same argument-free flow as getSelfManagedPhoneAccounts, differing only in the signature
     * string and the platform method called.
     */
    public static java.util.List getCallCapablePhoneAccounts(android.telecom.TelecomManager thisObj) throws java.lang.Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return thisObj.getCallCapablePhoneAccounts();
        }

        Invocation invocation = new Invocation("android.telecom.TelecomManager.getCallCapablePhoneAccounts()", thisObj);
        AopManager manager = AopManager.getInstance();
        AopBridge bridge = manager.getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    long startNano = bridge.getTp() ? System.nanoTime() : 0;
                    java.util.List ret = thisObj.getCallCapablePhoneAccounts();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - startNano) / 1000;

                    invocation.setResult(ret);
                } catch (Throwable ex) {
                    invocation.setThrowable(ex);
                }
            }

            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);

            // A value of any List implementation passes this cast; other types raise
            // ClassCastException.
            return (java.util.List)bridge.resultBridge(invocation);
        } else {
            long startNano = bridge.getTp() ? System.nanoTime() : 0;
            try {
                return thisObj.getCallCapablePhoneAccounts();
            } finally {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - startNano) / 1000;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    } 

    /**
     * Argument-free flow returning a PhoneAccountHandle; a blocked call returns whatever
     * resultBridge yields.
     */
    public static android.telecom.PhoneAccountHandle getUserSelectedOutgoingPhoneAccount(android.telecom.TelecomManager thisObj) throws java.lang.Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return thisObj.getUserSelectedOutgoingPhoneAccount();
        }

        Invocation invocation = new Invocation("android.telecom.TelecomManager.getUserSelectedOutgoingPhoneAccount()", thisObj);
        AopManager manager = AopManager.getInstance();
        AopBridge bridge = manager.getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    long startNano = bridge.getTp() ? System.nanoTime() : 0;
                    android.telecom.PhoneAccountHandle ret = thisObj.getUserSelectedOutgoingPhoneAccount();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - startNano) / 1000;

                    invocation.setResult(ret);
                } catch (Throwable ex) {
                    invocation.setThrowable(ex);
                }
            }

            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);

            return (android.telecom.PhoneAccountHandle)bridge.resultBridge(invocation);
        } else {
            long startNano = bridge.getTp() ? System.nanoTime() : 0;
            try {
                return thisObj.getUserSelectedOutgoingPhoneAccount();
            } finally {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - startNano) / 1000;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    } 

    /**
     * Takes a PhoneAccountHandle whose replacement through the invocation changes which account's
     * number is looked up.
     */
    public static java.lang.String getLine1Number(android.telecom.TelecomManager thisObj, android.telecom.PhoneAccountHandle accountHandle) throws java.lang.Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return thisObj.getLine1Number(accountHandle);
        }

        Invocation invocation = new Invocation("android.telecom.TelecomManager.getLine1Number(android.telecom.PhoneAccountHandle)", thisObj, accountHandle);
        AopManager manager = AopManager.getInstance();
        AopBridge bridge = manager.getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    // Reading index 0 picks up a handle a before hook may have swapped, so the
                    // platform sees the hook's choice rather than the caller's.
                    android.telecom.PhoneAccountHandle accountHandleArg = (android.telecom.PhoneAccountHandle)invocation.getArgL(0); 

                    long startNano = bridge.getTp() ? System.nanoTime() : 0;
                    java.lang.String ret = thisObj.getLine1Number(accountHandleArg);
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - startNano) / 1000;

                    invocation.setResult(ret);
                } catch (Throwable ex) {
                    invocation.setThrowable(ex);
                }
            }

            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);

            // The String cast covers a null result as well as one substituted by the bridge.
            return (java.lang.String)bridge.resultBridge(invocation);
        } else {
            long startNano = bridge.getTp() ? System.nanoTime() : 0;
            try {
                return thisObj.getLine1Number(accountHandle);
            } finally {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - startNano) / 1000;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    } 

    /**
     * Same single-argument flow as getLine1Number, returning a PhoneAccount for the possibly
     * substituted handle.
     */
    public static android.telecom.PhoneAccount getPhoneAccount(android.telecom.TelecomManager thisObj, android.telecom.PhoneAccountHandle accountHandle) throws java.lang.Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return thisObj.getPhoneAccount(accountHandle);
        }

        Invocation invocation = new Invocation("android.telecom.TelecomManager.getPhoneAccount(android.telecom.PhoneAccountHandle)", thisObj, accountHandle);
        AopManager manager = AopManager.getInstance();
        AopBridge bridge = manager.getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    // The handle is cast back from the invocation, so a hook that stores a
                    // non-PhoneAccountHandle fails here, and that exception is stored as the
                    // throwable.
                    android.telecom.PhoneAccountHandle accountHandleArg = (android.telecom.PhoneAccountHandle)invocation.getArgL(0); 

                    long startNano = bridge.getTp() ? System.nanoTime() : 0;
                    android.telecom.PhoneAccount ret = thisObj.getPhoneAccount(accountHandleArg);
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - startNano) / 1000;

                    invocation.setResult(ret);
                } catch (Throwable ex) {
                    invocation.setThrowable(ex);
                }
            }

            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);

            return (android.telecom.PhoneAccount)bridge.resultBridge(invocation);
        } else {
            long startNano = bridge.getTp() ? System.nanoTime() : 0;
            try {
                // Uses the caller's accountHandle directly because the bridge declined the call
                // and no substitution applies.
                return thisObj.getPhoneAccount(accountHandle);
            } finally {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - startNano) / 1000;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    } 

}
