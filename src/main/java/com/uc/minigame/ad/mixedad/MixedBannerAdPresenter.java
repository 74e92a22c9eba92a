/*
 * Keeps a bottom banner ad refreshing on a timer while its container is attached, visible and the
 * host is in the foreground. onCreate makes the first request through the mixed ad SDK. Each
 * request in updateAd then schedules the next one through postDelayUpdate, so the shared
 * updateAdRunnable reposts itself every cycle. Load results are not drawn here; they are handed to
 * IAdLoadCallback on ThreadManager queue 2. onResume and onPause start and stop the cycle, and
 * getView must have created the container before any load can begin.
 */
package com.uc.minigame.ad.mixedad;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.aliwx.android.ad.data.SlotInfo;
import com.aliwx.android.ad.export.INativeAd;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uapp.adversdk.MixedAdverSDK;
import com.uapp.adversdk.ad.IAdLoadListener;
import com.uc.minigame.ad.views.MiniGameBannerAdContainer;
import com.uc.minigame.arch.IPresenter;
import com.uc.minigame.util.MiniGameCDUtil;
import com.uc.util.base.thread.ThreadManager;

/**
 * Description: 混合广告底部横幅广告Presenter
 */
class MixedBannerAdPresenter implements IPresenter {
    private static final String TAG = "MixedBannerAdPresenter";

    private MiniGameBannerAdContainer mBannerAdContainer;
    private Context mContext;

    private SlotInfo mSlotInfo;
    private String mInstanceId;
    private IAdLoadCallback mAdLoadCallback;
    /**
     * Set once the first request has been issued, so a later resume only restarts the timer and
     * does not call onCreate again.
     */
    private boolean mIsInit;
    private boolean mIsForground;

    static {
        ReportUtil.addClassCallTime(714080316);
        ReportUtil.addClassCallTime(540066430);
    }

    public MixedBannerAdPresenter(Context context, SlotInfo slotInfo,
            String instanceId, IAdLoadCallback callback) {
        mContext = context;
        mSlotInfo = slotInfo;
        mInstanceId = instanceId;
        mAdLoadCallback = callback;
    }

    /**
     * Stays false until getView has created the container, so updateData neither loads nor
     * schedules anything before the view exists and is on screen.
     */
    private boolean isBannerAdContainerShown() {
        return mBannerAdContainer != null && mBannerAdContainer.getParent() != null
                && mBannerAdContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Clearing any pending runnable first keeps at most one refresh queued. The next one is queued
     * only if every condition holds; after onDestroy the runnable is null, so scheduling stops for
     * good.
     */
    private void postDelayUpdate() {
        removeRunnable();
        int delayTime = MiniGameCDUtil.getBottomAdCycleTime();
        if (mIsForground && isBannerAdContainerShown() && mAdLoadCallback != null
                && delayTime >= 10 && updateAdRunnable != null) {
            // The cycle time is in seconds: 30 becomes 30000 ms. Values under 10, including 0 or
            // negative ones, turn refresh off.
            ThreadManager.postDelayed(2, updateAdRunnable, delayTime * 1000);
        }
    }

    private void removeRunnable() {
        if (updateAdRunnable != null) {
            ThreadManager.removeRunnable(updateAdRunnable);
        }
    }

    /**
     * The next refresh is scheduled as soon as the request is issued, not when it finishes, so the
     * cycle is timed from each request. Both results are reposted to queue 2 before they reach the
     * callback.
     */
    private void updateAd(final SlotInfo slotInfo, final String instanceId,
            final IAdLoadCallback callback) {
        MixedAdverSDK.getInstance().getAdLoadManager().loadBannerAd(mContext, slotInfo,
                new IAdLoadListener<INativeAd>() {
                    @Override
                    public void onLoadSuccess(final INativeAd data) {
                        ThreadManager.post(2, new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onAdLoadSuccess(slotInfo, data, instanceId);
                                }
                            }
                        });
                    }

                    public void onLoadError(String requestId, final int errorCode, final String msg) {
                        ThreadManager.post(2, new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onAdLoadError(errorCode, msg, instanceId);
                                }
                            }
                        });
                    }

                });
        postDelayUpdate();
    }

    /**
     * Reads the fields when it runs, so each refresh uses the presenter's current slot, instance
     * id and callback.
     */
    private Runnable updateAdRunnable = new Runnable() {
        @Override
        public void run() {
            updateAd(mSlotInfo, mInstanceId, mAdLoadCallback);
        }
    };

    /**
     * On the first visible resume this makes the initial load; on later resumes it only restarts
     * the timer.
     */
    private void updateData() {
        if (isBannerAdContainerShown()) {
            if (mIsInit) {
                postDelayUpdate();
            } else {
                onCreate();
            }
        }
    }

    @Override
    public View getView() {
        mBannerAdContainer = new MiniGameBannerAdContainer(mContext);
        return mBannerAdContainer;
    }

    @Override
    public IPresenter getParent() {
        return null;
    }

    @Override
    public void onCreate() {
        updateAd(mSlotInfo, mInstanceId, mAdLoadCallback);
        // This is set after updateAd has already tried to schedule, but postDelayUpdate does not
        // read it. A call before onResume schedules nothing because the foreground flag is still
        // false.
        mIsInit = true;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // Must be set before updateData, because postDelayUpdate only queues a refresh while in
        // the foreground.
        mIsForground = true;
        updateData();
    }

    @Override
    public void onPause() {
        mIsForground = false;
        removeRunnable();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        mIsForground = false;
        removeRunnable();
        // With the runnable gone, postDelayUpdate and removeRunnable do nothing from here on.
        updateAdRunnable = null;
    }

    @Override
    public void onOrientationChanged(int orientation) {
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void dispatchMessage(Message msg) {
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
