/*
 * Detects and measures a Huawei screen notch by loading the vendor class
 * com.huawei.android.util.HwNotchSizeUtil through reflection, so this class still works where that
 * vendor class is absent. The base constructor calls isNotchScreen and, when it is true,
 * getNotchHeight, so both run before this subclass's constructor body; they only use mActivity,
 * which is already set by then. Every reflective failure is swallowed and reads as no notch or a
 * height of 0.
 */
package com.uc.minigame.safearea;

import android.app.Activity;
import android.provider.Settings;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

public class HuaWeiSafeArea extends SafeArea {
    static {
        ReportUtil.addClassCallTime(1008722137);
    }

    private static final String TAG = HuaWeiSafeArea.class.getSimpleName();
    public HuaWeiSafeArea(Activity activity) {
        super(activity);
    }

    /**
     * 获取刘海区域的高度，此高度<strong>包含</strong>statusBar的高度。
     */
    @Override
    public int getNotchHeight() {
        // A notch the user hid in system settings counts as height 0 even when the hardware has
        // one.
        if (isHideNotch()) {
            return 0;
        } else {
            int[] ret = {0, 0};
            try {
                ClassLoader cl = mActivity.getClassLoader();
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                ret = (int[]) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
            } catch (NoSuchMethodException e) {
            } catch (Exception e) {
            } catch (Throwable e) {
            }
            // Element 1 of the reflected size array is the result; if the call failed, the {0, 0}
            // default makes it 0.
            return ret[1];
        }
    }

    /**
     * 判断是否隐藏了刘海
     */
    public boolean isHideNotch() {
        // The setting defaults to 0 when unset; only a value of 1 means the notch is hidden.
        return 1 == Settings.Secure.getInt(mActivity.getContentResolver(), "display_notch_status", 0);
    }

    @Override
    public boolean isNotchScreen() {
        boolean ret = false;
        try {
            ClassLoader cl = mActivity.getWindow().getContext().getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return ret;
    }
}
