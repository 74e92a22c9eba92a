/*
 * Fallback for unrecognized devices: isNotchScreen always returns false, so no inset is set and
 * the safe area covers the whole screen.
 */
package com.uc.minigame.safearea;

import android.app.Activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 处理unknown 设备为普通屏幕
 */
public class UnKnowSafeArea extends SafeArea {
    static {
        ReportUtil.addClassCallTime(854804040);
    }

    public UnKnowSafeArea(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isNotchScreen() {
        return false;
    }
}
