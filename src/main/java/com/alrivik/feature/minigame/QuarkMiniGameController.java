/*
 * Opens mini games on request: the first request lazily initializes the mini-game SDK, and each
 * valid link is parsed and handed to MiniGameManager, with navigation deferred until the web core
 * reports a successful load when it is not yet ready. Initialization passes the SDK a config of ad
 * slot ids chosen by release type and registers event, ad and payment listeners. The event and ad
 * listeners report each callback to MiniGameUTStat, and many of them also wrap the callback data
 * in a JSON payload that is sent as a global JS event through MsgDispatcher. Navigation stores the
 * parsed game info in MiniGameUTStat.sMiniGameMap under its game id before navigating.
 */
package com.alrivik.feature.minigame;

import android.app.Application;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.uc.application.plworker.PLWManager;
import com.uc.minigame.base.GameAdEventData;
import com.uc.minigame.base.GamePayEventData;
import com.uc.minigame.entry.MiniGameInfoHelper;
import com.uc.minigame.entry.MiniGameManager;
import com.uc.minigame.export.MiniGameAdListener;
import com.uc.minigame.export.MiniGameEventListener;
import com.uc.minigame.export.MiniGamePaymentListener;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.util.MiniGameLog;
import com.uc.sdk.ulog.ULog;
import com.uc.util.base.device.HardwareUtil;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.minigame.impl.MiniGameAdapterFactory;
import com.alrivik.feature.minigame.stat.MiniGameUTStat;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.webcore.WebCoreCallback;
import com.alrivik.webcore.WebCoreManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Controller that reacts to MSG_OPEN_UC_MINI_GAME; its per-instance state is the init flag and the
 * activity context read when the instance is built.
 */
public class QuarkMiniGameController extends AbstractController {
    private static final String TAG = "UCMiniGameController";

    /**
     * Despite the s prefix this flag is an instance field, so init runs at most once per
     * controller instance rather than once per process.
     */
    private boolean sInit = false;
    /**
     * Read once during field initialization; every later open request from onMessage uses this
     * same context.
     */
    private Context mContext = ContextManager.getActivityContext();


    /**
     * Static, package-visible path straight to navigation that skips the link check and
     * initialization in openMiniGame; the deferred web core callback uses it once the core has
     * loaded.
     */
    static void navigateToGame(Context context, String miniGameLink) {
        navigation(context, miniGameLink);
    }

    /**
     * Guards init so that repeated open requests configure the SDK and register listeners only on
     * the first call.
     */
    private void ensureMiniGameInitialized() {
        if (!sInit) {
            try {
                init();
            } catch (Exception e) {
                new StringBuilder("QuarkMiniGameController.Exception: ").append(e.toString());
            }
            // Set after the try block, so an init that threw still counts as done and later calls
            // do not retry it.
            sInit = true;
        }
    }

