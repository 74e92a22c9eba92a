/*
 * Detects a vivo notch by reflectively calling the static android.util.FtFeature.isFeatureSupport
 * with a fixed feature flag. Any failure, including the class being absent, yields false. The
 * height is the base status bar height.
 */
package com.uc.minigame.safearea;

import android.app.Activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

public class VivoSafeArea extends SafeArea {
    static {
        ReportUtil.addClassCallTime(52734325);
    }

    public VivoSafeArea(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isNotchScreen() {
        boolean ret = false;
        try {
            ClassLoader cl = mActivity.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(ftFeature, 0x00000020);
        } catch (Throwable e) {
        }
        return ret;
    }
}
