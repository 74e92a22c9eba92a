/*
 * Drives hardware info collection from Android activity lifecycle callbacks on a shared
 * HardWareInfo. Each created activity triggers a collect while HardWareInfo still has no collected
 * info, for up to two collects. Once exactly two collects have happened, each activity stop runs
 * the pending task HardWareInfo holds, if there is one. The other callbacks do nothing.
 */
package com.ali.alihadeviceevaluator.old;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private HardWareInfo hardWareInfo;
    /**
     * Counts collect calls, not created activities, and never goes past 2. The stop handler waits
     * for this count to reach 2.
     */
    private short createdCount = 0;

    static {
        ReportUtil.addClassCallTime(508799645);
    }

    public ActivityLifecycle(HardWareInfo info) {
        hardWareInfo = info;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The count only rises when collect actually runs. If collectedInfo is already non-null,
        // later creations leave the count where it is.
        if (createdCount < 2) {
            if (hardWareInfo != null && hardWareInfo.collectedInfo == null) {
                hardWareInfo.collect(activity);
                createdCount++;
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The check is exact equality, so with fewer than two collects, stops never run the
        // pending task.
        if (createdCount==2) {
            if (hardWareInfo != null && hardWareInfo.pendingTask != null) {
                hardWareInfo.runPendingTask();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
