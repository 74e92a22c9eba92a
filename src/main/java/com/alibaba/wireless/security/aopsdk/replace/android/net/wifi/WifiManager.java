/*
 * Wraps seven WifiManager calls as static methods that take the manager as their first argument.
 * They add network suggestions; read configured networks, connection info and scan results;
 * register a suggestion-status listener or a scan-results callback; and start a local-only
 * hotspot. Each method is a direct call when ConfigManager is disabled. Otherwise an Invocation
 * named by the method's signature string goes to the AopBridge. If callBeforeBridge returns true,
 * the real call may run with arguments read back from the invocation, its outcome is stored there,
 * and resultBridge or resultBridgeV finishes. If it returns false, the call runs plainly and
 * timing is reported in a finally block.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.net.wifi;

import android.os.Handler;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Holds no fields. Every method looks up ConfigManager.getInstance() and AopManager.getInstance()
 * afresh on each call.
 */
public class WifiManager {
   /**
    * Returns the platform status code. The suggestions list is raw and is passed through without
    * checking its element type.
    */
   public static int addNetworkSuggestions(android.net.wifi.WifiManager manager, List suggestions) throws Throwable {
      int status;
      if (!ConfigManager.getInstance().isEnabled()) {
         status = manager.addNetworkSuggestions(suggestions);
      } else {
         // The manager goes to the constructor first but is not counted by getArg, so index 0 is
         // the suggestions list.
         Invocation invocation = new Invocation("android.net.wifi.WifiManager.addNetworkSuggestions(java.util.List)", manager, suggestions);
         AopBridge bridge = AopManager.getInstance().getBridge();
         if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
               try {
                  List argSuggestions = (List)invocation.getArgL(0);
                  long startTime = 0L;
                  if (bridge.getTp()) {
                     startTime = System.nanoTime();
                  }

                  // The list comes from the invocation rather than the parameter, so the list the
                  // invocation holds at this point is the one the platform receives.
                  int result = manager.addNetworkSuggestions(argSuggestions);
                  if (bridge.getTp()) {
                     invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  }

                  // The int result is autoboxed to Integer for storage on the invocation.
                  invocation.setResult(result);
               } catch (Throwable e) {
                  invocation.setThrowable(e);
               }
            }

            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
               bridge.reportTimeCost(invocation);
            }

