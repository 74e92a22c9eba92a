/*
 * Treats an OPPO screen as notched when the package manager reports the vendor screen feature; the
 * height comes from the base class, which uses the status bar height.
 */
package com.uc.minigame.safearea;

import android.app.Activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class OppoSafeArea extends SafeArea {
    static {
        ReportUtil.addClassCallTime(1450139781);
    }

    public OppoSafeArea(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isNotchScreen() {
        return mActivity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

}
