/*
 * Routes method calls coming from the mini-program's JavaScript bridge to native code. invoke
 * parses the JSON arguments and lets an optional intercept plugin take WEB-type calls first. It
 * then switches on the method name, and names it does not know go to business handlers obtained
 * from IJSHandlerService. Results either come back directly as the string returned by invoke, or
 * later through callback, which posts through ThreadManager to GameJsBridge. The AdManager is
 * built on the first call to getAdManager and dropped by reset, while dispatchEvent forwards page
 * events to the bridge and pauses or resumes that manager.
 */
package com.uc.miniprogram.jsapi;

import android.content.Context;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.ad.AdManager;
import com.uc.miniprogram.base.service.IJSHandlerService;
import com.uc.miniprogram.base.service.MiniProgramInnerAPI;
import com.uc.miniprogram.game.Contract;
import com.uc.miniprogram.game.MiniProgramPresenter;
import com.uc.miniprogram.intercept.GameInterceptPlugin;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.util.base.string.StringUtils;
import com.uc.util.base.thread.ThreadManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the handler for incoming calls and as the callback target passed to the bridge,
 * the ad manager and the business handlers, so all of them report results through the same
 * callback path.
 */
public class JSManager implements IJSHandler, IJSCallback {

    static {
        ReportUtil.addClassCallTime(452121273);
        ReportUtil.addClassCallTime(158507242);
        ReportUtil.addClassCallTime(928279007);
    }

    /**
     * Method names as sent from JavaScript; each is matched exactly by the switch in invoke, so
     * changing a value here changes the script-facing name.
     */
    private static final String GET_SYSTEM_INFO = "uc.getSystemInfo";
    private static final String GET_APP_INFO = "uc.getAppInfo";
    private static final String LOAD_INTERSTITIAL_AD = "uc.loadInterstitialAd";
    private static final String SHOW_INTERSTITIAL_AD = "uc.showInterstitialAd";
    private static final String LOAD_AWARDVIDEO_AD = "uc.loadRewardVideoAd";
    private static final String SHOW_AWARDVIDEO_AD = "uc.showRewardVideoAd";
    private static final String CREATE_BANNER_AD = "uc.createBannerAd";
    private static final String SHOW_BANNER_AD = "uc.showBannerAd";
    private static final String HIDE_BANNER_AD = "uc.hideBannerAd";
    private static final String DESTROY_BANNER_AD = "uc.destroyBannerAd";
    private static final String REGISTER_INTERCEPT_METHOD = "uc.registerInterceptMethod";
    private static final String UNREGISTER_INTERCEPT_METHOD = "uc.unregisterInterceptMethod";
    private static final String REQUEST_SCREEN_ORIENTATION = "uc.requestScreenOrientation";
    private static final String OPEN_RELOAD = "uc.reload";
    private static final String OPEN_SHOW_ABOUT_PANEL = "uc.showAboutPanel";
    private static final String SET_KEEP_SCREEN_ON = "device.setKeepScreenOn";
    private static final String UPDATE_AD_LAYER_VISIBILITY = "uc.udpateAdLayerVisibility";
    private static final String SET_OPTION_MENU = "uc.setOptionMenu";
    private static final String SET_FREE_COPY_ENABLE = "miniapp.setFreeCopyEnable";
    private static final String MINIAPP_SET_WINDOW_STYLE_METHOD = "miniapp.setWindowStyle";
    // 获取启动参数
    private static final String GET_LAUNCH_OPTIONS_SYNC = "uc.getLaunchOptionsSync";
    //系统信息同步接口
    private static final String GET_SYSTEM_INFO_SYNC =  "uc.getSystemInfoSync";
    // 退出容器
    private static final String EXIT_CONTAINER = "uc.exitContainer";
    //隐藏所有创建的banner广告
    private static final String OPEN_HIDE_ALL_BANNER_AD = "uc.hideAllBannerAd";


    /**
     * Created in init with this object; callback and dispatchEvent both write to it, so it must
     * exist before either runs.
     */
    private GameJsBridge mGameJsBridge;

    private Context mContext;
    private MiniProgramPresenter mMiniProgramPresenter;
    /**
     * Only WEB lets the intercept plugin see calls before the built-in switch; WORKER calls skip
     * that check.
     */
    private Type mType;

