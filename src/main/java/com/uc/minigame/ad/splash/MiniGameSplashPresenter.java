/*
 * Shows a splash ad in a view this presenter owns, and hides it again. init must run before
 * loadAd, because loadAd uses the AdManager and the listener that init sets up. When the ad side
 * asks for a container, the getter refuses with null if the game page is shown, the screen is
 * landscape or the splash view is already visible. Otherwise it makes the view visible, returns
 * its inner container and arms a close timer. The splash is hidden on skip, on time over, or when
 * the newest timer fires.
 */
package com.uc.minigame.ad.splash;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.aliwx.android.ad.data.SplashAd;
import com.aliwx.android.ad.listener.AdSplashListener;
import com.aliwx.android.ad.listener.SimpleAdSplashListener;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uapp.adversdk.ad.AdSlotInfo;
import com.uapp.adversdk.export.IContainerGetter;
import com.uc.minigame.ad.AdManager;
import com.uc.minigame.ad.ISplashAdCallback;
import com.uc.minigame.arch.AbstractPresenter;
import com.uc.minigame.arch.IPresenter;
import com.uc.minigame.arch.IView;
import com.uc.minigame.entry.MiniGameManager;
import com.uc.minigame.util.MiniGameCDUtil;
import com.uc.minigame.util.MiniGameLog;
import com.uc.util.base.thread.ThreadManager;

import java.util.HashMap;

public class MiniGameSplashPresenter extends AbstractPresenter {

    private static final String TAG = "MiniGameSplashPresenter";
    /**
     * Remote config key read by delayCloseSplash to get the longest display time in milliseconds.
     */
    private static final String SPLASH_MAX_SHOW_TIME_KEY = "miniyy_splash_max_show_time";
    /**
     * Created in onCreateView and read by the container getter and closeSplash. Its visibility
     * also marks whether a splash is showing: VISIBLE refuses further container requests.
     */
    private MiniGameSplashAdContentView mSplashAdContentView;
    private AdSplashListener mAdSplashListener;
    private AdManager mAdManager;
    private boolean mInit;
    /**
     * Written by onOrientationChanged and read when a container is requested, so the latest
     * orientation decides whether the splash may show.
     */
    private boolean isLandscape;
    /**
     * Each delayCloseSplash call increments this and captures the new value. For example, two
     * calls give tokens 1 and 2, and task 1 then sees 2 and returns.
     */
    private int mDelayCloseToken;

    static {
        ReportUtil.addClassCallTime(1328162657);
    }

    public MiniGameSplashPresenter(Context context, IPresenter parent) {
        super(context, parent);
        MiniGameLog.i("MiniGameSplashPresenter init");
    }

    @Override
    public IView onCreateView() {
        mSplashAdContentView = new MiniGameSplashAdContentView(getContext());
        return mSplashAdContentView;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Any value other than ORIENTATION_LANDSCAPE, including undefined, counts as portrait.
        isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
    }

    /**
     * No message routes, no children and onMessage returns false, so this presenter handles no
     * dispatched messages.
     */
    @Override
    public void configDispatchInfo(SparseArray<IPresenter> messageDispatchInfo) {

    }

    @Override
    public String getTag() {
        return "splash";
    }

    @Override
    public void initChildPresenters() {

    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }


    /**
     * Called only from init, so mAdSplashListener stays null until init runs. Skip and time over
     * both hide the splash, and a show only bumps the helper's show counter.
     */
    private void initListener() {

        mAdSplashListener = new SimpleAdSplashListener() {
            @Override
            public void onAdSkipped(SplashAd splashAd) {
                MiniGameLog.i(TAG, "onAdSkipped");
                closeSplash();
            }

            @Override
            public void onAdTimeOver(SplashAd splashAd) {
                MiniGameLog.i(TAG, "onAdTimeOver");
                closeSplash();
            }

            @Override
            public void onAdShow(View bannerView, SplashAd ad) {
                MiniGameLog.i(TAG, "onAdShow");
                MiniGameSplashHelper.increateSplashAdShowCount();
            }

        };
    }

    /**
     * Hides the view instead of removing it, so a later container request can make the same view
     * visible again.
     */
    private void closeSplash() {
        if (mSplashAdContentView != null) {
            mSplashAdContentView.setVisibility(View.GONE);
            logI("closeSplash: success");
        } else {
            logI("closeSplash failed");
        }
    }

    /**
     * Calling this again replaces the manager and builds a fresh listener.
     */
    public void init(AdManager adManager) {
        mInit = true;
        mAdManager = adManager;
        initListener();
    }

    public boolean isInit() {
        return mInit;
    }


    public void loadAd() {
        MiniGameLog.i(TAG, "loadAd");
        mAdManager.showSplashAd(mAdSplashListener,
                new IContainerGetter() {

                    public ViewGroup getSplashContainer() {
                        return null;
                    }

                    @Override
                    public void showViewInContainer(CallBack callBack, AdSlotInfo adSlotInfo) {
                        boolean gamePageShown = mSplashAdContentView.isGamePageShown();
                        // Refusal case: onGetContainer gets null, and an exception event is
                        // reported with both flags as strings, for example gameshown "false",
                        // landscape "true" in a landscape game.
                        if (gamePageShown || isLandscape ||
                                (mSplashAdContentView != null && mSplashAdContentView.getVisibility() == View.VISIBLE)) {
                            callBack.onGetContainer(null);
                            MiniGameLog.i(TAG, "showViewInContainer.intercept gamePageShown " + gamePageShown + " isLandscape " + isLandscape);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("gameshown", String.valueOf(gamePageShown));
                            params.put("landscape", String.valueOf(isLandscape));
                            MiniGameManager.getInstance().onMiniGameException("splash", "intercept", params);
                        } else {
                            MiniGameLog.i(TAG, "showViewInContainer");
                            // Made visible before the container is handed over, so a second
                            // request arriving meanwhile hits the visibility check and is refused.
                            mSplashAdContentView.setVisibility(View.VISIBLE);
                            callBack.onGetContainer(getAdContainer());
                            // Arms the maximum display timer as soon as the ad has a container.
                            delayCloseSplash();
                        }
                    }
                },
                new ISplashAdCallback() {
                    @Override
                    public void delayCloseSplash() {
                        MiniGameSplashPresenter.this.delayCloseSplash();
                    }
                });
    }

    private SplashContainerView getAdContainer() {
        return mSplashAdContentView.getSplashAdContainer();
    }

    private void logI(String msg) {

        MiniGameLog.i(TAG, msg);
    }


    /**
     * Closes the splash after the remote SPLASH_MAX_SHOW_TIME_KEY value in milliseconds, or 6000
     * (6 s) if unset. Each call posts its own task and earlier ones no longer close the splash.
     * Hiding an already hidden view changes nothing.
     */
    public void delayCloseSplash() {
        final int delayTime = MiniGameCDUtil.getUcParamValueInt(SPLASH_MAX_SHOW_TIME_KEY, 6000);
        final int token = ++mDelayCloseToken;
        ThreadManager.postDelayed(2, new Runnable() {

            @Override
            public void run() {
                // A newer call has bumped the counter since this task was posted, so this task
                // does nothing.
                if (token != mDelayCloseToken) {
                    return;
                }
                closeSplash();
                MiniGameLog.i(TAG, "delayCloseSplash " + delayTime);
            }
        }, delayTime);

    }
}
