/*
 * Bridges a mini program's JavaScript call "uc.navigateToH5" to opening a URL on the native side.
 * shouldInterceptJSCall claims only that method name. invoke parses the raw argument string into
 * JSON, falling back to an empty object, and hands it to navigateToH5. That method validates the
 * URL, checks the offline whitelist held in the presenter's current mini program info, opens the
 * page in an in-app web panel or an external browser, and reports a status code through the shared
 * IJSCallback. invoke itself always returns null, so results reach the script only through the
 * callback.
 */
package com.alrivik.feature.miniprogram.jshandle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.uc.miniprogram.game.MiniProgramPresenter;
import com.uc.miniprogram.jsapi.IJSCallback;
import com.uc.miniprogram.jsapi.IJSHandler;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.util.base.string.StringUtils;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.miniprogram.utils.NavigatorHelper;
import com.alrivik.feature.webpanel.CommonWebPanelHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigateJSHandle implements IJSHandler {
    private static final String NAVIGATE_TO_H5_METHOD = "uc.navigateToH5";

    private final Context context;
    private final MiniProgramPresenter presenter;
    private final IJSCallback callback;

    public NavigateJSHandle(Context context, MiniProgramPresenter presenter, IJSCallback callback) {
        this.context = context;
        this.presenter = presenter;
        this.callback = callback;
        MiniProgramLog.i("NavigateJSHandle init");
    }

    private void navigateToH5(String method, String callbackId, JSONObject args) {
        final String url = args.optString("url");
        // A flag counts as set only when its string is exactly "1"; a missing use_dialog defaults
        // to "0", and a value such as "true" reads as false.
        final boolean useDialog = TextUtils.equals(args.optString("use_dialog", "0"), "1");
        final boolean is_transparent = TextUtils.equals(args.optString("transparent"), "1");
        final boolean show_back_icon = TextUtils.equals(args.optString("show_back_icon"), "1");
        MiniProgramInfo info = presenter.getMiniGameInfo();
        if (NAVIGATE_TO_H5_METHOD.equals(method)) {
            if (TextUtils.isEmpty(url)) {
                callback.callback(callbackId, 3, "url is empty");
            } else if (info.isOffline() && !NavigatorHelper.isUrlInWhitelist(info.mNavigateToH5List, url)) {
                callback.callback(callbackId, 1, "Permission deny.");
            } else {
                // Dev releases always use the in-app web panel, whatever use_dialog says.
                if (useDialog || ReleaseConfig.isDevRelease()) {
                    CommonWebPanelHelper.showWebPanel(context, url, is_transparent, show_back_icon);
                } else {
                    // The context passed to the constructor must be an Activity for this branch,
                    // because it is cast here.
                    NavigatorHelper.openInBrowser((Activity) context, url);
                }
                // Status 0 is sent after either launch path returns.
                callback.callback(callbackId, 0, "");
            }
        }
    }

    @Override
    public String invoke(String method, String args, String callbackId) {
        MiniProgramLog.i("NavigateJSHandle invoke method=" + method + " args=" + args);
        JSONObject argsJson;
        try {
            argsJson = new JSONObject(args);
        } catch (JSONException e) {
            argsJson = new JSONObject();
        }

        switch (method) {
            case NAVIGATE_TO_H5_METHOD:
                navigateToH5(method, callbackId, argsJson);
                break;
            default:
                break;
        }

        return null;
    }

    @Override
    public boolean shouldInterceptJSCall(String method) {
        if (StringUtils.isEmpty(method)) {
            return false;
        }
        switch (method) {
            case NAVIGATE_TO_H5_METHOD:
                return true;
            default:
                return false;
        }
    }
}
