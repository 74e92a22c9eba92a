/*
 * Sends home-toolbar tip analytics: display and click events carry the tip style as a type label
 * plus the user's login state, and are sent through ThreadManager.execute rather than in the
 * caller.
 */
package com.alrivik.feature.homepage.toolbartips.cms;

import android.text.TextUtils;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.account.AccountManager;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;

public class ToolbarTipsStat {

    /**
     * Any other value, null included, passes through unchanged as the label.
     */
    private static String mapTypeLabel(String type) {
        // "1": strong, "0": weak

        if (TextUtils.equals(type, "1")) {
            return "strong";
        } else if (TextUtils.equals(type, "0")) {
            return "weak";
        }
        return type;
    }

    private static void sendClickStat(HashMap params) {
        UtControlEvent event = UtControlEvent.create(
            "Page_home_default",
            "home_toolbar_ai_tips_click",
            Spm.of("8937521", "toolbar", "ai_tips"),
            "obsatro"
        );
        // Login state is read when the task runs, not when the stat was requested.
        params.put("is_login", AccountManager.getInstance().isLogin() ? "1" : "0");
        StatAgent.trackClick(event, params);
    }

    private static void sendDisplayStat(HashMap params) {
        UtControlEvent event = UtControlEvent.create(
            "Page_home_default",
            "home_toolbar_ai_tips_display",
            Spm.of("8937521", "toolbar", "ai_tips"),
            "obsatro"
        );
        params.put("is_login", AccountManager.getInstance().isLogin() ? "1" : "0");
        StatAgent.trackExposure(event, params);
    }

    public static void trackClick(String style) {
        String type = mapTypeLabel(style);
        HashMap params = new HashMap();
        params.put("type", type);
        // The map is filled on the caller's thread and then handed to the task, which adds
        // is_login before sending.
        ThreadManager.execute(() -> sendClickStat(params));
    }

    /**
     * Called from the model's onShow listener for each display of a tip.
     */
    public static void trackDisplay(String style) {
        String type = mapTypeLabel(style);
        HashMap params = new HashMap();
        params.put("type", type);
        ThreadManager.execute(() -> sendDisplayStat(params));
    }
}
