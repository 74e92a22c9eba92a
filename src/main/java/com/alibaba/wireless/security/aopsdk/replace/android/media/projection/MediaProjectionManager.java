/*
 * Routes two MediaProjectionManager calls through the hook pipeline: building the screen-capture
 * request Intent, and turning its result code and data into a MediaProjection. When ConfigManager
 * is disabled, each call goes straight to the manager. Otherwise an Invocation is handed to the
 * AopBridge. If callBeforeBridge returns true, the steps run in a fixed order: optional real call
 * with timing, callAfterBridge, cost report, then resultBridge. If it returns false, the call runs
 * plainly and only its cost is reported.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.media.projection;

import android.content.Intent;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class MediaProjectionManager {
   public static Intent createScreenCaptureIntent(android.media.projection.MediaProjectionManager manager) throws Throwable {
      Intent intent;
      if (!ConfigManager.getInstance().isEnabled()) {
         intent = manager.createScreenCaptureIntent();
      } else {
         // Only the receiver is passed, so there are no arguments to read back from the invocation
         // before the call.
         Invocation invocation = new Invocation("android.media.projection.MediaProjectionManager.createScreenCaptureIntent()", manager);
         AopBridge bridge = AopManager.getInstance().getBridge();
         if (bridge.callBeforeBridge(invocation)) {
            // When the invocation is blocked, this method sets neither a result nor a throwable
            // before callAfterBridge and resultBridge run.
            if (!invocation.shouldBlock()) {
               try {
                  long startTime = 0L;
                  if (bridge.getTp()) {
                     startTime = System.nanoTime();
                  }

                  Intent result = manager.createScreenCaptureIntent();
                  if (bridge.getTp()) {
                     // The stored cost is in microseconds, e.g. 1,200,000 ns elapsed gives 1200.
                     // It covers only the manager call.
                     invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  }

                  invocation.setResult(result);
               } catch (Throwable e) {
                  // Storing the throwable instead of rethrowing keeps callAfterBridge and
                  // reportTimeCost on this path even when the platform call fails.
                  invocation.setThrowable(e);
               }
            }

            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
               bridge.reportTimeCost(invocation);
            }

            // Because of the cast, resultBridge must yield an Intent or null for this method to
            // return normally.
            return (Intent)bridge.resultBridge(invocation);
         } else {
            long startTime = 0L;
            if (bridge.getTp()) {
               startTime = System.nanoTime();
            }

            try {
               intent = manager.createScreenCaptureIntent();
            } finally {
               if (bridge.getTp()) {
                  invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  bridge.reportTimeCost(invocation);
               }

            }

            return intent;
         }
      }

      return intent;
   }

   public static android.media.projection.MediaProjection getMediaProjection(android.media.projection.MediaProjectionManager manager, int resultCode, Intent resultData) throws Throwable {
      android.media.projection.MediaProjection mediaProjection;
      if (!ConfigManager.getInstance().isEnabled()) {
         mediaProjection = manager.getMediaProjection(resultCode, resultData);
      } else {
         // resultCode is autoboxed into the invocation's arguments. Below it is read back with
         // getArgI at index 0, and resultData is read with getArgL at index 1.
         Invocation invocation = new Invocation("android.media.projection.MediaProjectionManager.getMediaProjection(int,android.content.Intent)", manager, resultCode, resultData);
         AopBridge bridge = AopManager.getInstance().getBridge();
         if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
               try {
                  int argResultCode = invocation.getArgI(0);
                  Intent argResultData = (Intent)invocation.getArgL(1);
                  long startTime = 0L;
                  if (bridge.getTp()) {
                     startTime = System.nanoTime();
                  }

                  // The call uses the values held by the invocation, which can differ from
                  // resultCode and resultData if the invocation's arguments were changed after
                  // construction.
                  android.media.projection.MediaProjection result = manager.getMediaProjection(argResultCode, argResultData);
                  if (bridge.getTp()) {
                     invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  }

                  invocation.setResult(result);
               } catch (Throwable e) {
                  // Any Throwable, including a ClassCastException from the argument casts above,
                  // lands here and is stored rather than thrown.
                  invocation.setThrowable(e);
               }
            }

            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
               bridge.reportTimeCost(invocation);
            }

            // The returned projection is whatever resultBridge yields, cast back to the platform
            // type.
            return (android.media.projection.MediaProjection)bridge.resultBridge(invocation);
         } else {
            long startTime = 0L;
            if (bridge.getTp()) {
               startTime = System.nanoTime();
            }

            try {
               mediaProjection = manager.getMediaProjection(resultCode, resultData);
            } finally {
               if (bridge.getTp()) {
                  invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  bridge.reportTimeCost(invocation);
               }

            }

            return mediaProjection;
         }
      }

      return mediaProjection;
   }
}
