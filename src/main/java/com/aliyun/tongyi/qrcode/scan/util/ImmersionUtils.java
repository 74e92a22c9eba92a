/*
 * Gives the status-bar height and tells whether the running device's "manufacturer/model" key is
 * in a fixed set. The static initializer fills that set once when the class loads. The two helpers
 * are independent.
 */
package com.aliyun.tongyi.qrcode.scan.util;

import android.content.Context;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class ImmersionUtils {

    public static final String KEY_SUPPORT_IMMERSION = "scan_support_immersion";

    public static final String TAG = "ImmersionUtils";

    private static Set<String> immersionModels = new HashSet<>();

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own dimension by name. An id of 0 means it was not found, so 0
        // is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean isImmersionSupported() {
        String MODEL = Build.MANUFACTURER + "/" + Build.MODEL;
        // The key must match exactly, so a model differing only in case or spacing counts as
        // unsupported.
        return immersionModels.contains(MODEL);
    }


    static {
        immersionModels.add("HUAWEI/CLT-TL01");
        immersionModels.add("HUAWEI/COL-AL10");
        immersionModels.add("Xiaomi/MI 8 SE");
        immersionModels.add("Xiaomi/MIX 2S");
        immersionModels.add("vivo/vivo NEX A");
        immersionModels.add("vivo/vivo Y83");
        immersionModels.add("HUAWEI/KNT-UL10");
    }




}
