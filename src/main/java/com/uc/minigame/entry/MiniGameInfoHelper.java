/*
 * Turns minigame deep links into MiniGameInfo objects and checks them before a launch.
 * isMiniGameUrl is a quick prefix test. parse then does the exact scheme and host match and copies
 * the query parameters into fields. checkValid decides whether the result carries the id needed to
 * start a game.
 */
package com.uc.minigame.entry;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.util.MiniGameLog;
import com.uc.util.base.string.StringUtils;

import java.net.URLDecoder;

/**
 * 处理跳转小游戏输入参数
 */
public class MiniGameInfoHelper {
    public static final String HOST      = "minigame";
    public static final String SCHEME    = "uc";
    public static final String SCHEME_NEW    = "uclink";

    static {
        ReportUtil.addClassCallTime(1340935686);
    }

    /**
     * An offline game needs a non-empty gameId and an online one a non-empty clientId; the other
     * id may be empty. A null info counts as invalid, which also covers a link that parse
     * rejected.
     */
    public static boolean checkValid(MiniGameInfo minigame) {
        if (minigame == null) {
            return false;
        } else {
            if (minigame.isOffline()) {
                if (TextUtils.isEmpty(minigame.gameId))
                    return false;
            } else {
                if (TextUtils.isEmpty(minigame.clientId))
                    return false;
            }
        }
        return true;
    }

    public static boolean isMiniGameUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("uc://minigame") && !url.startsWith("uclink://minigame")) {
            return false;
        }

        return true;
    }

    public static MiniGameInfo parse(String url) {
        if (TextUtils.isEmpty(url))
            return null;
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }
        if (SCHEME.equals(uri.getScheme()) || SCHEME_NEW.equals(uri.getScheme())) {
            String host = uri.getHost();
            if (HOST.equals(host)) {
                MiniGameInfo info = new MiniGameInfo();
                // getQueryParameter returns the decoded value, or null when the parameter is
                // absent, so a missing field stays null.
                info.appId = uri.getQueryParameter("appid");
                info.clientId = uri.getQueryParameter("clientid");
                info.appUrl = uri.getQueryParameter("game_url");
                info.zipUrl = uri.getQueryParameter("game_zip_url");
                info.appIcon = uri.getQueryParameter("game_icon");
                info.appName = uri.getQueryParameter("game_name");
                info.gameId = uri.getQueryParameter("gameid");
                info.launchOptionsQuery = uri.getQueryParameter("launch_query");
                info.entry = uri.getQueryParameter("entry");
                info.bizId = uri.getQueryParameter("biz_id");
                info.bizData = uri.getQueryParameter("biz_data");

                String fragment = uri.getFragment();
                // Only a fragment of the form init_params=<payload> is used, e.g.
                // "#init_params={}" gives extraJson "{}"; any other fragment is ignored.
                if (!TextUtils.isEmpty(fragment) && fragment.startsWith("init_params=")) {
                    info.extraJson = fragment.substring("init_params=".length());
                }

                try {
                    // launch_query is decoded a second time on top of getQueryParameter's own
                    // decoding, so a value encoded twice in the link comes out plain. A malformed
                    // escape is logged and the once-decoded value is kept.
                    if (StringUtils.isNotEmpty(info.launchOptionsQuery))
                        info.launchOptionsQuery = URLDecoder.decode(info.launchOptionsQuery, "UTF-8");
                } catch (Exception e) {
                    MiniGameLog.e("parse launch_query error", e);
                }

                return info;
            }
        }
        return null;
    }
}
