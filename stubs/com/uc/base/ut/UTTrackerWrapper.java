// Stand-in for the UC analytics wrapper UTTrackerWrapper (com.uc.base.ut), absent from the first
// commit: a hit goes to the default tracker of the analytics stand-in (com.ut.mini.UTAnalytics).
package com.uc.base.ut;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.util.Map;

public class UTTrackerWrapper {
    public static void send(Map<String, String> hit) {
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        if (tracker != null && hit != null) {
            tracker.send(hit);
        }
    }
}
