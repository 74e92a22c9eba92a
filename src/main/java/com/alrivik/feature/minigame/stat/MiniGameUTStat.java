/*
 * Builds and sends analytics events for the mini game loading page and container page through
 * StatAgent and PageStateHelper. Every report starts from buildBaseParams, which puts entry, login
 * state, channel, game id, the per-game session id and any query parameters from the game's launch
 * options into a fresh map. Each report then adds its own event keys. reportGameOpen creates the
 * session id kept in sSessionRecordMap, so events for a game carry session_id only after it has
 * run for that game id. Ad callbacks arrive as integer codes through reportAdEvent, which sends
 * each code to one of the named ad reporters.
 */
package com.alrivik.feature.minigame.stat;

import android.net.Uri;
import android.text.TextUtils;

import com.uc.minigame.model.MiniGameInfo;
import com.alrivik.business.stat.PageStateHelper;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.AbsUTStatPage;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.account.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 小游戏数据统计
 */
public class MiniGameUTStat {

    // 打点 ev_ct
    public static final String EV_CT = "newminigame";

    // 页面 spm
    public static final String SPM = "spm";

    // 游戏加载页 spmB
    public static final String SPMB_GAME_LOADING = "mgame_loading";

    // 游戏加载页 spmC
    // 游戏打开
    public static final String SPMC_GAME_OPEN = "open";

    // 时长 spmD
    public static final String SPMD_GAME_TIME = "time";

    // 游戏容器页 spmB
    public static final String SPMB_GAME_CONTAINER = "mgame_container";

    // 游戏开始
    public static final String SPMC_GAME_START = "start";

    // 广告
    public static final String SPMC_GAME_AD = "ad";

    // 展示
    public static final String SPMD_GAME_DISPLAY = "display";

    // 请求
    public static final String SPMD_GAME_REQUEST = "request";

    public static final String SPMD_GAME_CLICK = "click";

    // 游戏关闭点击
    public static final String SPMC_GAME_CLOSE = "close";
    public static final String SPMD_GAME_CLOSE = "close";

    // 游戏更多点击
    public static final String SPMC_GAME_MORE = "more";

    // 游戏About点击
    public static final String SPMC_GAME_ABOUT = "about";

    // 游戏分享点击
    public static final String SPMC_GAME_SHARE = "share";

    // 游戏刷新点击
    public static final String SPMC_GAME_REFRESH = "refresh";

    // 游戏游玩
    public static final String SPMC_GAME_PLAY = "play";

    // 游戏出错
    public static final String SPMD_GAME_ERROR = "error";

    // 游戏取消
    public static final String SPMC_GAME_CANCEL = "cancel";

    /**
     * Maps a game id to the session UUID written by reportGameOpen. A later open of the same game
     * replaces the id, so the events after it carry the new session.
     */
    public static final Map<String, String> sSessionRecordMap = new HashMap<>();

    public static final String LOADING_PAGE_NAME = "page_a2s0k_mgame_loading";

    public static final String GAME_PAGE_NAME = "page_a2s0k_mgame_container";

    /**
     * Holds at most the two most recently tracked page objects, oldest first. Each track method
     * appends its page, then drops index 0 once the size passes two.
     */
    private static final ArrayList<IUtStatPage> recentPages = new ArrayList<>();

    /**
     * Looked up by game id in buildBaseParams. An entry with a non-empty launchOptionsQuery adds
     * its query parameters to every event for that game.
     */
    public static final Map<String, MiniGameInfo> sMiniGameMap = new HashMap<>();

    /**
     * getExtras calls buildBaseParams again on every call, so the extras reflect the session id
     * and login state at that moment rather than when the page was tracked.
     */
    public static void trackLoadingPage(String gameId, String launchEntry) {
        AbsUTStatPage page = new AbsUTStatPage() {
            @Override
            public String getPageName() {
                return LOADING_PAGE_NAME;
            }

            @Override
            public String getSpm() {
                return Spm.ofPage(SPMB_GAME_LOADING);
            }

            @Override
            public Map<String, String> getExtras() {
                return MiniGameUTStat.buildBaseParams(gameId, launchEntry);
            }
        };
        // Example: tracking loading, then game, then loading again leaves the game page and the
        // second loading page in the list.
        recentPages.add(page);
        if (recentPages.size() > 2) {
            recentPages.remove(0);
        }
        PageStateHelper.onPageShow(page);
    }

