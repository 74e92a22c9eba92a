package com.alrivik.feature.minigame.jshandle;

import android.content.Context;

import com.uc.base.jssdk.JSApiResult;
import com.uc.minigame.game.MiniGamePresenter;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.jsapi.IJSHandler;
import com.uc.minigame.util.MiniGameLog;
import com.uc.util.base.string.StringUtils;
import com.alrivik.feature.minigame.utils.UserTrackAPIHelper;

/**
 * {@link IJSHandler}
 *
 * 小游戏上报到UT
 */
public class GameUtJSHandle implements IJSHandler {
    private static final String aplusMethod = "uc.aplusToUT2";

    private final Context context;
    private final IJSCallback callback;
    private final MiniGamePresenter presenter;

    public GameUtJSHandle(Context context, MiniGamePresenter presenter, IJSCallback callback) {
        this.context = context;
        this.presenter = presenter;
        this.callback = callback;
        MiniGameLog.i("GameUtJSHandle init");
    }

    /**
     * callback to js after jsbridge invocation
     *
     * @param method method name
     * @param data args from js in json format
     * @param callId callback id to js
     * @return always null, the result goes to js through the callback
     */
    @Override
    public String invoke(String method, String data, String callId) {
        MiniGameLog.i("GameUtJSHandle invoke method=" + method + " args=" + data);
        switch (method) {
            case aplusMethod:
                // The raw data string goes to dispatchTrack unparsed, so this handler has no JSON
                // fallback of its own.
                JSApiResult aplusResult = UserTrackAPIHelper.dispatchTrack(data);
                JSApiResult.JsResultStatus status = aplusResult.getStatus();
                // The code sent to JS is the status enum's ordinal, so reordering the
                // JsResultStatus constants changes the codes JS receives.
                callback.callback(callId, status.ordinal(), aplusResult.getResult(),null);
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Defines the interception rules for user to call native apis from JS
     *
     * @param method method name
     * @return true if this handler takes the call, false otherwise
     */
    @Override
    public boolean shouldInterceptJSCall(String method) {
        // Null or empty names are turned away before the String switch, which would throw
        // NullPointerException on null.
        if (StringUtils.isEmpty(method)) {
            return false;
        }
        switch (method) {
            case aplusMethod:
                return true;
            default:
                return false;
        }
    }
}
