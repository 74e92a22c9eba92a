package com.aliyun.tongyi.browser.pha;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

/**
 * User tracking of the PHA pages: they report through the app's default UT tracker.
 */
public class TYPHAUserTrack {

    public static UTTracker getDefaultTracker() {
        return UTAnalytics.getInstance().getDefaultTracker();
    }
}
