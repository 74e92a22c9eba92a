/*
 * Tests the device brand reported by Build.BRAND against fixed names, ignoring case. Each check
 * compares against one name, or two names for the first two checks. NotchUtil uses these results
 * to choose a brand-specific safe area.
 */
package com.uc.miniprogram.util;

import android.os.Build;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.string.StringUtils;

public class BrandUtil {
    static {
        ReportUtil.addClassCallTime(2003170707);
    }

    public static boolean isHuaweiBrand() {
        String brand = Build.BRAND;
        // The whole brand string is compared, so a brand that merely contains the name, or has
        // extra spaces, does not match.
        return StringUtils.equalsIgnoreCase("huawei", brand)
                || StringUtils.equalsIgnoreCase("honor", brand);
    }

    public static boolean isMIUIBrand() {
        String brand = Build.BRAND;
        return StringUtils.equalsIgnoreCase("xiaomi", brand)
                || StringUtils.equalsIgnoreCase("redmi", brand);
    }

    public static boolean isOppoBrand() {
        String brand = Build.BRAND;
        return StringUtils.equalsIgnoreCase("oppo", brand);
    }

    public static boolean isVivoBrand() {
        String brand = Build.BRAND;
        return StringUtils.equalsIgnoreCase("vivo", brand);
    }

    public static boolean isSamsungBrand() {
        String brand = Build.BRAND;
        return StringUtils.equalsIgnoreCase("samsung", brand);
    }
    
    public static boolean isLenovoBrand() {
        String brand = Build.BRAND;
        return StringUtils.equalsIgnoreCase("lenovo", brand);
    }
}
