/*
 * Classifies the device by Build.BRAND through case-insensitive matches against fixed brand names,
 * and a null brand never matches. Some checks cover several names: the Huawei check also accepts
 * honor, the ZUI check accepts lenovo or zuk, and isMIBrand combines isMIUIBrand (xiaomi or redmi)
 * with the meitu check.
 */
package com.uc.sdk.oaid.util;

import android.os.Build;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class BrandUtil {
    static {
        ReportUtil.addClassCallTime(1665214298);
    }

    /**
     * 华为品牌
     */
    public static boolean isHuaweiBrand() {
        String brand = Build.BRAND;
        // StringUtils.equalsIgnoreCase rejects differing lengths first and then compares ignoring
        // case, so a brand of "HONOR" matches but "Honor5" does not.
        return StringUtils.equalsIgnoreCase("huawei", brand) || StringUtils.equalsIgnoreCase("honor", brand);
    }

    /**
     * 判断是否小米的品牌
     */
    public static boolean isMIBrand() {
        // A meitu device counts as MI here even though isMIUIBrand returns false for it.
        return isMIUIBrand() || isMeituBrand();
    }

    /**
     * 判断是否MIUI品牌
     */
    public static boolean isMIUIBrand() {
        // Each helper reads Build.BRAND on its own, so this is true for xiaomi or redmi in any
        // letter case.
        return isXiaomiBrand() || isRedmiBrand();
    }

    /**
     * 美图品牌
     */
    public static boolean isMeituBrand() {
        String brand = Build.BRAND;
        return StringUtils.equalsIgnoreCase("meitu", brand);
    }

    /**
     * 魅族品牌
     */
    public static boolean isMeizuBrand() {
        String brand = Build.BRAND;
        return StringUtils.equalsIgnoreCase("meizu", brand);
    }

    /**
     * nubia品牌
     */
    public static boolean isNubiaBrand() {
        String brand = Build.BRAND;
        return StringUtils.equalsIgnoreCase("nubia", brand);
    }

    /**
     * 一加品牌(oneplus)
     */
    public static boolean isOnePlusBrand() {
        String brand = Build.BRAND;
        return StringUtils.equalsIgnoreCase("oneplus", brand);
    }

    /**
     * OPPO品牌
     */
    public static boolean isOppoBrand() {
        String brand = Build.BRAND;
        return StringUtils.equalsIgnoreCase("oppo", brand);
    }

    /**
     * Redmi品牌
     */
    public static boolean isRedmiBrand() {
        String brand = Build.BRAND;
        return StringUtils.equalsIgnoreCase("redmi", brand);
    }

    /**
     * 三星品牌
     */
    public static boolean isSamsungBrand() {
        String brand = Build.BRAND;
        return StringUtils.equalsIgnoreCase("samsung", brand);
    }

    /**
     * VIVO品牌
     */
    public static boolean isVivoBrand() {
        String brand = Build.BRAND;
        return StringUtils.equalsIgnoreCase("vivo", brand);
    }

    /**
     * 小米品牌
     */
    public static boolean isXiaomiBrand() {
        String brand = Build.BRAND;
        return StringUtils.equalsIgnoreCase("xiaomi", brand);
    }

    /**
     * 联想ZUI品牌(lenovo/zuk)
     */
    public static boolean isZUIBrand() {
        String brand = Build.BRAND;
        return StringUtils.equalsIgnoreCase("lenovo", brand) || StringUtils.equalsIgnoreCase("zuk", brand);
    }
}
