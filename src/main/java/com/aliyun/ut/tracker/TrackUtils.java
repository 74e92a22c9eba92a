/*
 * Static helpers that send analytics events. Simple calls funnel from track through
 * trackWithChannel into trackWithChannelAndAction. That method replaces an empty or null page or
 * control name with "noop", then sends a UT control hit or commits an AppMonitor counter depending
 * on the channel. trackWithParams uses the same defaults but copies extra key-value pairs into the
 * UT hit before sending. When InstrumentAPI supports a method's key, that method routes its
 * arguments through the surgeon dispatcher.
 */
package com.aliyun.ut.tracker;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.ut.UTTrackerWrapper;
import com.ut.mini.UTHitBuilders;

import java.util.Iterator;
import java.util.Map;

public class TrackUtils {
   private static transient ISurgeon $surgeonFlag;

   static {
      ReportUtil.addClassCallTime(1084531206);
   }

   public static void track(String pageName, String controlName) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{pageName, controlName});
      } else {
         // Defaults to the UT channel, so track("", "btn") sends a UT control hit for page "noop"
         // and control "btn".
         trackWithChannel(pageName, controlName, Channal.UT);
      }
   }

   public static void trackWithChannel(String pageName, String controlName, Channal channel) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{pageName, controlName, channel});
      } else {
         // The action argument matters only on the AppMonitor channel, where it reaches the
         // counter; on this path it is fixed to "noop".
         trackWithChannelAndAction(pageName, controlName, "noop", channel);
      }
   }

   public static void trackWithChannelAndAction(String pageName, String controlName, String arg, Channal channel) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
         surgeon.surgeon$dispatch("4", new Object[]{pageName, controlName, arg, channel});
      } else {
         String page = pageName;
         if (TextUtils.isEmpty(pageName)) {
            page = "noop";
         }

         String control = controlName;
         if (TextUtils.isEmpty(controlName)) {
            control = "noop";
         }

         // Only UT and AppMonitor are handled; for AppMonitor the page becomes the module and the
         // control the monitor point.
         switch(channel) {
            case UT:
               sendControlHit(page, control);
               break;
            case AppMonitor:
               commitCounter(page, control, arg);
         }

      }
   }

   public static void trackWithParams(String pageName, String controlName, Map<String, String> params) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         surgeon.surgeon$dispatch("3", new Object[]{pageName, controlName, params});
      } else {
         String page;
         if (TextUtils.isEmpty(pageName)) {
            page = "noop";
         } else {
            page = pageName;
         }

         String control;
         if (TextUtils.isEmpty(controlName)) {
            control = "noop";
         } else {
            control = controlName;
         }

         sendControlHitWithParams(page, control, params);
      }
   }

   private static void commitCounter(String module, String monitorPoint, String arg) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
         surgeon.surgeon$dispatch("7", new Object[]{module, monitorPoint, arg});
      } else {
         // Commits a value of 1.0, so each call counts once for that module and monitor point.
         AppMonitor.Counter.commit(module, monitorPoint, arg, 1.0);
      }
   }

   private static void sendControlHit(String pageName, String controlName) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
         surgeon.surgeon$dispatch("6", new Object[]{pageName, controlName});
      } else {
         // The hit is built from the page and control names alone; a null result means nothing is
         // sent.
         Map<String, String> hit = (new UTHitBuilders.UTControlHitBuilder(pageName, controlName)).build();
         if (hit != null) {
            UTTrackerWrapper.send(hit);
         }

      }
   }

   private static void sendControlHitWithParams(String pageName, String controlName, Map<String, String> params) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "5")) {
         surgeon.surgeon$dispatch("5", new Object[]{pageName, controlName, params});
      } else {
         Map<String, String> hit = (new UTHitBuilders.UTControlHitBuilder(pageName, controlName)).build();
         // A null or empty params map falls through to sending the plain hit.
         if (params != null && params.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

            // Skips null entries and copies each remaining key and value into the hit, where a
            // repeated key overwrites the earlier value. The hit is sent once, after the iterator
            // is exhausted.
            while(true) {
               Map.Entry<String, String> entry;
               do {
                  if (!iterator.hasNext()) {
                     if (hit != null) {
                        UTTrackerWrapper.send(hit);
                     }

                     return;
                  }

                  entry = iterator.next();
               } while(entry == null);

               String value = entry.getValue();
               hit.put(entry.getKey(), value);
            }
         } else {
            if (hit != null) {
               UTTrackerWrapper.send(hit);
            }

         }
      }
   }

   /**
    * Selects the destination in trackWithChannelAndAction: UT control hits or AppMonitor counters.
    */
   public static enum Channal {
      UT,
      AppMonitor;
   }
}
