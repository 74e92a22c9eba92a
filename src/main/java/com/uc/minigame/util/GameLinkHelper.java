/*
 * Builds launch deeplinks for a game. An inner link carries an action, the module name and query
 * parameters, and the whole inner link is URL-encoded into the url parameter of an outer open_url
 * link.
 */
package com.uc.minigame.util;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.util.base.string.StringUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class GameLinkHelper {
    static {
        ReportUtil.addClassCallTime(422726727);
    }

    public static String buildUCLinkUrl(String action, Map<String, String> params) {
        String url = "uclink://minigame?action=" + action + "&module=uc_minigame";
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Parameters come from a HashMap, so their order in the URL is not fixed.
                url = URLUtil.addParamsToUrl(url, entry.getKey(), entry.getValue());
            }
        }
        // The one-argument URLEncoder.encode uses the platform default charset; encoding the full
        // inner URL keeps its & and = from splitting the outer query.
        String encodeUrl = URLEncoder.encode(url);

        String deeplink = "uclink://www.minigame.example/b20b84fd735a8dd3f7541129bacc4e9a?action=open_url&url=" + encodeUrl;
        return deeplink;
    }

    public static String getGameDeepLink(MiniGameInfo gameInfo, boolean isDefaultBrowser) {
        Map<String, String> params = new HashMap<>();
        // A null gameInfo yields a link with no game fields, only cr when requested. Fields are
        // put as-is, so null values reach addParamsToUrl.
        if (gameInfo != null) {
            String gameId = gameInfo.gameId;
            MiniGameLog.d("getGameDeepLink gameId=" + gameId);
            params.put("gameid", gameId);
            params.put("clientid", gameInfo.clientId);
            params.put("appid", gameInfo.appId);
            params.put("game_name", gameInfo.appName);
            params.put("game_icon", gameInfo.appIcon);
            params.put("entry", gameInfo.entry);
            // game_url is the only field left out when empty.
            if (StringUtils.isNotEmpty(gameInfo.appUrl)) {
                params.put("game_url", gameInfo.appUrl);
            }
        }
        if (isDefaultBrowser) {
            params.put("cr", "1");
        }

        return GameLinkHelper.buildUCLinkUrl("launch", params);
    }
}
