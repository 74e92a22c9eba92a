/*
 * Describes the host app and the current game to JS as JSON, using the JSONField names for keys.
 * build keeps one static instance and returns it to every caller. Host-app fields are filled only
 * when that instance is first created. The game fields are overwritten on each call with a
 * non-null MiniProgramInfo, and a null info leaves the previous game's values in place. toString
 * serializes with fastjson and logs the result.
 */
package com.uc.miniprogram.jsapi;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.export.MiniProgramSDK;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.miniprogram.util.MiniProgramLog;

public class GameAppInfo {

    @JSONField(name = "mini_id")
    public String miniId;

    @JSONField(name = "client_id")
    public String clientId;

    @JSONField(name = "app_id")
    public String appId;

    @JSONField(name = "game_name")
    public String gameName;

    @JSONField(name = "game_icon")
    public String gameIcon;

    @JSONField(name = "bundle_id")
    public String bundleId;

    @JSONField(name = "app_name")
    public String appName;

    @JSONField(name = "is_release")
    public String isRelease;

    static {
        ReportUtil.addClassCallTime(1545023054);
    }

    public static GameAppInfo build(Context activity, MiniProgramInfo miniProgramInfo) {
        if (sReuseGameAppInfo == null) {
            sReuseGameAppInfo = new GameAppInfo();
            // If any step throws, the remaining host fields stay null, and because the instance
            // already exists they are never filled again.
            try {
                sReuseGameAppInfo.bundleId = activity.getPackageName();
                int labelResourceId = activity.getApplicationInfo().labelRes;
                // When the app's label is not a string resource, labelRes is 0 and getString
                // throws; the catch leaves appName null.
                sReuseGameAppInfo.appName = activity.getString(labelResourceId);
                // Serialized as the strings "true" or "false", not as a JSON boolean.
                sReuseGameAppInfo.isRelease = MiniProgramSDK.getInstance()
                        .getMiniGameService().isReleaseVersion() ? "true" : "false";
            } catch (Exception e) {
            }
        }

        if (miniProgramInfo != null) {
            sReuseGameAppInfo.miniId = miniProgramInfo.id;
            sReuseGameAppInfo.clientId = miniProgramInfo.clientId;
            sReuseGameAppInfo.gameIcon = miniProgramInfo.appIcon;
            sReuseGameAppInfo.gameName = miniProgramInfo.appName;
            sReuseGameAppInfo.appId = miniProgramInfo.appId;
        }

        return sReuseGameAppInfo;
    }

    @Override
    public String toString() {
        String json = JSON.toJSONString(this);
        MiniProgramLog.i("GameAppInfo:" + json);
        return json;
    }

    /**
     * Shared by all callers of build, so a later build changes the object that earlier callers
     * hold.
     */
    private static GameAppInfo sReuseGameAppInfo = null;
}
