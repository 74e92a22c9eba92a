/*
 * Asks the hidden platform class android.util.FtFeature, through reflection, whether a feature
 * flag is supported, and treats a yes as a notch.
 */
package com.uc.miniprogram.safearea;

import android.app.Activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

public class VivoSafeArea extends SafeArea {
    static {
        ReportUtil.addClassCallTime(456396758);
    }

    public VivoSafeArea(Activity activity) {
        super(activity);
    }

    public boolean isNotchScreen() {
        boolean notchSupport = false;
        try {
            ClassLoader cl = mActivity.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // Any failure to load the class, find the method or invoke it leaves the result false,
            // including on devices without the class.
            notchSupport = (boolean) get.invoke(ftFeature, 0x00000020);
        } catch (Throwable e) {

        }
        return notchSupport;
    }
}
