/*
 * Detects a notch only by asking the package manager for a vendor system feature. The height falls
 * back to the base class's status bar height.
 */
package com.uc.miniprogram.safearea;

import android.app.Activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class OppoSafeArea extends SafeArea {

    static {
        ReportUtil.addClassCallTime(511835483);
    }

    public OppoSafeArea(Activity activity) {
        super(activity);
    }


    @Override
    public boolean isNotchScreen() {
        return mActivity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
