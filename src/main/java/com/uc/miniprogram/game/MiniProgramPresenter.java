/*
 * Runs a mini program page that hosts a game in a web view. It owns a JSManager and a
 * WebViewPresenter, passes the JS bridge from the first into the second, and forwards lifecycle
 * changes and account login or logout to the page as named JS events. Callers set the
 * MiniProgramInfo with setMiniGameInfo before onLaunch or loadData, since both read it. Exit
 * requests from the back key, the close menu, the JS API or the manager's intercept listener all
 * end in handleExitEvent. handleExitEvent either finishes the activity or moves its task to the
 * background, based on a remote config list. Menu actions arrive as integer codes in onAction and
 * are routed to the view or the JS side.
 */
package com.uc.miniprogram.game;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.module.watcher.Watchers;
import com.uc.miniprogram.account.IMiniProgramAccountStatusWatcher;
import com.uc.miniprogram.arch.AbstractPresenter;
import com.uc.miniprogram.arch.IPresenter;
import com.uc.miniprogram.arch.IView;
import com.uc.miniprogram.entry.MiniProgramManager;
import com.uc.miniprogram.export.MiniProgramSDK;
import com.uc.miniprogram.game.net.OnlineMiniProgramConfigResponse;
import com.uc.miniprogram.game.webview.WebViewPresenter;
import com.uc.miniprogram.intercept.GameInterceptPlugin;
import com.uc.miniprogram.jsapi.JSManager;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.miniprogram.statis.tracker.GameActiveTracker;
import com.uc.miniprogram.util.DeviceUtil;
import com.uc.miniprogram.util.MiniProgramCDUtil;
import com.uc.miniprogram.util.MiniProgramLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniProgramPresenter extends AbstractPresenter implements Contract.MvpPresenter {

    /**
     * Action codes handled by onAction, where each code selects one view call or one JS dispatch;
     * the values only need to be distinct from each other.
     */
    public static final int ACTION_SET_OPTION_MENU = 101;
    public static final int ACTION_CLOSE_MENU_PANEL = 102;
    public static final int ACTION_CLICK_DYNAMIC_MORE_ITEM = 103;
    public static final int ACTION_CLICK_SHARE = 104;
    public static final int ACTION_CLICK_RELOAD = 105;
    public static final int ACTION_CLICK_ABOUT = 106;
    public static final int ACTION_REFRESH_AD_STRATEGY = 107;
    private final Activity mActivity;
    /**
     * Created only in the constructor, where it receives the game JS bridge from mJSManager, so
     * page scripts and native events share one bridge.
     */
    private WebViewPresenter mWebViewPresenter;
    /**
     * Stays null until setMiniGameInfo is called; loadData and shouldInterceptGameExit check for
     * null, but onLaunch needs it already set.
     */
    private MiniProgramInfo mMiniProgramInfo;
    //是否是沉浸式
    private boolean mImmersiveMode = false;
    /**
     * Launch state given to onLaunch and echoed back to the page under the key state in the launch
     * options.
     */
    private String mState;
    private JSManager mJSManager;

    static {
        ReportUtil.addClassCallTime(1133966169);
        ReportUtil.addClassCallTime(1122973251);
    }

    /**
     * The JS manager is built before the web view presenter because the web view presenter needs
     * its game bridge; the account watcher bound here is unbound in onDestroy.
     */
    public MiniProgramPresenter(Activity activity, IPresenter parent, boolean immersiveMode) {
        super(activity, parent);

        mActivity = activity;

        mJSManager = new JSManager(activity, this, JSManager.Type.WEB);

        mImmersiveMode = immersiveMode;

        mWebViewPresenter = new WebViewPresenter(activity, this);
        mWebViewPresenter.setGameJsBridge(mJSManager.getGameJsBridge());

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
    public void configDispatchInfo(SparseArray<IPresenter> dispatcher) {

    }

    @Override
    public IView onCreateView() {
        return new MiniProgramWindow(getContext(), isImmersiveMode());
    }


    @Override
    public boolean onMessage(Message message) {
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Visibility changes are sent to the page by event name only, with no payload.
        mJSManager.dispatchEvent("miniprogram_page_show", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        mJSManager.dispatchEvent("miniprogram_page_hide", null);
    }

    /**
     * The state is stored first so that buildLaunchOptions includes it; then the launch event is
     * emitted and the game tracker starts with the entry, biz id and biz data of the current info.
     */
    public void onLaunch(String state) {
        mState = state;
        mJSManager.dispatchEvent("miniprogram_page_launch", buildLaunchOptions());

        GameActiveTracker gameTracker = mWebViewPresenter.getGameTracker();
        gameTracker.onLaunch(mMiniProgramInfo.entry, mMiniProgramInfo.bizId,
                mMiniProgramInfo.bizData);
        MiniProgramLog.i("onLaunch: " + state);
    }

    /**
     * Collects query, state, entry and extraData, where extraData is parsed as a JSON object
     * string. Any failure is swallowed, and the result keeps the keys put before it; for example,
     * if extraData is not valid JSON, the object still holds query, state and entry.
     */
    public JSONObject buildLaunchOptions() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("query", mMiniProgramInfo.launchOptionsQuery);
            ret.put("state", mState);
            ret.put("entry", mMiniProgramInfo.entry);
            ret.put("extraData", new JSONObject(mMiniProgramInfo.extraData));
        } catch (Exception e) {
        }
        MiniProgramLog.i("buildLaunchOptions: " + ret.toString());
        return ret;
    }

    /**
     * Wraps the exit type, such as backPress, as a single type field for the exit intercept event.
     */
    public JSONObject buildExitOptions(String type) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
        } catch (Exception e) {
            MiniProgramLog.e("buildExitOptions error", e);
        }
        return obj;
    }

    @Override
    public FrameLayout getBaseLayer() {
        return ((Contract.MvpView) getIView()).getBaseLayer();
    }


    /**
     * Does nothing when the activity is missing or finishing; otherwise it toggles the window's
     * keep-screen-on flag and logs any error instead of throwing it.
     */
    public void setKeepScreenOn(boolean keep) {
        if (mActivity == null || mActivity.isFinishing()) {
            MiniProgramLog.w("setKeepScreenOn skip");
            return;
        }
        try {
            MiniProgramLog.i("setKeepScreenOn " + keep);
            if (keep) {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Throwable t) {
            MiniProgramLog.e("MiniProgram", t);
        }
    }


    /**
     * Returns true only for the two known codes, so callers can tell whether the request was
     * applied; any other value leaves the orientation as it was.
     */
    @Override
    public boolean requestScreenOrientation(int orientation) {
        // 1 为竖屏，2 为横屏
        switch (orientation) {
            case 2:
                DeviceUtil.setOrientationLandscape((Activity) getContext());
                return true;
            case 1:
                DeviceUtil.setOrientationPortrait((Activity) getContext());
                return true;
            default:
                return false;
        }
    }


    public void setNaviTime(long time) {
        mWebViewPresenter.setNaviTime(time);
    }


    /**
     * If the view already exists, the menu is refreshed at once to match the new info; before the
     * view is created, the info is only stored.
     */
    public void setMiniGameInfo(MiniProgramInfo model) {
        mMiniProgramInfo = model;
        if (mView != null) {
            mView.updateMenuStatus();
        }
    }

    @Override
    public MiniProgramInfo getMiniGameInfo() {
        return mMiniProgramInfo;
    }


    public void setFreeCopyEnable(boolean freeCopy) {
        if (mWebViewPresenter != null && mActivity != null && !mActivity.isFinishing()) {
            MiniProgramLog.i("setFreeCopyEnable " + freeCopy);
            mWebViewPresenter.setFreeCopyEnable(freeCopy);
        }
    }


    public void setGameInterceptPlugin(GameInterceptPlugin plugin) {
        if (mJSManager != null) {
            mJSManager.setGameInterceptPlugin(plugin);
        } else {
            MiniProgramLog.i("GameInterceptPlugin set Error.");
        }
    }

    /**
     * A true result means the caller must stop its own exit handling. If the info lists
     * pre-registered JS listeners, the exit goes to the page only when uc.onInterceptExit is among
     * them, and a non-empty list without it returns false. With no listeners, the manager may
     * intercept the exit. The manager gets a listener that tags the pause as quitReco and then
     * exits.
     */
    public boolean shouldInterceptGameExit(String exitType) {
        List<String> preJSListener = mMiniProgramInfo != null ? mMiniProgramInfo.mInnerInvokeList : null;
        //方案1:JS 侧注册了uc.onInterceptExit回调
        if (preJSListener != null && preJSListener.size() > 0) {
            if (preJSListener.contains("uc.onInterceptExit")) {
                MiniProgramLog.i("game exit intercept.");
                mJSManager.dispatchEvent("miniprogram_exit_intercept", buildExitOptions(exitType));
                return true;
            }
        } else if (mMiniProgramInfo != null) { //没有JS表述的拦截回调
            return MiniProgramManager.getInstance().onInterceptGameExit(getContext(), mMiniProgramInfo.id,
                    mMiniProgramInfo.entry, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mWebViewPresenter.getGameTracker().setPauseEntranceType("quitReco");
                            handleExitEvent();
                        }
                    });
        }
        return false;
    }

    /**
     * With no info or an empty id, the web view is finished, the tracer is notified and the
     * activity finishes. Otherwise the manager is told of the exit and the config list
     * minigame_move_to_back_list decides. A value of * sends every game's task to the background,
     * and a colon-separated list such as a:b does so only for ids a and b. Any other id finishes
     * the web view and the activity. The move-to-back paths return before onFinish is called.
     */
    private void handleExitEvent() {
        //判断是否采取退入后台的方式

        if (mMiniProgramInfo == null || TextUtils.isEmpty(mMiniProgramInfo.id)) {
            mWebViewPresenter.onFinish();
            MiniProgramSDK.getInstance().getMiniProgramTracerService().onMiniAppExit(mMiniProgramInfo);
            ((Activity) getContext()).finish();
            return;
        }
        MiniProgramManager.getInstance().onGameExit(mMiniProgramInfo.id, mMiniProgramInfo.entry);
        String bgGameList = MiniProgramCDUtil.getUcParam("minigame_move_to_back_list", "");
        if ("*".equals(bgGameList)) {
            ((Activity) getContext()).moveTaskToBack(true);
            return;
        }
        // An empty config splits into one empty string, which never equals the non-empty id
        // checked above, so such games are finished.
        String[] gameArr = bgGameList.split(":");
        if (gameArr != null) {
            for (int i = 0; i < gameArr.length; i++) {
                if (mMiniProgramInfo.id.equals(gameArr[i])) {
                    ((Activity) getContext()).moveTaskToBack(true);
                    return;
                }
            }
        }
        mWebViewPresenter.onFinish();
        ((Activity) getContext()).finish();
    }

    @Override
    public void onMenuCloseClick() {
        // The pause entrance type is set before handleExitEvent so the tracker already has it when
        // the exit runs.
        mWebViewPresenter.getGameTracker().setPauseEntranceType("menu");
        handleExitEvent();
    }

    /**
     * The back key is handled in this order: the view may consume it, then interceptors get a
     * chance, then web history is navigated. Only when none of these applies does the game exit
     * with type backPress.
     */
    @Override
    public void onBackByKeyBack() {
        if (goBack()) {
            return;
        }

        if (shouldInterceptGameExit("backPress")) {
            return;
        }

        if (mWebViewPresenter.canGoBack()) {
            mWebViewPresenter.goBack();
            return;
        }
        mWebViewPresenter.getGameTracker().setPauseEntranceType("backPress");
        handleExitEvent();
    }

    public boolean goBack() {
        return getIView().goBack();
    }

    /**
     * Returns the page to portrait with keep-screen-on cleared, then resets the view, the web view
     * and the JS manager. When info exists, it also drops the manager's start record for this id.
     */
    public void reset() {
        // 重置横竖屏
        requestScreenOrientation(1);
        setKeepScreenOn(false);
        ((Contract.MvpView) getIView()).reset();
        mWebViewPresenter.reset();
        mJSManager.reset();
        if (mMiniProgramInfo != null) {
            MiniProgramManager.getInstance().removeRecordMiniAppStart(mMiniProgramInfo.id);
        }
    }

    @Override
    public void onUpdateMenuConfig(OnlineMiniProgramConfigResponse.MenuViewConfig config) {
        mView.updateMenuViewConfig(config);
    }


    public void changeMenuTextStyle(boolean isBlackText) {
        mView.changeMenuTextStyle(isBlackText);
    }


    public void updateStatusBarTextMode(boolean isBlackText) {
        MiniProgramSDK.getInstance().getMiniGameService().configStatusBar((Activity) getContext(), isImmersiveMode(), isBlackText);
    }

    /**
     * Bound in the constructor and unbound in onDestroy; it forwards login and logout to the page
     * as on_account_status_changed, with status 101 or 103.
     */
    private IMiniProgramAccountStatusWatcher accountStatusWatcher = new IMiniProgramAccountStatusWatcher() {
        @Override
        public void onAccountLogin() {
            notifyLoginStatusChange(101);
        }

        @Override
        public void onAccountLogout() {
            notifyLoginStatusChange(103);
        }
    };

    /**
     * A JSONException on put is ignored, and the event then carries an empty object.
     */
    private void notifyLoginStatusChange(int loginStatus) {
        JSONObject data = new JSONObject();
        try {
            data.put("status", loginStatus);
        } catch (JSONException e) {
        }
        mJSManager.dispatchEvent("on_account_status_changed", data);
    }

    public boolean isImmersiveMode() {
        return mImmersiveMode;
    }

    /**
     * Does nothing until info is set. The data is pushed into the view before loading, and the
     * view becomes the web view's callback for this load.
     */
    public void loadData() {
        if (mMiniProgramInfo == null) {
            return;
        }

        Contract.MvpView mvpView = (Contract.MvpView) getIView();
        mvpView.updateData(mMiniProgramInfo);

        mWebViewPresenter.setWebViewCallback(mvpView);
        mWebViewPresenter.loadData();
    }

    @Override
    public void reload() {
        MiniProgramLog.i("MiniGamePresenter reload");
        /**
         * 重新加载，刷新
         */
        mWebViewPresenter.reload();
        mJSManager.reset();
    }

    /**
     * 上报活跃行为
     */
    @Override
    public void handleActiveAction() {
        mWebViewPresenter.getGameTracker().statActiveAction();
    }

    /**
     * arg1 is cast according to the action: a JSONObject for ACTION_SET_OPTION_MENU and an event
     * name String for ACTION_CLICK_DYNAMIC_MORE_ITEM. Other actions ignore arg1, and unknown codes
     * are ignored.
     */
    @Override
    public void onAction(int actionType, Object arg1) {
        switch (actionType) {
            case ACTION_SET_OPTION_MENU:
                ((Contract.MvpView) getIView()).onSetOptionMenu((JSONObject) arg1);
                break;
            case ACTION_CLOSE_MENU_PANEL:
                ((Contract.MvpView) getIView()).onClickCancel();
                break;
            case ACTION_CLICK_DYNAMIC_MORE_ITEM:
                mJSManager.dispatchEvent((String) arg1, null);
                break;
            case ACTION_CLICK_SHARE:
                ((Contract.MvpView) getIView()).onClickShare();
                break;
            case ACTION_CLICK_RELOAD:
                ((Contract.MvpView) getIView()).onClickReload();
                break;
            case ACTION_CLICK_ABOUT:
                ((Contract.MvpView) getIView()).onClickAbout();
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
    public void onOrientationChanged(int degree) {
        ((Contract.MvpView) getIView()).onOrientationChanged(degree);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Watchers.unbind(accountStatusWatcher);
    }

    /**
     * Uses the type sent from JS as the pause entrance type, or jsApi when it is missing or empty,
     * since optString yields an empty string. It then exits and answers the JS callback with code
     * 0 and an empty message.
     */
    @Override
    public void handleExitJSEvent(String callbackId, JSONObject data) {
        String type = data.optString("type");
        if (TextUtils.isEmpty(type)) {
            type = "jsApi";
        }
        mWebViewPresenter.getGameTracker().setPauseEntranceType(type);
        handleExitEvent();
        mJSManager.callback(callbackId, 0, "");
    }
}
