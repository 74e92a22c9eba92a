/*
 * Drives one mini game page: it builds the JS manager, the web view presenter and, when config
 * allows, a splash ad presenter, then relays lifecycle, menu, orientation and back-key events from
 * the window view to the game as JS events. setMiniGameInfo must be called before loadData and
 * onLaunch, which read the game's entry, query and extra data to build launch options and start
 * tracking. Exit requests from the back key, the menu close button and JS all end in
 * handleExitEvent, which either moves the task to the back or finishes the activity. Back and menu
 * first give the game or MiniGameManager a chance to intercept the exit. A lazily created web
 * panel manager shares the JS manager and is reset on reload, reset and destroy.
 */
package com.uc.minigame.game;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.module.watcher.Watchers;
import com.uc.minigame.account.IGameAccountStatusWatcher;
import com.uc.minigame.ad.splash.MiniGameSplashHelper;
import com.uc.minigame.ad.splash.MiniGameSplashPresenter;
import com.uc.minigame.arch.AbstractPresenter;
import com.uc.minigame.arch.IPresenter;
import com.uc.minigame.arch.IView;
import com.uc.minigame.entry.MiniGameManager;
import com.uc.minigame.game.webview.WebPanelManager;
import com.uc.minigame.game.webview.WebViewPresenter;
import com.uc.minigame.intercept.GameInterceptPlugin;
import com.uc.minigame.jsapi.JSManager;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.statis.tracker.GameActiveTracker;
import com.uc.minigame.util.DeviceUtil;
import com.uc.minigame.util.MiniGameCDUtil;
import com.uc.minigame.util.MiniGameLog;
import com.uc.util.base.thread.ThreadManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniGamePresenter extends AbstractPresenter implements Contract.MvpPresenter {

    /**
     * Action codes handled by onAction; each code expects its own data type, such as a JSONObject
     * for the option menu and a String event name for a dynamic more item.
     */
    public static final int ACTION_SET_OPTION_MENU = 101;
    public static final int ACTION_CLOSE_MENU_PANEL = 102;
    public static final int ACTION_CLICK_DYNAMIC_MORE_ITEM = 103;
    public static final int ACTION_CLICK_SHARE = 104;
    public static final int ACTION_CLICK_RELOAD = 105;
    public static final int ACTION_CLICK_ABOUT = 106;
    public static final int ACTION_REFRESH_AD_STRATEGY = 107;

    private WebPanelManager mWebPanelManager;

    /**
     * Launch state stored by onLaunch and sent to the game as the launch option "state".
     */
    private String mState;
    private MiniGameInfo mMiniGameInfo;

    private WebViewPresenter mWebViewPresenter;
    private JSManager mJSManager;
    /**
     * Null when splash is disabled by config or by the helper, so every use is null-checked.
     */
    private MiniGameSplashPresenter mSplashPresenter;

    public MiniGamePresenter(Context context, IPresenter parent) {
        super(context, parent);

        // The JS manager is built first because its game bridge is handed to the web view
        // presenter below.
        mJSManager = new JSManager(context, this, JSManager.Type.WEB);
        initSplashPresenter(context);

        mWebViewPresenter = new WebViewPresenter(context, this);
        mWebViewPresenter.setGameJsBridge(mJSManager.getGameJsBridge());
        // Registers the account watcher so login and logout reach the game; onDestroy unbinds it.
        Watchers.bind(accountStatusWatcher);
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void initChildPresenters() {

    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void configDispatchInfo(SparseArray<IPresenter> dispatchTable) {

    }

    /**
     * Wraps the exit trigger ("backPress" or "menu") as {"type": ...} for the game_exit_intercept
     * event.
     */
    public JSONObject buildExitOptions(String type) {
        JSONObject options = new JSONObject();
        try {
            options.put("type", type);
        } catch (Exception e) {
            MiniGameLog.e("buildExitOptions error", e);
        }
        return options;
    }

    /**
     * Any exception stops filling at that key but keeps the earlier keys: if extraData is not
     * valid JSON, the object has query, state and entry but no extraData, and with no game info it
     * stays empty.
     */
    public JSONObject buildLaunchOptions() {
        JSONObject options = new JSONObject();
        try {
            options.put("query", mMiniGameInfo.launchOptionsQuery);
            options.put("state", mState);
            options.put("entry", mMiniGameInfo.entry);
            JSONObject ext = new JSONObject(mMiniGameInfo.extraData);
            options.put("extraData", ext);
        } catch (Exception e) {
            // unExcepted
        }
        MiniGameLog.i("buildLaunchOptions: " + options.toString());
        return options;
    }

    @Override
    public void onAction(int source, Object data) {
        // Data is cast per action, so callers must pass a JSONObject for ACTION_SET_OPTION_MENU
        // and a String event name for ACTION_CLICK_DYNAMIC_MORE_ITEM.
        switch (source) {
            case ACTION_SET_OPTION_MENU:
                ((Contract.MvpView)getIView()).onSetOptionMenu((JSONObject)data);
                break;
            case ACTION_CLOSE_MENU_PANEL:
                ((Contract.MvpView)getIView()).onClickCancel();
                break;
            case ACTION_CLICK_DYNAMIC_MORE_ITEM:
                mJSManager.dispatchEvent((String) data, null);
                break;
            case ACTION_CLICK_SHARE:
                ((Contract.MvpView)getIView()).onClickShare();
                break;
            case ACTION_CLICK_RELOAD:
                ((Contract.MvpView)getIView()).onClickReload();
                break;
            case ACTION_CLICK_ABOUT:
                ((Contract.MvpView)getIView()).onClickAbout();
                break;
            case ACTION_REFRESH_AD_STRATEGY:
                if (mJSManager != null) {
                    mJSManager.requestAdStrategy();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackByKeyBack() {
        // An open web panel or the view's own back history takes the back press first. Only after
        // that may the game or the manager intercept, and only then is the pause entry recorded
        // and the game exited.
        if (goBack()) {
            return;
        }

        if (shouldInterceptGameExit("backPress")) {
            return;
        }
        mWebViewPresenter.getGameTracker().setPauseEntranceType("backPress");
        handleExitEvent();
    }

    @Override
    public IView onCreateView() {
        // When a splash presenter exists, its view is attached at creation, so it is part of the
        // window from the start.
        MiniGameWindow miniGameWindow = new MiniGameWindow(getContext());
        if (mSplashPresenter != null) {
            miniGameWindow.attachSplashView(mSplashPresenter.getView());
        }
        return miniGameWindow;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebPanelManager != null) {
            mWebPanelManager.reset();
            mWebPanelManager = null;
        }
        Watchers.unbind(accountStatusWatcher);
    }

    /**
     * Requires setMiniGameInfo beforehand, since game info fields feed both the launch event and
     * the tracker; the splash ad starts only after the game has been sent game_page_launch.
     */
    public void onLaunch(String state) {
        mState = state;
        mJSManager.dispatchEvent("game_page_launch", buildLaunchOptions());
        GameActiveTracker gameTracker = mWebViewPresenter.getGameTracker();
        gameTracker.onLaunch(mMiniGameInfo.entry, mMiniGameInfo.bizId, mMiniGameInfo.bizData);
        initAndLoadSplashAd();
        MiniGameLog.i("onLaunch: " + state);
    }

    @Override
    public void onMenuCloseClick() {
        // Unlike the back key, the menu records its pause entry before the intercept check, so the
        // entry is set even when the exit is intercepted.
        mWebViewPresenter.getGameTracker().setPauseEntranceType("menu");
        if (shouldInterceptGameExit("menu")) {
            return;
        }
        handleExitEvent();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        ((Contract.MvpView)getIView()).onOrientationChanged(orientation);
        if (mSplashPresenter != null) {
            mSplashPresenter.onOrientationChanged(orientation);
        }
    }

    /**
     * Does nothing until setMiniGameInfo has been called; the view is set as the web view callback
     * before loading, so callbacks from the load reach it.
     */
    public void loadData() {
        if (null == mMiniGameInfo) {
            return;
        }
        Contract.MvpView mvpView = (Contract.MvpView) getIView();
        mvpView.updateData(mMiniGameInfo);
        mWebViewPresenter.setWebViewCallback(mvpView);
        mWebViewPresenter.loadData();
    }

    @Override
    public void reload() {
        MiniGameLog.i("MiniGamePresenter reload");
        // Reloads the page and resets JS and panel state, but unlike reset it leaves the view and
        // the orientation as they are.
        mWebViewPresenter.reload();
        mJSManager.reset();
        if (mWebPanelManager != null) {
            // 重置webPanel
            mWebPanelManager.reset();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mJSManager.dispatchEvent("game_page_hide", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mJSManager.dispatchEvent("game_page_show", null);
    }

    @Override
    public FrameLayout getBaseLayer() {
        return ((Contract.MvpView)getIView()).getBaseLayer();
    }

    @Override
    public MiniGameInfo getMiniGameInfo() {
        return mMiniGameInfo;
    }

    /**
     * Created on first use and bound to the view's panel layer, so the view must already exist.
     * goBack always creates it, and after onDestroy clears it, a later call builds a new one.
     */
    public WebPanelManager getWebPanelManager() {
        if (mWebPanelManager == null) {
            mWebPanelManager = new WebPanelManager(getContext(), mJSManager, this);
            mWebPanelManager.setPanelLayout(((Contract.MvpView)getIView()).getPanelLayer());
        }
        return mWebPanelManager;
    }

    @Override
    public void handleActiveAction() {
        mWebViewPresenter.getGameTracker().statActiveAction();
    }

    public boolean goBack() {
        if (getWebPanelManager().onGoBack()) {
            return true;
        }
        return getIView().goBack();
    }

    @Override
    public boolean requestScreenOrientation(int requestedOrientation) {
        // Returns true only for 1 (portrait) and 2 (landscape), which it applies to the hosting
        // Activity; any other value changes nothing and returns false.
        boolean earlyStop = true;
        switch (requestedOrientation) {
            case 1: {
                DeviceUtil.setOrientationPortrait((Activity) getContext());
                break;
            }
            case 2: {
                DeviceUtil.setOrientationLandscape((Activity) getContext());
                break;
            }
            default:
                earlyStop = false;
                break;
        }
        return earlyStop;
    }

    /**
     * Three outcomes. A game listing "uc.onInterceptExit" in its inner invoke list is sent
     * game_exit_intercept and the exit stops. A non-empty list without that entry never consults
     * the manager and returns false. With no list, MiniGameManager decides, and its listener exits
     * later with pause entry "quitReco".
     */
    public boolean shouldInterceptGameExit(String type) {
        List<String> mInnerInvokeList = null;
        if (mMiniGameInfo != null) {
            mInnerInvokeList = mMiniGameInfo.mInnerInvokeList;
        }
        if (mInnerInvokeList != null && mInnerInvokeList.size() > 0) {
            if (mInnerInvokeList.contains("uc.onInterceptExit")) {
                MiniGameLog.i("game exit intercept.");
                mJSManager.dispatchEvent("game_exit_intercept", buildExitOptions(type));
                return true;
            }
        } else if (mMiniGameInfo != null) {
            MiniGameManager instance = MiniGameManager.getInstance();
            return instance.onInterceptGameExit(getContext(), mMiniGameInfo.gameId, mMiniGameInfo.entry, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWebViewPresenter.getGameTracker().setPauseEntranceType("quitReco");
                    handleExitEvent();
                }
            });
        }

        return false;
    }

    private void handleExitEvent() {
        // Without a game id there is nothing to report or match against, so the activity simply
        // finishes.
        if (mMiniGameInfo == null || TextUtils.isEmpty(mMiniGameInfo.gameId)) {
            mWebViewPresenter.onFinish();
            ((Activity)getContext()).finish();
            return;
        }
        MiniGameManager.getInstance().onGameExit(mMiniGameInfo.gameId, mMiniGameInfo.entry);

        // The config value "*" sends the task of every game to the back instead of finishing. Any
        // other value is a colon-separated id list: for example, "a1:b2" keeps game b2 in the
        // background while other games finish.
        String param = MiniGameCDUtil.getUcParam("minigame_move_to_back_list","");

        if ("*".equals(param)) {
            ((Activity)getContext()).moveTaskToBack(true);
            return;
        }

        String[] gameList = param.split(":");
        if (gameList != null) {
            for (int index = 0; index < gameList.length; index++) {
                if (mMiniGameInfo.gameId.equals(gameList[index])) {
                    ((Activity)getContext()).moveTaskToBack(true);
                    return;
                }
            }
        }

        // Games not matched end here: the web view presenter is told to finish before the activity
        // closes.
        mWebViewPresenter.onFinish();
        ((Activity)getContext()).finish();
    }

    public void setGameInterceptPlugin(GameInterceptPlugin gameInterceptPlugin) {
        // 设置游戏拦截处理插件
        if (mJSManager != null) {
            mJSManager.setGameInterceptPlugin(gameInterceptPlugin);
        } else {
            MiniGameLog.i("GameInterceptPlugin set Error.");
        }
    }

    public void reset() {
        // Forces portrait (code 1), then clears the view, web view, JS and panel state in turn.
        requestScreenOrientation(1);
        ((Contract.MvpView)getIView()).reset();
        mWebViewPresenter.reset();
        mJSManager.reset();
        if (mWebPanelManager != null) {
            mWebPanelManager.reset();
        }
    }

    public void setMiniGameInfo(MiniGameInfo gameInfo) {
        mMiniGameInfo = gameInfo;
    }

    public void setNaviTime(long naviTime) {
        mWebViewPresenter.setNaviTime(naviTime);
    }

    private void initAndLoadSplashAd() {
        // isInit stops a second launch from initialising the splash again; the ad load is posted
        // through ThreadManager rather than run inline.
        if (mSplashPresenter != null && !mSplashPresenter.isInit()) {
            mSplashPresenter.init(mJSManager.getAdManager());
            ThreadManager.post(2, new Runnable() {
                @Override
                public void run() {
                    mSplashPresenter.loadAd();
                }
            });
        }
    }

    private void initSplashPresenter(Context context) {
        // Splash is enabled only when config miniyy_splash_enable is exactly "1" and the helper
        // allows it. This runs in the constructor so that onCreateView can attach the splash view.
        boolean splashEnable = TextUtils.equals(MiniGameCDUtil.getUcParam("miniyy_splash_enable","0"),"1");
        if (splashEnable && MiniGameSplashHelper.canShowSplash()) {
            mSplashPresenter = new MiniGameSplashPresenter(context, this);
        }
    }

    /**
     * Sends status 101 on login and 103 on logout to the game, unchanged, through
     * on_account_status_changed.
     */
    private IGameAccountStatusWatcher accountStatusWatcher = new IGameAccountStatusWatcher() {
        @Override
        public void onAccountLogin() {
            notifyLoginStatusChange(101);
        }

        @Override
        public void onAccountLogout() {
            notifyLoginStatusChange(103);
        }
    };

    private void notifyLoginStatusChange(int status) {
        JSONObject json = new JSONObject();
        try {
            // A JSONException is ignored, so the event is still dispatched, possibly without a
            // status.
            json.put("status", status);
        } catch (JSONException e) {}
        mJSManager.dispatchEvent("on_account_status_changed", json);
    }

    /** The game asked through JS to leave its container: it exits as from the menu's close. */
    @Override
    public void handleExitJSEvent(String callbackId, JSONObject eventData) {
        handleExitEvent();
    }
}
