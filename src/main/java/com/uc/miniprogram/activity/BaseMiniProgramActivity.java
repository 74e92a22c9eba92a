/*
 * Hosts a mini program inside an Activity. On creation it reads a MiniProgramInfo from the "info"
 * extra. If the SDK is initialised and mini games are enabled, it builds a MiniProgramPresenter,
 * shows its view, and runs init as a cold start; otherwise it opens the program through a deep
 * link and finishes. init uses isSame to decide whether incoming info is the app already shown,
 * then either merges and relaunches it or resets the presenter and loads the new app. onNewIntent
 * reuses init for hot starts, while key, configuration, permission and result events go to the
 * presenter or the mini game service.
 */
package com.uc.miniprogram.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.play.core.splitinstall.SplitInstallHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.entry.MiniProgramInfoHelper;
import com.uc.miniprogram.entry.MiniProgramManager;
import com.uc.miniprogram.export.MiniProgramSDK;
import com.uc.miniprogram.game.MiniProgramPresenter;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.miniprogram.model.MiniProgramWindowInfo;
import com.uc.miniprogram.util.MiniProgramLinkHelper;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.util.base.string.StringUtils;

public class BaseMiniProgramActivity extends Activity {

    private static final String TAG = "BaseMiniProgramActivity";

    /**
     * Extra key and values that mark an intent as a return from login or as JS callback data
     * rather than a launch; onNewIntent ignores such intents.
     */
    public static final String INTENT_PARAMS_CUSTOM_ACTION = "customAction";
    public static final String INTENT_CUSTOM_ACTION_LOGIN_BACK = "login_back";
    public static final String INTENT_CUSTOM_ACTION_JS_CALLBACK = "js_callback";

    /**
     * Launch type handed to the presenter's onLaunch: INIT_START from onCreate, HOT_START from
     * onNewIntent.
     */
    private static final String INIT_START = "init_start"; //代码首次启动
    private static final String HOT_START = "hot_start"; //热启动

    /**
     * Created only in onCreate's enabled branch and set back to null in onDestroy.
     */
    private MiniProgramPresenter mMiniProgramPresenter;
    /**
     * Info of the app currently shown. Every init compares against it, and it stays null until the
     * first accepted launch.
     */
    private MiniProgramInfo mInfo;
    private MiniProgramWindowInfo mMiniProgramWindowInfo;

    static {
        ReportUtil.addClassCallTime(1005209892);
    }

    private boolean isJSCallBackCustomIntent(Intent intent){
        if(intent == null) return false;

        String customAction = intent.getStringExtra(BaseMiniProgramActivity.INTENT_PARAMS_CUSTOM_ACTION);
        return BaseMiniProgramActivity.INTENT_CUSTOM_ACTION_JS_CALLBACK.equals(customAction);
    }

    private boolean isLoginBackCustomIntent(Intent intent){
        if(intent == null) return false;
        String customAction = intent.getStringExtra(BaseMiniProgramActivity.INTENT_PARAMS_CUSTOM_ACTION);
        return BaseMiniProgramActivity.INTENT_CUSTOM_ACTION_LOGIN_BACK.equals(customAction);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public Resources getResources() {
        // Loads resources from installed split modules into this activity's resources on every
        // call before returning them.
        SplitInstallHelper.loadResources(this, super.getResources());
        return super.getResources();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MiniProgramLog.i(TAG, "Activity[" + getClass().getSimpleName() + "] onCreate");
        new StringBuilder().append("Activity[").append(getClass().getSimpleName()).append("] onCreate");

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            MiniProgramLog.e(TAG, "Activity intent null");
            finish();
            return;
        }

        // May be null or invalid; init then finishes the activity.
        MiniProgramInfo info = intent.getParcelableExtra("info");

        //判断是否从最近任务启动
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            MiniProgramLog.w(TAG, "Activity onCreate launchedFromHistory");
            intent.putExtra("navitime", System.currentTimeMillis());
            if (info != null) {
                info.setBootStartTime(System.currentTimeMillis());
            }
        }

