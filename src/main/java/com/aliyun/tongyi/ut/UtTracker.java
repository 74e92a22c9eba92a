package com.aliyun.tongyi.ut;

import android.content.Context;

import com.aliyun.ut.tracker.SPM;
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

    /** An event of the page that the context is, under its @SPM spm and name (else its @PageTrack). */
    public static void track(Context context, String event, Map<String, String> args) {
        SPM spm = context.getClass().getAnnotation(SPM.class);
        if (spm == null) {
            trackEvent(context, event, args);
        } else {
            UTTrackerHelper.customReporterSpm(spm.value(), spm.page(), event, args);
        }
    }

    /** An event of the named page, under the spm of the page that the context is. */
    public static void track(Context context, String page, String event, Map<String, String> args) {
        SPM spm = context.getClass().getAnnotation(SPM.class);
        PageTrack pageTrack = context.getClass().getAnnotation(PageTrack.class);
        String spmValue = spm != null ? spm.value() : pageTrack != null ? pageTrack.value() : "";
        UTTrackerHelper.customReporterSpm(spmValue, page, event, args);
    }

    /** The global tracking parameters, as a query string. */
    public static String getTrackParams() {
        return UTTrackerHelper.getAllGlobalParamsString();
    }
}
