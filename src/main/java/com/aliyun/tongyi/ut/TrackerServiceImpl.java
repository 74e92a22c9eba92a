/*
 * Turns the @PageTrack annotation of an activity or fragment, or a fallback, into an SpmTracker
 * and writes its page name and spm into the UT default tracker. Both addPageTracker overloads
 * build the tracker and hand it to applyPageTracker. The fragment overload also records the
 * fragment's spm on a TongYiBaseActivity, and the activity overload reads it back when the
 * activity itself has no annotation, so a fragment's spm reaches its host only after the fragment
 * has been tracked. Agent chat and voice chat pages additionally get the current batch id
 * attached.
 */
package com.aliyun.tongyi.ut;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.aliyun.tongyi.VoiceChatNewActivity;
import com.aliyun.tongyi.base.TongYiBaseActivity;
import com.aliyun.tongyi.chatcard.TYAgentChatActivity;
import com.aliyun.tongyi.conversation.BatchIdStore;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrackerServiceImpl implements TrackerService {
    /**
     * Shared by all instances; both addPageTracker overloads stop early only if it is null.
     */
    private static Map<String, SpmTracker> trackers = new ConcurrentHashMap<>();

    /**
     * Does nothing unless the tracker allows tracking; exceptions from the UT calls are printed
     * and swallowed rather than propagated to the lifecycle caller.
     */
    private void applyPageTracker(Activity activity, com.aliyun.tongyi.ut.SpmTracker tracker) {
        //可以上报UT
        if (tracker.canTrack()) {
            try {
                UTTracker utTracker = UTAnalytics.getInstance().getDefaultTracker();
                if (utTracker != null && activity != null) {
                    String name = tracker.getPageName();

                    // A name of "0" or empty leaves the page name UT already holds unchanged.
                    if (!"0".equals(name) && !"".equals(name)) {
                        utTracker.updatePageName(activity, name);
                    }
                    utTracker.updatePageProperties(activity, new HashMap<String, String>() {
                        {
                            put("spm-cnt", tracker.getSpm());
                        }
                    });
                    // spm-cnt marks the current page, while spm-url is queued for the next page so
                    // that page records this spm as its source.
                    utTracker.updateNextPageProperties(new HashMap<String, String>() {
                        {
                            put("spm-url", tracker.getSpm());
                        }
                    });
                    // The batch id goes under c1 for agent chat and c4 for voice chat; a missing
                    // id is sent as an empty string.
                    if (activity instanceof TYAgentChatActivity) {
                        final String bucketId = BatchIdStore.INSTANCE.getBatchId();
                        utTracker.updatePageProperties(activity, new HashMap<String, String>() {
                            {
                                put("c1", TextUtils.isEmpty(bucketId) ? "" : bucketId);
                            }
                        });
                    } else if (activity instanceof VoiceChatNewActivity) {
                        final String bucketId = BatchIdStore.INSTANCE.getBatchId();
                        utTracker.updatePageProperties(activity, new HashMap<String, String>() {
                            {
                                put("c4", TextUtils.isEmpty(bucketId) ? "" : bucketId);
                            }
                        });
                    }
                    String log = "tracker spm" + tracker.getSpm();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the second dot-separated segment: "a.b.c" gives "b"; null or a string without a dot
     * gives "".
     */
    private String getSpmSegment(String spm) {
        if (spm == null) {
            return "";
        }
        String[] parts = spm.split("\\.");
        if (parts == null || parts.length < 2) {
            return "";
        }
        return parts[1];
    }
    /**
     * Same result as getSpmSegment for every input.
     */
    private String getSpmPart(String spm) {
        if (spm == null) {
            return "";
        }
        String[] parts = spm.split("\\.");
        if (parts == null || parts.length < 2) {
            return "";
        }
        return parts[1];
    }

    @Override
    public void addPageTracker(Activity activity) {
        if (trackers == null) {
            return;
        }

        SpmTracker activityTracker;
        PageTrack pageTrackAnnotation = activity.getClass().getAnnotation(PageTrack.class);
        if (pageTrackAnnotation != null) {
            // Annotated activities take spm, path and page straight from the annotation.
            activityTracker = new SpmTracker(activity, true, pageTrackAnnotation.value(), pageTrackAnnotation.path(), pageTrackAnnotation.page());
        } else {
            String fragmentSpm = null;
            // Unannotated base activities fall back to the spm last stored by the fragment
            // overload below; if there is none, the tracker is built from the activity alone.
            if (activity instanceof TongYiBaseActivity) {
                final TongYiBaseActivity baseActivity = (TongYiBaseActivity) activity;
                fragmentSpm = baseActivity.getCurrentFragmentSPM();
            }
            if (TextUtils.isEmpty(fragmentSpm)) {
                activityTracker = new SpmTracker(activity);
            } else {
                activityTracker = new SpmTracker(activity, true, fragmentSpm, "", "");
            }

        }
        applyPageTracker(activity, activityTracker);
    }

    @Override
    public void addTracker(SpmTracker tracker) {
        // 可以上报UT
        if (tracker.canTrack()) {
            try {
                UTTracker utTracker = UTAnalytics.getInstance().getDefaultTracker();
                if (utTracker != null) {
                    String log = "tracker spm" + tracker.getSpm();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void addPageTracker(Activity activity, Fragment fragment) {
        if (trackers == null) {
            return;
        }
        SpmTracker fragmentTracker;
        PageTrack pageTrackAnnotation = fragment.getClass().getAnnotation(PageTrack.class);
        if (pageTrackAnnotation != null) {
            fragmentTracker = new SpmTracker(fragment, true, pageTrackAnnotation.value(), pageTrackAnnotation.path(), pageTrackAnnotation.page());
        } else {
            fragmentTracker = new SpmTracker(fragment);
        }
        applyPageTracker(activity, fragmentTracker);
        // Only annotated fragments update the host's stored spm, so an unannotated fragment leaves
        // the previous fragment's value in place.
        if (activity instanceof TongYiBaseActivity && pageTrackAnnotation != null) {
            final TongYiBaseActivity baseActivity = (TongYiBaseActivity) activity;
            baseActivity.setCurrentFragmentSPM(pageTrackAnnotation.value());
        }
    }
}
