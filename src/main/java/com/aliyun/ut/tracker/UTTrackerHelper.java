package com.aliyun.ut.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTTracker;

import java.util.Map;

/**
 * Sends the app's analytics events through the default UT tracker: clicks (event 2101), exposures
 * (2201) and custom events (19999). arg1 carries the event name; an spm, where given, goes in as
 * "spm"; the args map is added as it is.
 */
public class UTTrackerHelper {
    private static final int EVENT_CLICK = 2101;
    private static final int EVENT_EXPOSURE = 2201;
    private static final int EVENT_CUSTOM = 19999;

    /** The global property in which the app puts the signed-in account id. */
    private static final String KEY_USER_ID = "typarm2";

    private static void send(int eventId, String spm, String pageName, String eventName, Map<String, String> args) {
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        if (tracker == null) {
            return;
        }
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTHitBuilder();
        builder.setProperty(UTHitBuilders.FIELD_PAGE, pageName);
        builder.setProperty(UTHitBuilders.FIELD_EVENT_ID, String.valueOf(eventId));
        builder.setProperty(UTHitBuilders.FIELD_ARG1, eventName);
        builder.setProperties(args);
        if (!TextUtils.isEmpty(spm)) {
            builder.setProperty("spm", spm);
        }
        tracker.send(builder.build());
    }

    public static void customReporterSpm(String spm, String pageName, String eventName) {
        send(EVENT_CUSTOM, spm, pageName, eventName, null);
    }

    public static void customReporterSpm(String spm, String pageName, String eventName, Map<String, String> args) {
        send(EVENT_CUSTOM, spm, pageName, eventName, args);
    }

    /** A custom event under an spm: the same as customReporterSpm. */
    public static void trackEvent(String spm, String pageName, String eventName, Map<String, String> args) {
        send(EVENT_CUSTOM, spm, pageName, eventName, args);
    }

    /** A click under an spm, with or without args. */
    public static void trackClick(String spm, String pageName, String eventName, Map<String, String> args) {
        send(EVENT_CLICK, spm, pageName, eventName, args);
    }

    public static void trackClick(String spm, String pageName, String eventName) {
        send(EVENT_CLICK, spm, pageName, eventName, null);
    }

    public static void eventReporter(String pageName, String eventName, Map<String, String> args) {
        send(EVENT_CUSTOM, null, pageName, eventName, args);
    }

    public static void CustomEventReporter(String eventName, Map<String, String> args) {
        send(EVENT_CUSTOM, null, UTPageHitHelper.getInstance().getCurrentPageName(), eventName, args);
    }

    public static void viewExposureManualReporter(String pageName, String block, String viewEvent, Map<String, String> args) {
        send(EVENT_EXPOSURE, null, pageName, TextUtils.isEmpty(block) ? viewEvent : block + "_" + viewEvent, args);
    }

    public static void viewExposureManualReporterSpm(String spm, String pageName, String eventName, Map<String, String> args) {
        send(EVENT_EXPOSURE, spm, pageName, eventName, args);
    }

    /** An exposure under an spm that carries the page name only where needAddPageName is set. */
    public static void viewExposureManualReporterSpm(String spm, String pageName, String eventName, Map<String, String> args, boolean needAddPageName) {
        send(EVENT_EXPOSURE, spm, needAddPageName ? pageName : null, eventName, args);
    }

    /** An exposure under an spm, without args. */
    public static void trackExposure(String spm, String pageName, String eventName) {
        send(EVENT_EXPOSURE, spm, pageName, eventName, null);
    }

    public static void viewExposureManualReporterSpm(String spm, String pageName, String eventName) {
        viewExposureManualReporterSpm(spm, pageName, eventName, null);
    }

    public static void viewClickReporter(String pageName, String blockName, String eventName, Map<String, String> args) {
        send(EVENT_CLICK, null, pageName, TextUtils.isEmpty(blockName) ? eventName : blockName + "_" + eventName, args);
    }

    public static void viewClickReporter(String pageName, String eventName, Map<String, String> args) {
        send(EVENT_CLICK, null, pageName, eventName, args);
    }

    /** The page is the context's (an activity's) @SPM page, else the current page name. */
    public static void viewClickReporter(Context activity, String eventName, Map<String, String> args) {
        SPM spm = activity == null ? null : activity.getClass().getAnnotation(SPM.class);
        if (spm != null) {
            send(EVENT_CLICK, spm.value(), spm.page(), eventName, args);
        } else {
            send(EVENT_CLICK, null, UTPageHitHelper.getInstance().getCurrentPageName(), eventName, args);
        }
    }

    /** The page and spm are the fragment's @SPM ones, else the current page name. */
    public static void viewClickReporter(androidx.fragment.app.Fragment fragment, String eventName, Map<String, String> args) {
        SPM spm = fragment == null ? null : fragment.getClass().getAnnotation(SPM.class);
        if (spm != null) {
            send(EVENT_CLICK, spm.value(), spm.page(), eventName, args);
        } else {
            send(EVENT_CLICK, null, UTPageHitHelper.getInstance().getCurrentPageName(), eventName, args);
        }
    }

    /** On the given page; the spm is the context's (an activity's) @SPM value where it has one. */
    public static void viewClickReporter(Context context, String pageName, String eventName, Map<String, String> args) {
        SPM spm = context == null ? null : context.getClass().getAnnotation(SPM.class);
        send(EVENT_CLICK, spm == null ? null : spm.value(), pageName, eventName, args);
    }

    public static void viewClickReporterSpm(String spm, String pageName, String eventName) {
        viewClickReporterSpm(spm, pageName, eventName, null);
    }

    public static void viewClickReporterSpm(String spm, String pageName, String eventName, Map<String, String> args) {
        send(EVENT_CLICK, spm, pageName, eventName, args);
    }

    /** The tracker's global properties as "key=value" pairs joined by '&', keys in sorted order. */
    public static String getAllGlobalParamsString() {
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        if (tracker == null) {
            return "";
        }
        Map<String, String> params = new java.util.TreeMap<>(tracker.getGlobalProperties());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /** The signed-in account id the app gave the tracker, or "" before sign-in. */
    public static String getUserId() {
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        String userId = tracker == null ? null : tracker.getGlobalProperty(KEY_USER_ID);
        return userId == null ? "" : userId;
    }

    /** The @SPM value of the context's class (an activity's), or null when it has none. */
    public static String getSpm(android.content.Context context) {
        SPM spm = context == null ? null : context.getClass().getAnnotation(SPM.class);
        return spm == null ? null : spm.value();
    }

    /**
     * A custom event on a page, named by its track (block) and name, as viewClickReporter names a
     * click: arg1 is trackId_name (the name alone without a trackId).
     */
    public static void trackCustomEvent(String page, String trackId, String name, Map<String, String> args) {
        send(EVENT_CUSTOM, null, page, TextUtils.isEmpty(trackId) ? name : trackId + "_" + name, args);
    }

    /**
     * A custom event under a custom page name (an spm such as a.b.c.d), as customReporterSpm sends
     * one: the custom page name goes in as the spm, the trackId as the page.
     */
    public static void trackCustomPageEvent(String customPageName, String trackId, String name, Map<String, String> args) {
        send(EVENT_CUSTOM, customPageName, trackId, name, args);
    }
}
