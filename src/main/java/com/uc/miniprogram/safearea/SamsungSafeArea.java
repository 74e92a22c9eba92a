/*
 * Treats the screen as notched when the framework string config_mainBuiltInDisplayCutout exists
 * and is not empty. The height comes from the base class.
 */
package com.uc.miniprogram.safearea;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 三星安全区域
 */
public class SamsungSafeArea extends SafeArea {
    static {
        ReportUtil.addClassCallTime(551169117);
    }

    public SamsungSafeArea(Activity activity) {
        super(activity);
    }

    public boolean isNotchScreen() {
        String cutOut = null;
        try {
            Resources cr = mActivity.getResources();
            int id = cr.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            if (id > 0)
                cutOut = cr.getString(id);
        } catch (Exception e) {

        }

        // A missing resource, a lookup error and an empty string all leave this false.
        return null != cutOut && !TextUtils.isEmpty(cutOut);
    }
}