    /**
     * Business handlers consulted in list order for names the switch does not know; if null or
     * empty, unknown names get status 2.
     */
    private List<IJSHandler> mJSHandlerList;

    //广告管理类
    private AdManager mAdManager;

    public JSManager(Context context, MiniProgramPresenter presenter, Type type) {
        init(context, presenter, type);
    }

    /**
     * Also callable after construction; calling it again replaces the bridge and reloads the
     * business handler list, but keeps mAdManager and the intercept plugin.
     */
    public void init(Context context, MiniProgramPresenter presenter, Type type) {
        mContext = context;
        this.mMiniProgramPresenter = presenter;
        mType = type;
        mGameJsBridge = new GameJsBridge(this);
        registerBizJSHandler();
    }

    private void registerBizJSHandler(){
        mJSHandlerList = MiniProgramInnerAPI.get(IJSHandlerService.class).getCustomJSHandler(mContext, mMiniProgramPresenter, this);
    }

    /**
     * Returns an empty string rather than null when the presenter has no game info; getGameInfo is
     * asked twice, so both reads go to the presenter.
     */
    private String getEntry() {
        if (getGameInfo() == null) {
            return "";
        }
        return getGameInfo().entry;
    }

    private String getGameId() {
        if (getGameInfo() == null) {
            return "";
        }
        return getGameInfo().id;
    }

    /**
     * Serializes the presenter's launch options to a string, which invoke returns synchronously
     * for uc.getLaunchOptionsSync.
     */
    private String getLaunchOptions() {
        return mMiniProgramPresenter.buildLaunchOptions().toString();
    }

    private MiniProgramInfo getGameInfo() {
        return mMiniProgramPresenter.getMiniGameInfo();
    }

    private void updateAdLayerVisibility(int visibility) {
        getAdManager().updateAdLayerVisibility(visibility);
    }

    private void handleExitContainer(String str, JSONObject data) {
        if(mMiniProgramPresenter != null) {
            mMiniProgramPresenter.handleExitJSEvent(str, data);
        }
    }



    private void hideAllBannerAd() {
        getAdManager().clearBanner();
    }

    /**
     * Built on first use with the game info current at that moment, and its ad layer is taken from
     * the presenter's view, which must be a Contract.MvpView or the cast throws. Later calls reuse
     * this instance until reset clears it.
     */
    public AdManager getAdManager() {
        if (mAdManager == null) {
            mAdManager = new AdManager(mContext, this, getGameInfo());
            mAdManager.setAdLayer(((Contract.MvpView) mMiniProgramPresenter.getIView()).getAdLayer());
        }
        return mAdManager;
    }