    /**
     * Works like trackLoadingPage but for the container page, and uses the same two-entry
     * recentPages list.
     */
    public static void trackGamePage(String gameId, String launchEntry) {
        AbsUTStatPage page = new AbsUTStatPage() {
            @Override
            public String getPageName() {
                return GAME_PAGE_NAME;
            }

            @Override
            public String getSpm() {
                return Spm.ofPage(SPMB_GAME_CONTAINER);
            }

            @Override
            public Map<String, String> getExtras() {
                return MiniGameUTStat.buildBaseParams(gameId, launchEntry);
            }
        };
        recentPages.add(page);
        if (recentPages.size() > 2) {
            recentPages.remove(0);
        }
        PageStateHelper.onPageShow(page);
    }

    public static void reportGameOpen(String gameId, String launchEntry) {
        // The put runs before buildBaseParams, so the open event itself already carries the new
        // session id. This method must run before the other reports for this game, or they omit
        // session_id.
        sSessionRecordMap.put(gameId, UUID.randomUUID().toString());
        Map<String, String> params = buildBaseParams(gameId, launchEntry);
        // The page name literal equals LOADING_PAGE_NAME.
        StatAgent.onCustomEvent("page_a2s0k_mgame_loading", 19999, SPMC_GAME_OPEN, null, null, Spm.ofControl(SPMB_GAME_LOADING, SPMC_GAME_OPEN, SPMD_GAME_TIME), params);
    }

