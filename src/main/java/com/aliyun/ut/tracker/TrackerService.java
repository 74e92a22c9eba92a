/*
 * Registers page tracking for an activity, either by SPM id or by a fragment.
 */
package com.aliyun.ut.tracker;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public interface  TrackerService {
    void addPageTracker(Activity activity, String spmId);
 
    void addPageTracker(Activity activity, Fragment fragment);
}