        // Window info is read before the presenter is built because isImmersiveMode depends on it.
        // The presenter must exist before init, which returns early without one.
        if (MiniProgramSDK.getInstance().isInit() &&
                MiniProgramSDK.getInstance().getMiniGameService().isEnableMiniGame()) {
            MiniProgramSDK.getInstance().getMiniProgramTracerService().onActivityCreate(info, true);
            mMiniProgramWindowInfo = MiniProgramInfoHelper.getMiniProgramWindowInfo(info);
            mMiniProgramPresenter = new MiniProgramPresenter(this, null, isImmersiveMode());
            setContentView(mMiniProgramPresenter.getView());
            init(intent, info, INIT_START);
            MiniProgramSDK.getInstance().getMiniGameService().onMiniGameActivityCreate();
            configStatusBar();
        } else {
            // fall back to opening the mini program through its deep link
            if (MiniProgramInfoHelper.checkValid(info)) {
                try {
                    String deepLink = MiniProgramLinkHelper.getGameDeepLink(info, true);
                    Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW);
                    deepLinkIntent.setAction(Intent.ACTION_VIEW);
                    deepLinkIntent.setData(Uri.parse(deepLink));
                    startActivity(deepLinkIntent);
                    MiniProgramLog.w(TAG, "downgradeDeepLinkBoot id=" + info.id + ", isInit=" + MiniProgramSDK.getInstance().isInit() + ", isEnableMiniGame=" + MiniProgramSDK.getInstance().getMiniGameService().isEnableMiniGame());
                    MiniProgramSDK.getInstance().getMiniProgramTracerService().downgradeDeepLinkBoot(info, MiniProgramSDK.getInstance().isInit(), MiniProgramSDK.getInstance().getMiniGameService().isEnableMiniGame());
                } catch (Exception e) {
                    MiniProgramLog.e(Log.getStackTraceString(e));
                }
            } else {
                MiniProgramLog.e(TAG, "Activity checkValid bad");
            }
            MiniProgramLog.e(TAG, "activity finish");
            finish();
        }
    }

    private void init(Intent intent, MiniProgramInfo info, String type) {
        // Falls back to the current time when no navitime extra is present.
        long naviTime = intent.getLongExtra("navitime", System.currentTimeMillis());
        // Invalid info finishes the activity, even on a hot start while another app is shown.
        if (!MiniProgramInfoHelper.checkValid(info)) {
            finish();
            return;
        }

        if(mMiniProgramPresenter == null){
            return;
        }

        // Same app: the existing info absorbs the new one and onLaunch runs again, but loadData is
        // not called.
        if (isSame(info, mInfo)) {
            mInfo.mergeGameInfo(info);

            mMiniProgramPresenter.setMiniGameInfo(mInfo);
            mMiniProgramPresenter.onLaunch(type);
            MiniProgramLog.i(TAG, "reuse current activity, is same mini app. id=" + info.id);

            MiniProgramSDK.getInstance().getMiniProgramTracerService().onLaunchSameApp(info);
            return;
        }

        // Switching apps: the old page is reset and the old app's start record removed before
        // mInfo is replaced.
        if (mInfo != null) {
            //切换小程序应用不再停留在旧的页面
            mMiniProgramPresenter.reset();
            MiniProgramManager.getInstance().removeRecordMiniAppStart(mInfo.id);
        }
        mInfo = info;

        mMiniProgramPresenter.setMiniGameInfo(info);
        mMiniProgramPresenter.setNaviTime(naviTime);
        mMiniProgramPresenter.loadData();
        mMiniProgramPresenter.onLaunch(type);
        MiniProgramSDK.getInstance().getMiniProgramTracerService().onActivityInitFinish(info);
    }

    /**
     * Same means a matching non-empty id, or failing that a matching non-empty clientId, plus
     * equal pageEntrance and launchOptionsQuery. For example, id "a" with query "x" versus id "a"
     * with query "y" gives false, so init reloads.
     */
    private boolean isSame(MiniProgramInfo info1, MiniProgramInfo info2) {
        if (info1 == null || info2 == null) {
            return false;
        }

        boolean same = false;
        if (!TextUtils.isEmpty(info1.id) && info1.id.equals(info2.id)) {
            same = true;
        }
        if (!same && !TextUtils.isEmpty(info1.clientId) && info1.clientId.equals(info2.clientId)) {
            same = true;
        }
        //保持以前的margin query逻辑，不能只用clientId判断
        if(same){
            if(!StringUtils.equals(info1.pageEntrance, info2.pageEntrance)){
                same = false;
            }
        }
        if(same) {
            if(!StringUtils.equals(info1.launchOptionsQuery, info2.launchOptionsQuery)) {
                same = false;
            }
        }
        return same;
    }

    private void configStatusBar() {
        MiniProgramSDK.getInstance().getMiniGameService().configStatusBar(this, isImmersiveMode(), isStatusBarLightText());
    }

    /**
     * False until onCreate has read the window info, and always false in the deep-link fallback.
     */
    protected boolean isImmersiveMode() {
        return mMiniProgramWindowInfo != null && mMiniProgramWindowInfo.isImmersiveMode();
    }

    protected boolean isStatusBarLightText() {
        return mMiniProgramWindowInfo != null && mMiniProgramWindowInfo.isStatusBarLightText();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //授权回调 or js callback数据返回 不对activity reset或重新加载
        if(isLoginBackCustomIntent(intent) || isJSCallBackCustomIntent(intent)){
            return;
        }

        if (intent == null) {
            return;
        }

        MiniProgramInfo info = intent.getParcelableExtra("info");
        //二跳协议也要上报
        MiniProgramSDK.getInstance().getMiniProgramTracerService().onActivityCreate(info, false);

        init(intent, info, HOT_START);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed on key release and handled by the presenter; other keys get default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            mMiniProgramPresenter.onBackByKeyBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mMiniProgramPresenter.onOrientationChanged(newConfig.orientation);
    }

    @Override
    protected void onDestroy() {
        MiniProgramLog.d(TAG, "Activity[" + getClass().getSimpleName() + "] onDestroy");
        super.onDestroy();
        // The presenter is destroyed after super.onDestroy, so lifecycle listeners receive
        // onDestroy first.
        if (mMiniProgramPresenter != null) {
            mMiniProgramPresenter.onDestroy();
            mMiniProgramPresenter = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //监听运行程序进入后台
        MiniProgramSDK.getInstance().getMiniProgramTracerService().onMiniAppStop(mInfo);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MiniProgramLog.d(TAG, "[onRequestPermissionsResult][" + requestCode);
        MiniProgramSDK.getInstance().getMiniGameService().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MiniProgramLog.d(TAG, "[onActivityResult][" + requestCode + "][" + resultCode + "]");
        // Results are handed to the mini game service along with this activity.
        MiniProgramSDK.getInstance().getMiniGameService().handleOnActivityResult(this, requestCode,resultCode,data);
    }
}
