/*
 * Reports whether there is a notch, and its height, through the vendor class HwNotchSizeUtil
 * loaded by reflection. It also honors a secure setting that hides the notch. On devices without
 * that class, every reflective call fails silently, which yields no notch and a height of 0.
 */
package com.uc.miniprogram.safearea;

import android.app.Activity;
import android.provider.Settings;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

/**
 * 华为安全区域
 */
public class HuaWeiSafeArea extends SafeArea {
    private static final String TAG = HuaWeiSafeArea.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(393675315);
    }

    public HuaWeiSafeArea(Activity activity) {
        super(activity);
    }

    @Override
    public int getNotchHeight() {
        // When display_notch_status is 1, the height is 0, so initWithNotchHeight sets the chosen
        // edge to 0.
        if (isHideNotch()) return 0;

        // The default {0, 0} makes any reflection failure give 0; the second element of the
        // returned array is taken as the height.
        int[] ret = new int[] {0, 0};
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

        return ret[1];
    }

    public boolean isNotchScreen() {
        boolean ret = false;
        try {
            ClassLoader cl = mActivity.getWindow().getContext().getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {

        }

        return ret;
    }

    /**
     * A missing setting defaults to 0, which reads as not hidden.
     */
    public boolean isHideNotch() {
        int result = Settings.Secure.getInt(mActivity.getContentResolver(),
                "display_notch_status", 0);
        return result == 1;
    }
}
