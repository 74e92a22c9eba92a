/*
 * Screen and OS helpers for the floating view. Status-bar height is read from the platform's
 * "status_bar_height" dimension resource. Screen width and height are read through the
 * DisplayMetrics wrapper class that is imported. HarmonyOS detection combines a reflective brand
 * query with a version read from system properties. Every failure falls back to a fixed value: 0
 * for the status bar, -1 for screen sizes, false for detection and the default string for a
 * property.
 */
package com.aliyun.tongyi.player.floating.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;

import java.lang.reflect.Method;

public class SystemUtils {

    /**
     * getIdentifier returns 0 when the resource is absent, so the height stays 0 in that case.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().
                getIdentifier("status_bar_height", "dimen",
                        "android");
        if (resourceId > 0) {
            result = context.getResources().
                    getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Gives -1 when the call throws an Exception; anything thrown that is not an Exception still
     * propagates, which is why the method declares Throwable.
     */
    public static int getScreenWidth(Context context) throws Throwable {
        int result = -1;
        try {
            result = DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static int getScreenHeight(Context context) throws Throwable {
        int result = -1;
        try {
            result = DisplayMetrics.getheightPixels(context.getResources().getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否为鸿蒙操作系统
     */
    private static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // Any reflection failure, such as the class or method being absent, lands in the catch
            // and yields false.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            // A null brand is compared as the empty string, so it yields false.
            return "Harmony".equalsIgnoreCase(osBrand != null ? osBrand.toString() : "");
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 获取鸿蒙系统版本号
     */
    private static String getHarmonyVersion() {
        return getProp("hw_sc.build.platform.version", "");
    }

    /**
     * 判断是否为鸿蒙4
     */
    public static boolean isOverHarmony4(){
        if(!isHarmonyOs()) {
            return false;
        } else {
            String harmonyVersion = getHarmonyVersion();
            // Only the leading character is checked: "4.0.0" gives true, while "3.0.0" or an unset
            // property (default "") gives false.
            return harmonyVersion.startsWith("4");
        }
    }

    @SuppressLint("PrivateApi")
    private static String getProp(String property, String defaultValue) {
        String value = defaultValue;
        try {
            // SystemProperties is a hidden platform class reached only by reflection, hence the
            // PrivateApi suppression above.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getDeclaredMethod("get", String.class);
            value = (String) getMethod.invoke(clazz, property);
            // A null or empty property value is replaced by the caller's default, so callers never
            // receive null.
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

}
