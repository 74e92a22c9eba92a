package com.aliyun.tongyi.ut;

import android.content.Context;

import com.aliyun.ut.tracker.UTTrackerHelper;

import java.util.Map;

/**
 * The app's event tracking: each event goes to the tracking SDK with its page's spm and name,
 * given or read from the page's @PageTrack.
 */
public final class UtTracker {
    private UtTracker() {
    }

    public static void trackEvent(String spm, String page, String event, Map<String, String> args) {
        UTTrackerHelper.customReporterSpm(spm, page, event, args);
    }

    public static void trackEvent(Context context, String event, Map<String, String> args) {
        PageTrack pageTrack = context.getClass().getAnnotation(PageTrack.class);
        if (pageTrack == null) {
            UTTrackerHelper.CustomEventReporter(event, args);
        } else {
            UTTrackerHelper.customReporterSpm(pageTrack.value(), pageTrack.page(), event, args);
        }
    }

    /** The global tracking parameters, as a query string. */
    public static String getTrackParams() {
        return UTTrackerHelper.getAllGlobalParamsString();
    }
}
