/*
 * Drives loading and periodic refresh of one banner ad instance, identified by its instance id, in
 * step with the host lifecycle. onCreate issues the first Noah request. Each load result is posted
 * back through the callback and then schedules the shared refresh runnable, which re-requests only
 * while the instance is shown and the presenter is in the foreground. onResume marks the
 * foreground and then restarts the timer or does the first load, and onPause cancels the pending
 * refresh. onDestroy drops the runnable so nothing further gets scheduled.
 */
package com.uc.minigame.ad.noahad;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.noah.api.AdError;
import com.noah.api.NativeAd;
import com.noah.api.RequestInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.arch.IPresenter;
import com.uc.minigame.util.MiniGameCDUtil;
import com.uc.util.base.thread.ThreadManager;

import java.util.List;

class NoahBannerAdPresenter implements IPresenter {

    private static final String TAG = "[Noah]";
    private @Nullable Context mContext;
    private @Nullable Activity mActivity;
    private @NonNull RequestInfo mRequestInfo;
    private @NonNull String mInstanceId;
    private @NonNull NoahAdLoadCallback mNoahAdLoadCallback;
    /**
     * Set once the first request has been started; onResume uses it to choose between scheduling a
     * refresh and doing the first load.
     */
    private boolean mIsInit;
    /**
     * Starts false, so loads that finish before the first onResume do not start the refresh loop.
     */
    private boolean mIsForground;

    static {
        ReportUtil.addClassCallTime(1245279407);
        ReportUtil.addClassCallTime(540066430);
    }

    public NoahBannerAdPresenter(@Nullable Context context, @NonNull RequestInfo requestInfo,
            @NonNull String instanceId, @NonNull NoahAdLoadCallback callback) {
        this.mContext = context;
        if (context != null && context instanceof Activity) {
            mActivity = (Activity) context;
        }
        this.mRequestInfo = requestInfo;
        this.mInstanceId = instanceId;
        this.mNoahAdLoadCallback = callback;
    }

    /**
     * Re-checks the shown flag when it fires, since the banner may have been hidden after
     * scheduling. The request it starts schedules the next run, which forms the refresh loop.
     */
    private Runnable updateAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (mNoahAdLoadCallback.isBannerAdContainerShown(mInstanceId)) {
                updateAd(mRequestInfo, mInstanceId, mNoahAdLoadCallback);
            }
        }
    };


    /**
     * Always cancels any pending run first, so at most one refresh is queued. The cycle time is in
     * seconds and is only used when it is 10 or more: 30 posts the runnable after 30000 ms on
     * ThreadManager queue 2, while 5 schedules nothing.
     */
    private void postDelayUpdate() {
        removeRunnable();
        int loopTime = MiniGameCDUtil.getBottomAdCycleTime();
        // The null check on the runnable makes this a no-op after onDestroy.
        if (mIsForground && mNoahAdLoadCallback.isBannerAdContainerShown(mInstanceId) && loopTime >= 10 && updateAdRunnable != null) {
            ThreadManager.postDelayed(2, updateAdRunnable, loopTime * 1000);
            StringBuilder builder = new StringBuilder();
            builder.append(mInstanceId).append(" post loop ").append(loopTime);
        }
    }

    private void removeRunnable() {
        if (updateAdRunnable != null) {
            ThreadManager.removeRunnable(updateAdRunnable);
        }
    }

    private void updateAd(@NonNull RequestInfo requestInfo, @NonNull final String codeId, final NoahAdLoadCallback noahCallback) {
        // Noah requests need an Activity, so a null or non-Activity context means no request and
        // no refresh scheduling from this path.
        if (mActivity == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(mInstanceId).append(" request ad ");
        NativeAd.getAd(mActivity, NoahAdBuilder.getBannerSlot(), requestInfo, new NativeAd.AdListener() {
            @Override
            public void onAdError(final AdError adError) {
                // The error is delivered on queue 2, while the next refresh is scheduled right
                // away from the listener's own thread.
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        noahCallback.onAdLoadError(adError, codeId);
                    }
                });
                postDelayUpdate();
            }

            @Override
            public void onAdLoaded(final NativeAd nativeAd) {
                // Delivery and scheduling share one posted task, so the banner is attached before
                // the next cycle is queued.
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        noahCallback.onAdLoadSuccess(nativeAd, codeId);
                        postDelayUpdate();
                    }
                });
            }

            @Override
            public void onAdLoaded(List<NativeAd> list) {
                // A multi-ad result is reduced to its first element and handled like a single
                // load.
                onAdLoaded(list.get(0));
            }

            @Override
            public void onAdClicked(final NativeAd nativeAd) {
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        noahCallback.onAdClicked(nativeAd);
                    }
                });
            }

            @Override
            public void onAdShown(final NativeAd nativeAd) {
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        noahCallback.onAdShown(nativeAd);
                    }
                });
            }

            @Override
            public void onAdClosed(final NativeAd nativeAd) {
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        noahCallback.onAdClosed(nativeAd);
                    }
                });
            }

            @Override
            public void onAdEvent(NativeAd nativeAd, int code, Object o) {

            }

            @Override
            public void onDownloadStatusChanged(NativeAd nativeAd, int i) {

            }
        });
    }

    /**
     * Acts only while the instance is meant to be shown: after the first load it restarts the
     * refresh timer, otherwise it performs the first load.
     */
    private void updateData() {
        if (mNoahAdLoadCallback.isBannerAdContainerShown(mInstanceId)) {
            if (mIsInit) {
                postDelayUpdate();
            } else {
                onCreate();
            }
        }
    }

    @Override
    public String getTag() {
        return mInstanceId;
    }

    @Override
    public IPresenter getParent() {
        return null;
    }

    @Nullable
    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onCreate() {
        // Issues a request whatever the shown flag says; mIsInit is set only after the request has
        // been started.
        updateAd(mRequestInfo, mInstanceId, mNoahAdLoadCallback);
        mIsInit = true;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {
        // Clears the foreground flag before cancelling, so a load that finishes later does not
        // reschedule.
        mIsForground = false;
        removeRunnable();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {
        // Foreground must be set before updateData so that the refresh it schedules passes
        // postDelayUpdate's check.
        mIsForground = true;
        updateData();
    }

    @Override
    public void onDestroy() {
        mIsForground = false;
        removeRunnable();
        // Nulling the runnable turns later postDelayUpdate and removeRunnable calls into no-ops,
        // including those from a load still in flight.
        updateAdRunnable = null;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onOrientationChanged(int orient) {

    }

    @Override
    public void dispatchMessage(Message msg) {
    }
}
