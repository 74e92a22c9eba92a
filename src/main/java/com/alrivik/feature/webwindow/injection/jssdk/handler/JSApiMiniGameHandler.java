package com.alrivik.feature.webwindow.injection.jssdk.handler;

import android.net.Uri;

import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;

/**
 * 小游戏
 */
public class JSApiMiniGameHandler implements IJsSdkHandler {

    //启动小游戏
    public static final String JS_API_START_MINI_GAME = "minigame.startGame";

    @Override
    public boolean shouldInvokeInMainThread(String event) {
        return false;
    }

    @Override
    public boolean checkAuth(String event, String url, String ve) {
        return JsSdkManager.getInstance().checkAuth(event, url, ve);
    }

    @Override
    public String execute(String event, JSONObject args, int type, String url, IJsSDKCallback callback) {
        if (JS_API_START_MINI_GAME.equals(event)) {
            JSApiResult result = new JSApiResult(JSApiResult.JsResultStatus.OK, "");
            // Null args yield an empty type, which fails the check below, so the optString calls
            // inside never run on null args.
            String type1 = args != null ? args.optString("type") : "";
            if ("minigame".equals(type1)) {
                // Each value is percent-encoded so characters such as & or = cannot break the
                // query string. A gameName of a&b becomes a%26b, and a missing key encodes as an
                // empty value.
                String gameId = Uri.encode(args.optString("gameId"));
                String gameIcon = Uri.encode(args.optString("gameIcon"));
                String gameName = Uri.encode(args.optString("gameName"));
                String entry = Uri.encode(args.optString("entry"));

                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_UC_MINI_GAME, "uclink://minigame?gameid=" + gameId + "&game_icon=" + gameIcon + "&game_name=" + gameName + "&entry=" + entry);
            }

            callback.onExecuted(result);
        }
        return null;
    }
}