    /**
     * The order is PLWManager first, then MiniGameSDK with its config and adapter factory, then
     * listeners on MiniGameManager, then display metrics copied into HardwareUtil.
     */
    private void init()
    {
        // Casts the application context to Application, so the context manager must return an
        // Application instance here or the cast throws, which ensureMiniGameInitialized then
        // catches.
        PLWManager.getInstance().init((Application)ContextManager.getApplicationContext());

        // Config handed to MiniGameSDK.init; each default ad slot key takes the first literal when
        // ReleaseConfig.isDevRelease() is true and the second literal otherwise.
        HashMap<String, String> config = new HashMap<String, String>();
        config.put("mixed_ad_business", "quark_minigame_ad");
        config.put("channel", "QUARK");
        config.put("default_banner_id", ReleaseConfig.isDevRelease() ? "945179078" : "926810584");
        config.put("default_interstitial_id", ReleaseConfig.isDevRelease() ? "945539550" : "945489433");
        config.put("default_reward_video_id", ReleaseConfig.isDevRelease() ? "926799368" : "926810419");
        config.put("default_splash_id", ReleaseConfig.isDevRelease() ? "887390536" : "887382543");

        MiniGameSDK.getInstance().init((Application)ContextManager.getApplicationContext(), config, new MiniGameAdapterFactory());

        //游戏事件回调，用于打点
        MiniGameManager.getInstance().setMiniGameEventListener(new MiniGameEventListener() {
            /**
             * 启动/返回游戏事件，用于统计小游戏启动次数
             * */
            @Override
            public void onGameOpen(String gameId, String entrance, boolean isNewFlow) {
                new StringBuilder("onGameOpen:").append(gameId);
                // Every open is reported; the loading page is tracked only when isNewFlow is true.
                MiniGameUTStat.reportGameOpen(gameId, entrance);
                if (isNewFlow) {
                    MiniGameUTStat.trackLoadingPage(gameId, entrance);
                }
            }

            /**
             * 游戏刷新（首次加载成功或重新加载）
             * */
            @Override
            public void onGameRefresh(String gameId, String entrance, long duration, boolean isNewFlow, boolean bFirstLoad, Map<String, String> stat) {
                new StringBuilder("onGameRefresh:").append(gameId);
                // Refreshes reuse reportGameStart, passing bFirstLoad in the slot where
                // onGameStart passes isGameStart, so both events share one stat path.
                MiniGameUTStat.reportGameStart(gameId, entrance, duration, bFirstLoad, stat);
                if (isNewFlow) {
                    MiniGameUTStat.trackGamePage(gameId, entrance);
                }
                // JSONObject.put can throw JSONException; the empty catch then drops only the JS
                // notification, because the stat report above has already been sent.
                try {
                    JSONObject data = new JSONObject();
                    data.put("type", "minigame");
                    data.put("game_id", gameId);
                    data.put("entry", entrance);
                    Map<String, Object> paramsMap = new HashMap<String, Object>();
                    paramsMap.put("event_name", "UCEVT_MiniGame_GameRefreshNotify");
                    paramsMap.put("event_params", data);
                    // Global JS event message whose map holds event_name and event_params; every
                    // JS notification in this file uses this same two-key shape.
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEND_GLOBAL_JS_EVENT, paramsMap);
                } catch (Exception e) {

                }
            }

            /**
             * 小游戏第一次启动成功回调
             * */
            @Override
            public void onGameStart(String gameId, String entrance, long duration, boolean isNewFlow, boolean isGameStart, Map<String, String> stat) {
                new StringBuilder("onGameStart:").append(gameId);
                // The stat report and the page tracking run before the JS notification, so they
                // happen even if building the payload fails.
                MiniGameUTStat.reportGameStart(gameId, entrance, duration, isGameStart, stat);
                if (isNewFlow) {
                    MiniGameUTStat.trackGamePage(gameId, entrance);
                }
                try {
                    JSONObject data = new JSONObject();
                    data.put("type", "minigame");
                    data.put("game_id", gameId);
                    data.put("entry", entrance);
                    Map<String, Object> paramsMap = new HashMap<String, Object>();
                    paramsMap.put("event_name", "UCEVT_MiniGame_GameStartNotify");
                    paramsMap.put("event_params", data);
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEND_GLOBAL_JS_EVENT, paramsMap);
                } catch (Exception e) {

                }
            }

            /**
             * 小游戏退出事件回调，通知前端
             * */
            @Override
            public void onGameExit(String gameId, String entrance) {
                // Exit sends only the JS notification and makes no stat call.
                new StringBuilder("onGameExit:").append(gameId);
                try {
                    JSONObject data = new JSONObject();
                    data.put("type", "minigame");
                    data.put("game_id", gameId);
                    data.put("entry", entrance);
                    Map<String, Object> paramsMap = new HashMap<String, Object>();
                    paramsMap.put("event_name", "UCEVT_MiniGame_GameExitNotify");
                    paramsMap.put("event_params", data);
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEND_GLOBAL_JS_EVENT, paramsMap);
                } catch (Exception e) {

                }
            }

