/*
 * Builds and sends analytics events for mini programs: open, visit time, load time, network
 * requests, ad stages and container menu or header clicks, plus page-show tracking for the loading
 * and container pages. Every event's parameter map comes from buildBaseParams, which combines
 * fixed channel keys, login state, the session id stored by reportOpen, launch-query parameters
 * from sMiniGameMap and the map set through setGlobalExtras. Ad events also go through
 * buildAdExtras, and reportAdEvent routes a numeric stage to one of the five ad reporters. All
 * state is static and shared across mini programs, so a session id only appears on events sent
 * after reportOpen has run for that id.
 */
package com.alrivik.feature.miniprogram.stat;

import android.net.Uri;
import android.text.TextUtils;

import com.uc.miniprogram.model.MiniProgramInfo;
import com.alrivik.business.stat.PageStateHelper;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.AbsUTStatPage;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.account.AccountManager;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MiniProgramUTStat {

    /**
     * Sent as both "ev_ct" and "type" in every base parameter map.
     */
    public static final String EV_CT = "miniprogram_qk";

    public static final String GAME_PAGE_NAME = "page_miniprogram_container";
    //小程序加载
    public static final String LOADING_PAGE_NAME = "page_miniprogram_loading";

    public static final String SPM = "spm";

    /**
     * {@link MiniProgramUTStat#GAME_PAGE_NAME}
     */
    public static final String SPMB_GAME_CONTAINER = "miniprogram_container";
    public static final String SPMC_GAME_OPEN = "open";

    public static final String SPMC_VISIT_TIME = "visit";

    public static final String SPMC_GAME_CLOSE = "close";
    public static final String SPMD_GAME_ERROR = "error";
    public static final String SPMC_GAME_AD = "ad";
    public static final String SPMD_GAME_REQUEST = "request";
    public static final String SPMD_GAME_DISPLAY = "display";
    public static final String SPMD_GAME_CLICK = "click";
    public static final String SPMC_GAME_ABOUT = "about";
    public static final String SPMC_GAME_CANCEL = "cancel";

    public static final String SPMD_GAME_CLOSE = "close_btn";
    public static final String SPMD_ADD_NAVI = "collect_btn";

    public static final String SPMC_GAME_REFRESH = "refresh";
    public static final String SPMC_GAME_SHARE = "share";
    public static final String SPMC_GAME_MORE = "more";

    /**
     * {@link MiniProgramUTStat#LOADING_PAGE_NAME}
     */
    public static final String SPMB_GAME_LOADING = "miniprogram_loading";
    public static final String SPMC_GAME_START = "start";
    public static final String SPMD_GAME_TIME = "time";


    /**
     * Maps a mini program id to the random UUID created by its latest reportOpen; buildBaseParams
     * adds it as session_id, and reopening the same id replaces it.
     */
    public static final Map<String, String> sSessionRecordMap = new HashMap<>();


    /**
     * Holds the most recently shown tracked pages, trimmed to two entries by the track methods so
     * older page objects are released.
     */
    private static final ArrayList<IUtStatPage> recentPages = new ArrayList<>();
    //记录打开的小程序游戏数据
    public static final Map<String, MiniProgramInfo> sMiniGameMap = new HashMap<>();
    /**
     * Extra parameters applied last in buildBaseParams, so they override any key set earlier,
     * including ev_ct and entry; changed only through setGlobalExtras.
     */
    private static final Map<String, String> globalExtras = new HashMap<>();

    /**
     * 打开小程序页面
     * <p>
     * page_miniprogram_loading     miniprogram_loading     open
     * <p>
     * miniprogram_qk
     */
    public static void reportOpen(String miniProgramId, String entry) {
        // Stored before the parameters are built so this open event already carries the new
        // session_id.
        sSessionRecordMap.put(miniProgramId, UUID.randomUUID().toString());
        Map<String, String> params = buildBaseParams(miniProgramId, entry);
        StatAgent.onCustomEvent(LOADING_PAGE_NAME,
                19999,
                SPMC_GAME_OPEN, null, null, Spm.ofControl(SPMB_GAME_LOADING, "0", "0"), params);
    }

    /**
     * visitSecond is reported unchanged as the string "valid_time", so the caller decides the unit
     * and rounding.
     */
    public static void reportVisitTime(String miniProgramId, String entry, int visitSecond) {
        Map<String, String> params = buildBaseParams(miniProgramId, entry);
        params.put("valid_time", String.valueOf(visitSecond));
        StatAgent.onCustomEvent(GAME_PAGE_NAME,
                19999,
                "visit_time", null, null, Spm.ofControl(SPMB_GAME_CONTAINER, "0", "0"), params);
    }

    public static void trackContainerPage(String miniProgramId, String path) {
        // getExtras rebuilds the map on every call instead of capturing it, so the values reflect
        // the session, launch query and global extras current when the statistics layer reads
        // them.
        AbsUTStatPage page = new AbsUTStatPage() {
            @Override
            public String getSpm() {
                return Spm.ofPage(SPMB_GAME_CONTAINER);
            }

            @Override
            public String getPageName() {
                return GAME_PAGE_NAME;
            }

            @Override
            public Map<String, String> getExtras() {
                return buildBaseParams(miniProgramId, path);
            }
        };
        // Keeps a sliding window of two: after a third page is added the size is 3, so index 0,
        // the oldest, is dropped.
        recentPages.add(page);
        if (recentPages.size() > 2) {
            recentPages.remove(0);
        }
        PageStateHelper.onPageShow(page);
    }

    public static void trackLoadingPage(String miniProgramId, String path) {
        // Same construction as trackContainerPage, differing only in the SPM B segment and page
        // name.
        AbsUTStatPage page = new AbsUTStatPage() {
            @Override
            public String getSpm() {
                return Spm.ofPage(SPMB_GAME_LOADING);
            }

            @Override
            public String getPageName() {
                return LOADING_PAGE_NAME;
            }

            @Override
            public Map<String, String> getExtras() {
                return buildBaseParams(miniProgramId, path);
            }
        };

        recentPages.add(page);
        if (recentPages.size() > 2) {
            recentPages.remove(0);
        }
        PageStateHelper.onPageShow(page);
    }

    /**
     * 加载耗时统计
     */
    public static void reportLoadTime(String miniProgramId, String path, long time, boolean isCache,
                                      Map<String, String> appInfo) {
        Map<String, String> params = buildBaseParams(miniProgramId, path);
        params.put("load_time", String.valueOf(time));
        params.put("is_cache", String.valueOf(isCache));
        // appInfo is merged after load_time and is_cache, so its keys can replace them or any base
        // key; it must be non-null because putAll is called on it directly.
        params.putAll(appInfo);
        StatAgent.onCustomEvent(LOADING_PAGE_NAME,
                19999,
                "load", null, null, Spm.ofControl(SPMB_GAME_LOADING, SPMC_GAME_START, SPMD_GAME_TIME), params);
    }

    public static void reportNetworkRequest(final String miniProgramId, String path, String method, String url, boolean inCrossList) {
        Map<String, String> params = buildBaseParams(miniProgramId, path);
        params.put("method", method);
        params.put("url", url);
        params.put("incrosslist", String.valueOf(inCrossList));

        // Unlike the other custom events this one passes empty strings for the two trailing
        // arguments and the SPM instead of a built Spm value.
        StatAgent.onCustomEvent(GAME_PAGE_NAME, 19999,
                "request", "", "",
                "", params);
    }


    /**
     * stage: 0 request, 1 display, 2 click, 3 close, 4 error
     */
    public static void reportAdEvent(String miniProgramId, String position, int adType,
                                     int stage, String miniProgramPageName, String entryId, String bannerAdId, boolean cpShow, String errorMsg,
                                     String placementId) {
        // Stage numbers follow the javadoc above; any other value sends nothing. The ad type is
        // converted to its name before dispatch, and only stage 3 uses cpShow and only stage 4
        // uses errorMsg.
        switch (stage) {
            case 0:
                reportAdRequest(miniProgramId, miniProgramPageName, getAdTypeName(adType),
                        position, entryId, bannerAdId, placementId);
                break;
            case 1:
                reportAdDisplay(miniProgramId, miniProgramPageName, getAdTypeName(adType),
                        position, entryId, bannerAdId, placementId);
                break;
            case 2:
                reportAdClick(miniProgramId, miniProgramPageName, getAdTypeName(adType),
                        position, entryId, bannerAdId, placementId);
                break;
            case 3:
                reportAdClose(miniProgramId, miniProgramPageName, getAdTypeName(adType),
                        position, cpShow, entryId, bannerAdId, placementId);
                break;
            case 4:
                reportAdError(miniProgramId, miniProgramPageName, getAdTypeName(adType),
                        position, entryId, bannerAdId, errorMsg, placementId);
                break;
            default:
                break;
        }
    }

    /**
     * Unknown type codes map to an empty string, so the event is still sent with an empty ad_type
     * rather than being dropped.
     */
    private static String getAdTypeName(int adType) {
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

    public static void reportAdRequest(String miniProgramId, String miniProgramPageName,
                                       String adType, String position, String entryId, String bannerId, String placementId) {
        Map<String, String> params = buildAdExtras(miniProgramId, miniProgramPageName, entryId, bannerId, placementId);
        params.put("ad_type", adType);
        params.put("ad_source", position);
        StatAgent.onCustomEvent(
                GAME_PAGE_NAME,
                19999,
                "ad_request", "", "",
                Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_AD, SPMD_GAME_REQUEST), params);
    }

    public static void reportAdDisplay(String miniProgramId, String miniProgramPageName,
                                       String adType, String position, String entryId, String bannerId, String placementId) {
        Map<String, String> params = buildAdExtras(miniProgramId, miniProgramPageName, entryId, bannerId, placementId);
        params.put("ad_type", adType);
        params.put("ad_source", position);
        // Display is sent through the exposure API and click and close through the click API,
        // while request and error use custom events with id 19999.
        StatAgent.onExposure(
                UtControlEvent.create(
                        GAME_PAGE_NAME,
                        "ad_display",
                        Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_AD, SPMD_GAME_DISPLAY)
                ), params
        );
    }

    public static void reportAdClick(String miniProgramId, String miniProgramPageName,
                                     String adType, String position, String entryId, String bannerId, String placementId) {
        Map<String, String> params = buildAdExtras(miniProgramId, miniProgramPageName, entryId, bannerId, placementId);
        params.put("ad_type", adType);
        params.put("ad_source", position);
        StatAgent.onClick(
                UtControlEvent.create(
                        GAME_PAGE_NAME,
                        "ad_click",
                        Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_AD, SPMD_GAME_CLICK)
                ), params
        );
    }

    public static void reportAdClose(String miniProgramId, String miniProgramPageName,
                                     String adType, String position, boolean cpShowAd,
                                     String entryId, String bannerId, String placementId) {
        Map<String, String> params = buildAdExtras(miniProgramId, miniProgramPageName, entryId, bannerId, placementId);
        params.put("ad_type", adType);
        params.put("ad_source", position);
        // Reports cpShowAd as "1" or "0" under the key bagstate.
        params.put("bagstate", cpShowAd ? "1" : "0");

        StatAgent.onClick(
                UtControlEvent.create(
                        GAME_PAGE_NAME,
                        "ad_close",
                        Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_AD, SPMD_GAME_CLOSE)
                ), params
        );
    }

    public static void reportAdError(String miniProgramId, String miniProgramPageName,
                                     String adType, String position, String entryId, String bannerId, String errorMsg, String placementId) {
        Map<String, String> params = buildAdExtras(miniProgramId, miniProgramPageName, entryId, bannerId, placementId);
        params.put("ad_type", adType);
        params.put("ad_source", position);
        params.put("error", errorMsg);

        StatAgent.onCustomEvent(
                GAME_PAGE_NAME,
                19999,
                "ad_error", "", "",
                Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_AD, SPMD_GAME_ERROR), params);
    }

    public static void reportAboutClick(String miniProgramId, String path, boolean fromMenu) {
        Map<String, String> params = buildBaseParams(miniProgramId, path);
        StatAgent.onClick(
                UtControlEvent.create(
                        GAME_PAGE_NAME,
                        "about_click",
                        Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_ABOUT, SPMD_GAME_CLICK)
                ), params
        );
    }


    /**
     * fromMenu becomes sharetype: true gives "menu", false gives "other".
     */
    public static void reportShareClick(String miniProgramId, String path, boolean fromMenu) {
        Map<String, String> params = buildBaseParams(miniProgramId, path);
        params.put("sharetype", fromMenu ? "menu" : "other");
        StatAgent.onClick(
                UtControlEvent.create(
                        GAME_PAGE_NAME,
                        "share_click",
                        Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_SHARE, SPMD_GAME_CLICK)
                ), params
        );
    }

    public static void reportRefreshClick(String miniProgramId, String path) {
        StatAgent.onClick(
                UtControlEvent.create(
                        GAME_PAGE_NAME,
                        "refresh_click",
                        Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_REFRESH, SPMD_GAME_CLICK)
                ), buildBaseParams(miniProgramId, path)
        );
    }

    /**
     * This and reportCloseClick use the literal C segment "head" instead of one of the SPMC
     * constants.
     */
    public static void reportAddToHomepageClick(String miniProgramId, String path) {
        StatAgent.onClick(
                UtControlEvent.create(
                        GAME_PAGE_NAME,
                        "add_to_homepage_click",
                        Spm.ofControl(SPMB_GAME_CONTAINER, "head", SPMD_ADD_NAVI)
                ), buildBaseParams(miniProgramId, path)
        );
    }

    public static void reportCloseClick(String miniProgramId, String path) {
        StatAgent.onClick(
                UtControlEvent.create(
                        GAME_PAGE_NAME,
                        "close_click",
                        Spm.ofControl(SPMB_GAME_CONTAINER, "head", SPMD_GAME_CLOSE)
                ), buildBaseParams(miniProgramId, path)
        );
    }

    public static void reportCancelClick(String miniProgramId, String path) {
        StatAgent.onClick(
                UtControlEvent.create(
                        GAME_PAGE_NAME,
                        "cancel_click",
                        Spm.ofControl(SPMB_GAME_CONTAINER, SPMC_GAME_CANCEL, SPMD_GAME_CLICK)
                ), buildBaseParams(miniProgramId, path)
        );
    }

    /**
     * entryId is written under three keys (rewardid, chapingid and adid) and bannerId under
     * bannerid. All are added after the base parameters, so they replace any same-named key from
     * the launch query or global extras.
     */
    public static Map<String, String> buildAdExtras(String miniProgramId, String miniProgramPath, String entryId, String bannerId, String placementId) {
        final Map<String, String> params = buildBaseParams(miniProgramId, miniProgramPath);
        params.put("rewardid", entryId);
        params.put("bannerid", bannerId);
        params.put("chapingid", entryId);
        params.put("adid", entryId);
        params.put("placementId", placementId);
        return params;
    }

    /**
     * Keys are applied in a fixed order and later puts win: fixed keys, then id-dependent keys,
     * then every launch-query parameter, then global extras. For example, a launch query of
     * "entry=feed&x=1" replaces the entry computed from miniProgramPath with "feed" and adds x=1.
     */
    public static Map<String, String> buildBaseParams(String miniProgramId, String miniProgramPath) {
        Map<String, String> params = new HashMap<>();
        params.put("ev_ct", EV_CT);
        params.put("type", EV_CT);
        // An empty or null path is reported as "default" so the entry key is always present.
        params.put("entry", TextUtils.isEmpty(miniProgramPath) ? "default" : miniProgramPath);
        params.put("user_state", AccountManager.getInstance().isLogin() ? "1" : "0");
        params.put("ch_id", "QUARK");
        // session_id, agent_name and client_id are added only for a non-empty id. session_id is
        // skipped if reportOpen was never called for this id, and agent_name is "" when the query
        // lacks it.
        if (!TextUtils.isEmpty(miniProgramId)) {
            params.put("miniprogram_id", miniProgramId);
            String sessionId = sSessionRecordMap.get(miniProgramId);
            if (!TextUtils.isEmpty(sessionId)) {
                params.put("session_id", sessionId);
            }
            MiniProgramInfo miniProgramInfo = sMiniGameMap.get(miniProgramId);
            if (miniProgramInfo != null) {
                String agentName = getQueryParam(miniProgramInfo.launchOptionsQuery,
                        "agent_name");
                params.put("agent_name", agentName);
                params.put("client_id", miniProgramInfo.clientId);
            }
        }
        // This lookup runs even when miniProgramId is null or empty; HashMap accepts a null key,
        // so it then finds an entry only if one was stored under that key.
        final MiniProgramInfo info = sMiniGameMap.get(miniProgramId);
        if (info != null && !TextUtils.isEmpty(info.launchOptionsQuery)) {
            // fake a uri to use the query parameter api
            final Uri uri = Uri.parse("https://app.example?" + info.launchOptionsQuery);
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        if (!globalExtras.isEmpty()) {
            params.putAll(globalExtras);
        }
        return params;
    }

    /**
     * Splits on '&' and then '=' and returns the value of the first pair that splits into exactly
     * two parts with a matching name. A pair such as "a=b=c" or "a=" is skipped, and a null query
     * is caught and gives "", as does a missing name. Unlike the Uri loop in buildBaseParams, the
     * value is returned without percent-decoding.
     */
    private static String getQueryParam(String query, String name) {
        String result = "";
        try {
            String[] piects = query.split("&");
            for (String piect : piects) {
                String[] frg = piect.split("=");
                if (frg.length == 2 && name.equals(frg[0])) {
                    return frg[1];
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * With append false the old extras are cleared first, so passing an empty map with append
     * false removes all global extras. With append true the new entries are merged and replace
     * existing keys.
     */
    public static void setGlobalExtras(@NonNull Map<String, String> extras, boolean append) {
        if (!append) {
            globalExtras.clear();
        }
        if (!extras.isEmpty()) {
            globalExtras.putAll(extras);
        }
    }
}