    public static void reportGameStart(String gameId, String launchEntry, long loadStartTime,
                                       boolean isCache, Map<String, String> extras) {
        Map<String, String> params = buildBaseParams(gameId, launchEntry);
        // The loadStartTime argument is sent unchanged as load_time; no duration is computed here.
        params.put("load_time", String.valueOf(loadStartTime));
        params.put("is_cache", String.valueOf(isCache));
        // extras are merged last, so a key such as entry or game_id in extras overrides the base
        // value. extras must be non-null because HashMap.putAll dereferences it.
        params.putAll(extras);
        StatAgent.onCustomEvent(GAME_PAGE_NAME, 19999, SPMC_GAME_START, null, null, Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_START, SPMD_GAME_TIME), params);
    }

    public static void reportPlayTime(String gameId, String launchEntry, int time) {
        Map<String, String> params = buildBaseParams(gameId, launchEntry);
        params.put("valid_time", String.valueOf(time));
        // The event name is the literal play_time, while the spm uses the play control with the
        // time detail.
        StatAgent.onCustomEvent(GAME_PAGE_NAME, 19999, "play_time", null, null, Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_PLAY, SPMD_GAME_TIME), params);
    }

    public static void reportRequest(String gameId, String launchEntry, String method, String url, boolean inCrossList) {
        Map<String, String> params = buildBaseParams(gameId, launchEntry);
        params.put("method", method);
        params.put("url", url);
        params.put("incrosslist", String.valueOf(inCrossList));
        // Passes empty strings where the other custom events pass an spm.
        StatAgent.onCustomEvent(GAME_PAGE_NAME, 19999, SPMD_GAME_REQUEST, "", "", "", params);
    }

    /**
     * Sends integer ad callbacks to the named ad reporters. bagState is used only for close events
     * and errorCode only for error events. Any adEvent outside 0 to 4 matches no case and reports
     * nothing.
     */
    public static void reportAdEvent(String gameId, String adSource, int adType, int adEvent,
                                     String launchEntry, String adId,
                                     String bannerId, boolean bagState, String errorCode, String placementId) {
        // adEvent: 0 请求, 1 展示, 2 点击, 3 关闭, 4 出错
        switch (adEvent) {
            case 0:
                reportAdRequest(gameId, launchEntry, getAdTypeName(adType), adSource, adId, bannerId, placementId);
                break;
            case 1:
                reportAdDisplay(gameId, launchEntry, getAdTypeName(adType), adSource, adId, bannerId, placementId);
                break;
            case 2:
                reportAdClick(gameId, launchEntry, getAdTypeName(adType), adSource, adId, bannerId, placementId);
                break;
            case 3:
                reportAdClose(gameId, launchEntry, getAdTypeName(adType), adSource, bagState, adId, bannerId, placementId);
                break;
            case 4:
                reportAdError(gameId, launchEntry, getAdTypeName(adType), adSource, adId, bannerId, errorCode, placementId);
                break;
        }
    }

    /**
     * Maps ad type codes 1, 2, 5 and 6 to names. Any other code, such as 3, yields an empty
     * string, which the reporters then send as ad_type.
     */
    private static String getAdTypeName(int adType) {
        String adTypeName = "";
        switch (adType) {
            case 1:
                adTypeName = "jili";
                break;
            case 2:
                adTypeName = "banner";
                break;
            case 5:
                adTypeName = "chaping";
                break;
            case 6:
                adTypeName = "shanping";
                break;
        }
        return adTypeName;
    }

    /**
     * Uses code 19999, the same code that every custom event in this class uses.
     */
    public static void reportAdRequest(String gameId, String launchEntry, String adType, String adSource, String adId, String bannerId, String placementId) {
        Map<String, String> params = buildAdParams(gameId, launchEntry, adId, bannerId, placementId);
        params.put("ad_type", adType);
        params.put("ad_source", adSource);
        StatAgent.onCustomEvent(GAME_PAGE_NAME, 19999, "ad_request", "", "", Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_AD, SPMD_GAME_REQUEST), params);
    }

    public static void reportAdDisplay(String gameId, String launchEntry, String adType, String adSource, String adId, String bannerId, String placementId) {
        Map<String, String> params = buildAdParams(gameId, launchEntry, adId, bannerId, placementId);
        params.put("ad_type", adType);
        params.put("ad_source", adSource);
        // Display is sent as an exposure event rather than as a custom event or a click.
        StatAgent.onExposure(UtControlEvent.create(GAME_PAGE_NAME, "ad_display", Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_AD, SPMD_GAME_DISPLAY)), params);
    }

    public static void reportAdClick(String gameId, String launchEntry, String adType, String adSource, String adId, String bannerId, String placementId) {
        Map<String, String> params = buildAdParams(gameId, launchEntry, adId, bannerId, placementId);
        params.put("ad_type", adType);
        params.put("ad_source", adSource);
        // The literal detail click equals SPMD_GAME_CLICK; close below likewise equals
        // SPMD_GAME_CLOSE.
        StatAgent.onClick(UtControlEvent.create(GAME_PAGE_NAME, "ad_click", Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_AD, "click")), params);
    }

    public static void reportAdClose(String gameId, String launchEntry, String adType, String adSource, boolean bagState, String adId, String bannerId, String placementId) {
        Map<String, String> params = buildAdParams(gameId, launchEntry, adId, bannerId, placementId);
        params.put("ad_type", adType);
        params.put("ad_source", adSource);
        // bagState is encoded as the string 1 or 0.
        params.put("bagstate", bagState ? "1" : "0");
        StatAgent.onClick(UtControlEvent.create(GAME_PAGE_NAME, "ad_close", Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_AD, "close")), params);
    }

    public static void reportAdError(String gameId, String launchEntry, String adType, String adSource, String adId, String bannerId, String errorCode, String placementId) {
        Map<String, String> params = buildAdParams(gameId, launchEntry, adId, bannerId, placementId);
        params.put("ad_type", adType);
        params.put("ad_source", adSource);
        params.put("error", errorCode);
        StatAgent.onCustomEvent(GAME_PAGE_NAME, 19999, "ad_error", "", "", Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_AD, "error"), params);
    }

    /**
     * 游戏关闭
     */
    public static void reportCloseClick(String gameId, String launchEntry) {
        StatAgent.onClick(UtControlEvent.create(GAME_PAGE_NAME, "close_click", Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_CLOSE, "click")), buildBaseParams(gameId, launchEntry));
    }

    /**
     * 游戏更多弹窗
     */
    public static void reportMoreClick(String gameId, String launchEntry) {
        StatAgent.onClick(UtControlEvent.create(GAME_PAGE_NAME, "more_click", Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_MORE, "click")), buildBaseParams(gameId, launchEntry));
    }

    /**
     * 游戏ABOUT点击
     */
    public static void reportAboutClick(String gameId, String launchEntry, boolean onResume) {
        Map<String, String> params = buildBaseParams(gameId, launchEntry);
        StatAgent.onClick(UtControlEvent.create(GAME_PAGE_NAME, "about_click", Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_ABOUT, "click")), params);
    }

    /**
     * 游戏分享点击
     */
    public static void reportShareClick(String gameId, String launchEntry, boolean isMenuShare) {
        Map<String, String> params = buildBaseParams(gameId, launchEntry);
        // A menu share is sent as menu; every other share is sent as other.
        params.put("sharetype", isMenuShare ? "menu" : "other");
        StatAgent.onClick(UtControlEvent.create(GAME_PAGE_NAME, "share_click", Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_SHARE, "click")), params);
    }

    /**
     * 游戏刷新点击
     */
    public static void reportRefreshClick(String gameId, String launchEntry) {
        StatAgent.onClick(UtControlEvent.create(GAME_PAGE_NAME, "refresh_click", Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_REFRESH, "click")), buildBaseParams(gameId, launchEntry));
    }

    /**
     * 游戏取消点击
     */
    public static void reportCancelClick(String gameId, String launchEntry) {
        StatAgent.onClick(UtControlEvent.create(GAME_PAGE_NAME, "cancel_click", Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_CANCEL, "click")), buildBaseParams(gameId, launchEntry));
    }

    /**
     * The same adId is written under rewardid, chapingid and adid, so one value fills each ad-type
     * key, while bannerId goes only to bannerid. Null arguments are stored as null values, since
     * HashMap accepts them.
     */
    public static Map<String, String> buildAdParams(String gameId, String launchEntry, String adId, String bannerId, String placementId) {
        Map<String, String> params = buildBaseParams(gameId, launchEntry);
        params.put("rewardid", adId);
        params.put("bannerid", bannerId);
        params.put("chapingid", adId);
        params.put("adid", adId);
        params.put("placementId", placementId);
        return params;
    }

    public static Map<String, String> buildBaseParams(String gameId, String launchEntry) {
        Map<String, String> params = new HashMap<>();
        params.put("ev_ct", EV_CT);
        // A null or empty launchEntry becomes default.
        params.put("entry", TextUtils.isEmpty(launchEntry) ? "default" : launchEntry);
        params.put("user_state", AccountManager.getInstance().isLogin() ? "1" : "0");
        params.put("ch_id", "QUARK");
        // game_id and session_id are added only for a non-empty game id. session_id is added only
        // after reportGameOpen has stored one for that id.
        if (!TextUtils.isEmpty(gameId)) {
            params.put("game_id", gameId);
            String sessionId = sSessionRecordMap.get(gameId);
            if (!TextUtils.isEmpty(sessionId)) {
                params.put("session_id", sessionId);
            }
        }
        // This lookup also runs for a null or empty game id. HashMap accepts a null key, so it
        // finds an entry only if one was stored under that exact key.
        MiniGameInfo miniGameInfo = sMiniGameMap.get(gameId);
        if (miniGameInfo != null && !TextUtils.isEmpty(miniGameInfo.launchOptionsQuery)) {
            // 借助 Uri 解析 launchOptionsQuery 中的参数
            Uri uri = Uri.parse("https://www.app-host.example?" + miniGameInfo.launchOptionsQuery);
            // The fixed prefix only gives Uri a base it can parse, and only the query part is read
            // from the result.
            Set<String> parameterNames = uri.getQueryParameterNames();
            for (String parameterName : parameterNames) {
                // Query parameters are put last, so they override base keys of the same name. For
                // a repeated name, getQueryParameter returns the first decoded value. Example:
                // launchOptionsQuery a=1&entry=x with a null launchEntry gives a=1 and entry=x
                // instead of default.
                params.put(parameterName, uri.getQueryParameter(parameterName));
            }
        }
        return params;
    }
}
