/*
 * Routes calls from game JavaScript, identified by method-name strings, to the presenter, a lazily
 * built AdManager, an optional intercept plugin, or custom handlers from IJSHandlerService. invoke
 * either returns a string directly for the sync-style methods, or answers later through callback,
 * which posts to ThreadManager queue 2 before reaching GameJsBridge. dispatchEvent sends events to
 * the bridge the same way and also pauses or resumes ads. The AdManager and plugin are shared
 * state across calls: reset drops the AdManager so the next ad call builds a fresh one, and clears
 * the plugin's registrations. init must run before invoke, which the constructor ensures;
 * setGameInterceptPlugin may be called at any time.
 */
package com.uc.minigame.jsapi;

import android.content.Context;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.ad.AdManager;
import com.uc.minigame.base.service.IJSHandlerService;
import com.uc.minigame.base.service.MiniGameInnerAPI;
import com.uc.minigame.game.Contract;
import com.uc.minigame.game.MiniGamePresenter;
import com.uc.minigame.intercept.GameInterceptPlugin;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.util.MiniGameLog;
import com.uc.util.base.string.StringUtils;
import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.extension.JSInterface;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSManager implements IJSHandler, IJSCallback {
    private static final String GET_SYSTEM_INFO = "uc.getSystemInfo";
    private static final String GET_SYSTEM_INFO_SYNC = "uc.getSystemInfoSync";
    private static final String EXIT_CONTAINER = "uc.exitContainer";
    private static final String REQUEST_SCREEN_ORIENTATION = "uc.requestScreenOrientation";
    private static final String LOAD_INTERSTITIAL_AD = "uc.loadInterstitialAd";
    private static final String SHOW_INTERSTITIAL_AD = "uc.showInterstitialAd";
    private static final String LOAD_AWARDVIDEO_AD = "uc.loadRewardVideoAd";
    private static final String GET_LAUNCH_OPTIONS_SYNC = "uc.getLaunchOptionsSync";
    private static final String SHOW_AWARDVIDEO_AD = "uc.showRewardVideoAd";
    private static final String UPDATE_AD_LAYER_VISIBILITY = "uc.udpateAdLayerVisibility";
    private static final String SHOW_BANNER_AD = "uc.showBannerAd";
    private static final String HIDE_BANNER_AD = "uc.hideBannerAd";
    private static final String DESTROY_BANNER_AD = "uc.destroyBannerAd";
    private static final String OPEN_HIDE_ALL_BANNER_AD = "uc.hideAllBannerAd";
    private static final String CREATE_BANNER_AD = "uc.createBannerAd";
    private static final String OPEN_SHOW_ABOUT_PANEL = "uc.showAboutPanel";
    private static final String OPEN_RELOAD = "uc.reload";
    private static final String GET_APP_INFO = "uc.getAppInfo";
    private static final String SET_OPTION_MENU = "uc.setOptionMenu";
    private static final String REGISTER_INTERCEPT_METHOD = "uc.registerInterceptMethod";
    private static final String UNREGISTER_INTERCEPT_METHOD = "uc.unregisterInterceptMethod";

    static {
        ReportUtil.addClassCallTime(801322736);
        ReportUtil.addClassCallTime(426866460);
        ReportUtil.addClassCallTime(461488876);
    }

    /**
     * Pairs a handler's return value with a flag; hasCustomHandler builds it only for a matching
     * handler, so the flag is always true and invokeData may still be null.
     */
    static class InvokeResult {
        String invokeData;
        boolean hasCustomHandler;

        static {
            ReportUtil.addClassCallTime(405308271);
        }

        public InvokeResult(String invokeData, boolean hasCustomHandler) {
            this.invokeData = invokeData;
            this.hasCustomHandler = hasCustomHandler;
        }

    }

    public enum Type {
        WEB,
        WORKER
    }

    private GameJsBridge mGameJsBridge;
    private Context mContext;
    private Type mType;
    private AdManager mAdManager;//广告管理类
    private MiniGamePresenter mMiniGamePresenter;
    /**
     * Filled once per init from IJSHandlerService; may be null or empty, in which case unknown
     * methods fall straight to the not-found callback.
     */
    private List<IJSHandler> mJSHandlerList;
    private GameInterceptPlugin mGameInterceptPlugin;

    public JSManager(Context context, MiniGamePresenter miniGamePresenter, Type type) {
        init(context, miniGamePresenter, type);
    }

    /**
     * Rebuilds the bridge and re-fetches the custom handlers on every call, but leaves any
     * existing AdManager and intercept plugin as they are.
     */
    public void init(Context context, MiniGamePresenter miniGamePresenter, Type type) {
        this.mContext = context;
        this.mMiniGamePresenter = miniGamePresenter;
        this.mType = type;
        mGameJsBridge = new GameJsBridge(this);
        registerBizJSHandler();
    }

    /**
     * Created on first use with the presenter's current game info, so the presenter must be ready
     * before any ad call. The cast requires the presenter's view to be a Contract.MvpView to
     * supply the ad layer.
     */
    public AdManager getAdManager() {
        if (mAdManager == null) {
            mAdManager = new AdManager(mContext, this, mMiniGamePresenter.getMiniGameInfo());
            mAdManager.setAdLayer(((Contract.MvpView)mMiniGamePresenter.getIView()).getAdLayer());
        }
        return mAdManager;
    }

    public GameJsBridge getGameJsBridge() {
        return mGameJsBridge;
    }

    @Override
    public boolean shouldInterceptJSCall(String methodName) {
        return false;
    }

    @Override
    public String invoke(String methodName, String params, String callbackId) {
        MiniGameLog.i("JSManager invoke method=" + methodName + " args=" + params);
        if (StringUtils.isEmpty(methodName)) {
            callback(callbackId, 2, "invoke method is null.", null);
            return null;
        }

        // If params is not valid JSON, the empty object stays, so every opt lookup below yields
        // its default, such as 0 or "".
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj = new JSONObject(params);
        } catch (JSONException e) {
        }
        // The plugin takes precedence over every built-in name, but only for the WEB type; a
        // WORKER manager never consults it.
        if (mGameInterceptPlugin != null && mType == Type.WEB && mGameInterceptPlugin.shouldIntercept(methodName)) {
            return mGameInterceptPlugin.invoke(methodName, paramsObj, callbackId);
        }
        switch (methodName) {
            // The sync-style cases return their string to the caller and send no callback.
            case GET_LAUNCH_OPTIONS_SYNC:
                return getLaunchOptions();
            case GET_SYSTEM_INFO:
                callback(callbackId, 0, GameSystemInfo.build(mContext).toString(), null);
                break;
            case REQUEST_SCREEN_ORIENTATION:
                // A missing key yields 0. A rejected request reports status 3 instead of 0.
                int orientaiton = paramsObj.optInt("orientaiton");
                boolean requestResult = mMiniGamePresenter.requestScreenOrientation(orientaiton);
                // Results that are not null in the callback are "success" or a JSON string; here
                // the result is null either way.
                callback(callbackId, requestResult ? 0 : 3, null, null);
                break;
            case EXIT_CONTAINER:
                handleExitContainer(callbackId, paramsObj);
                break;
            case GET_SYSTEM_INFO_SYNC:
                return GameSystemInfo.build(mContext).toString();
            case LOAD_INTERSTITIAL_AD:
                // Ad loading and showing run from the posted task, so getAdManager may first
                // create the manager there; the outcome reaches JS through callbackId, passed to
                // AdManager.
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        getAdManager().loadInterstitialAd(mContext, callbackId);
                    }
                });
                break;
            case SHOW_AWARDVIDEO_AD:
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        getAdManager().showRewardVideoAd(callbackId);
                    }
                });
                break;
            case SHOW_INTERSTITIAL_AD:
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        getAdManager().showInterstitialAd(callbackId);
                    }
                });
                break;
            case LOAD_AWARDVIDEO_AD:
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        getAdManager().loadRewardVideoAd(mContext, callbackId);
                    }
                });
                break;
            case UPDATE_AD_LAYER_VISIBILITY:
                // Read before posting. Both 0 and a missing key give INVISIBLE; any other value,
                // e.g. {"visible_state":1}, gives VISIBLE.
                int visibleState = paramsObj.optInt("visible_state");
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        updateAdLayerVisibility(visibleState == 0 ? View.INVISIBLE : View.VISIBLE);
                    }
                });
                break;
            case CREATE_BANNER_AD:
                String bannerStyle = paramsObj.optString("style");
                // Returns the AdManager's result for this style straight to JS; later show, hide
                // and destroy calls address the banner by "instanceId".
                return getAdManager().createBannerAd(mContext, bannerStyle);
            case SHOW_BANNER_AD:
                // Unlike hide-all, show, hide and destroy run on the calling thread.
                String showBannerId = paramsObj.optString("instanceId");
                getAdManager().showBannerAd(showBannerId);
                break;
            case HIDE_BANNER_AD:
                String hideBannerId = paramsObj.optString("instanceId");
                getAdManager().hideBannerAd(hideBannerId);
                break;
            case OPEN_HIDE_ALL_BANNER_AD:
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        hideAllBannerAd();
                    }
                });
                break;
            case DESTROY_BANNER_AD:
                String destoryBannerId = paramsObj.optString("instanceId");
                getAdManager().destroyBannerAd(destoryBannerId);
                break;
            case OPEN_RELOAD:
                // The reload action is posted and "success" is reported right away, without
                // waiting for the action's outcome; the about panel below follows the same
                // pattern.
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        mMiniGamePresenter.onAction(105, null);
                    }
                });
                callback(callbackId, 0, "success", null);
                break;
            case OPEN_SHOW_ABOUT_PANEL:
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        mMiniGamePresenter.onAction(106, null);
                    }
                });
                callback(callbackId, 0, "success", null);
                break;
            case GET_APP_INFO:
                callback(callbackId, 0, GameAppInfo.build(mContext, getGameInfo()).toString(), null);
                break;
            case SET_OPTION_MENU:
                // Runs on the calling thread and passes the whole params object on unchanged.
                mMiniGamePresenter.onAction(101, paramsObj);
                callback(callbackId, 0, "success", null);
                break;
            // Neither register nor unregister sends a callback, and both do nothing when no plugin
            // is set.
            case REGISTER_INTERCEPT_METHOD:
                if (mGameInterceptPlugin != null) {
                    String methodNames = paramsObj.optString("methodNames");
                    mGameInterceptPlugin.registerInterceptMethod(methodNames);
                }
                break;
            case UNREGISTER_INTERCEPT_METHOD:
                if (mGameInterceptPlugin != null) {
                    String methodNames = paramsObj.optString("methodNames");
                    mGameInterceptPlugin.unregisterInterceptMethod(methodNames);
                }
                break;
            default:
                // Only names not matched above reach the custom handlers. A handler's result is
                // returned as-is, even null, and then no not-found callback is sent.
                InvokeResult result = hasCustomHandler(methodName, params, callbackId);
                if (result != null) {
                    return result.invokeData;
                } else {
                    callback(callbackId, 2, "invoke method is not found: " + methodName, null);
                }
                break;
        }
        return null;
    }

    private String getLaunchOptions() {
        return mMiniGamePresenter.buildLaunchOptions().toString();
    }

    private void updateAdLayerVisibility(int visibility) {
        getAdManager().updateAdLayerVisibility(visibility);
    }

    private void handleExitContainer(String callbackId, JSONObject paramsObj) {
        if (mMiniGamePresenter != null) {
            mMiniGamePresenter.handleExitJSEvent(callbackId, paramsObj);
        }
    }

    // Returns null when no registered handler intercepts the method.
    private InvokeResult hasCustomHandler(String methodName, String params, String callbackId) {
        if (mJSHandlerList == null || mJSHandlerList.isEmpty()) {
            return null;
        }
        for (IJSHandler iJSHandler : mJSHandlerList) {
            if (iJSHandler.shouldInterceptJSCall(methodName)) {
                String invokeData = iJSHandler.invoke(methodName, params, callbackId);
                return new InvokeResult(invokeData, true);
            }
        }
        return null;
    }

    @Override
    public void callback(final String callbackId, final int status, final String result, JSInterface.JSRoute JSRoute) {
        MiniGameLog.d("JSManager invoke callbackId=" + callbackId + " status=" + status + " result=" + result);
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                mGameJsBridge.callback(callbackId, status, result);
            }
        });
    }

    @Override
    public void dispatchEvent(final String eventName, final JSONObject data) {
        // The bridge always receives the event first. Page show and hide then resume or pause ads,
        // but only if an AdManager already exists, so events never create one.
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                mGameJsBridge.dispatchEvent(eventName, data);

                switch (eventName) {
                    case "game_page_show":
                        if (mAdManager != null)
                            mAdManager.onResume();
                        break;
                    case "game_page_hide":
                        if (mAdManager != null)
                            mAdManager.onPause();
                        break;
                }
            }
        });
    }

    /**
     * Creates the AdManager if needed, so calling this early also fixes the game info and ad layer
     * it uses.
     */
    public void requestAdStrategy() {
        getAdManager().refreshAdStrategy();
    }

    private MiniGameInfo getGameInfo() {
        return mMiniGamePresenter.getMiniGameInfo();
    }

    /**
     * Returns "" rather than null when the presenter has no game info; getEntry does the same.
     */
    private String getGameId() {
        if (getGameInfo() == null) {
            return "";
        }
        return getGameInfo().gameId;
    }

    private String getEntry() {
        if (getGameInfo() == null) {
            return "";
        }
        return getGameInfo().entry;
    }

    /**
     * Uses the same clearBanner as reset, but keeps the AdManager for later ad calls.
     */
    private void hideAllBannerAd() {
        getAdManager().clearBanner();
    }

    private void registerBizJSHandler() {
        // Passes this manager to the service so custom handlers can use it to call back to JS.
        mJSHandlerList = MiniGameInnerAPI.get(IJSHandlerService.class).getCustomJSHandler(mContext, mMiniGamePresenter, this);
    }

    /**
     * After this call, the next ad call or page event starts without an AdManager; a page-show
     * event will not resume anything until getAdManager runs again.
     */
    public void reset() {
        if (mAdManager != null) {
            mAdManager.clearBanner();
            mAdManager = null;
        }
        if (mGameInterceptPlugin != null) {
            mGameInterceptPlugin.clear();
        }
    }

    /**
     * A null argument turns interception off. reset clears the plugin's registrations but keeps
     * the plugin itself set.
     */
    public void setGameInterceptPlugin(GameInterceptPlugin gameInterceptPlugin) {
        this.mGameInterceptPlugin = gameInterceptPlugin;
    }
}
