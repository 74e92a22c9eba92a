/*
 * Handles MIUI notches: presence comes from the system property ro.miui.notch, and height comes
 * from the framework dimen notch_height, or the status bar height when that dimen is missing. A
 * notch blacked out through the global setting force_black reports height 0.
 */
package com.uc.minigame.safearea;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.util.DeviceUtil;
import com.uc.minigame.util.SystemProperties;

/**
 * JELLY_BEAN_MR1 is API 17, the level where Settings.Global, read by isHideNotch, was added.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class MiUISafeArea extends SafeArea {
    static {
        ReportUtil.addClassCallTime(314696632);
    }

    public MiUISafeArea(Activity activity) {
        super(activity);
    }

    private boolean isHideNotch() {
        return Settings.Global.getInt(mActivity.getContentResolver(), "force_black", 0) == 1;
    }

    /**
     * 获取刘海区域的高度，此高度<strong>包含</strong>statusBar的高度。
     */
    @Override
    public int getNotchHeight() {
        int result = 0;
        // Without a window, or with the notch hidden, the height stays 0.
        if (mActivity.getWindow() != null) {
            if (!isHideNotch()) {
                int resourceId = mActivity.getResources().getIdentifier("notch_height", "dimen", "android");
                if (resourceId > 0) {
                    result = mActivity.getResources().getDimensionPixelSize(resourceId);
                } else {
                    // Fall back to the status bar height when notch_height is not defined.
                    result = DeviceUtil.getStatusBarHeight(mActivity);
                }
            }
        }
        return result;
    }

    @Override
    public boolean isNotchScreen() {
        // Calling equals on the literal makes a missing (null) property read as false instead of
        // throwing.
        return "1".equals(SystemProperties.get("ro.miui.notch"));
    }
}
