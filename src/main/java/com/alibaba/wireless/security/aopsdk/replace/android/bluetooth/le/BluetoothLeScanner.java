/*
 * Stands in for the three startScan overloads of the Android BLE scanner, with the scanner passed
 * first as $this. When ConfigManager reports the feature disabled, each method just forwards the
 * call. Otherwise it wraps the call in an Invocation named by the full method signature and asks
 * the bridge whether to handle it. If the bridge accepts, the before hook may block the call or
 * replace its arguments, the real scan runs on the arguments read back from the Invocation, and
 * the after hook and resultBridge decide the final outcome. If the bridge declines, the call runs
 * directly, with timing reported only when getTp is true.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.bluetooth.le;

import android.app.PendingIntent;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

import java.util.List;

public class BluetoothLeScanner {
    /**
     * Returns the int from the platform call, or whatever the bridge substitutes for it.
     */
    public static int startScan(android.bluetooth.le.BluetoothLeScanner $this, List filters, android.bluetooth.le.ScanSettings settings, PendingIntent callbackIntent) throws Throwable {
        int result;
        if (!ConfigManager.getInstance().isEnabled()) {
            return $this.startScan(filters, settings, callbackIntent);
        }

        // The signature string identifies which overload is intercepted, so it must match the
        // parameter list exactly.
        Invocation invocation = new Invocation("android.bluetooth.le.BluetoothLeScanner.startScan(java.util.List,android.bluetooth.le.ScanSettings,android.app.PendingIntent)", $this, filters, settings, callbackIntent);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    // Arguments are read back from the Invocation rather than taken from the
                    // parameters, so any replacement made by the before hook is what reaches the
                    // platform.
                    List filters2 = (List) invocation.getArgL(0);
                    android.bluetooth.le.ScanSettings settings2 = (android.bluetooth.le.ScanSettings) invocation.getArgL(1);
                    PendingIntent callbackIntent2 = (PendingIntent) invocation.getArgL(2);
                    long nows = 0;
                    if (bridge.getTp()) {
                        nows = System.nanoTime();
                    }
                    result = $this.startScan(filters2, settings2, callbackIntent2);
                    if (bridge.getTp()) {
                        // Cost is kept in microseconds, for example a 2,500,000 ns call is stored
                        // as 2500. It is only stored here; it is reported after the after hook
                        // runs.
                        invocation.invokeTimeCost = (System.nanoTime() - nows) / 1000;
                    }
                    invocation.setResult(Integer.valueOf(result));
                } catch (Throwable e) {
                    // A failure from the platform call is not thrown here; it is recorded so the
                    // bridge can see it and decide the outcome.
                    invocation.setThrowable(e);
                }
            }

            // Runs whether or not the call was blocked, so the after hook sees both blocked and
            // executed invocations.
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()){
                bridge.reportTimeCost(invocation);
            }
            // resultBridge must yield a non-null Integer, because the value is cast and unboxed
            // here.
            result = ((Integer)bridge.resultBridge(invocation)).intValue();
        } else {
            long nows = 0;
            if (bridge.getTp()) {
                nows = System.nanoTime();
            }

            // The catch always rethrows, which is why result counts as assigned after this block.
            try {
                result = $this.startScan(filters, settings, callbackIntent);
            } catch (Throwable e) {
                try {
                    // Rethrowing inside try with a finally lets the cost be reported even when the
                    // scan fails, while the original exception still propagates unchanged.
                    throw e;
                } finally {
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - nows) / 1000;
                        bridge.reportTimeCost(invocation);
                    }
                }
            }

            // Reached only when the call succeeded, so the cost is reported once per call.
            if (bridge.getTp()){
                invocation.invokeTimeCost = (System.nanoTime() - nows) / 1000;
                bridge.reportTimeCost(invocation);
            }
        }

        return result;
    }
    /**
     * Same flow as the PendingIntent overload, but there is no return value, so a null result is
     * recorded and resultBridgeV is used instead of resultBridge.
     */
    public static void startScan(android.bluetooth.le.BluetoothLeScanner $this, android.bluetooth.le.ScanCallback callback) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            $this.startScan(callback);
            return;
        }
        Invocation invocation = new Invocation("android.bluetooth.le.BluetoothLeScanner.startScan(android.bluetooth.le.ScanCallback)", $this, callback);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)){
            if (!invocation.shouldBlock(
            )) {

                try {
                    // Reads the possibly replaced callback, so the scan reports to whichever
                    // callback the before hook left in place.
                    android.bluetooth.le.ScanCallback callback2 = (android.bluetooth.le.ScanCallback) invocation.getArgL(0);
                    long nows = 0;
                    if (bridge.getTp()) {
                        nows = System.nanoTime();
                    }
                    $this.startScan(callback2);
                    if (bridge.getTp()){
                        invocation.invokeTimeCost = (System.nanoTime() - nows) / 1000;
                    }
                    // A null result marks a normal completion of a void call.
                    invocation.setResult(null);
                } catch (Throwable e) {
                    invocation.setThrowable(e);
                }
            }

            bridge.callAfterBridge(invocation);
            if (bridge.getTp()){
                bridge.reportTimeCost(invocation);
            }
            // Completes the void call through the bridge, which is given the recorded throwable or
            // null result.
            bridge.resultBridgeV(invocation);

        } else {

            long nows = 0;
            if (bridge.getTp()) {
                nows = System.nanoTime();
            }

            try {
                // The direct path uses the original callback, because no before hook has run.
                $this.startScan(callback);
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - nows) / 1000;
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            if (bridge.getTp()){
                invocation.invokeTimeCost = (System.nanoTime() - nows) / 1000;
                bridge.reportTimeCost(invocation);
            }
        }
    }
    /**
     * The filters, settings and callback overload follows the same before, call, after and result
     * sequence as the other two.
     */
    public static void startScan(android.bluetooth.le.BluetoothLeScanner $this, List filters, android.bluetooth.le.ScanSettings settings, android.bluetooth.le.ScanCallback callback) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            $this.startScan(filters, settings, callback);
            return;
        }

        Invocation invocation = new Invocation("android.bluetooth.le.BluetoothLeScanner.startScan(java.util.List,android.bluetooth.le.ScanSettings,android.bluetooth.le.ScanCallback)", $this, filters, settings, callback);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {

            if (!invocation.shouldBlock()) {

                try {
                    List filters2 = (List) invocation.getArgL(0);
                    android.bluetooth.le.ScanSettings settings2 = (android.bluetooth.le.ScanSettings) invocation.getArgL(1);
                    // All three arguments are taken from the Invocation by position 0 to 2,
                    // matching their order in the constructor call.
                    android.bluetooth.le.ScanCallback callback2 = (android.bluetooth.le.ScanCallback) invocation.getArgL(2);
                    long nows = 0;
                    if (bridge.getTp()) {
                        nows = System.nanoTime();
                    }
                    $this.startScan(filters2, settings2, callback2);
                    if (bridge.getTp()){
                        invocation.invokeTimeCost = (System.nanoTime() - nows) / 1000;
                    }

                    invocation.setResult(null);
                } catch (Throwable e) {
                    invocation.setThrowable(e);
                }
            }

            bridge.callAfterBridge(invocation);
            if (bridge.getTp()){
                bridge.reportTimeCost(invocation);
            }
            // As in the single-callback overload, the final outcome of this void call comes from
            // resultBridgeV.
            bridge.resultBridgeV(invocation);
        } else {
            long nows = 0;
            if (bridge.getTp()) {
                nows = System.nanoTime();
            }

            try {
                $this.startScan(filters, settings, callback);
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    if (bridge.getTp()) {
                        // The elapsed time is measured up to the failure, so a scan that throws
                        // still reports how long it ran.
                        invocation.invokeTimeCost = (System.nanoTime() - nows) / 1000;
                        bridge.reportTimeCost(invocation);
                    }
                }
            }

            if (bridge.getTp()){
                invocation.invokeTimeCost = (System.nanoTime() - nows) / 1000;
                bridge.reportTimeCost(invocation);
            }
        }
    }
}