            /**
             * 小游戏内分享，用于统计用户进游戏中的分享
             * */
            @Override
            public void onGameShare(String gameId, String entrance) {
                // The third argument false marks a share from inside the game, and the menu share
                // below passes true, so both clicks feed one stat call.
                MiniGameUTStat.reportShareClick(gameId, entrance, false);
            }

            /**
             * 小游戏菜单内点击分享回调
             * */
            @Override
            public void onGameMenuShareClick(String gameId, String entrance) {
                MiniGameUTStat.reportShareClick(gameId, entrance, true);
            }

            /**
             * 小游戏菜单内点击关于回调
             * */
            @Override
            public void onGameMenuAboutClick(String gameId, String entrance) {
                // Passes true as the third argument of the about-click report.
                MiniGameUTStat.reportAboutClick(gameId, entrance, true);
            }

            /**
             * 小游戏菜单内点击更多回调
             * */
            @Override
            public void onGameMenuMoreClick(String gameId, String entrance) {
                MiniGameUTStat.reportMoreClick(gameId, entrance);
            }

            /**
             * 小游戏菜单内点击刷新回调
             * */
            @Override
            public void onGameMenuRefreshClick(String gameId, String entrance) {
                MiniGameUTStat.reportRefreshClick(gameId, entrance);
            }

            /**
             * 小游戏菜单内点击关闭回调
             * */
            @Override
            public void onGameMenuCloseClick(String gameId, String entrance) {
                MiniGameUTStat.reportCloseClick(gameId, entrance);
            }

            /**
             * 小游戏菜单内点击取消回调
             * */
            @Override
            public void onGameMenuCancelClick(String gameId, String entrance) {
                MiniGameUTStat.reportCancelClick(gameId, entrance);
            }

            /**
             * 统计小游戏对外请求
             * */
            @Override
            public void onGameExternalRequest(String gameId, String source, String requestType, String requestAction, boolean needToNewFlow) {
                // Forwards every external request unchanged, including the needToNewFlow flag.
                MiniGameUTStat.reportRequest(gameId, source, requestType, requestAction, needToNewFlow);
            }

