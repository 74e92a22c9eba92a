package com.aliyun.tongyi.ut;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Attaches SPM page tracking to activities and fragments, or to a tracker built by hand.
 */
public interface TrackerService {
    /**
     * 添加页面SPM上报
     *
     * @param activity
     */
    void addPageTracker(Activity activity);

    /**
     * 手动添加 SPM 上报
     *
     * @param tracker
     */
    void addTracker(SpmTracker tracker);

    /**
     * 添加Fragment页面SPM上报
     * @param activity
     * @param fragment
     */
    void addPageTracker(Activity activity, Fragment fragment);
}
