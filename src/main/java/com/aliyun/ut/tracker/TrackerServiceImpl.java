/*
 * Builds a Tracker for an activity or fragment and reports its page to the UT default tracker. An
 * SPM annotation on the activity or fragment class takes precedence. Without one, the activity
 * overload uses the passed spmId. An empty spmId, or an unannotated fragment, gives a disabled
 * tracker and nothing is sent. trackPage then sets the page name, the current page's spm-cnt and
 * the next-page source properties.
 */
package com.aliyun.ut.tracker;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrackerServiceImpl implements TrackerService {
   private static transient ISurgeon $surgeonFlag;
   private static Map<String, Tracker> trackers;

   static {
      ReportUtil.addClassCallTime(990433765);
      ReportUtil.addClassCallTime(673843371);
      trackers = new ConcurrentHashMap<>();
   }

   private void trackPage(final Activity activity, final Tracker tracker) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         surgeon.surgeon$dispatch("3", new Object[]{this, activity, tracker});
      } else {
         // Disabled trackers, such as those from the one-argument constructor, are skipped without
         // touching UT.
         if (tracker.isEnabled()) {
            try {
               UTTracker defaultTracker = UTAnalytics.getInstance().getDefaultTracker();
               if (defaultTracker != null && activity != null) {
                  String pageName = tracker.getPageName();
                  // Names "0" and "" count as unset, so the SPM-id-only tracker, whose page name
                  // is "", leaves UT's page name alone.
                  if (!"0".equals(pageName) && !"".equals(pageName)) {
                     defaultTracker.updatePageName(activity, pageName);
                  }

                  // The same SPM id goes to this page as spm-cnt and to the next page as spm-url
                  // and fromModule.
                  defaultTracker.updatePageProperties(activity, new HashMap<String, String>() {
                     {
                        this.put("spm-cnt", tracker.getSpmId());
                     }
                  });
                  defaultTracker.updateNextPageProperties(new HashMap<String, String>() {
                     {
                        this.put("spm-url", tracker.getSpmId());
                     }
                  });
                  // A second next-page call, made after the spm-url one, adds the inner/native
                  // source markers and the user id.
                  defaultTracker.updateNextPageProperties(new HashMap<String, String>() {
                     {
                        this.put("fromType", "inner");
                        this.put("fromSource", "native");
                        this.put("user_id", UTTrackerHelper.getUserId());
                        this.put("fromModule", tracker.getSpmId());
                     }
                  });
               }
            } catch (Exception e) {
            }
         }

      }
   }

   @Override
   public void addPageTracker(Activity activity, @Nullable String spmId) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this, activity, spmId});
      } else {
         if (trackers != null) {
            // Reads the annotation from the activity's runtime class; its value, path and page
            // fill an enabled tracker and spmId is ignored.
            SPM spm = activity.getClass().getAnnotation(SPM.class);
            if (spm != null) {
               this.trackPage(activity, new Tracker(activity, true, spm.value(), spm.path(), spm.page()));
            } else {
               Tracker tracker;
               // An empty or null spmId gives a disabled tracker, so trackPage sends nothing;
               // otherwise the tracker is enabled with empty path and page.
               if (TextUtils.isEmpty(spmId)) {
                  tracker = new Tracker(activity);
               } else {
                  tracker = new Tracker(activity, true, spmId, "", "");
               }

               this.trackPage(activity, tracker);
            }
         }

      }
   }

   @Override
   public void addPageTracker(Activity activity, Fragment fragment) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{this, activity, fragment});
      } else {
         if (trackers != null) {
            // The annotation and class name come from the fragment, but UT updates apply to the
            // hosting activity passed in.
            SPM spm = fragment.getClass().getAnnotation(SPM.class);
            if (spm != null) {
               this.trackPage(activity, new Tracker(fragment, true, spm.value(), spm.path(), spm.page()));
            } else {
               this.trackPage(activity, new Tracker(fragment));
            }
         }

      }
   }

   private String extractSegment(String value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "5")) {
         return (String)surgeon.surgeon$dispatch("5", new Object[]{this, value});
      } else if (value == null) {
         return "";
      } else {
         // The dot is escaped because split takes a regex. The second piece is returned, so
         // "a.b.c.d" gives "b", while "abc" has one piece and gives "".
         String[] parts = value.split("\\.");
         String segment;
         if (parts != null && parts.length >= 2) {
            segment = parts[1];
         } else {
            segment = "";
         }

         return segment;
      }
   }

   private String extractSegmentFromName(String name) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
         return (String)surgeon.surgeon$dispatch("4", new Object[]{this, name});
      } else if (name == null) {
         return "";
      } else {
         // Same rule as extractSegment: "x.y" gives "y", and a null or dot-free name gives "".
         String[] parts = name.split("\\.");
         String segment;
         if (parts != null && parts.length >= 2) {
            segment = parts[1];
         } else {
            segment = "";
         }

         return segment;
      }
   }
}
