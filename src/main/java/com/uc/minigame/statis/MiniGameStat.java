/*
 * Builds analytics parameter maps for a mini-game and sends them to the SDK's stat service for the
 * loading page, the container page, menu actions, ads, network requests, user-action requests and
 * exceptions. Most reporters start from getCommonParams, which adds the event category, an entry
 * that falls back to "default", the game id and, once statGameOpen has stored one in the shared
 * static sSessionRecordMap, that game's session id. Callers then add event-specific keys and pass
 * the map to pageShow, exposure, statControl, customEvent or customAdver. The spm A value is read
 * only once, in the static initializer, so the SDK init params must already be set when the class
 * first loads for a configured "stat_spma" to take effect. statADAction turns a status code from 0
 * to 4 into the matching ad request, display, click, close or error report.
 */
package com.uc.minigame.statis;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.export.MiniGameSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 小游戏埋点 SDK 适配
 */
public class MiniGameStat {

    // spm A 值可通过初始化参数配置

    //统一的游戏事件
    public static final String EV_CT = "newminigame";


    /**
     * Loading-page events go under LOADING_PAGE_NAME and every other event here under
     * GAME_PAGE_NAME, including exceptions and external requests.
     */
    public static final String LOADING_PAGE_NAME = "page_newminigame_loading";
    public static final String GAME_PAGE_NAME = "page_newminigame_container";

    //LOADING
    //A值优先取初始化参数 stat_spma，未配置时为 EV_CT
    public static final String SPMA_GAME;
    public static final String SPMB_GAME_LOADING = "loading";
    public static final String SPMC_GAME_OPEN = "open";

    //CONTAINER
    public static final String SPMB_GAME_CONTAINER = "container";
    public static final String SPMC_GAME_START = "start";
    public static final String SPMC_GAME_PAGE = "page";
    public static final String SPMC_GAME_REFRESH = "refresh";
    public static final String SPMC_GAME_AD = "ad";
    public static final String SPMC_GAME_CLOSE = "close";
    public static final String SPMC_GAME_CANCEL = "cancel";
    public static final String SPMC_GAME_SHARE = "share";
    public static final String SPMC_GAME_MORE = "more";
    // 游戏玩了多长时间
    public static final String SPMC_GAME_PLAY = "play";

    public static final String SPMC_GAME_TRADE = "trade";

    public static final String SPMD_GAME_CONTAINER = "container";
    public static final String SPMD_GAME_LOADING = "loading";
    public static final String SPMD_GAME_ERROR = "error";
    public static final String SPMD_GAME_TIME = "time";
    public static final String SPMD_GAME_CLOSE = "close";
    public static final String SPMD_GAME_CLICK = "click";
    public static final String SPMD_GAME_DISPLAY = "display";
    public static final String SPMD_GAME_REQUEST = "request";
    public static final String SPMD_GAME_DYN_REQUEST = "dyn_request";

