/*
 * Wraps the platform WifiAwareSession publish and subscribe calls so the AOP bridge can inspect,
 * rewrite or block them and report how long they take. When ConfigManager reports instrumentation
 * disabled, the platform method is called directly. Otherwise an Invocation carrying the
 * signature, session and arguments is offered to callBeforeBridge. If that returns true, possibly
 * rewritten arguments are read back, the call runs unless shouldBlock says otherwise, and the
 * after hook, time report and resultBridgeV run in sequence. If it returns false, the original
 * arguments are used and only the elapsed time is reported.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.aware;

import android.net.wifi.aware.DiscoverySessionCallback;
import android.net.wifi.aware.PublishConfig;
import android.net.wifi.aware.SubscribeConfig;
import android.os.Handler;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

/**
 * 替换对 android.net.wifi.aware.WifiAwareSession 的调用，
 * 经 AopBridge 拦截并统计耗时
 */
public class WifiAwareSession {

  public static void publish(android.net.wifi.aware.WifiAwareSession session, PublishConfig publishConfig, DiscoverySessionCallback callback, Handler handler) throws Throwable {
    if (ConfigManager.getInstance().isEnabled() == false) {
      // 不走插桩，直接调用原有代码
      session.publish(publishConfig, callback, handler);
      return;
    }
    // The signature string tells the bridge which session method and overload is being called; the
    // session is the receiver, so argument indices start at the config.
    Invocation invocation = new Invocation("android.net.wifi.aware.WifiAwareSession.publish(android.net.wifi.aware.PublishConfig,android.net.wifi.aware.DiscoverySessionCallback,android.os.Handler)", session, publishConfig, callback, handler);
    AopBridge bridge = AopManager.getInstance().getBridge();
    if (bridge.callBeforeBridge(invocation)) {
      if (invocation.shouldBlock() == false) {
        try {
          long start = 0;
          // Reading the config, callback and handler from the Invocation lets a before hook
          // substitute any of them before publish runs.
          android.net.wifi.aware.PublishConfig publishConfig_ = (android.net.wifi.aware.PublishConfig) invocation.getArgL(0);
          android.net.wifi.aware.DiscoverySessionCallback callback_ = (android.net.wifi.aware.DiscoverySessionCallback) invocation.getArgL(1);
          android.os.Handler handler_ = (android.os.Handler) invocation.getArgL(2);
          if (bridge.getTp() == true) {
            start = System.nanoTime();
          }
          session.publish(publishConfig_, callback_, handler_);
          if (bridge.getTp() == true) {
            // Elapsed nanoseconds are divided by 1000, so a call of 1,200,000 ns records 1200
            // microseconds.
            invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
          }
          // publish returns void, so null is recorded as the result before the after hook sees the
          // Invocation.
          invocation.setResult(null);
        } catch (Throwable throwable) {
          // A failure is kept on the Invocation rather than thrown here, so the after hook and
          // time report still run before resultBridgeV handles it.
          invocation.setThrowable(throwable);
        }
      }
      bridge.callAfterBridge(invocation);
      if (bridge.getTp() == true) {
        bridge.reportTimeCost(invocation);
      }
      // resultBridgeV is the last step and runs after the after hook and the time report.
      bridge.resultBridgeV(invocation);
    } else {
      long start = 0;
      if (bridge.getTp() == true) {
        start = System.nanoTime();
      }
      try {
        session.publish(publishConfig, callback, handler);
      } catch (Throwable throwable) {
        // The exception passes through unchanged; the finally block still reports the time spent
        // before the failure.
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
   * Mirrors publish step for step, with a SubscribeConfig as argument index 0.
   */
  public static void subscribe(android.net.wifi.aware.WifiAwareSession session, SubscribeConfig subscribeConfig, DiscoverySessionCallback callback, Handler handler) throws Throwable {
    if (ConfigManager.getInstance().isEnabled() == false) {
      // 不走插桩，直接调用原有代码
      session.subscribe(subscribeConfig, callback, handler);
      return;
    }
    Invocation invocation = new Invocation("android.net.wifi.aware.WifiAwareSession.subscribe(android.net.wifi.aware.SubscribeConfig,android.net.wifi.aware.DiscoverySessionCallback,android.os.Handler)", session, subscribeConfig, callback, handler);
    AopBridge bridge = AopManager.getInstance().getBridge();
    if (bridge.callBeforeBridge(invocation)) {
      if (invocation.shouldBlock() == false) {
        try {
          long start = 0;
          // Taken from the Invocation so a replacement config made by callBeforeBridge is the one
          // passed to subscribe.
          android.net.wifi.aware.SubscribeConfig subscribeConfig_ = (android.net.wifi.aware.SubscribeConfig) invocation.getArgL(0);
          android.net.wifi.aware.DiscoverySessionCallback callback_ = (android.net.wifi.aware.DiscoverySessionCallback) invocation.getArgL(1);
          android.os.Handler handler_ = (android.os.Handler) invocation.getArgL(2);
          if (bridge.getTp() == true) {
            start = System.nanoTime();
          }
          session.subscribe(subscribeConfig_, callback_, handler_);
          if (bridge.getTp() == true) {
            invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
          }
          invocation.setResult(null);
        } catch (Throwable throwable) {
          invocation.setThrowable(throwable);
        }
      }
      // Called even when shouldBlock skipped subscribe, in which case no result or throwable was
      // set here and no time was measured.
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
        session.subscribe(subscribeConfig, callback, handler);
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
