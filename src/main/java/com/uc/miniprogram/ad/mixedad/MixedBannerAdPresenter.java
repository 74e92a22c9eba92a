/*
 * Loads banner ads through the mixed ad SDK and keeps reloading them on a timer while the banner
 * container is attached, visible and the host is in the foreground. The container exists only
 * after getView, so onResume has no effect before then; once it shows, updateData either does the
 * first load through onCreate or just reschedules. Each updateAd sends a request and then calls
 * postDelayUpdate, which posts updateAdRunnable again, so refreshes form a self-renewing chain
 * until pause, destroy or hiding breaks it. Load results go to IAdLoadCallback together with the
 * instance id; this class never puts the ad into the container itself.
 */
package com.uc.miniprogram.ad.mixedad;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.aliwx.android.ad.data.SlotInfo;
import com.aliwx.android.ad.export.INativeAd;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uapp.adversdk.MixedAdverSDK;
import com.uapp.adversdk.ad.IAdLoadListener;
import com.uc.miniprogram.ad.views.MiniProgramBannerAdContainer;
import com.uc.miniprogram.arch.IPresenter;
import com.uc.miniprogram.util.MiniProgramCDUtil;
import com.uc.util.base.thread.ThreadManager;

class MixedBannerAdPresenter implements IPresenter{
    private static final String TAG = "MixedBannerAdPresenter";
    private Context mContext;
    private SlotInfo mSlotInfo;
    private String mInstanceId;
    private IAdLoadCallback mAdLoadCallback;
    /**
     * Created only in getView; while null, isBannerAdContainerShown is false and no load or
     * refresh happens.
     */
    private MiniProgramBannerAdContainer mBannerAdContainer;

    static {
        ReportUtil.addClassCallTime(759770930);
        ReportUtil.addClassCallTime(1235875008);
    }

    public MixedBannerAdPresenter(Context context, SlotInfo slotInfo, String instanceId, IAdLoadCallback adLoadCallback){
        this.mContext = context;
        this.mSlotInfo = slotInfo;
        this.mInstanceId = instanceId;
        this.mAdLoadCallback = adLoadCallback;
    }

    @Override
    public View getView() {
        mBannerAdContainer = new MiniProgramBannerAdContainer(mContext);
        return mBannerAdContainer;
    }

    /**
     * Set after the first load so later resumes only reschedule instead of loading again through
     * onCreate.
     */
    private boolean mIsInit;
    public void onCreate() {
        updateAd(mSlotInfo, mInstanceId, mAdLoadCallback);
        mIsInit = true;
    }

    private boolean mIsForground;
    /**
     * All three must hold: the container exists, is attached to a parent and is VISIBLE; a
     * detached or hidden banner stops the refresh chain.
     */
    private boolean isBannerAdContainerShown(){
        return mBannerAdContainer != null && mBannerAdContainer.getParent() != null && mBannerAdContainer.getVisibility() == View.VISIBLE;
    }
    @Override
    public void onResume() {
        // Must be set before updateData because postDelayUpdate checks it.
        mIsForground = true;
        updateData();
    }

    @Override
    public void onPause() {
        mIsForground = false;
        // Cancels the pending refresh; the next onResume restarts the chain.
        removeRunnable();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        mIsForground = false;
        removeRunnable();
        // With the runnable null, removeRunnable and postDelayUpdate both skip it, so no refresh
        // can be posted after destroy.
        updateAdRunnable = null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public IPresenter getParent() {
        return null;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void dispatchMessage(Message msg) {

    }

    @Override
    public void onOrientationChanged(int newRequestedOrientation) {

    }

    /**
     * Each run loads a fresh ad, and updateAd then posts this runnable again, which is what keeps
     * the cycle going.
     */
    private Runnable updateAdRunnable = new Runnable() {
        @Override
        public void run() {
            updateAd(mSlotInfo, mInstanceId, mAdLoadCallback);
        }
    };
    // Schedules the next banner refresh while the banner is visible and in the foreground
    private void postDelayUpdate(){
        // Removing first leaves at most one pending refresh, even when updateAd and updateData
        // both reach here.
        removeRunnable();
        int resendTime = MiniProgramCDUtil.getBottomAdCycleTime();
        // A cycle under 10 seconds or a null callback turns refreshing off; a cycle of 30 gives a
        // delay of 30 * 1000 = 30000 ms.
        if(mIsForground && isBannerAdContainerShown() && mAdLoadCallback != null && resendTime >= 10){
            if(updateAdRunnable != null){
                ThreadManager.postDelayed(2, updateAdRunnable, resendTime * 1000);
                new StringBuilder().append("postDelayUpdate.delayTime ").append(resendTime);
            }
        }
    }

    private void removeRunnable(){
        if(updateAdRunnable != null){
            ThreadManager.removeRunnable(updateAdRunnable);
        }
    }

    private void updateAd(final SlotInfo slotInfo, final String instanceId, final IAdLoadCallback callback){
        // Results are passed on through ThreadManager.post rather than called inside the SDK
        // listener; the arguments are final so the posted runnables can capture them.
        MixedAdverSDK.getInstance().getAdLoadManager().loadBannerAd(mContext, slotInfo, new IAdLoadListener<INativeAd>() {
            @Override
            public void onLoadError(String s, final int code, final String message) {
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null){
                            callback.onAdLoadError(code, message, instanceId);
                        }
                    }
                });
            }

            @Override
            public void onLoadSuccess(final INativeAd nativeAd) {
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null){
                            callback.onAdLoadSuccess(slotInfo, nativeAd, instanceId);
                        }
                    }
                });
            }
        });
        // The next refresh is timed from when the request is sent, not from when its result
        // arrives, and it is scheduled even if the load later fails.
        postDelayUpdate();
    }

    private void updateData(){
        // Nothing happens while the banner is not shown; the first resume that finds it shown does
        // the first load.
        if(isBannerAdContainerShown()){
            if(mIsInit){
                postDelayUpdate();
            }else{
                onCreate();
            }
        }
    }
}
