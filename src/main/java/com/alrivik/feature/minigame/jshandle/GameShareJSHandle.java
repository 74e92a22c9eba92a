package com.alrivik.feature.minigame.jshandle;

import android.content.Context;

import com.uc.minigame.game.MiniGamePresenter;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.jsapi.IJSHandler;
import com.uc.minigame.util.MiniGameLog;
import com.uc.util.base.string.StringUtils;
import com.alrivik.feature.minigame.impl.GameShareService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link IJSHandler}
 *
 * 小游戏分享消息
 */
public class GameShareJSHandle implements IJSHandler {

    // 小游戏分享消息
    private static final String shareMethod = "uc.shareAppMessage";

    private final Context context;
    private final IJSCallback callback;
    private final MiniGamePresenter presenter;

    public GameShareJSHandle(Context context, MiniGamePresenter presenter, IJSCallback callback) {
        this.context = context;
        this.presenter = presenter;
        this.callback = callback;
        MiniGameLog.i("GameShareJSHandle init");
    }

    /**
     * Invoke from JS with args in json format
     * Share mini game
     */
    private void shareMessage(String method, String callId, JSONObject data) {
        // The "target" key supplies the title and "query" the channel passed to shareMiniGame;
        // missing keys become empty strings.
        final String title = data.optString("target");
        final String channel = data.optString("query");
        GameShareService service = new GameShareService();
        service.shareMiniGame(presenter.getMiniGameInfo(), title, channel);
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
        MiniGameLog.i("GameShareJSHandle invoke method=" + method + " args=" + data);
        JSONObject dataJSON;
        try {
            dataJSON = new JSONObject(data);
        } catch (JSONException exception) {dataJSON = new JSONObject();}

        switch (method) {
            case shareMethod:
                shareMessage(method, callId, dataJSON);
                // Code 0 is sent as soon as shareMiniGame returns; no other result code is ever
                // sent for this method.
                callback.callback(callId, 0, "", null);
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
        // Null or empty method names are refused before the switch, since a String switch on null
        // throws NullPointerException.
        if (StringUtils.isEmpty(method)) {
            return false;
        }
        switch (method) {
            case shareMethod:
                return true;
            default:
                return false;
        }
    }
}