    /**
     * 每个游戏本次打开时生成的 sessionId
     */
    public static final Map<String, String> sSessionRecordMap = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(243267459);
        // getSpmA must run after EV_CT is available, which holds because EV_CT is a compile-time
        // constant. A null init params map or a missing or empty "stat_spma" both give EV_CT.
        SPMA_GAME = getSpmA();
    }

    /**
     * 获取通用事件参数
     *
     * @param rewardId   激励视频和插屏: rewardid，banner: bannerid
     */
    public static Map<String, String> getAdCommonParams(String gameId, String entry, String rewardId, String bannerId, String placementId) {
        // rewardId is written under three keys ("rewardid", "chapingid" and "adid"), so those
        // three always carry the same value, while bannerId goes only under "bannerid". A null
        // argument is stored as a null value, which HashMap accepts.
        Map<String, String> commonParams = MiniGameStat.getCommonParams(gameId, entry);
        commonParams.put("rewardid", rewardId);
        commonParams.put("bannerid", bannerId);
        commonParams.put("chapingid", rewardId);
        commonParams.put("adid", rewardId);
        commonParams.put("placementId", placementId);
        return commonParams;
    }

    // 广告类型
    private static String getAdType(int adType) {
        // Codes other than 1, 2, 5 and 6 become an empty string. For example, 3 gives "" and the
        // event is still sent with that empty ad_type.
        switch (adType) {
            case 1:
                return "jili";
            case 2:
                return "banner";
            case 5:
                return "chaping";
            case 6:
                return "shanping";
            default:
                return "";
        }
    }

    /**
     * 获取通用事件参数
     */
    public static Map<String, String> getCommonParams(String gameId, String entry) {
        // Each call returns a new mutable map, so callers can add event keys without affecting
        // other events. For example, gameId "g1", a null entry and no session give
        // {ev_ct=newminigame, entry=default, game_id=g1}.
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("ev_ct", EV_CT);
        commonParams.put("entry", TextUtils.isEmpty(entry) ? "default" : entry);
        // When gameId is null or empty, both game_id and session_id are left out, even if a
        // session was recorded.
        if (!TextUtils.isEmpty(gameId)) {
            commonParams.put("game_id", gameId);

            // A session id is present only after statGameOpen has run for this same gameId. Until
            // then no session_id key is added.
            String sessionId = sSessionRecordMap.get(gameId);
            if (!TextUtils.isEmpty(sessionId)) {
                commonParams.put("session_id", sessionId);
            }
        }
        return commonParams;
    }

    private static String getSpmA() {
        String spmA = getStatParams("stat_spma");
        return TextUtils.isEmpty(spmA) ? EV_CT : spmA;
    }

    private static String getStatParams(String key) {
        // Returns "" when the init params map is null and otherwise the stored value, which is
        // null for a missing key. getSpmA treats both cases alike.
        return MiniGameSDK.getInstance().getInitParams() == null ? "" : MiniGameSDK.getInstance().getInitParams().get(key);
    }

    /**
     * 广告事件
     */
    public static void statADAction(String gameId, String adSource, int adType, int status, String entry, String rewardId, String bannerId, boolean hasReward, String errorMsg, String placementId) {
        // Status codes outside 0 to 4 send nothing. Every branch converts the numeric ad type with
        // getAdType before reporting.
        switch (status) {
            case 0:
                statGameADRequest(gameId, entry, getAdType(adType), adSource, rewardId, bannerId, placementId);
                break;
            case 1:
                statGameADExposed(gameId, entry, getAdType(adType), adSource, rewardId, bannerId, placementId);
                break;
            case 2:
                statADItemClick(gameId, entry, getAdType(adType), adSource, rewardId, bannerId, placementId);
                break;
            case 3:
                statADItemClose(gameId, entry, getAdType(adType), adSource, hasReward, rewardId, bannerId, placementId);
                break;
            case 4:
                statADError(gameId, entry, getAdType(adType), adSource, rewardId, bannerId, errorMsg, placementId);
                break;
        }
    }

    public static void statADError(String gameId, String entry, String adType, String adSource, String rewardId, String bannerId, String errorMsg, String placementId) {
        Map<String, String> params = getAdCommonParams(gameId, entry, rewardId, bannerId, placementId);
        params.put("ad_type", adType);
        params.put("ad_source", adSource);
        params.put("error", errorMsg);
        // Ad errors and ad requests go through customEvent with event id 19999, which this file's
        // own comments mark as an "other" event. Clicks and closes use statControl, and displays
        // use exposure.
        MiniGameSDK.getInstance().getStatService().customEvent(GAME_PAGE_NAME, 19999, SPMA_GAME, SPMB_GAME_CONTAINER, SPMC_GAME_AD, SPMD_GAME_ERROR, "ad_error", params);
    }

    public static void statADItemClick(String gameId, String entry, String type, String source, String rewardId, String bannerId, String placementId) {
        Map<String, String> params = getAdCommonParams(gameId, entry, rewardId, bannerId, placementId);
        params.put("ad_type", type);
        params.put("ad_source", source);
        MiniGameSDK.getInstance().getStatService().statControl(GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER, SPMC_GAME_AD, SPMD_GAME_CLICK, "ad_click", params, false, false);
    }

    public static void statADItemClose(String gameId, String entry, String type, String source, boolean hasReward, String rewardId, String bannerId, String placementId) {
        Map<String, String> params = getAdCommonParams(gameId, entry, rewardId, bannerId, placementId);
        params.put("ad_type", type);
        params.put("ad_source", source);
        // Encodes the reward outcome as "1" or "0" under bagstate.
        params.put("bagstate", hasReward ? "1" : "0");
        MiniGameSDK.getInstance().getStatService().statControl(GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER, SPMC_GAME_AD, SPMD_GAME_CLOSE, "ad_close", params, false, false);
    }

    public static void statGameADExposed(String gameId, String entry, String type, String source, String rewardId, String bannerId, String placementId) {
        Map<String, String> params = getAdCommonParams(gameId, entry, rewardId, bannerId, placementId);
        params.put("ad_type", type);
        params.put("ad_source", source);
        MiniGameSDK.getInstance().getStatService().exposure(GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER, SPMC_GAME_AD, SPMD_GAME_DISPLAY, "ad_display", params);
    }

    public static void statGameADRequest(String gameId, String entry, String type, String source, String rewardId, String bannerId, String placementId) {
        Map<String, String> params = getAdCommonParams(gameId, entry, rewardId, bannerId, placementId);
        params.put("ad_type", type);
        params.put("ad_source", source);
        MiniGameSDK.getInstance().getStatService().customEvent(GAME_PAGE_NAME, 19999, SPMA_GAME, SPMB_GAME_CONTAINER, SPMC_GAME_AD, SPMD_GAME_REQUEST, "ad_request", params);
    }

    public static void statGameDisplayClick(String gameId, String entry, String spmcKey, String spmdKey, Map<String, String> param) {
        // The caller's map is changed in place rather than copied. The common params are added
        // last, so they overwrite same-named caller keys such as "entry" or "game_id".
        Map<String, String> map = param;
        if (map == null) {
            map = new HashMap<>();
        }
        // 基础参数添加
        Map<String, String> commonParams = MiniGameStat.getCommonParams(gameId, entry);
        map.putAll(commonParams);
        MiniGameSDK.getInstance().getStatService().statControl(
                GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER, spmcKey, SPMD_GAME_CLICK,
                spmdKey, map, false, false);
    }

    /**
     * Works like statGameDisplayClick, including the in-place change to the caller's map, but it
     * reports an exposure with the display D value.
     */
    public static void statGameDisplayExposed(String gameId, String entry, String spmcKey, String spmdKey, Map<String, String> param) {
        Map<String, String> map = param;
        if (map == null) {
            map = new HashMap<>();
        }
        // 基础参数添加
        Map<String, String> commonParams = MiniGameStat.getCommonParams(gameId, entry);
        map.putAll(commonParams);
        MiniGameSDK.getInstance().getStatService().exposure(
                GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER, spmcKey, SPMD_GAME_DISPLAY,
                spmdKey, map);
    }

    public static void statGameExternalRequest(String gameId, String entry, String method, String url, boolean inCrossList) {
        Map<String, String> params = getCommonParams(gameId, entry);
        params.put("method", method);
        params.put("url", url);
        params.put("incrosslist", String.valueOf(inCrossList));
        //19999 代表其他事件
        MiniGameSDK.getInstance().getStatService().customAdver(GAME_PAGE_NAME, 19999, SPMD_GAME_REQUEST, "", "", params);
    }

    /**
     * menu - 取消
     */
    public static void statGameMenuCancel(String gameId, String entry) {
        Map<String, String> commonParams = MiniGameStat.getCommonParams(gameId, entry);
        MiniGameSDK.getInstance().getStatService().statControl(
                GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER, SPMC_GAME_CANCEL, SPMD_GAME_CLICK,
                "cancel_click", commonParams, false, false);
    }

    /**
     * menu - 关闭按钮点击
     */
    public static void statGameMenuClose(String gameId, String entry) {
        Map<String, String> commonParams = MiniGameStat.getCommonParams(gameId, entry);
        MiniGameSDK.getInstance().getStatService().statControl(
                GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER, SPMC_GAME_CLOSE, SPMD_GAME_CLICK,
                "close_click", commonParams, false, false);
    }

    /**
     * menu - 更多
     */
    public static void statGameMenuMore(String gameId, String entry) {
        Map<String, String> commonParams = MiniGameStat.getCommonParams(gameId, entry);
        MiniGameSDK.getInstance().getStatService().statControl(
                GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER, SPMC_GAME_MORE, SPMD_GAME_CLICK,
                "more_click", commonParams, false, false);
    }

    /**
     * menu - 刷新按钮点击
     */
    public static void statGameMenuReload(String gameId, String entry) {
        Map<String, String> commonParams = MiniGameStat.getCommonParams(gameId, entry);
        MiniGameSDK.getInstance().getStatService().statControl(
                GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER, SPMC_GAME_REFRESH, SPMD_GAME_CLICK,
                "refresh_click", commonParams, false, false);
    }

    /**
     * menu - 分享
     */
    public static void statGameMenuShare(String gameId, String entry, boolean isMenuShare) {
        Map<String, String> commonParams = MiniGameStat.getCommonParams(gameId, entry);
        // sharetype is "menu" when the share came from the menu and "other" otherwise.
        commonParams.put("sharetype", isMenuShare ? "menu" : "other");
        MiniGameSDK.getInstance().getStatService().statControl(
                GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER, SPMC_GAME_SHARE, SPMD_GAME_CLICK,
                "share_click", commonParams, false, false);
    }

    public static void statGameOpen(String gameId, String entry) {
        // Each open replaces any earlier session id for this gameId with a fresh random UUID.
        // Events reported for the game before this call carry no session_id, and events after it
        // carry the new one.
        sSessionRecordMap.put(gameId, UUID.randomUUID().toString());

        Map<String, String> commonParams = MiniGameStat.getCommonParams(gameId, entry);
        //19999 代表其他事件
        MiniGameSDK.getInstance().getStatService().customEvent(LOADING_PAGE_NAME, 19999, SPMA_GAME, SPMB_GAME_LOADING, SPMC_GAME_OPEN, SPMD_GAME_TIME, "open", commonParams);
    }

    public static void statGamePagePV(String gameId, String entry) {
        MiniGameSDK.getInstance().getStatService().pageShow(GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER, getCommonParams(gameId, entry));
    }

    public static void statGameStart(String gameId, String entry, long costTime, boolean isCache, Map<String, String> loadUrls) {
        Map<String, String> commonParams = MiniGameStat.getCommonParams(gameId, entry);
        commonParams.put("load_time", String.valueOf(costTime));
        commonParams.put("is_cache", String.valueOf(isCache));
        // loadUrls is added after load_time and is_cache, so its keys override them. It must be
        // non-null because putAll is called on it directly.
        commonParams.putAll(loadUrls);

        //19999 代表其他事件
        MiniGameSDK.getInstance().getStatService().customEvent(GAME_PAGE_NAME, 19999, SPMA_GAME, SPMB_GAME_CONTAINER, SPMC_GAME_START, SPMD_GAME_TIME, "start", commonParams);
    }

    public static void statGameTime(String gameId, String entry, int costTime) {
        Map<String, String> commonParams = MiniGameStat.getCommonParams(gameId, entry);
        // costTime is sent exactly as the caller gives it. No unit conversion happens here.
        commonParams.put("valid_time", String.valueOf(costTime));
        //19999 代表其他事件
        MiniGameSDK.getInstance().getStatService().customEvent(GAME_PAGE_NAME, 19999, SPMA_GAME, SPMB_GAME_CONTAINER, SPMC_GAME_PLAY, SPMD_GAME_TIME, "play_time", commonParams);
    }

    public static void statLoadingPagePV(String gameId, String entry) {
        MiniGameSDK.getInstance().getStatService().pageShow(LOADING_PAGE_NAME, SPMA_GAME, SPMB_GAME_LOADING, getCommonParams(gameId, entry));
    }

    /**
     * 小游戏异常统一日志
     *
     * @param scene 异常场景
     * @param msg   异常信息
     */
    public static void statMiniGameException(String scene, String msg, HashMap<String, String> params) {
        // Exception events skip getCommonParams, so they carry no ev_ct, entry, game_id or
        // session_id. Caller params are added after scene and msg and can override them.
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("scene", scene);
        commonParams.put("msg", msg);
        if (params != null && !params.isEmpty()) {
            commonParams.putAll(params);
        }
        //19999 代表其他事件
        MiniGameSDK.getInstance().getStatService().customEvent(GAME_PAGE_NAME, 19999, "", "", "", "", "minigame_exception", commonParams);
    }

    /**
     * 请求事件日志上传
     */
    public static void statUserActionRequest(String reqEvent, String gameId, String entry, String reqId, String resultCode, String type, int localCount) {
        // reqEvent is the event name passed to customAdver, so one method covers several request
        // kinds. localCount is sent as its decimal string.
        Map<String, String> params = getCommonParams(gameId, entry);
        params.put("result_code", resultCode);
        params.put("type", type);
        params.put("req_id", reqId);
        params.put("local_count", String.valueOf(localCount));
        //19999 代表其他事件
        MiniGameSDK.getInstance().getStatService().customAdver(GAME_PAGE_NAME, 19999, reqEvent, "", "", params);
    }
}
