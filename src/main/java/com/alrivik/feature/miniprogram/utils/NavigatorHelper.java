/*
 * Checks a URL's host against whitelist patterns and opens URLs in the main browser activity.
 * isUrlInWhitelist takes the host from the URL and tests it against each pattern through
 * isHostMatch. openInBrowser starts BrowserActivity, then hands the URL over in a LOAD_URL
 * message.
 */
package com.alrivik.feature.miniprogram.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.uc.util.base.net.URLUtil;
import com.alrivik.BrowserActivity;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.List;

public class NavigatorHelper {

    /**
     * A pattern matches if it is "*", equals the host exactly, or starts with "." and ends the
     * host; for example ".site.example" matches "a.site.example" but not "site.example". The
     * comparison is case-sensitive, and null on either side is false.
     */
    public static boolean isHostMatch(String targetHost, String hostPattern) {
        if (null == targetHost || null == hostPattern) {
            return false;
        }

        return "*".equals(hostPattern)
                || targetHost.equals(hostPattern)
                || hostPattern.startsWith(".") && targetHost.endsWith(hostPattern);
    }

    public static boolean isUrlInWhitelist(List<String> whitelist, String url) {
        String host = URLUtil.getHostFromUrl(url);

        // A null whitelist falls back to the single pattern ".site.example", while an empty list
        // matches nothing.
        if (null == whitelist) {
            return isHostMatch(host, ".site.example");
        }

        for (String pattern : whitelist) {
            if (isHostMatch(host, pattern)) {
                return true;
            }
        }

        return false;
    }

    public static void openInBrowser(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(activity, BrowserActivity.class);
        // The LAUNCHER and MAIN intent with NEW_TASK and RESET_TASK_IF_NEEDED starts the browser
        // the way a home-screen launch does, bringing an existing task forward.
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        activity.startActivity(intent);

        // startActivity returns without waiting for the activity, so the URL is delivered
        // separately as a LOAD_URL message through the dispatcher.
        UrlLoadParam param = new UrlLoadParam();
        param.url = url;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
    }
}
