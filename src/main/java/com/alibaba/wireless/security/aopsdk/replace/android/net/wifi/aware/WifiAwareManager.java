/*
 * Routes calls to the platform WifiAwareManager.attach overloads through the AOP bridge, so hooks
 * can observe, rewrite or block them and their duration can be reported. When ConfigManager
 * reports instrumentation disabled, each wrapper calls the platform method directly and builds no
 * Invocation. Otherwise the method signature, receiver and arguments go into an Invocation. If
 * callBeforeBridge accepts it, the arguments are read back from the Invocation, the call runs
 * unless blocked, and callAfterBridge, reportTimeCost and resultBridgeV follow in that order. If
 * callBeforeBridge declines, the call runs directly and is only timed.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.aware;

import android.net.wifi.aware.AttachCallback;
import android.net.wifi.aware.IdentityChangedListener;
import android.os.Handler;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

/**
 * 替换对 android.net.wifi.aware.WifiAwareManager 的调用，
 * 经 AopBridge 拦截并统计耗时
 */
public class WifiAwareManager {

  public static void attach(android.net.wifi.aware.WifiAwareManager wifiAwareManager, AttachCallback callback, Handler handler) throws Throwable {
    if (ConfigManager.getInstance().isEnabled() == false) {
      // 不走插桩，直接调用原有代码
      wifiAwareManager.attach(callback, handler);
      return;
    }
    // The signature string names the exact overload for the bridge; the receiver is passed
    // separately, so the casts below take the callback from getArgL index 0.
    Invocation invocation = new Invocation("android.net.wifi.aware.WifiAwareManager.attach(android.net.wifi.aware.AttachCallback,android.os.Handler)", wifiAwareManager, callback, handler);
    AopBridge bridge = AopManager.getInstance().getBridge();
    if (bridge.callBeforeBridge(invocation)) {
      if (invocation.shouldBlock() == false) {
        try {
          long start = 0;
          // Arguments are read back from the Invocation instead of the parameters, so any
          // replacement made during callBeforeBridge is what reaches attach.
          android.net.wifi.aware.AttachCallback callback_ = (android.net.wifi.aware.AttachCallback) invocation.getArgL(0);
          android.os.Handler handler_ = (android.os.Handler) invocation.getArgL(1);
          if (bridge.getTp() == true) {
            start = System.nanoTime();
          }
          wifiAwareManager.attach(callback_, handler_);
          if (bridge.getTp() == true) {
            // Nanoseconds divided by 1000 give microseconds: 2,500,000 ns elapsed is stored as
            // 2500.
            invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
          }
          invocation.setResult(null);
        } catch (Throwable throwable) {
          // The exception is stored on the Invocation instead of propagating, so callAfterBridge
          // and resultBridgeV still run; resultBridgeV then handles the outcome.
          invocation.setThrowable(throwable);
        }
      }
      // Runs whether attach succeeded, threw or was blocked; when blocked, attach is never called
      // and invokeTimeCost is not set here.
      bridge.callAfterBridge(invocation);
      if (bridge.getTp() == true) {
        bridge.reportTimeCost(invocation);
      }
      bridge.resultBridgeV(invocation);
    } else {
      long start = 0;
      if (bridge.getTp() == true) {
        start = System.nanoTime();
      }
      try {
        wifiAwareManager.attach(callback, handler);
      } catch (Throwable throwable) {
        // Rethrows unchanged; the finally block still records and reports the elapsed time for a
        // failing call.
        throw throwable;
      } finally {
        if (bridge.getTp() == true) {
          invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
          bridge.reportTimeCost(invocation);
        }
      }
    }
  }

  /**
   * Same flow as the two-argument overload, with the identity listener at getArgL index 1 and the
   * handler at index 2.
   */
  public static void attach(android.net.wifi.aware.WifiAwareManager wifiAwareManager, AttachCallback callback, IdentityChangedListener listener, Handler handler) throws Throwable {
    if (ConfigManager.getInstance().isEnabled() == false) {
      // 不走插桩，直接调用原有代码
      wifiAwareManager.attach(callback, listener, handler);
      return;
    }
    Invocation invocation = new Invocation("android.net.wifi.aware.WifiAwareManager.attach(android.net.wifi.aware.AttachCallback,android.net.wifi.aware.IdentityChangedListener,android.os.Handler)", wifiAwareManager, callback, listener, handler);
    AopBridge bridge = AopManager.getInstance().getBridge();
    if (bridge.callBeforeBridge(invocation)) {
      if (invocation.shouldBlock() == false) {
        try {
          long start = 0;
          android.net.wifi.aware.AttachCallback callback_ = (android.net.wifi.aware.AttachCallback) invocation.getArgL(0);
          android.net.wifi.aware.IdentityChangedListener listener_ = (android.net.wifi.aware.IdentityChangedListener) invocation.getArgL(1);
          android.os.Handler handler_ = (android.os.Handler) invocation.getArgL(2);
          if (bridge.getTp() == true) {
            start = System.nanoTime();
          }
          wifiAwareManager.attach(callback_, listener_, handler_);
          if (bridge.getTp() == true) {
            invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
          }
          invocation.setResult(null);
        } catch (Throwable throwable) {
          invocation.setThrowable(throwable);
        }
      }
      bridge.callAfterBridge(invocation);
      if (bridge.getTp() == true) {
        bridge.reportTimeCost(invocation);
      }
      bridge.resultBridgeV(invocation);
    } else {
      long start = 0;
      if (bridge.getTp() == true) {
        start = System.nanoTime();
      }
      try {
        wifiAwareManager.attach(callback, listener, handler);
      } catch (Throwable throwable) {
        throw throwable;
      } finally {
        if (bridge.getTp() == true) {
          invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
          bridge.reportTimeCost(invocation);
        }
      }
    }
  }

}
