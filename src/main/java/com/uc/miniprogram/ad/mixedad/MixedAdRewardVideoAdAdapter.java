/*
 * Loads and plays reward video ads from the mixed ad SDK for a mini program, and reports the
 * results to the page through callbacks and events. loadAd fills a list of preloaded ads, and show
 * plays the oldest cached ad or, if the list is empty, loads one and plays it directly. The
 * private show overload registers the playback listener. It tracks whether the video counts as
 * finished in a JSON object that is sent with the close event. Reporting hooks in mAdCallback
 * receive request, show, click, close and error notices with type code 1.
 */
package com.uc.miniprogram.ad.mixedad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.aliwx.android.ad.data.SlotInfo;
import com.aliwx.android.ad.export.IRewardVideoAd;
import com.aliwx.android.ad.listener.SimpleAdRewardListener;
import com.uapp.adversdk.MixedAdverSDK;
import com.uapp.adversdk.ad.IAdLoadListener;
import com.uapp.adversdk.strategy.impl.AdStrategyConstants;
import com.uc.miniprogram.ad.AbstractRewardVideoAd;
import com.uc.miniprogram.ad.AdStrategyBusinessInfo;
import com.uc.miniprogram.ad.IAdCallback;
import com.uc.miniprogram.jsapi.IJSCallback;
import com.uc.miniprogram.util.MiniProgramCDUtil;
import com.uc.miniprogram.util.MiniProgramToast;
import com.uc.miniprogram.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 混合广告SDK激励视频广告适配
 */
public class MixedAdRewardVideoAdAdapter extends AbstractRewardVideoAd {

    /**
     * Source key passed to getAdName when no concrete ad, and so no source, is known yet.
     */
    private static final int UNKNOWN_VALUE = -1;

    /**
     * Preloaded ads waiting to be shown, used oldest first; loadAd appends to it and show takes
     * from index 0.
     */
    private List<IRewardVideoAd> mRewardVideoAdList = new ArrayList<>();
    private IAdCallback mAdCallback;
    private Context mContext;
    private IJSCallback mCallback;
    private String mPlacementId;

    public MixedAdRewardVideoAdAdapter(Context context, IJSCallback callback,
            String placementId, IAdCallback adCallback) {
        mContext = context;
        mCallback = callback;
        mAdCallback = adCallback;
        mPlacementId = placementId;
    }

    private String getAdName(int adSourceKey) {
        return MiniProgramMixedAdHelper.convertSDKIdToName(adSourceKey);
    }

    /**
     * Payload for the load error event, with the SDK error code, its message and the placement id
     * under "codeId".
     */
    private JSONObject getJsonObject(int code, String msg, String codeId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("message", msg);
        json.put("codeId", codeId);
        return json;
    }

    /**
     * A new SlotInfo for every request, asking for 71x40dp images for the placement and tagged
     * with the mini game business.
     */
    private SlotInfo getSlotInfo() {
        return new SlotInfo.Builder()
                .setImgWidth(ResUtils.dpToPxI(71))
                .setImgHeight(ResUtils.dpToPxI(40))
                .codeId(mPlacementId)
                .extraParams(AdStrategyConstants.getBusinessMapParams(AdStrategyBusinessInfo.BUSINESS_CODE_MINIGAME, new String[]{mPlacementId}))
                .build();
    }

    @Override
    public void loadAd(final String callbackId) {
        // The reuse switch comes from remote config and is on unless the value is something other
        // than "1".
        boolean reuse = TextUtils.equals(MiniProgramCDUtil.getUcParam(
                "minigame_reward_video_ad_load_config", "1"), "1");
        // With reuse on and an ad already cached, the page gets the success callback and event at
        // once, with no new request. With reuse off, every call loads again and adds another ad to
        // the list.
        if (reuse && mRewardVideoAdList.size() > 0) {
            mCallback.callback(callbackId, 0, "rewardVideoAd loaded");
            mCallback.dispatchEvent("load_reward_ad_success", null);
            return;
        }

        SlotInfo slotInfo = getSlotInfo();
        MixedAdverSDK.getInstance().getAdLoadManager().loadRewardVideoAd(mContext, slotInfo,
                new IAdLoadListener<IRewardVideoAd>() {
                    @Override
                    public void onLoadSuccess(IRewardVideoAd ad) {
                        // Cached rather than played; a later show call will take it.
                        mRewardVideoAdList.add(ad);
                        MiniProgramToast.show(mContext, "rewardVideoAd loaded", Toast.LENGTH_SHORT);

                        mCallback.callback(callbackId, 0, "rewardVideoAd loaded");
                        mCallback.dispatchEvent("load_reward_ad_success", null);
                    }

                    @Override
                    public void onLoadError(String adName, int errorCode, String errorMsg) {
                        MiniProgramToast.show(mContext, errorMsg, Toast.LENGTH_SHORT);
                        // Load failures reach the page as code 100000, with a message such as
                        // "20001:no fill" built from the SDK code and text.
                        mCallback.callback(callbackId, 100000, errorCode + ":" + errorMsg);

                        try {
                            mCallback.dispatchEvent("load_reward_ad_error",
                                    getJsonObject(errorCode, errorMsg, mPlacementId));
                        }catch (JSONException e) {
                        }
                    }
                });
    }

