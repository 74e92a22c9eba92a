/*
 * Picks the SafeArea implementation that handles an Activity's notch. On API 28 and later the
 * platform implementation is chosen regardless of brand. Below that, the BrandUtil checks run in a
 * fixed order and the first match wins, with an unknown-brand implementation as the fallback.
 * NormalSafeArea is a minimal variant that reports a notch of zero height.
 */
package com.uc.miniprogram.util;

import android.app.Activity;
import android.os.Build;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.safearea.HuaWeiSafeArea;
import com.uc.miniprogram.safearea.LenovoSafeArea;
import com.uc.miniprogram.safearea.MiUISafeArea;
import com.uc.miniprogram.safearea.OppoSafeArea;
import com.uc.miniprogram.safearea.PSafeArea;
import com.uc.miniprogram.safearea.SafeArea;
import com.uc.miniprogram.safearea.SamsungSafeArea;
import com.uc.miniprogram.safearea.UnKnowSafeArea;
import com.uc.miniprogram.safearea.VivoSafeArea;

public class NotchUtil {
    static {
        ReportUtil.addClassCallTime(784185155);
    }

    /**
     * Each call returns a new instance tied to the given activity.
     */
    public static SafeArea getSafeArea(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // API 28 起系统已有刘海屏对接方案，对接新方案
            return new PSafeArea(activity);
        } else if (BrandUtil.isSamsungBrand()) {
            // 三星
            return new SamsungSafeArea(activity);
        } else if (BrandUtil.isHuaweiBrand()) {
            // 华为
            return new HuaWeiSafeArea(activity);
        } else if (BrandUtil.isMIUIBrand()) {
            // 小米
            return new MiUISafeArea(activity);
        } else if (BrandUtil.isOppoBrand()) {
            // OPPO
            return new OppoSafeArea(activity);
        } else if (BrandUtil.isVivoBrand()) {
            // VIVO
            return new VivoSafeArea(activity);
        }else if (BrandUtil.isLenovoBrand()) {
            // lenovo
            return new LenovoSafeArea(activity);
        }else {
            // 未知
            return new UnKnowSafeArea(activity);
        }
    }

    /**
     * isNotchScreen always returns true and getNotchHeight always returns 0, so this variant
     * reports a notch but no height for it.
     */
    public static class NormalSafeArea extends SafeArea {
        static {
            ReportUtil.addClassCallTime(407477038);
        }

        public NormalSafeArea(Activity activity) {
            super(activity);
        }

        @Override
        public boolean isNotchScreen() {
            return true;
        }

        @Override
        public int getNotchHeight() {
            return 0;
        }
    }
}
