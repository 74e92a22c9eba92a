/*
 * Chooses the safe-area implementation for an activity's notch. Android P and later always get
 * PSafeArea, whatever the brand. Older devices are checked by brand in a fixed order, and any
 * unmatched brand gets UnKnowSafeArea.
 */
package com.uc.minigame.util;

import android.app.Activity;
import android.os.Build;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.safearea.HuaWeiSafeArea;
import com.uc.minigame.safearea.LenovoSafeArea;
import com.uc.minigame.safearea.MiUISafeArea;
import com.uc.minigame.safearea.OppoSafeArea;
import com.uc.minigame.safearea.PSafeArea;
import com.uc.minigame.safearea.SafeArea;
import com.uc.minigame.safearea.SamsungSafeArea;
import com.uc.minigame.safearea.UnKnowSafeArea;
import com.uc.minigame.safearea.VivoSafeArea;

public class NotchUtil {
    static {
        ReportUtil.addClassCallTime(409586273);
    }

    public static SafeArea getSafeArea(Activity activity) {
        SafeArea safeArea;
        // The API check comes first, so the brand-specific classes serve only releases before P.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            safeArea = new PSafeArea(activity);
        } else if (BrandUtil.isSamsungBrand()) {
            safeArea = new SamsungSafeArea(activity);
        } else if (BrandUtil.isHuaweiBrand()) {
            safeArea = new HuaWeiSafeArea(activity);
        } else if (BrandUtil.isMIUIBrand()) {
            safeArea = new MiUISafeArea(activity);
        } else if (BrandUtil.isOppoBrand()) {
            safeArea = new OppoSafeArea(activity);
        } else if (BrandUtil.isVivoBrand()) {
            safeArea = new VivoSafeArea(activity);
        } else if (BrandUtil.isLenovoBrand()) {
            safeArea = new LenovoSafeArea(activity);
        } else {
            safeArea = new UnKnowSafeArea(activity);
        }
        return safeArea;
    }
}