            /**
             * 游戏停留时长回调
             */
            @Override
            public void onGameActiveTime(String gameId, String source, int duration, String entrance, String activityId, boolean isActive) {
                // Logs the game id and duration, reports play time with the source, then notifies
                // JS with the duration and extra business fields.
                MiniGameLog.d("UCMiniGameController", "onGameActiveTime:"+gameId+", duration="+duration);
                MiniGameUTStat.reportPlayTime(gameId, source, duration);
                try {
                    JSONObject data = new JSONObject();
                    data.put("type", "minigame");
                    data.put("game_id", gameId);
                    // The payload maps source to entry, entrance to biz_id, activityId to biz_data
                    // and isActive to isClosed, so JS consumers read these keys, not the parameter
                    // names.
                    data.put("game_duration", duration);
                    data.put("entry", source);
                    data.put("biz_id", entrance);
                    data.put("biz_data", activityId);
                    data.put("isClosed", isActive);
                    Map<String, Object> paramsMap = new HashMap<String, Object>();
                    paramsMap.put("event_name", "UCEVT_MiniGame_GameActiveDurationNotify");
                    paramsMap.put("event_params", data);
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEND_GLOBAL_JS_EVENT, paramsMap);
                } catch (Exception e) {

                }
            }

            /**
             * 游戏弹框展示
             */
            @Override
            public void onGameDialogDisplay(String gameId, String entry, String dialogId, String dialogType, Map<String, String> dialogContent) {

            }

            /**
             * 游戏弹框点击
             */
            @Override
            public void onGameDialogClick(String gameId, String entry, String dialogId, String dialogType, Map<String, String> dialogContent) {

            }

            /**
             * 游戏暂停通知
             */
            @Override
            public void onGamePause(String gameId, String reason, String activityId, boolean isGameSuccess) {
                // Pause sends only the JS notification; reason is placed under entrance_type, not
                // entry.
                MiniGameLog.d("UCMiniGameController", "onGamePause:"+gameId+", pauseEntranceType="+reason);
                try {
                    JSONObject data = new JSONObject();
                    data.put("type", "minigame");
                    data.put("game_id", gameId);
                    data.put("entrance_type", reason);
                    Map<String, Object> paramsMap = new HashMap<String, Object>();
                    paramsMap.put("event_name", "UCEVT_MiniGame_GamePauseNotify");
                    paramsMap.put("event_params", data);
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEND_GLOBAL_JS_EVENT, paramsMap);
                } catch (Exception e) {

                }
            }

            /**
             * 游戏继续通知
             */
            @Override
            public void onGameResume(String gameId, String reason, boolean isGameSuccess) {
                new StringBuilder("onGameResume:").append(gameId);
                // A game that had loaded successfully resumes on the game page track; otherwise it
                // goes back to the loading page track, and in both cases reason is passed as the
                // entrance.
                if (isGameSuccess) {
                    MiniGameUTStat.trackGamePage(gameId, reason);
                } else {
                    MiniGameUTStat.trackLoadingPage(gameId, reason);
                }
                try {
                    JSONObject data = new JSONObject();
                    data.put("type", "minigame");
                    data.put("game_id", gameId);
                    data.put("entry", reason);
                    Map<String, Object> paramsMap = new HashMap<String, Object>();
                    paramsMap.put("event_name", "UCEVT_MiniGame_GameResumeNotify");
                    paramsMap.put("event_params", data);
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEND_GLOBAL_JS_EVENT, paramsMap);
                } catch (Exception e) {

                }
            }

            /**
             * 游戏中用户行为请求通知
             */
            @Override
            public void onUserActionRequest(String gameId, String source, String showType, String reason, String msg, String traceInfo, int userActionMsgObj) {

            }

            /**
             * 游戏退出拦截, true表示拦截, false放行
             */
            @Override
            public boolean onInterceptGameExit(Context ctx, String gameId, String source, View.OnClickListener clickEventListener) {
                // Always returns false, so no game exit is intercepted and clickEventListener is
                // never called.
                return false;
            }


            /**
             * 游戏异常统计
             */
            @Override
            public void onMiniGameException(String gameId, String source, HashMap<String, String> reason) {

            }

            /**
             * Noah 初始化状态检测
             */
            @Override
            public void onNoahInitCheck() {

            }
        });

        //游戏广告回调，用于打点
        MiniGameManager.getInstance().setMiniGameAdListener(new MiniGameAdListener() {
            @Override
            public void onGameAdAction(GameAdEventData data) {
                // A null event skips both the stat report and the JS notification.
                if (data == null) {
                    return;
                }

                // The stat report gets every ad field, including rewardId, bannerId, errMsg and
                // placementId, while the JS payload below carries only game id, type, SDK, action,
                // entry and isEnded.
                MiniGameUTStat.reportAdEvent(data.gameId, data.adSDK, data.adType, data.adAction, data.entry, data.rewardId, data.bannerId, data.isEnded, data.errMsg, data.placementId);

                try {
                    JSONObject data2 = new JSONObject();
                    data2.put("type", "minigame");
                    data2.put("game_id", data.gameId);
                    data2.put("ad_type", data.adType);
                    data2.put("ad_sdk", data.adSDK);
                    data2.put("ad_action", data.adAction);
                    data2.put("entry", data.entry);
                    data2.put("isEnded", data.isEnded);
                    Map<String, Object> paramsMap = new HashMap<String, Object>();
                    paramsMap.put("event_name", "UCEVT_MiniGame_AdActionNotify");
                    paramsMap.put("event_params", data2);
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEND_GLOBAL_JS_EVENT, paramsMap);
                } catch (Exception e) {

                }
            }
        });

        //游戏支付回调
        MiniGameManager.getInstance().setMiniGamePaymentListener(new MiniGamePaymentListener() {
            // Payment events are received and ignored.
            @Override
            public void onGamePayAction(GamePayEventData data) {

            }
        });

        // Copies the current display size into HardwareUtil's static fields, where the window size
        // is set to the same screen width and height.
        HardwareUtil.screenWidth = com.ucweb.common.util.device.DisplayUtil.getScreenWidth();
        HardwareUtil.screenHeight = com.ucweb.common.util.device.DisplayUtil.getScreenHeight();
        HardwareUtil.windowWidth = com.ucweb.common.util.device.DisplayUtil.getScreenWidth();
        HardwareUtil.windowHeight = com.ucweb.common.util.device.DisplayUtil.getScreenHeight();
        // The density also comes from DisplayUtil, read once at init time.
        HardwareUtil.density = com.ucweb.common.util.device.DisplayUtil.getDensity();

        ULog.i(TAG, "init");
    }

    /**
     * Parses the link, records the info under its game id when that id is non-empty, and then
     * navigates whether or not it was recorded.
     */
    private static void navigation(Context context, String miniGameLink) {
        MiniGameInfo info = MiniGameInfoHelper.parse(miniGameLink);
        if(!TextUtils.isEmpty(info.gameId)){
            // Keyed by game id, so opening the same game again replaces the earlier entry with the
            // newly parsed info.
            MiniGameUTStat.sMiniGameMap.put(info.gameId, info);
        }
        MiniGameManager.getInstance().navigate(context, miniGameLink);
    }

    /**
     * Returns false for an empty link or one MiniGameInfoHelper does not recognise, and true
     * otherwise, even when navigation is only queued behind the web core load.
     */
    private boolean openMiniGame(Context context, String miniGameLink) {
        // Runs before the link check, so even a rejected link triggers the one-time SDK
        // initialization.
        ensureMiniGameInitialized();

        if (TextUtils.isEmpty(miniGameLink) || !MiniGameInfoHelper.isMiniGameUrl(miniGameLink)) {
            return false;
        }

        // Stamped before the readiness check, so a deferred open counts its time from the request,
        // including the wait for the web core.
        MiniGameManager.getInstance().setNavigationTime(System.currentTimeMillis());
        // A ready core navigates at once; otherwise a callback is queued and navigation happens
        // only on load success.
        if (WebCoreManager.getInstance().isWebCoreReady()) {
            navigation(context, miniGameLink);
        } else {
            // 内核未就绪时，等待内核加载成功后再打开
            WebCoreManager.getInstance().addWebCoreCallback(new WebCoreCallback() {
                @Override
                public void onWebCoreLoadSuccess() {
                    navigateToGame(context, miniGameLink);
                }

                @Override
                public void onWebCoreLoadException() {

                }
            });
        }

        return true;
    }

    @Override
    public void onMessage(int msg, Message e) {
        // Only MSG_OPEN_UC_MINI_GAME is handled; every other message id is ignored.
        if (msg == MessageDef.MSG_OPEN_UC_MINI_GAME) {
            if (e == null) {
                return;
            }

            ULog.d(TAG,"handleMessage openMiniGame" + e);
            // The link must arrive as a String in Message.obj; any other payload type is ignored
            // without logging.
            if (e.obj instanceof  String) {
                String miniGameLink = (String)e.obj;
                ULog.i(TAG, "handleMessage miniGameLink=" + miniGameLink);
                // The boolean result of openMiniGame is not used by this handler.
                openMiniGame(mContext, miniGameLink);
            }
        }
    }

    @Override
    public void onNotification(int msg, Message e) {

    }
}
