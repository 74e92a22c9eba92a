/*
 * Treats a Samsung screen as notched when the framework string config_mainBuiltInDisplayCutout
 * exists and is non-empty; the height is the base status bar height.
 */
package com.uc.minigame.safearea;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SamsungSafeArea extends SafeArea {
    static {
        ReportUtil.addClassCallTime(423746985);
    }

    public SamsungSafeArea(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isNotchScreen() {
        boolean ret = false;

        try {
            Resources res = mActivity.getResources();
            int resId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = null;

            // A missing resource leaves spec null; a lookup error is caught below, and both cases
            // yield false.
            if (resId > 0)
                spec = res.getString(resId);

            if (spec != null && !TextUtils.isEmpty(spec)) {
                ret = true;
            }
        } catch (Exception e) {
        }

        return ret;
    }
}
