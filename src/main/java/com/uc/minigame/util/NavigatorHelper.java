/*
 * Checks whether a URL's host is allowed by a list of host patterns and opens URLs in a fixed
 * external activity.
 */
package com.uc.minigame.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class NavigatorHelper {
    static {
        ReportUtil.addClassCallTime(607176787);
    }

    public static boolean checkPermission(List<String> hostList, String url) {
        boolean result = false;
        // The host comes from the URL; an empty list yields false, while a null list uses one
        // built-in suffix pattern.
        String host = com.uc.util.base.net.URLUtil.getHostFromUrl(url);
        if (hostList != null) {
            for (String pattern : hostList) {
                if (checkHost(host, pattern)) {
                    result = true;
                    break;
                }
            }
        } else {
            return checkHost(host, ".minigame.example");
        }
        return result;
    }

    /**
     * A null host or pattern never matches. "*" matches any host, other patterns match exactly,
     * and a pattern starting with "." matches as a suffix: "a.b.example" matches ".b.example", but
     * "b.example" does not.
     */
    public static boolean checkHost(String host, String pattern) {
        boolean result = false;
        if (host != null && pattern != null) {
            if ("*".equals(pattern)) {
                result = true;
            } else if (host.equals(pattern)) {
                result = true;
            } else if (pattern.startsWith(".") && host.endsWith(pattern)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public static void navigateToH5(Activity activity, String url) {
        // An explicit component with ACTION_VIEW; startActivity throws ActivityNotFoundException
        // if that component is not installed.
        Intent intent = new Intent();
        intent.setClassName("com.MelvaLor", "com.MelvaLor.main.UCMobile");
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }
}
