/*
 * Opens mini programs from a message that carries a link, setting up the mini program runtime on
 * first use. onMessage hands the link to openMiniProgram, which runs init once per controller,
 * parses and validates the link, and then navigation records stats, preloads the bundle and
 * injected script, and starts the program. init configures the worker manager and the SDK, and
 * registers event, ad and payment listeners. Most of those listeners report stats and send a
 * global JS event through MsgDispatcher. init also copies display metrics into HardwareUtil.
 * Launches use the context captured in the constructor, and the sInit flag decides whether init
 * still has to run.
 */
package com.alrivik.feature.miniprogram;

import android.app.Application;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.uc.application.plworker.PLWManager;
import com.uc.miniprogram.base.MiniProgramAdEventData;
import com.uc.miniprogram.base.MiniProgramPayEventData;
import com.uc.miniprogram.entry.MiniProgramInfoHelper;
import com.uc.miniprogram.entry.MiniProgramManager;
import com.uc.miniprogram.export.MiniProgramAdListener;
import com.uc.miniprogram.export.MiniProgramEventListener;
import com.uc.miniprogram.export.MiniProgramPaymentListener;
import com.uc.miniprogram.export.MiniProgramSDK;
import com.uc.miniprogram.game.webview.MiniProgramInnerInject;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.miniprogram.ucache.IMiniProgramBundleGetter;
import com.uc.miniprogram.ucache.MiniProgramBundle;
import com.uc.miniprogram.ucache.MiniProgramBundleManager;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.sdk.ulog.ULog;
import com.uc.ucache.bundlemanager.IUCacheBundleInfoGetter;
import com.uc.util.base.device.HardwareUtil;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.miniprogram.impl.MiniAdapterFactory;
import com.alrivik.feature.miniprogram.stat.MiniProgramUTStat;
import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuarkMiniProgramController extends AbstractController {
    private static final String TAG = "MiniProgramController";

    private Context mContext;
    /**
     * Instance field guarding init(), so each controller instance attempts init at most once, on
     * its first openMiniProgram call.
     */
    private boolean sInit = false;

    /**
     * The context is captured once here and used for every launch from onMessage: the activity on
     * top (the browser's), which starts the slot activities, as the mini game controller's does.
     */
    public QuarkMiniProgramController() {
        mContext = ContextManager.getActivityContext();
    }

    private void ensureMiniProgramInitialized() {
        // There is no locking around this check-then-set, so init runs once only as long as calls
        // arrive on a single thread.
        if (!sInit) {
            try {
                init();
            } catch (Exception e) {
                // the controller is marked initialized even when init fails
            }
            // Set after the try, so a controller whose init threw part-way never retries, and any
            // listeners or metrics that init had not reached stay unset.
            sInit = true;
        }
    }

    /**
     * Asks the bundle manager for the bundle named by appId; the callback only logs, so nothing
     * waits on or uses the loaded bundle here.
     */
    private static void handleLoadMiniAppBundle(String appId) {
        ULog.i(TAG, "handlePreloadMiniAppBundle appId=" + appId);
        MiniProgramBundleManager.getInstance().loadBundleByName(appId, new IMiniProgramBundleGetter() {
            @Override
            public void onGetGameBundle(MiniProgramBundle bundle, IUCacheBundleInfoGetter.CacheType type) {
                ULog.i(TAG, "onGetGameBundle appId=" + appId + ", type=" + type + ", bundle " +
                        (bundle != null ? "size=" + bundle.getDownloadInfo().size + ", version=" + bundle.getDownloadInfo().version : "null"));
            }
        });
    }

    /**
     * Order matters: the worker manager and SDK are initialized before listeners are set on
     * MiniProgramManager. Both casts require the application context to be an Application; a
     * ClassCastException or any other exception stops every later step and is swallowed by
     * ensureMiniProgramInitialized.
     */
    private void init() {
        PLWManager.getInstance().init((Application) ContextManager.getApplicationContext());
        HashMap<String, String> minigameCommonConfig = new HashMap<>();
        minigameCommonConfig.put("mixed_ad_business", "quark_minigame_ad");
        minigameCommonConfig.put("channel", "QUARK");
        // Each default ad slot id depends on the release type; for example, in a dev release
        // default_banner_id is "DEV_BANNER_ID", otherwise "BANNER_ID".
        minigameCommonConfig.put("default_banner_id", (ReleaseConfig.isDevRelease()?"DEV_BANNER_ID":"BANNER_ID"));
        minigameCommonConfig.put("default_interstitial_id", (ReleaseConfig.isDevRelease()?"DEV_INTERSTITIAL_ID":"INTERSTITIAL_ID"));
        minigameCommonConfig.put("default_reward_video_id", (ReleaseConfig.isDevRelease()?"DEV_REWARD_VIDEO_ID":"REWARD_VIDEO_ID"));
        minigameCommonConfig.put("default_splash_id", (ReleaseConfig.isDevRelease()?"DEV_SPLASH_ID":"SPLASH_ID"));
        MiniProgramSDK.getInstance().init((Application) ContextManager.getApplicationContext(), minigameCommonConfig, new MiniAdapterFactory());

        MiniProgramManager.getInstance().setMiniGameEventListener(new MiniProgramEventListener() {
            @Override
            public void onGameOpen(String appId, String entranceType, boolean isGameBundleCached) {
                MiniProgramUTStat.reportOpen(appId, entranceType);
                // The loading page is tracked on open only when the game bundle was already
                // cached.
                if (isGameBundleCached) {
                    MiniProgramUTStat.trackLoadingPage(appId, entranceType);
                }
            }

            @Override
            public void onGameStart(String appId, String entranceType, long costTime, boolean isGameBundleCached, boolean isNeedInstall, Map<String, String> loadingImageMap) {
                // isNeedInstall fills the fourth argument here, while onGameRefresh passes
                // isGameBundleCached in the same slot.
                MiniProgramUTStat.reportLoadTime(appId, entranceType, costTime, isNeedInstall, loadingImageMap);
                if (isGameBundleCached) {
                    MiniProgramUTStat.trackContainerPage(appId, entranceType);
                }
                // The JS event payload is {type, game_id, entry} under event_name/event_params; a
                // JSONException is swallowed, so the stats reported above are unaffected if the
                // broadcast cannot be built.
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("type", "minigame");
                    extra.put("game_id", appId);
                    extra.put("entry", entranceType);
                    Map<String, Object> params2 = new HashMap<>();
                    params2.put("event_name", "UCEVT_MiniGame_GameStartNotify");
                    params2.put("event_params", extra);
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEND_GLOBAL_JS_EVENT, params2);
                } catch (Exception e) {}
            }

            @Override
            public void onGameRefresh(String appId, String entranceType, long costTime, boolean isShowLoadingPage, boolean isGameBundleCached, Map<String, String> loadingImageMap) {
                MiniProgramUTStat.reportLoadTime(appId, entranceType, costTime, isGameBundleCached, loadingImageMap);
                // On refresh the container page is tracked by isShowLoadingPage, not by the cached
                // flag used in onGameStart.
                if (isShowLoadingPage) {
                    MiniProgramUTStat.trackContainerPage(appId, entranceType);
                }
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("type", "minigame");
                    extra.put("game_id", appId);
                    extra.put("entry", entranceType);
                    Map<String, Object> params2 = new HashMap<>();
                    params2.put("event_name", "UCEVT_MiniGame_GameRefreshNotify");
                    params2.put("event_params", extra);
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEND_GLOBAL_JS_EVENT, params2);
                } catch (Exception e) {}
            }

            @Override
            public void onGameExit(String appId, String entranceType) {
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("type", "minigame");
                    extra.put("game_id", appId);
                    extra.put("entry", entranceType);
                    Map<String, Object> params2 = new HashMap<>();
                    params2.put("event_name", "UCEVT_MiniGame_GameExitNotify");
                    params2.put("event_params", extra);
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEND_GLOBAL_JS_EVENT, params2);
                } catch (Exception e) {}
            }

            @Override
            public void onMiniGameException(String appId, String entranceType, HashMap<String, String> errorInfo) {

            }

            @Override
            public boolean onInterceptGameExit(Context context, String appId, String entranceType, View.OnClickListener exitListener) {
                // Returns false for every game and never calls exitListener.
                return false;
            }

            @Override
            public void onGameShare(String appId, String entranceType) {
                // The last argument marks where the share came from: false for the in-game share,
                // true for the menu share below.
                MiniProgramUTStat.reportShareClick(appId, entranceType, false);
            }

            @Override
            public void onGameMenuShareClick(String appId, String entranceType) {
                MiniProgramUTStat.reportShareClick(appId, entranceType, true);
            }

            @Override
            public void onGameMenuAboutClick(String appId, String entranceType) {
                MiniProgramUTStat.reportAboutClick(appId, entranceType, true);
            }

            @Override
            public void onGameMenuCancelClick(String appId, String entranceType) {
                MiniProgramUTStat.reportCancelClick(appId, entranceType);
            }

            @Override
            public void onGameMenuCloseClick(String appId, String entranceType) {
                MiniProgramUTStat.reportCloseClick(appId, entranceType);
            }

            @Override
            public void onGameMenuMoreClick(String appId, String entranceType) {
                // The "more" menu item is reported as an add-to-homepage click.
                MiniProgramUTStat.reportAddToHomepageClick(appId, entranceType);
            }

            @Override
            public void onGameMenuRefreshClick(String appId, String entranceType) {
                MiniProgramUTStat.reportRefreshClick(appId, entranceType);
            }

            @Override
            public void onGamePause(String appId, String entranceType, String des, boolean isShowLoadingPage) {
                MiniProgramLog.d(TAG, "onGamePause:" + appId + ", pauseEntranceType=" + entranceType);
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("type", "minigame");
                    extra.put("game_id", appId);
                    // Unlike the other notifications, the pause payload uses the key entrance_type
                    // instead of entry, so receivers must read that key for pause events.
                    extra.put("entrance_type", entranceType);
                    Map<String, Object> params2 = new HashMap<>();
                    params2.put("event_name", "UCEVT_MiniGame_GamePauseNotify");
                    params2.put("event_params", extra);
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEND_GLOBAL_JS_EVENT, params2);
                } catch (Exception e) {}
            }

            @Override
            public void onGameResume(String appId, String entranceType, boolean isShowLoadingPage) {
                // Resume tracks the container page when isShowLoadingPage is true and the loading
                // page otherwise.
                if (isShowLoadingPage) {
                    MiniProgramUTStat.trackContainerPage(appId, entranceType);
                } else {
                    MiniProgramUTStat.trackLoadingPage(appId, entranceType);
                }
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("type", "minigame");
                    extra.put("game_id", appId);
                    extra.put("entry", entranceType);
                    Map<String, Object> params2 = new HashMap<>();
                    params2.put("event_name", "UCEVT_MiniGame_GameResumeNotify");
                    params2.put("event_params", extra);
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEND_GLOBAL_JS_EVENT, params2);
                } catch (Exception e) {}
            }

            @Override
            public void onGameExternalRequest(String appId, String entranceType, String url, String method, boolean isSuccess) {
                MiniProgramUTStat.reportNetworkRequest(appId, entranceType, url, method, isSuccess);
            }

            @Override
            public void onGameActiveTime(String appId, String entranceType, int activeTime, String resultPlacementId, String resultExtraId, boolean isShowLoadingPage) {
                MiniProgramLog.d(TAG, "onGameActiveTime:" + appId + ", duration=" + activeTime);
                MiniProgramUTStat.reportVisitTime(appId, entranceType, activeTime);
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("type", "minigame");
                    extra.put("game_id", appId);
                    // Besides the duration, the payload carries the placement id as biz_id, the
                    // extra id as biz_data, and isShowLoadingPage under the key isClosed.
                    extra.put("game_duration", activeTime);
                    extra.put("entry", entranceType);
                    extra.put("biz_id", resultPlacementId);
                    extra.put("biz_data", resultExtraId);
                    extra.put("isClosed", isShowLoadingPage);
                    Map<String, Object> params2 = new HashMap<>();
                    params2.put("event_name", "UCEVT_MiniGame_GameActiveDurationNotify");
                    params2.put("event_params", extra);
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEND_GLOBAL_JS_EVENT, params2);
                } catch (Exception e) {}
            }

            @Override
            public void onUserActionRequest(String appId, String entranceType, String actionType, String isClosed, String actionTarget, String actionData, int scene) {

            }

            @Override
            public void onGameDialogDisplay(String appId, String entranceType, String type, String target, Map<String, String> message) {

            }

            @Override
            public void onGameDialogClick(String appId, String entranceType, String type, String target, Map<String, String> message) {

            }
        });

        MiniProgramManager.getInstance().setMiniGameAdListener(new MiniProgramAdListener() {
            @Override
            public void onGameAdAction(MiniProgramAdEventData data) {
                // A null event is dropped before any report, so reportAdEvent never sees null
                // data.
                if(data == null){
                    return;
                }

                MiniProgramUTStat.reportAdEvent(data.gameId, data.adSDK, data.adType, data.adAction, data.entry, data.rewardId, data.bannerId, data.isEnded, data.errMsg, data.placementId);  // 上报
                try {
                    // The JS payload carries only a subset of the reported fields; rewardId,
                    // bannerId, errMsg and placementId go to the stat report alone.
                    JSONObject extra = new JSONObject();
                    extra.put("type", "minigame");
                    extra.put("game_id", data.gameId);
                    extra.put("ad_type", data.adType);
                    extra.put("ad_sdk", data.adSDK);
                    extra.put("ad_action", data.adAction);
                    extra.put("entry", data.entry);
                    extra.put("isEnded", data.isEnded);
                    Map<String, Object> params2 = new HashMap<>();
                    params2.put("event_name", "UCEVT_MiniGame_AdActionNotify");
                    params2.put("event_params", extra);
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEND_GLOBAL_JS_EVENT, params2);
                } catch (Exception e) {}
            }
        });

        MiniProgramManager.getInstance().setMiniGamePaymentListener(new MiniProgramPaymentListener() {
            @Override
            public void onGamePayAction(MiniProgramPayEventData data) {
                //游戏的支付相关的事件回调
            }
        });

        // Window width and height are set to the screen dimensions, so both pairs in HardwareUtil
        // hold the same values.
        HardwareUtil.screenWidth = com.ucweb.common.util.device.DisplayUtil.getScreenWidth();
        HardwareUtil.screenHeight = com.ucweb.common.util.device.DisplayUtil.getScreenHeight();
        HardwareUtil.windowWidth = com.ucweb.common.util.device.DisplayUtil.getScreenWidth();
        HardwareUtil.windowHeight = com.ucweb.common.util.device.DisplayUtil.getScreenHeight();
        HardwareUtil.density = com.ucweb.common.util.device.DisplayUtil.getDensity();
        ULog.i("UCMiniProgramController", "init");
    }

    private static void navigation(Context context, MiniProgramInfo info) {
        // The navigation time and the boot start time below come from separate clock reads, so
        // they can differ by a few milliseconds.
        MiniProgramManager.getInstance().setNavigationTime(System.currentTimeMillis());
        // Only infos with a non-empty id are put into the stats map, keyed by id; a later launch
        // with the same id replaces the earlier entry.
        if (!TextUtils.isEmpty(info.id)) {
            MiniProgramUTStat.sMiniGameMap.put(info.id, info);
        }
        info.setBootStartTime(System.currentTimeMillis());
        // The preload runs before start, so the bundle load and script injection are requested
        // before the SDK begins launching.
        preloadMiniApp(info);
        MiniProgramManager.getInstance().start(context, info);
    }

    private boolean openMiniProgram(Context context, String miniProgramLink) {
        // Initialization runs before the link is checked, so even an empty or non-matching link
        // triggers the one-time init.
        ensureMiniProgramInitialized();
        // Returns false without parsing when the link is empty or not recognized as a mini program
        // URL; for example, a null msg.obj never reaches this point, but an empty string does and
        // returns false.
        if (TextUtils.isEmpty(miniProgramLink) || !MiniProgramInfoHelper.isMiniProgramUrl(miniProgramLink)) {
            return false;
        }
        MiniProgramInfo info = MiniProgramInfoHelper.parse(miniProgramLink);
        // A link can pass the URL check yet still parse to an info that fails checkValid; that
        // case also returns false without navigating.
        if (MiniProgramInfoHelper.checkValid(info)) {
            navigation(context, info);
            return true;
        }
        return false;
    }

    private static void preloadMiniApp(@NonNull MiniProgramInfo info) {
        handleLoadMiniAppBundle(info.id);
        MiniProgramInnerInject.preloadInjectJs();
    }

    @Override
    public void onMessage(int msgId, Message msg) {
        // Only the open-mini-program message is handled; every other id is ignored.
        if (msgId == MessageDef.MSG_OPEN_UC_MINI_PROGRAM) {
            if (msg == null) return;
            ULog.d("UCMiniGameController", "handleMessage openMiniGame" + msg);
            // The link must arrive as a String in msg.obj; any other payload, including null, is
            // dropped silently, and the boolean result of openMiniProgram is not used.
            if (msg.obj instanceof String) {
                String miniGameLink = (String) msg.obj;
                ULog.i("UCMiniGameController", "handleMessage miniGameLink=" + miniGameLink);
                openMiniProgram(mContext, miniGameLink);
            }
        }
    }

    @Override
    public void onNotification(int notificationId, Message msg) {

    }
}
