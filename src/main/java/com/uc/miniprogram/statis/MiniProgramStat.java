/*
 * Builds and sends the mini program's analytics events through the stat service of MiniProgramSDK.
 * Each public stat method starts from getCommonParams, which fills a fresh map with the event
 * category, the entry and, when known, the game id and the session id recorded in
 * sSessionRecordMap. Ad methods layer ad ids on top via getAdCommonParams, and statADAction routes
 * numeric action and ad type codes to them. Events for a program carry a session id only after one
 * is recorded, which statGameOpen does. SPMA_GAME is read from the SDK init params once, when the
 * class is loaded.
 */
package com.uc.miniprogram.statis;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.export.MiniProgramSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MiniProgramStat {

    static {
        ReportUtil.addClassCallTime(2141292467);
    }

    /**
     * Values passed in the spmc argument position of statControl, exposure and customEvent calls.
     */
    public static final String SPMC_GAME_OPEN = "open";
    public static final String SPMC_GAME_TRADE = "trade";
    public static final String SPMC_GAME_MORE = "more";
    public static final String SPMC_GAME_SHARE = "share";
    public static final String SPMC_GAME_START = "start";
    public static final String SPMC_GAME_PLAY = "play";
    public static final String SPMC_GAME_REFRESH = "refresh";
    public static final String SPMC_GAME_CLOSE = "close";
    public static final String SPMC_GAME_CANCEL = "cancel";
    public static final String SPMC_GAME_AD = "ad";
    public static final String SPMC_GAME_PAGE = "page";
    /**
     * Values passed in the spmd position, which follows the spmc one.
     */
    public static final String SPMD_GAME_DISPLAY = "display";
    public static final String SPMD_GAME_CLICK = "click";
    public static final String SPMD_GAME_LOADING = "loading";
    public static final String SPMD_GAME_CLOSE = "close";
    public static final String SPMD_GAME_TIME = "time";
    public static final String SPMD_GAME_REQUEST = "request";
    public static final String SPMD_GAME_ERROR = "error";
    public static final String SPMD_GAME_DYN_REQUEST = "dyn_request";
    public static final String SPMD_GAME_CONTAINER = "container";
    /**
     * Computed during static initialization, after the static block and the constants above. If
     * the SDK has no init params yet when this class first loads, the default from getSpmA is
     * fixed here and never re-read.
     */
    public static final String SPMA_GAME = getSpmA();
    public static final String SPMB_GAME_CONTAINER = "container";
    public static final String SPMB_GAME_LOADING = "miniprogram_loading";
    public static final String GAME_PAGE_NAME = "page_miniprogram_container";
    public static final String LOADING_PAGE_NAME = "page_miniprogram_loading";
    /**
     * Sent as ev_ct in every map that getCommonParams builds.
     */
    public static final String EV_CT = "miniprogram_qk";

    /**
     * Most recent session id per mini program id, written by statGameOpen and read by
     * getCommonParams. A later open of the same id replaces the entry, and nothing in this class
     * removes entries.
     */
    public static final Map<String, String> sSessionRecordMap = new HashMap<>();

    /**
     * Falls back to the built-in literal when stat_spma is missing or empty.
     */
    private static String getSpmA() {
        String spmA = getStatParams("stat_spma");
        if (TextUtils.isEmpty(spmA)) {
            spmA = "a2s0k";
        }
        return spmA;
    }

    /**
     * Returns "" when the SDK has no init params, so getSpmA then takes its default.
     */
    private static String getStatParams(String key) {
        Map<String, ?> config = MiniProgramSDK.getInstance().getInitParams();
        if (config == null) return "";
        return MiniProgramSDK.getInstance().getInitParams().get(key);
    }

    /**
     * Page view for the container page; statLoadingPagePV below makes the same call for the
     * loading page.
     */
    public static void statGamePagePV(String miniProgramId, String entry) {
        MiniProgramSDK.getInstance().getStatService().pageShow(GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER,
                getCommonParams(miniProgramId, entry));
    }

    public static void statLoadingPagePV(String miniProgramId, String entry) {
        MiniProgramSDK.getInstance().getStatService().pageShow(LOADING_PAGE_NAME, SPMA_GAME, SPMB_GAME_LOADING,
                getCommonParams(miniProgramId, entry));
    }

    public static void statGameMenuReload(String miniProgramId, String entry) {
        // Each menu method reports a click with a fixed spmc and event name, and they differ only
        // in those two values. The two false flags are passed unchanged to statControl.
        MiniProgramSDK.getInstance().getStatService().statControl(GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER,
                SPMC_GAME_REFRESH, SPMD_GAME_CLICK, "refresh_click", getCommonParams(miniProgramId, entry),
                false, false);
    }

    public static void statGameMenuClose(String miniProgramId, String entry) {
        MiniProgramSDK.getInstance().getStatService().statControl(GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER,
                SPMC_GAME_CLOSE, SPMD_GAME_CLICK, "close_click", getCommonParams(miniProgramId, entry),
                false, false);
    }

    public static void statGameMenuCancel(String miniProgramId, String entry) {
        MiniProgramSDK.getInstance().getStatService().statControl(GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER,
                SPMC_GAME_CANCEL, SPMD_GAME_CLICK, "cancel_click", getCommonParams(miniProgramId, entry),
                false, false);
    }

    public static void statGameMenuMore(String miniProgramId, String entry) {
        MiniProgramSDK.getInstance().getStatService().statControl(GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER,
                SPMC_GAME_MORE, SPMD_GAME_CLICK, "more_click", getCommonParams(miniProgramId, entry),
                false, false);
    }

    public static void statGameMenuShare(String miniProgramId, String entry, boolean isShareMenu) {
        Map<String, String> args = getCommonParams(miniProgramId, entry);
        // isShareMenu true gives sharetype "menu", and false gives "other".
        args.put("sharetype", isShareMenu ? "menu" : "other");
        MiniProgramSDK.getInstance().getStatService().statControl(GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER,
                SPMC_GAME_SHARE, SPMD_GAME_CLICK, "share_click", args,
                false, false);
    }

    public static void statGameOpen(String miniProgramId, String entry) {
        // each open starts a new session for this mini program
        String sessionId = UUID.randomUUID().toString();
        // Stored before getCommonParams runs, so this open event already carries the new session
        // id.
        sSessionRecordMap.put(miniProgramId, sessionId);
        Map<String, String> args = getCommonParams(miniProgramId, entry);

        // Logged against the loading page, while the start and play timing events below use the
        // container page.
        MiniProgramSDK.getInstance().getStatService().customEvent(LOADING_PAGE_NAME, 19999, SPMA_GAME,
                SPMB_GAME_LOADING, "open", "time", "open", args);
    }

    public static void statGameStart(String miniProgramId, String entry, long duration,
            boolean isCache, Map<String, String> exts) {
        Map<String, String> args = getCommonParams(miniProgramId, entry);
        args.put("load_time", String.valueOf(duration));
        args.put("is_cache", String.valueOf(isCache));
        // exts must be non-null, since HashMap.putAll throws on null. It is applied last, so its
        // keys override load_time, is_cache and the common keys.
        args.putAll(exts);

        MiniProgramSDK.getInstance().getStatService().customEvent(GAME_PAGE_NAME, 19999, SPMA_GAME,
                SPMB_GAME_CONTAINER, "start", "time", "start", args);
    }

    public static void statGameTime(String miniProgramId, String entry, int time) {
        Map<String, String> args = getCommonParams(miniProgramId, entry);
        // time is sent as its decimal string; for example, 45 becomes "45".
        args.put("valid_time", String.valueOf(time));
        MiniProgramSDK.getInstance().getStatService().customEvent(GAME_PAGE_NAME, 19999, SPMA_GAME,
                SPMB_GAME_CONTAINER, "play", "time", "visit_time", args);
    }

    public static void statGameADExposed(String miniProgramId, String entry, String adType,
            String adSource, String adId, String bannerId, String placementId) {
        // The four ad methods below share this base map and add ad_type and ad_source; the error
        // and close methods each add one more key.
        Map<String, String> args = getAdCommonParams(miniProgramId, entry, adId, bannerId, placementId);
        args.put("ad_type", adType);
        args.put("ad_source", adSource);
        MiniProgramSDK.getInstance().getStatService().exposure(GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER,
                SPMC_GAME_AD, SPMD_GAME_DISPLAY, "ad_display", args);
    }

    public static void statGameADRequest(String miniProgramId, String entry, String adType,
            String adSource, String adId, String bannerId, String placementId) {
        Map<String, String> args = getAdCommonParams(miniProgramId, entry, adId, bannerId, placementId);
        args.put("ad_type", adType);
        args.put("ad_source", adSource);
        MiniProgramSDK.getInstance().getStatService().customEvent(GAME_PAGE_NAME, 19999, SPMA_GAME,
                SPMB_GAME_CONTAINER, SPMC_GAME_AD, SPMD_GAME_REQUEST, "ad_request", args);
    }

    public static void statADError(String miniProgramId, String entry, String adType,
            String adSource, String adId, String bannerId, String errorMsg, String placementId) {
        Map<String, String> args = getAdCommonParams(miniProgramId, entry, adId, bannerId,placementId);
        args.put("ad_type", adType);
        args.put("ad_source", adSource);
        args.put("error", errorMsg);
        MiniProgramSDK.getInstance().getStatService().customEvent(GAME_PAGE_NAME, 19999, SPMA_GAME,
                SPMB_GAME_CONTAINER, SPMC_GAME_AD, SPMD_GAME_ERROR, "ad_error", args);
    }

    public static void statADItemClick(String miniProgramId, String entry, String adType,
            String adSource, String adId, String bannerId, String placementId) {
        Map<String, String> args = getAdCommonParams(miniProgramId, entry, adId, bannerId,placementId);
        args.put("ad_type", adType);
        args.put("ad_source", adSource);
        MiniProgramSDK.getInstance().getStatService().statControl(GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER,
                SPMC_GAME_AD, SPMD_GAME_CLICK, "ad_click", args, false, false);
    }

    public static void statADItemClose(String miniProgramId, String entry, String adType,
            String adSource, boolean bagState, String adId, String bannerId, String placementId) {
        Map<String, String> args = getAdCommonParams(miniProgramId, entry, adId, bannerId,placementId);
        args.put("ad_type", adType);
        args.put("ad_source", adSource);
        args.put("bagstate", bagState ? "1" : "0");
        MiniProgramSDK.getInstance().getStatService().statControl(GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER,
                SPMC_GAME_AD, SPMD_GAME_CLOSE, "ad_close", args, false, false);
    }

    /**
     * Returns a new mutable map on every call, so callers can add keys. Example: entry null and
     * miniProgramId "g1" with session "s1" recorded gives ev_ct=miniprogram_qk, entry=default,
     * game_id=g1, session_id=s1. An empty miniProgramId leaves out both game_id and session_id.
     */
    public static Map<String, String> getCommonParams(String miniProgramId, String entry) {
        Map<String,String> args = new HashMap();
        args.put("ev_ct", EV_CT);
        if (TextUtils.isEmpty(entry)) {
            entry = "default";
        }
        args.put("entry", entry);
        if (!TextUtils.isEmpty(miniProgramId)) {
            args.put("game_id", miniProgramId);
            // No session is added when no session id has been recorded for this id.
            String sessionId = sSessionRecordMap.get(miniProgramId);
            if (!TextUtils.isEmpty(sessionId)) {
                args.put("session_id", sessionId);
            }
        }
        return args;
    }

    public static void statGameExternalRequest(String miniProgramId, String entry, String method,
            String requestUrl, boolean isCrossList) {
        Map<String, String> args = getCommonParams(miniProgramId, entry);
        args.put("method", method);
        args.put("url", requestUrl);
        args.put("incrosslist", String.valueOf(isCrossList));
        // Sent through customAdver with empty strings for two of its arguments; isCrossList goes
        // out as "true" or "false".
        MiniProgramSDK.getInstance().getStatService().customAdver(GAME_PAGE_NAME, 19999, "request",
                "", "", args);

    }

    public static void statGameDisplayClick(String miniProgramId, String entry, String spmc,
            String spmd, Map<String, String> data) {
        // A caller's map is modified in place and receives the common keys, which replace any of
        // its own keys with the same names; a null map is replaced by a fresh one.
        if (null == data) {
            data = new HashMap<>();
        }
        data.putAll(getCommonParams(miniProgramId, entry));
        MiniProgramSDK.getInstance().getStatService().statControl(GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER,
                spmc, SPMD_GAME_CLICK, spmd
                , data, false, false);
    }

    public static void statGameDisplayExposed(String miniProgramId, String entry, String spmc,
            String spmd, Map<String, String> data) {
        if (null == data) {
            data = new HashMap<>();
        }
        data.putAll(getCommonParams(miniProgramId, entry));
        // Same merge as statGameDisplayClick, but sent as an exposure with spmd fixed to display
        // and the caller's spmd in the event name position.
        MiniProgramSDK.getInstance().getStatService().exposure(GAME_PAGE_NAME, SPMA_GAME, SPMB_GAME_CONTAINER,
                spmc, SPMD_GAME_DISPLAY, spmd, data);
    }

    public static void statUserActionRequest(String eventName, String miniProgramId, String entry,
            String requestId, String resultCode, String type, int localCount) {
        Map<String, String> args = getCommonParams(miniProgramId, entry);
        args.put("result_code", resultCode);
        args.put("type", type);
        args.put("req_id", requestId);
        args.put("local_count", String.valueOf(localCount));
        // eventName takes the position that statGameExternalRequest fills with "request";
        // localCount is sent as a decimal string.
        MiniProgramSDK.getInstance().getStatService().customAdver(GAME_PAGE_NAME, 19999, eventName
                , "", "", args);
    }

    /**
     * Maps the numeric ad type to its stat label; for example, 2 gives "banner". Codes other than
     * 1, 2, 5 and 6 give "", and the event is still sent.
     */
    private static String getAdType(int adType) {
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

    public static void statADAction(String miniProgramId, String adSource, int adType, int actionType,
            String entry, String adId, String bannerId, boolean bagStatus, String errorMsg, String placementId) {
        // actionType 0 to 4 selects request, exposure, click, close or error, and any other value
        // sends nothing. bagStatus is used only for close, and errorMsg only for error.
        switch (actionType) {
            case 0:
                statGameADRequest(miniProgramId, entry, getAdType(adType), adSource, adId, bannerId, placementId);
                break;
            case 1:
                statGameADExposed(miniProgramId, entry, getAdType(adType), adSource, adId, bannerId, placementId);
                break;
            case 2:
                statADItemClick(miniProgramId, entry, getAdType(adType), adSource, adId, bannerId, placementId);
                break;
            case 3:
                statADItemClose(miniProgramId, entry, getAdType(adType), adSource, bagStatus, adId, bannerId, placementId);
                break;
            case 4:
                statADError(miniProgramId, entry, getAdType(adType), adSource, adId, bannerId, errorMsg, placementId);
                break;
            default:
                break;
        }
    }

    /**
     * adId is stored under rewardid, chapingid and adid alike, so one id fills every ad id field;
     * null arguments are stored as null values.
     */
    public static Map<String, String> getAdCommonParams(String miniProgramId, String entry, String adId,
            String bannerId, String placementId) {
        Map<String, String> params = getCommonParams(miniProgramId, entry);
        params.put("rewardid", adId);
        params.put("bannerid", bannerId);
        params.put("chapingid", adId);
        params.put("adid", adId);
        params.put("placementId", placementId);
        return params;
    }

    public static void statMiniGameException(String scene, String msg, HashMap<String, String> extraParams) {
        // No common params are used here, so the event has no ev_ct, entry, game id or session id
        // unless extraParams supplies them. extraParams is added after scene and msg and overrides
        // them on a key clash.
        Map<String, String> args = new HashMap<>();
        args.put("scene", scene);
        args.put("msg", msg);
        if (extraParams != null && !extraParams.isEmpty()) {
            args.putAll(extraParams);
        }
        // Empty strings fill the spm and event positions that the other customEvent calls set, and
        // miniprogram_exception is the last argument.
        MiniProgramSDK.getInstance().getStatService().customEvent(GAME_PAGE_NAME, 19999,
                "", "", "", "", "miniprogram_exception", args);
    }

}
