/*
 * Opens the web view screen for a post-login page, passing the URL and a LOGIN_POST flag as intent
 * extras. It keeps the caller's callback in a static field, replacing any earlier one.
 */
package com.ali.user.mobile.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ali.user.mobile.filter.LoginFilterCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoginPostHandler {
    /**
     * Shared by every call; a second openPostPage overwrites the callback of the first.
     */
    public static LoginFilterCallback sCallback;

    static {
        ReportUtil.addClassCallTime(1349087041);
    }

    public static void openPostPage(Context context, String url, LoginFilterCallback loginFilterCallback) {
        sCallback = loginFilterCallback;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("UrlKey", url);
        intent.putExtra("LOGIN_POST", true);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, since
        // there is no current task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
