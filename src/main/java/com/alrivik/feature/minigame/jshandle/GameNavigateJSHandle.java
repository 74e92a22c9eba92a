/*
 * Serves the single JS bridge call "uc.navigateToH5" by opening a game-requested URL in the
 * browser. shouldInterceptJSCall claims only that method name; invoke parses the JSON arguments
 * and hands them to navigate. navigate answers through the shared callback with code 3 for an
 * empty url, 1 when an offline game's url host is not in its navigate list, and 0 after launching
 * the browser. invoke itself always returns null.
 */
package com.alrivik.feature.minigame.jshandle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.uc.minigame.game.MiniGamePresenter;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.jsapi.IJSHandler;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.util.MiniGameLog;
import com.uc.util.base.string.StringUtils;
import com.alrivik.feature.minigame.utils.NavigatorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link IJSHandler}
 *
 * 小游戏跳转H5页面
 */
public class GameNavigateJSHandle implements IJSHandler {

    private static final String navigateMethod = "uc.navigateToH5";

    private final Context context;
    private final IJSCallback callback;
    private final MiniGamePresenter presenter;

    public GameNavigateJSHandle(Context context, MiniGamePresenter presenter, IJSCallback callback) {
        this.context = context;
        this.presenter = presenter;
        this.callback = callback;
        MiniGameLog.i("GameNavigateJSHandle init");
    }

    private void navigate(String method, String callId, JSONObject data) {
        // url: 跳转的目标页面
        String url = data.optString("url");
        MiniGameInfo info = presenter.getMiniGameInfo();
        if (navigateMethod.equals(method)) {
            if (TextUtils.isEmpty(url)) {
                callback.callback(callId, 3, "url is empty", null);
            } else {
                // Games that are not offline skip the host whitelist check entirely.
                if (info.isOffline() && !NavigatorHelper.isHostInList(info.mNavigateToH5List, url)) {
                    callback.callback(callId, 1, "Permission deny.", null);
                } else {
                    // The constructor's context must be an Activity, or this cast throws
                    // ClassCastException.
                    NavigatorHelper.launchBrowser((Activity) context, url);
                    callback.callback(callId, 0, "", null);
                }
            }
        }
    }

    @Override
    public String invoke(String method, String data, String callId) {
        MiniGameLog.i("GameNavigateJSHandle invoke method=" + method + " args=" + data);
        JSONObject dataJSON;
        try {
            // Malformed JSON falls back to an empty object, so the caller still gets a callback
            // with code 3 rather than no answer.
            dataJSON = new JSONObject(data);
        } catch (JSONException exception) {
            dataJSON = new JSONObject();
        }
        switch (method) {
            case navigateMethod:
                navigate(method, callId, dataJSON);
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
            case navigateMethod:
                return true;
            default:
                return false;
        }
    }

}
