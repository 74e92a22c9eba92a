/*
 * Fallback that never reports a notch, so all insets stay 0 and the safe area is the whole screen.
 */
package com.uc.miniprogram.safearea;

import android.app.Activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class UnKnowSafeArea extends SafeArea {
    static {
        ReportUtil.addClassCallTime(516765241);
    }

    public UnKnowSafeArea(Activity activity) {
        super(activity);
    }

    public boolean isNotchScreen() {
        return false;
    }
}
