/*
 * Detects the device maker by comparing Build.BRAND case-insensitively against fixed lowercase
 * names. NotchUtil uses these checks to choose a safe-area implementation on older Android
 * releases.
 */
package com.uc.minigame.util;

import android.os.Build;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.string.StringUtils;

public class BrandUtil {
    static {
        ReportUtil.addClassCallTime(1630919169);
    }

    public static boolean isHuaweiBrand() {
        // This check and the MIUI one each accept either of two brand strings; the other checks
        // match exactly one.
        return StringUtils.equalsIgnoreCase("huawei", Build.BRAND) || StringUtils.equalsIgnoreCase("honor", Build.BRAND);
    }

    public static boolean isMIUIBrand() {
        return StringUtils.equalsIgnoreCase("xiaomi", Build.BRAND) || StringUtils.equalsIgnoreCase("redmi", Build.BRAND);
    }

    public static boolean isOppoBrand() {
        return StringUtils.equalsIgnoreCase("oppo", Build.BRAND);
    }

    public static boolean isVivoBrand() {
        return StringUtils.equalsIgnoreCase("vivo", Build.BRAND);
    }

    public static boolean isSamsungBrand() {
        return StringUtils.equalsIgnoreCase("samsung", Build.BRAND);
    }

    public static boolean isLenovoBrand() {
        return StringUtils.equalsIgnoreCase("lenovo", Build.BRAND);
    }
}