    @Override
    public void show(final String callbackId) {
        // Reported as a request before it is known whether a cached ad exists; here the placement
        // id is the third argument and the fourth is null.
        mAdCallback.onAdRequest(
                getAdName(UNKNOWN_VALUE),
                1,
                mPlacementId,
                null
        );

        if (mRewardVideoAdList.size() > 0) {
            IRewardVideoAd ad = mRewardVideoAdList.get(0);
            show(callbackId, ad);
            // The ad is taken off the list once playback has been started, so each cached ad is
            // shown at most once.
            mRewardVideoAdList.remove(ad);
            return;
        }

        // Nothing is cached, so one ad is loaded and played directly without entering the list.
        SlotInfo slotInfo = getSlotInfo();
        MixedAdverSDK.getInstance().getAdLoadManager().loadRewardVideoAd(mContext, slotInfo,
                new IAdLoadListener<IRewardVideoAd>() {
                    @Override
                    public void onLoadSuccess(IRewardVideoAd ad) {
                        MiniProgramToast.show(mContext, "rewardVideoAd loaded", Toast.LENGTH_SHORT);
                        mCallback.dispatchEvent("load_reward_ad_success", null);

                        show(callbackId, ad);
                    }

                    @Override
                    public void onLoadError(String adName, int errorCode, String errorMsg) {
                        MiniProgramToast.show(mContext, errorMsg, Toast.LENGTH_SHORT);
                        mCallback.callback(callbackId, 100000, errorCode + ":" + errorMsg);

                        try {
                            mCallback.dispatchEvent("load_reward_ad_error",
                                    getJsonObject(errorCode, errorMsg, mPlacementId));
                        } catch (JSONException e) {
                        }

                        // Unlike a failure in loadAd, a failure here is also reported as an ad
                        // error.
                        mAdCallback.onAdError(getAdName(UNKNOWN_VALUE),
                                1,
                                mPlacementId,
                                null, errorMsg
                        );
                    }
                });
    }

    private void show(final String callbackId, IRewardVideoAd ad) {
        // Shared by every listener callback below for this playback. It starts with isEnded false,
        // and the close event carries its final value.
        final JSONObject videoResult = new JSONObject();
        try {
            videoResult.put("isEnded", false);
        } catch (JSONException e) {
            // ignore
        }

        MixedAdverSDK.getInstance().getAdLoadManager().showRewardVideoAd(mContext, ad,
                new SimpleAdRewardListener() {
                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);

                        MiniProgramToast.show(mContext, "rewardVideoAd error", Toast.LENGTH_SHORT);
                        // Playback errors reach the page as code 4, separate from the load failure
                        // code 100000.
                        mCallback.callback(callbackId, 4, "rewardVideoAd error");

                        mAdCallback.onAdError(
                                getAdName(UNKNOWN_VALUE),
                                1,
                                mPlacementId,
                                null,
                                "videoError"
                        );
                    }

                    @Override
                    public void onVideoComplete() {
                        super.onVideoComplete();

                        try {
                            // Marks a full watch, which the close event and the close report then
                            // carry as true.
                            videoResult.put("isEnded", true);
                        } catch (JSONException e) {
                            // ignore
                        }

                        MiniProgramToast.show(mContext, "rewardVideoAd completed",
                                Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void notifyRewardByClient() {
                        super.notifyRewardByClient();

                        // 开关打开时，客户端补发奖励也视为播放完成
                        if (TextUtils.equals(MiniProgramCDUtil.getUcParam(
                                "enable_video_reward_notify_time_opt", "1"), "1")) {
                            try {
                                videoResult.put("isEnded", true);
                            } catch (JSONException e) {
                                // ignore
                            }

                            MiniProgramToast.show(mContext, "notifyRewardByClient ",
                                    Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, float rewardAmount,
                            String rewardName) {
                        super.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                        // Only shows a toast; the verify result is not used in what the page
                        // receives.
                        MiniProgramToast.show(mContext,
                                "verify:" + rewardVerify + " amount:" + rewardAmount + " name:"
                                        + rewardName,
                                Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onAdClicked(View view, IRewardVideoAd ad) {
                        MiniProgramToast.show(mContext, "rewardVideoAd bar click", Toast.LENGTH_SHORT);

                        mAdCallback.onAdClick(
                                getAdName(ad.getAdSourceKey()),
                                1,
                                ad.getSlotId(),
                                null
                        );
                    }

                    @Override
                    public void onAdClosed(IRewardVideoAd ad) {
                        super.onAdClosed(ad);
                        MiniProgramToast.show(mContext, "rewardVideoAd close", Toast.LENGTH_SHORT);

                        // The close event's data says whether the video counts as finished, so the
                        // page can decide whether to grant the reward.
                        mCallback.dispatchEvent("close_reward_ad", videoResult);

                        mAdCallback.onAdClose(
                                getAdName(ad.getAdSourceKey()),
                                1,
                                ad.getSlotId(),
                                null,
                                videoResult.optBoolean("isEnded")
                        );
                    }

                    @Override
                    public void onAdShow(View view, IRewardVideoAd ad) {
                        MiniProgramToast.show(mContext, "rewardVideoAd show", Toast.LENGTH_SHORT);

                        // The show call's callback is answered only once the ad is actually on
                        // screen, with code 0.
                        mCallback.callback(callbackId, 0, "rewardVideoAd show");

                        mAdCallback.onAdShown(
                                getAdName(ad.getAdSourceKey()),
                                1,
                                ad.getSlotId(),
                                null
                        );
                    }
                });
    }
}
