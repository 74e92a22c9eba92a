/*
 * Detects a notch from the system property ro.miui.notch. The height comes from the framework
 * dimen notch_height, or from the status bar height when that resource is missing. A global
 * force_black setting equal to 1 makes the height 0.
 */
package com.uc.miniprogram.safearea;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.util.DeviceUtil;
import com.uc.miniprogram.util.SystemProperties;

/**
 * 小米 MIUI 安全区域
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class MiUISafeArea extends SafeArea {

    static {
        ReportUtil.addClassCallTime(742003868);
    }

    public MiUISafeArea(Activity activity) {
        super(activity);
    }

    @Override
    public int getNotchHeight() {
        int notchHeight = 0;
        // 窗口为空时高度是 0
        if (mActivity.getWindow() == null) {
            return notchHeight;
        }

        if (isHideNotch()) return 0;

        // getIdentifier returns 0 when the resource does not exist, so only a positive id is read.
        int resourceId = mActivity.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            notchHeight = mActivity.getResources().getDimensionPixelSize(resourceId);
        } else {
            notchHeight = DeviceUtil.getStatusBarHeight(mActivity);
        }

        return notchHeight;
    }

    private boolean isHideNotch() {
        int result = Settings.Global.getInt(mActivity.getContentResolver(),
                "force_black", 0);
        return result == 1;
    }

    public boolean isNotchScreen() {
        // Only the exact value "1" counts; an empty or missing property means no notch.
        if ("1".equals(SystemProperties.get("ro.miui.notch"))) {
            return true;
        }
        return false;
    }
}
