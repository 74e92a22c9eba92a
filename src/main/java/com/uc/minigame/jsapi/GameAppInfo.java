/*
 * Collects the host app's package and label, its release flag and the current game's ids, icon and
 * name into one object. fastjson serializes it under the snake_case keys given in the annotations.
 */
package com.uc.minigame.jsapi;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.util.MiniGameLog;

public class GameAppInfo {
    @JSONField(name = "bundle_id")
    public String bundleId;
    @JSONField(name = "app_name")
    public String appName;
    @JSONField(name = "mini_id")
    public String miniId;
    @JSONField(name = "client_id")
    public String clientId;
    @JSONField(name = "game_icon")
    public String gameIcon;
    @JSONField(name = "game_name")
    public String gameName;
    @JSONField(name = "is_release")
    public String isRelease;
    @JSONField(name = "app_id")
    public String appId;

    static {
        ReportUtil.addClassCallTime(718765465);
    }

    public static GameAppInfo build(Context context, MiniGameInfo miniGameInfo) {
        GameAppInfo appInfo = new GameAppInfo();
        // A failure here is swallowed. If reading the label throws (for example when labelRes is
        // 0), bundleId keeps the package name and appName stays null.
        try {
            appInfo.bundleId = context.getPackageName();
            appInfo.appName = context.getString(context.getApplicationInfo().labelRes);
        } catch (Exception e) {
            //do nothing
        }
        // Stored as the text "true" or "false", not as a JSON boolean.
        appInfo.isRelease = MiniGameSDK.getInstance().getMiniGameService().isReleaseVersion() ? "true" : "false";
        // Without game info the game fields stay null, and by default fastjson leaves null fields
        // out of the output.
        if (null != miniGameInfo) {
            appInfo.miniId = miniGameInfo.gameId;
            appInfo.clientId = miniGameInfo.clientId;
            appInfo.gameIcon = miniGameInfo.appIcon;
            appInfo.gameName = miniGameInfo.appName;
            appInfo.appId = miniGameInfo.appId;
        }
        return appInfo;
    }

    @Override
    public String toString() {
        // Serializes anew on each call and logs the result.
        String toStr = JSON.toJSONString(this);
        MiniGameLog.i("GameAppInfo:" + toStr);
        return toStr;
    }
}
