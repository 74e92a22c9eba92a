/*
 * Android activity that hosts one mini game through a MiniGamePresenter. onCreate shows the game
 * only when the SDK is initialised and mini games are enabled: it goes full screen, builds the
 * presenter, uses its view as content and loads the game named by the intent's "info" extra;
 * otherwise it tries to reopen the game through a VIEW deep link and finishes. Later intents go
 * through the same init path with a "hot_start" label, either replacing the current game or
 * merging into it. Lifecycle, key, configuration and result events are forwarded to the presenter
 * or the SDK service.
 */
package com.uc.minigame.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.aliyun.tongyi.camerax.WindowAttributesHelper;
import com.google.android.play.core.splitinstall.SplitInstallHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.ad.splash.MiniGameSplashHelper;
import com.uc.minigame.entry.MiniGameInfoHelper;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.minigame.game.MiniGamePresenter;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.util.GameLinkHelper;
import com.uc.minigame.util.MiniGameLog;

public class BaseMiniGameActivity extends Activity {
    private static final String HOT_START = "hot_start";
    private static final String INIT_START = "init_start";
    private static final String TAG = "BaseMiniGameActivity";
    private MiniGameInfo mInfo;
    private MiniGamePresenter mMiniGamePresenter;

    static {
        ReportUtil.addClassCallTime(656666792);
    }

    /**
     * From Android P on, sets the display cutout mode to 1 through the helper; on older versions
     * the attributes are written back unchanged.
     */
    private void fitCutoutScreen() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowAttributesHelper.setLayoutInDisplayCutoutMode(attributes, 1);
        }
        getWindow().setAttributes(attributes);
    }

    /**
     * Reads the game info and a navigation time that defaults to now when "navitime" is absent.
     * Invalid info finishes the activity; with no presenter nothing else happens.
     */
    private void init(Intent intent, String launchType) {
        MiniGameInfo miniGameInfo = (MiniGameInfo) intent.getParcelableExtra("info");
        long naviTime = intent.getLongExtra("navitime", System.currentTimeMillis());
        if (!MiniGameInfoHelper.checkValid(miniGameInfo)) {
            finish();
            return;
        }

        if (this.mMiniGamePresenter == null) {
            return;
        }
        // A different game resets the presenter when a previous game was loaded, then stores the
        // new info and time and loads it before launching.
        if (!isSame(miniGameInfo, this.mInfo)) {
            MiniGameInfo miniGameInfo2 = this.mInfo;
            if (miniGameInfo2 != null) {
                this.mMiniGamePresenter.reset();
            }
            this.mInfo = miniGameInfo;
            this.mMiniGamePresenter.setMiniGameInfo(miniGameInfo);
            this.mMiniGamePresenter.setNaviTime(naviTime);
            this.mMiniGamePresenter.loadData();
            this.mMiniGamePresenter.onLaunch(launchType);
            return;
        }
        // Same game: the new info is merged into the stored one and the game is relaunched without
        // reloading data or updating the navigation time.
        this.mInfo.mergeGameInfo(miniGameInfo);
        this.mMiniGamePresenter.setMiniGameInfo(this.mInfo);
        this.mMiniGamePresenter.onLaunch(launchType);
    }

    /**
     * Null on either side gives false. The gameId is compared first and then the clientId; each
     * counts only when the first argument's id is non-empty. For example, empty gameIds with equal
     * clientId "c1" on both sides give true.
     */
    private boolean isSame(MiniGameInfo miniGameInfo, MiniGameInfo miniGameInfo2) {
        if (miniGameInfo == null || miniGameInfo2 == null) {
            return false;
        }
        if (!TextUtils.isEmpty(miniGameInfo.gameId) && miniGameInfo.gameId.equals(miniGameInfo2.gameId)) {
            return true;
        }
        return (TextUtils.isEmpty(miniGameInfo.clientId) || !miniGameInfo.clientId.equals(miniGameInfo2.clientId)) ? false : true;
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public Resources getResources() {
        // Split resources are loaded on every call, before the framework resources are returned.
        SplitInstallHelper.loadResources(this, super.getResources());
        return super.getResources();
    }

    public void handleFullScreen() {
        MiniGameLog.d("BaseMiniGameActivity handleFullScreen");
        hideNavigationBarStatusBar();
    }

    public void hideNavigationBarStatusBar() {
        // Immersive sticky mode: hides the status and navigation bars, lays content out behind
        // them, and lets a swipe show them only for a short time.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        MiniGameLog.d(TAG, "[onActivityResult][" + requestCode + "][" + resultCode + ']');
        MiniGameSDK.getInstance().getMiniGameService().handleOnActivityResult(requestCode, resultCode, intent);
    }

    @Override // android.app.Activity, android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Forwards the new orientation so the presenter can adapt its view.
        this.mMiniGamePresenter.onOrientationChanged(configuration.orientation);
    }

    @Override // android.app.Activity
    protected void onCreate(@Nullable Bundle bundle) {
        MiniGameLog.d(TAG, "Activity[" + getClass().getSimpleName() + "] onCreate");
        new StringBuilder("Activity[").append(getClass().getSimpleName()).append("] onCreate");
        // Called before super.onCreate and setContentView, since a window feature has to be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        if (MiniGameSDK.getInstance().isInit() && MiniGameSDK.getInstance().getMiniGameService().isEnableMiniGame()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fitCutoutScreen();
            handleFullScreen();
            // The presenter must exist before init runs, because init returns without loading
            // anything while it is null.
            this.mMiniGamePresenter = new MiniGamePresenter(this, null);
            setContentView(this.mMiniGamePresenter.getView());
            init(getIntent(), INIT_START);
            MiniGameSDK.getInstance().getMiniGameService().onMiniGameActivityCreate();
            MiniGameSplashHelper.updateLastPlayGameTime();
            return;
        }
        // Fallback when mini games cannot run here: a valid game is reopened through its deep
        // link, and any exception from building or starting that intent is swallowed.
        Intent intent = getIntent();
        if (intent != null) {
            MiniGameInfo gameInfo = (MiniGameInfo) intent.getParcelableExtra("info");
            if (MiniGameInfoHelper.checkValid(gameInfo)) {
                try {
                    String gameDeepLink = GameLinkHelper.getGameDeepLink(gameInfo, true);
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setAction("android.intent.action.VIEW");
                    intent2.setData(Uri.parse(gameDeepLink));
                    startActivity(intent2);
                } catch (Exception unused) {
                }
            }
        }
        // Reached on every fallback path, whether or not the deep link started.
        finish();
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        MiniGameLog.d(TAG, "Activity[" + getClass().getSimpleName() + "] onDestroy");
        super.onDestroy();
        // The presenter is null when onCreate took the fallback path, so it is only destroyed when
        // it was created.
        if (this.mMiniGamePresenter != null) {
            this.mMiniGamePresenter.onDestroy();
            this.mMiniGamePresenter = null;
        }
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Back key release is consumed and left to the presenter; other keys keep default
        // handling.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            this.mMiniGamePresenter.onBackByKeyBack();
            return true;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running activity reloads or relaunches through init, labelled as a
        // hot start.
        init(intent, "hot_start");
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is applied again whenever focus returns, since the system bars may have
        // been shown meanwhile.
        if (hasFocus) {
            handleFullScreen();
        }
    }
}