            // resultBridge returns an Object, which is cast to Integer and then unboxed to the int
            // return type.
            return (Integer)bridge.resultBridge(invocation);
         } else {
            long startTime = 0L;
            if (bridge.getTp()) {
               startTime = System.nanoTime();
            }

            // On this path the original parameter is used, since nothing is read from the
            // invocation when callBeforeBridge returns false.
            try {
               status = manager.addNetworkSuggestions(suggestions);
            } finally {
               // Cost is reported in the finally block, so a throwing call still gets a cost entry
               // before its exception propagates.
               if (bridge.getTp()) {
                  invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  bridge.reportTimeCost(invocation);
               }

            }

            return status;
         }
      }

      return status;
   }

   public static void addSuggestionConnectionStatusListener(android.net.wifi.WifiManager manager, Executor executor, android.net.wifi.WifiManager.SuggestionConnectionStatusListener listener) throws Throwable {
      if (!ConfigManager.getInstance().isEnabled()) {
         manager.addSuggestionConnectionStatusListener(executor, listener);
      } else {
         // The order of the arguments, executor then listener, fixes the getArgL indexes 0 and 1
         // used below.
         Invocation invocation = new Invocation("android.net.wifi.WifiManager.addSuggestionConnectionStatusListener(java.util.concurrent.Executor,android.net.wifi.WifiManager$SuggestionConnectionStatusListener)", manager, executor, listener);
         AopBridge bridge = AopManager.getInstance().getBridge();
         if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
               try {
                  Executor argExecutor = (Executor)invocation.getArgL(0);
                  // A ClassCastException from these casts is thrown inside the try, so it is
                  // stored as the invocation's throwable like a platform failure.
                  android.net.wifi.WifiManager.SuggestionConnectionStatusListener argListener = (android.net.wifi.WifiManager.SuggestionConnectionStatusListener)invocation.getArgL(1);
                  long startTime = 0L;
                  if (bridge.getTp()) {
                     startTime = System.nanoTime();
                  }

                  manager.addSuggestionConnectionStatusListener(argExecutor, argListener);
                  if (bridge.getTp()) {
                     invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  }

                  // Void methods store a null result after a successful call; the after-bridge
                  // then sees a result instead of nothing.
                  invocation.setResult((Object)null);
               } catch (Throwable e) {
                  invocation.setThrowable(e);
               }
            }

            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
               bridge.reportTimeCost(invocation);
            }

            // The void counterpart of resultBridge is called only for its effect; this method
            // returns nothing to its caller.
            bridge.resultBridgeV(invocation);
         } else {
            long startTime = 0L;
            if (bridge.getTp()) {
               startTime = System.nanoTime();
            }

            try {
               manager.addSuggestionConnectionStatusListener(executor, listener);
            } finally {
               // Reported in finally so that registration failures are timed too.
               if (bridge.getTp()) {
                  invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  bridge.reportTimeCost(invocation);
               }

            }

         }
      }
   }

   /**
    * Returns the raw List from the platform on the plain paths, or whatever resultBridge yields on
    * the hooked path.
    */
   public static List getConfiguredNetworks(android.net.wifi.WifiManager manager) throws Throwable {
      List configuredNetworks;
      if (!ConfigManager.getInstance().isEnabled()) {
         configuredNetworks = manager.getConfiguredNetworks();
      } else {
         Invocation invocation = new Invocation("android.net.wifi.WifiManager.getConfiguredNetworks()", manager);
         AopBridge bridge = AopManager.getInstance().getBridge();
         if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
               try {
                  // startTime stays 0 when getTp is false, and invocationTimeCost is then left
                  // unset.
                  long startTime = 0L;
                  if (bridge.getTp()) {
                     startTime = System.nanoTime();
                  }

                  List result = manager.getConfiguredNetworks();
                  if (bridge.getTp()) {
                     // Microseconds of the platform call alone; for example, 750,000 ns is stored
                     // as 750.
                     invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  }

                  invocation.setResult(result);
               } catch (Throwable e) {
                  // The exception is kept on the invocation so that callAfterBridge,
                  // reportTimeCost and resultBridge all still run.
                  invocation.setThrowable(e);
               }
            }

            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
               bridge.reportTimeCost(invocation);
            }

            // The cast to the raw List cannot fail for a null value or any List that resultBridge
            // returns.
            return (List)bridge.resultBridge(invocation);
         } else {
            long startTime = 0L;
            if (bridge.getTp()) {
               startTime = System.nanoTime();
            }

            try {
               configuredNetworks = manager.getConfiguredNetworks();
            } finally {
               if (bridge.getTp()) {
                  invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  bridge.reportTimeCost(invocation);
               }

            }

            return configuredNetworks;
         }
      }

      return configuredNetworks;
   }

   /**
    * Follows the same sequence as getConfiguredNetworks, with no arguments beyond the receiver.
    */
   public static android.net.wifi.WifiInfo getConnectionInfo(android.net.wifi.WifiManager manager) throws Throwable {
      android.net.wifi.WifiInfo connectionInfo;
      if (!ConfigManager.getInstance().isEnabled()) {
         connectionInfo = manager.getConnectionInfo();
      } else {
         Invocation invocation = new Invocation("android.net.wifi.WifiManager.getConnectionInfo()", manager);
         AopBridge bridge = AopManager.getInstance().getBridge();
         if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
               try {
                  long startTime = 0L;
                  if (bridge.getTp()) {
                     startTime = System.nanoTime();
                  }

                  android.net.wifi.WifiInfo result = manager.getConnectionInfo();
                  if (bridge.getTp()) {
                     // Integer division truncates, so a call under 1000 ns is recorded as 0
                     // microseconds.
                     invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  }

                  invocation.setResult(result);
               } catch (Throwable e) {
                  // A failure of getConnectionInfo is stored and not rethrown here.
                  invocation.setThrowable(e);
               }
            }

            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
               bridge.reportTimeCost(invocation);
            }

            // The WifiInfo handed back is whatever resultBridge yields after the after-bridge, not
            // necessarily the platform's object.
            return (android.net.wifi.WifiInfo)bridge.resultBridge(invocation);
         } else {
            long startTime = 0L;
            if (bridge.getTp()) {
               startTime = System.nanoTime();
            }

            try {
               // The plain path returns the platform value directly, without passing through
               // resultBridge.
               connectionInfo = manager.getConnectionInfo();
            } finally {
               if (bridge.getTp()) {
                  invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  bridge.reportTimeCost(invocation);
               }

            }

            return connectionInfo;
         }
      }

      return connectionInfo;
   }

   /**
    * Same sequence as getConnectionInfo, returning the scan results as a raw List.
    */
   public static List getScanResults(android.net.wifi.WifiManager manager) throws Throwable {
      List scanResults;
      if (!ConfigManager.getInstance().isEnabled()) {
         scanResults = manager.getScanResults();
      } else {
         Invocation invocation = new Invocation("android.net.wifi.WifiManager.getScanResults()", manager);
         AopBridge bridge = AopManager.getInstance().getBridge();
         if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
               try {
                  long startTime = 0L;
                  if (bridge.getTp()) {
                     startTime = System.nanoTime();
                  }

                  // Only this call sits between the two nanoTime readings, so the hooks' own cost
                  // is excluded.
                  List result = manager.getScanResults();
                  if (bridge.getTp()) {
                     invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  }

                  invocation.setResult(result);
               } catch (Throwable e) {
                  // Stored throwables keep the after-bridge on the path for failed scans as well.
                  invocation.setThrowable(e);
               }
            }

            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
               bridge.reportTimeCost(invocation);
            }

            // Whatever resultBridge yields is cast to List and returned.
            return (List)bridge.resultBridge(invocation);
         } else {
            long startTime = 0L;
            if (bridge.getTp()) {
               startTime = System.nanoTime();
            }

            try {
               // When callBeforeBridge returns false, the timing still wraps the call and is
               // reported in finally.
               scanResults = manager.getScanResults();
            } finally {
               if (bridge.getTp()) {
                  invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  bridge.reportTimeCost(invocation);
               }

            }

            return scanResults;
         }
      }

      return scanResults;
   }

   /**
    * Registers a scan-results callback, with executor at argument index 0 and callback at index 1.
    */
   public static void registerScanResultsCallback(android.net.wifi.WifiManager manager, Executor executor, android.net.wifi.WifiManager.ScanResultsCallback callback) throws Throwable {
      if (!ConfigManager.getInstance().isEnabled()) {
         manager.registerScanResultsCallback(executor, callback);
      } else {
         Invocation invocation = new Invocation("android.net.wifi.WifiManager.registerScanResultsCallback(java.util.concurrent.Executor,android.net.wifi.WifiManager$ScanResultsCallback)", manager, executor, callback);
         AopBridge bridge = AopManager.getInstance().getBridge();
         if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
               try {
                  Executor argExecutor = (Executor)invocation.getArgL(0);
                  // The callback that gets registered is the one the invocation holds, so a
                  // different instance there is what the platform stores.
                  android.net.wifi.WifiManager.ScanResultsCallback argCallback = (android.net.wifi.WifiManager.ScanResultsCallback)invocation.getArgL(1);
                  long startTime = 0L;
                  if (bridge.getTp()) {
                     startTime = System.nanoTime();
                  }

                  manager.registerScanResultsCallback(argExecutor, argCallback);
                  if (bridge.getTp()) {
                     invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  }

                  // A null result is recorded only when registration returned without throwing.
                  invocation.setResult((Object)null);
               } catch (Throwable e) {
                  invocation.setThrowable(e);
               }
            }

            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
               bridge.reportTimeCost(invocation);
            }

            // Finishes the void path; no value is returned to the caller.
            bridge.resultBridgeV(invocation);
         } else {
            long startTime = 0L;
            if (bridge.getTp()) {
               startTime = System.nanoTime();
            }

            try {
               manager.registerScanResultsCallback(executor, callback);
            } finally {
               // The cost is reported even when registration throws, before the exception
               // propagates.
               if (bridge.getTp()) {
                  invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  bridge.reportTimeCost(invocation);
               }

            }

         }
      }
   }

   /**
    * Starts a local-only hotspot with callback at index 0 and handler at index 1, following the
    * same hook sequence as the other void methods.
    */
   public static void startLocalOnlyHotspot(android.net.wifi.WifiManager manager, android.net.wifi.WifiManager.LocalOnlyHotspotCallback callback, Handler handler) throws Throwable {
      if (!ConfigManager.getInstance().isEnabled()) {
         manager.startLocalOnlyHotspot(callback, handler);
      } else {
         Invocation invocation = new Invocation("android.net.wifi.WifiManager.startLocalOnlyHotspot(android.net.wifi.WifiManager$LocalOnlyHotspotCallback,android.os.Handler)", manager, callback, handler);
         AopBridge bridge = AopManager.getInstance().getBridge();
         if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
               try {
                  android.net.wifi.WifiManager.LocalOnlyHotspotCallback argCallback = (android.net.wifi.WifiManager.LocalOnlyHotspotCallback)invocation.getArgL(0);
                  // A cast failure on either argument is caught below and stored like a platform
                  // error.
                  Handler argHandler = (Handler)invocation.getArgL(1);
                  long startTime = 0L;
                  if (bridge.getTp()) {
                     startTime = System.nanoTime();
                  }

                  // Runs only when callBeforeBridge returned true and the invocation is not
                  // blocked.
                  manager.startLocalOnlyHotspot(argCallback, argHandler);
                  if (bridge.getTp()) {
                     invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  }

                  invocation.setResult((Object)null);
               } catch (Throwable e) {
                  // The hotspot request's exception is held on the invocation instead of reaching
                  // the caller at this point.
                  invocation.setThrowable(e);
               }
            }

            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
               bridge.reportTimeCost(invocation);
            }

            // Completes the hooked path for this void call after the after-bridge and the cost
            // report.
            bridge.resultBridgeV(invocation);
         } else {
            long startTime = 0L;
            if (bridge.getTp()) {
               startTime = System.nanoTime();
            }

            try {
               // The plain path passes the original callback and handler, since no invocation
               // arguments are read here.
               manager.startLocalOnlyHotspot(callback, handler);
            } finally {
               if (bridge.getTp()) {
                  invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  bridge.reportTimeCost(invocation);
               }

            }

         }
      }
   }
}
