package com.alrivik.feature.navigation;

import android.webkit.ValueCallback;

import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a site to the home page's navigation through the navigation's controller, answering in the
 * JS SDK's form: {"success": true}, or {"success": false, "errCode": "1"} when the navigation is
 * full, "2" when the site is there already, "4" when the add failed.
 */
public class NavigationAddHelper {

    public static final String ERR_FULL = "1";
    public static final String ERR_EXISTS = "2";
    public static final String ERR_FAILED = "4";

    public static void addNavigation(IJsSDKCallback callback, String url, String title, String iconUrl, String source) {
        boolean[] full = new boolean[1];
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_CHECK_IF_NAVIGATION_FULL,
                (ValueCallback<Boolean>) value -> full[0] = Boolean.TRUE.equals(value));
        if (full[0]) {
            answer(callback, false, ERR_FULL);
            return;
        }
        boolean[] exists = new boolean[1];
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_CHECK_IF_TARGET_IN_NAVIGATION,
                new Object[]{url, (ValueCallback<Boolean>) value -> exists[0] = Boolean.TRUE.equals(value)});
        if (exists[0]) {
            answer(callback, false, ERR_EXISTS);
            return;
        }
        ValueCallback<Boolean> added = value -> answer(callback, Boolean.TRUE.equals(value), ERR_FAILED);
        // [title, url, iconUrl, callback, source, bizId, disableCloud, dataId, mid, stat source]
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ADD_NAVIGATION_WIDGET,
                new Object[]{title, url, iconUrl, added, -1, null, false, "", "", source});
    }

    private static void answer(IJsSDKCallback callback, boolean success, String errCode) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("success", success);
            if (!success) {
                result.put("errCode", errCode);
            }
        } catch (JSONException e) {
            // keys and values are plain: nothing to fail
        }
        callback.onExecuted(new JSApiResult(success ? JSApiResult.JsResultStatus.OK : JSApiResult.JsResultStatus.UNKNOWN_ERROR, result));
    }
}
