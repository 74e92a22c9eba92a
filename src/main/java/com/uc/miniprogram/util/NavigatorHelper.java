/*
 * Checks whether a URL's host matches an allow-list of host patterns, and opens web URLs in a
 * fixed external activity.
 */
package com.uc.miniprogram.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class NavigatorHelper {
    static {
        ReportUtil.addClassCallTime(1453558075);
    }

    /**
     * A null group falls back to the single built-in suffix pattern, while an empty list allows
     * nothing. The first matching pattern returns true.
     */
    public static boolean checkPermission(List<String> group, String url) {
        String host = com.uc.util.base.net.URLUtil.getHostFromUrl(url);
        if (null == group) {
            return checkHost(host, ".portal.example");
        }

        for (String pattern : group) {
            if (checkHost(host, pattern)) {
                return true;
            }
        }

        return false;

    }

    public static boolean checkHost(String host, String pattern) {
        if (null == host || null == pattern) {
            return false;
        }

        // "*" 匹配全部；以 "." 开头的规则匹配其子域名
        return "*".equals(pattern) || host.equals(pattern) || pattern.startsWith(".") && host.endsWith(pattern);
    }

    /**
     * Targets an explicit package and activity, so startActivity throws ActivityNotFoundException
     * when that app is not installed.
     */
    public static void navigateToH5(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setClassName("com.MelvaLor",
                "com.MelvaLor.main.UCMobile");
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }
}
