/*
 * Exposes MediaProjection.createVirtualDisplay as a static method that takes the projection as its
 * first argument, so the call can pass through a hook pipeline. When ConfigManager reports the
 * pipeline disabled, the platform method runs directly. Otherwise an Invocation carrying the
 * signature, the receiver and the arguments goes to the AopBridge. callBeforeBridge then chooses
 * between a hooked path, ending in resultBridge, and a plain timed call. Timing only happens when
 * getTp is true.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.media.projection;

import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.view.Surface;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class MediaProjection {
   public static VirtualDisplay createVirtualDisplay(android.media.projection.MediaProjection projection, String name, int width, int height, int dpi, int flags, Surface surface, VirtualDisplay.Callback callback, Handler handler) throws Throwable {
      VirtualDisplay display;
      if (!ConfigManager.getInstance().isEnabled()) {
         display = projection.createVirtualDisplay(name, width, height, dpi, flags, surface, callback, handler);
      } else {
         // The signature string lists the platform parameter types, with the nested Callback
         // written using $. The projection is passed ahead of the eight arguments, but the getArg
         // indexes below start at name as 0.
         Invocation invocation = new Invocation("android.media.projection.MediaProjection.createVirtualDisplay(java.lang.String,int,int,int,int,android.view.Surface,android.hardware.display.VirtualDisplay$Callback,android.os.Handler)", projection, name, width, height, dpi, flags, surface, callback, handler);
         AopBridge bridge = AopManager.getInstance().getBridge();
         if (bridge.callBeforeBridge(invocation)) {
            // A blocked call skips the real invocation but still runs the after-bridge
            if (!invocation.shouldBlock()) {
               try {
                  // Arguments are read back from the invocation rather than from the parameters,
                  // so the values it holds after the before-bridge are what reach the platform
                  // call. Each index and getArgI/getArgL kind must match that parameter's position
                  // and type.
                  String argName = (String)invocation.getArgL(0);
                  int argWidth = invocation.getArgI(1);
                  int argHeight = invocation.getArgI(2);
                  int argDpi = invocation.getArgI(3);
                  int argFlags = invocation.getArgI(4);
                  Surface argSurface = (Surface)invocation.getArgL(5);
                  VirtualDisplay.Callback argCallback = (VirtualDisplay.Callback)invocation.getArgL(6);
                  Handler argHandler = (Handler)invocation.getArgL(7);
                  long startTime = 0L;
                  if (bridge.getTp()) {
                     startTime = System.nanoTime();
                  }

                  VirtualDisplay result = projection.createVirtualDisplay(argName, argWidth, argHeight, argDpi, argFlags, argSurface, argCallback, argHandler);
                  if (bridge.getTp()) {
                     // Elapsed nanoseconds divided by 1000 give microseconds; for example,
                     // 3,400,000 ns is stored as 3400. Only the platform call is timed, not the
                     // hooks.
                     invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  }

                  invocation.setResult(result);
               } catch (Throwable e) {
                  invocation.setThrowable(e);
               }
            }

            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
               bridge.reportTimeCost(invocation);
            }

            // The caller receives what resultBridge yields from the invocation, not the local
            // result directly.
            return (VirtualDisplay)bridge.resultBridge(invocation);
         } else {
            long startTime = 0L;
            if (bridge.getTp()) {
               startTime = System.nanoTime();
            }

            try {
               display = projection.createVirtualDisplay(name, width, height, dpi, flags, surface, callback, handler);
            } finally {
               if (bridge.getTp()) {
                  invocation.invokeTimeCost = (System.nanoTime() - startTime) / 1000L;
                  bridge.reportTimeCost(invocation);
               }

            }

            return display;
         }
      }

      return display;
   }
}