    /**
     * Returns a string only for synchronous methods (createBannerAd, getLaunchOptionsSync,
     * getSystemInfoSync, or a business handler's result); every other path returns null and
     * answers, if at all, through callback with the given callbackId.
     */
    @Override
    public String invoke(String method, String data, final String callbackId) {
        MiniProgramLog.i("JSManager invoke method=" + method + " args=" + data);

        // An empty method name is answered with status 2 and nothing else runs.
        if (StringUtils.isEmpty(method)) {
            callback(callbackId, 2, "invoke method is null.");
            return null;
        }

        // Empty or invalid JSON leaves an empty object, so the opt reads below fall back to
        // defaults, e.g. a missing "instanceId" becomes "".
        JSONObject json = new JSONObject();
        if (StringUtils.isNotEmpty(data)) {
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {
                // ignore
            }
        }

        // The plugin receives the parsed JSON and takes over the whole call, so an intercepted
        // method never reaches the switch or the business handlers.
        if (mGameInterceptPlugin != null && mType == Type.WEB && mGameInterceptPlugin.shouldIntercept(method)) {
            return mGameInterceptPlugin.invoke(method, json, callbackId);
        }

        // Cases that post through ThreadManager return null at once and report later, if at all;
        // the others run inside this invoke call.
        switch (method) {
            case GET_SYSTEM_INFO:
                callback(callbackId, 0, GameSystemInfo.build(mContext, mMiniProgramPresenter.isImmersiveMode()).toString());
                break;
            case GET_APP_INFO:
                callback(callbackId, 0, GameAppInfo.build(mContext, getGameInfo()).toString());
                break;
            case SHOW_INTERSTITIAL_AD:
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        getAdManager().showInterstitialAd(callbackId);
                    }
                });
                break;
            case LOAD_INTERSTITIAL_AD:
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        getAdManager().loadInterstitialAd(mContext, callbackId);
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
            case SHOW_AWARDVIDEO_AD:
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        getAdManager().showRewardVideoAd(callbackId);
                    }
                });
                break;
            case CREATE_BANNER_AD:
                // Synchronous: whatever createBannerAd returns goes straight back to the script,
                // and no callback is sent.
                return getAdManager().createBannerAd(mContext, json.optString("style"));
            case SHOW_BANNER_AD:
                getAdManager().showBannerAd(json.optString("instanceId"));
                break;
            case HIDE_BANNER_AD:
                getAdManager().hideBannerAd(json.optString("instanceId"));
                break;
            case DESTROY_BANNER_AD:
                getAdManager().destroyBannerAd(json.optString("instanceId"));
                break;
            // The plugin receives the raw "methodNames" string; without a plugin the call does
            // nothing and no callback is sent.
            case REGISTER_INTERCEPT_METHOD:
                if (mGameInterceptPlugin != null) {
                    mGameInterceptPlugin.registerInterceptMethod(json.optString("methodNames"));
                }
                break;
            case UNREGISTER_INTERCEPT_METHOD:
                if (mGameInterceptPlugin != null) {
                    mGameInterceptPlugin.unregisterInterceptMethod(json.optString("methodNames"));
                }
                break;
            case REQUEST_SCREEN_ORIENTATION:
                // Read from the key "orientaiton"; a missing key gives 0. The presenter's boolean
                // becomes status 0 or 3, with no result text.
                int orientation = json.optInt("orientaiton");
                boolean result = mMiniProgramPresenter.requestScreenOrientation(orientation);
                callback(callbackId, result ? 0 : 3, null);
                break;
            // The success callback is queued here in invoke, regardless of what the posted action
            // 106 later does; reload below follows the same pattern with action 105.
            case OPEN_SHOW_ABOUT_PANEL:
                // showAboutPanel
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        mMiniProgramPresenter.onAction(106, null);
                    }
                });
                callback(callbackId, 0, "success");
                break;

            case OPEN_RELOAD:
                // reload
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        mMiniProgramPresenter.onAction(105, null);
                    }
                });
                callback(callbackId, 0, "success");
                break;

            case SET_KEEP_SCREEN_ON:
                // Read before posting so the runnable uses this value; a missing "keepScreenOn"
                // means false. Unlike reload, success is reported only after the setting is
                // applied.
                boolean keepScreenOn = json.optBoolean("keepScreenOn", false);
                // setKeepScreenOn
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        if (mMiniProgramPresenter != null) {
                            mMiniProgramPresenter.setKeepScreenOn(keepScreenOn);
                        }
                        callback(callbackId, 0, "success");
                    }
                });
                break;
            case UPDATE_AD_LAYER_VISIBILITY:
                // Any nonzero "visible_state" makes the layer VISIBLE, e.g. 2 gives VISIBLE; 0 or
                // a missing key gives INVISIBLE.
                int visibleState = json.optInt("visible_state");
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        updateAdLayerVisibility(visibleState == 0 ? View.INVISIBLE : View.VISIBLE);
                    }
                });
                break;
            case SET_FREE_COPY_ENABLE:
                // A missing "enable" means false; success is reported from inside the runnable
                // after the presenter is updated.
                boolean enable = json.optBoolean("enable", false);
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        if (mMiniProgramPresenter != null) {
                            mMiniProgramPresenter.setFreeCopyEnable(enable);
                        }
                        callback(callbackId, 0, "success");
                    }
                });
                break;
            // Runs directly and hands the whole argument object to the presenter as action 101.
            case SET_OPTION_MENU:
                mMiniProgramPresenter.onAction(101, json);
                callback(callbackId, 0, "success");
                break;
            case GET_LAUNCH_OPTIONS_SYNC:
                return getLaunchOptions();
            // Same data as uc.getSystemInfo, but returned directly instead of through callback.
            case GET_SYSTEM_INFO_SYNC:
                return GameSystemInfo.build(mContext, mMiniProgramPresenter.isImmersiveMode()).toString();
            case EXIT_CONTAINER:
                // The callbackId is passed as the first argument to handleExitJSEvent; nothing is
                // sent back, and nothing happens if the presenter is null.
                handleExitContainer(callbackId, json);
                break;
            case OPEN_HIDE_ALL_BANNER_AD:
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        hideAllBannerAd();
                    }
                });
                break;
            case MINIAPP_SET_WINDOW_STYLE_METHOD:
                // Only the exact string "white" selects white text; any other value, including the
                // default "black" for a missing key, selects the other mode.
                String navigationMenuTextStyle = json.optString("navigationMenuTextStyle", "black");
                String navigationBarTextStyle = json.optString("navigationBarTextStyle", "black");
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        if (mMiniProgramPresenter != null) {
                            mMiniProgramPresenter.updateStatusBarTextMode("white".equals(navigationBarTextStyle));
                            mMiniProgramPresenter.changeMenuTextStyle("white".equals(navigationMenuTextStyle));
                        }
                        callback(callbackId, 0, "success");
                    }
                });
                break;
            default:
                // Business handlers get the raw data string, not the parsed JSON. If none claims
                // the method, status 2 with the method name is sent.
                InvokeResult customResult = hasCustomHandler(method, data, callbackId);
                if (customResult != null) {
                    return customResult.invokeData;
                } else {
                    callback(callbackId, 2, "invoke method is not found: " + method);
                }
        }
        return null;
    }

    /**
     * Wraps a business handler's return value; in this class it is only created with
     * hasCustomHandler set to true, and invoke reads just invokeData.
     */
    static class InvokeResult {
        boolean hasCustomHandler;
        String invokeData;

        static {
            ReportUtil.addClassCallTime(693599110);
        }

        public InvokeResult(String data, boolean has) {
            invokeData = data;
            hasCustomHandler = has;
        }
    }

    // Hands the call to the first registered business handler that claims the method
    private InvokeResult hasCustomHandler(String method, String data, final String callbackId) {
        // Returns null when nothing claims the method, which invoke treats as not found; a
        // claiming handler's null result is still wrapped, so invoke returns null without sending
        // status 2.
        if (mJSHandlerList == null || mJSHandlerList.isEmpty()) {
            return null;
        }
        for (IJSHandler handler : mJSHandlerList) {
            if (handler.shouldInterceptJSCall(method)) {
                return new InvokeResult(handler.invoke(method, data, callbackId), true);
            }
        }
        return null;
    }


    /**
     * Logs, then queues the bridge call through ThreadManager instead of calling it in place;
     * runnables above that call this post a second time.
     */
    @Override
    public void callback(final String callbackId, final int status, final String result) {
        MiniProgramLog.d("JSManager invoke callbackId=" + callbackId + " status=" + status + " result=" + result);
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                mGameJsBridge.callback(callbackId, status, result);
            }
        });
    }

    /**
     * Forwards the event to the bridge first, then pauses or resumes the ad manager on page hide
     * and show. It never creates one, so events before the first ad use only reach the bridge.
     */
    @Override
    public void dispatchEvent(final String eventName, final JSONObject data) {
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                mGameJsBridge.dispatchEvent(eventName, data);
                switch (eventName) {
                    case "miniprogram_page_hide":
                        if (mAdManager != null) {
                            mAdManager.onPause();
                        }
                        break;
                    case "miniprogram_page_show":
                        if(mAdManager != null) {
                            mAdManager.onResume();
                        }
                        break;
                }
            }
        });
    }

    public GameJsBridge getGameJsBridge() {
        return mGameJsBridge;
    }

    /**
     * Always false: this object handles its own methods in invoke rather than through this check.
     */
    @Override
    public boolean shouldInterceptJSCall(String methodName) {
        return false;
    }

    /**
     * Builds the ad manager if needed before refreshing its strategy.
     */
    public void requestAdStrategy() {
        getAdManager().refreshAdStrategy();
    }

    /**
     * Clears banners and drops the ad manager, so the next getAdManager builds a fresh one with
     * the current game info; the plugin is cleared but stays set.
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
     * Set after construction through setGameInterceptPlugin; while null, interception is off and
     * the register and unregister methods do nothing.
     */
    private GameInterceptPlugin mGameInterceptPlugin;

    public void setGameInterceptPlugin(GameInterceptPlugin plugin) {
        mGameInterceptPlugin = plugin;
    }

    /**
     * Chosen at construction; only WEB enables the intercept plugin path in invoke.
     */
    public enum Type {
        WEB,
        WORKER
    }
}
