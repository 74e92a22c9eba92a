/*
 * Loads and shows rewarded video ads for one mini-game placement through the mixed ad SDK. It
 * reports to JS by callback id and named events, and to IAdCallback for tracking. Loaded ads are
 * cached in mRewardVideoAdList: loadAd fills it, or answers at once when the remote config is "1"
 * and the cache is not empty. The public show takes the oldest cached ad or loads one on demand.
 * The private show attaches an SDK listener that records, in a per-show JSON object, whether the
 * reward was earned, and sends it when the ad closes.
 */
package com.uc.minigame.ad.mixedad;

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
import com.uc.minigame.ad.AbstractRewardVideoAd;
import com.uc.minigame.ad.AdStrategyBusinessInfo;
import com.uc.minigame.ad.IAdCallback;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.util.MiniGameCDUtil;
import com.uc.minigame.util.MiniGameToast;
import com.uc.minigame.util.ResUtils;
import com.uc.webview.export.extension.JSInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MixedAdRewardVideoAdAdapter extends AbstractRewardVideoAd {
    private IAdCallback mAdCallback;
    private static final int UNKNOWN_VALUE = -1;
    private String TAG = "MixedAdRewardVideoAdAdapter";

    /**
     * Cache of loaded ads in load order: loadAd appends and show removes the head.
     */
    private List<IRewardVideoAd> mRewardVideoAdList = new ArrayList<>();
    private IJSCallback mCallback;
    private Context mContext;
    private String mPlacementId;

    public MixedAdRewardVideoAdAdapter(Context context, IJSCallback callback, String codeId, IAdCallback adCallback) {
        mContext = context;
        mCallback = callback;
        mAdCallback = adCallback;
        mPlacementId = codeId;
    }

    private String getAdName(int sdkType) {
        return MiniGameMixedAdHelper.convertSDKIdToName(sdkType);
    }

    /**
     * Builds the {code, message, codeId} payload for load-error events.
     */
    private JSONObject getJsonObject(int code, String text, String codeId) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("code", code);
        data.put("message", text);
        data.put("codeId", codeId);
        return data;
    }

    /**
     * Builds a new SlotInfo on each call, with a 71x40 dp image size converted to px and business
     * params for this placement.
     */
    private SlotInfo getSlotInfo() {
        return new SlotInfo.Builder()
                .setImgWidth(ResUtils.dpToPxI(71)) //设置广告宽
                .setImgHeight(ResUtils.dpToPxI(40)) //设置广告高
                .codeId(mPlacementId)
                .extraParams(AdStrategyConstants.getBusinessMapParams(AdStrategyBusinessInfo.BUSINESS_CODE_MINIGAME, new String[]{mPlacementId}))
                .build();
    }

    /**
     * With the config at its default "1" and at least one cached ad, success is reported without a
     * request. Otherwise a new ad is requested and appended, even when the cache is not empty. A
     * load error answers with code 100000 and message "code:text", e.g. code 40 and "timeout" give
     * "40:timeout".
     */
    @Override
    public void loadAd(String callbackId, JSInterface.JSRoute jsRoute) {
        IAdLoadListener adLoadListener;

        String rewardVideoAdLoadConfig = MiniGameCDUtil.getUcParam("minigame_reward_video_ad_load_config", "1");
        if (TextUtils.equals(rewardVideoAdLoadConfig, "1") && mRewardVideoAdList.size() > 0) {
            mCallback.callback(callbackId, 0, "rewardVideoAd loaded", null);
            mCallback.dispatchEvent("load_reward_ad_success", null);
        } else {
            SlotInfo builder = getSlotInfo();

            adLoadListener = new IAdLoadListener<IRewardVideoAd>() {
                public void onLoadError(String placementId, int code, String text) {
                    MiniGameToast.show(mContext, text, Toast.LENGTH_SHORT);
                    mCallback.callback(callbackId, 100000, code + ":" + text, null);
                    try {
                        mCallback.dispatchEvent("load_reward_ad_error", getJsonObject(code, text, mPlacementId));
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onLoadSuccess(IRewardVideoAd rewardVideoAd) {
                    mRewardVideoAdList.add(rewardVideoAd);
                    MiniGameToast.show(mContext, "rewardVideoAd loaded", Toast.LENGTH_SHORT);
                    mCallback.callback(callbackId, 0, "rewardVideoAd loaded", null);
                    mCallback.dispatchEvent("load_reward_ad_success", null);
                }
            };

            MixedAdverSDK.getInstance().getAdLoadManager().loadRewardVideoAd(mContext, builder, adLoadListener);
        }
    }

    /**
     * Reports the request with type 1, the reward-video value used in this class. A cached ad is
     * shown and then removed from the cache. With an empty cache, one is loaded and shown directly
     * without being cached, and a load failure is also sent to onAdError.
     */
    @Override
    public void show(String callbackId, JSInterface.JSRoute jsRoute) {
        mAdCallback.onAdRequest(getAdName(-1), 1, mPlacementId, null);
        if (mRewardVideoAdList.size() > 0) {
            IRewardVideoAd rewardVideoAd = mRewardVideoAdList.get(0);
            show(callbackId, rewardVideoAd);

            mRewardVideoAdList.remove(rewardVideoAd);
        } else {
            SlotInfo builder = getSlotInfo();

            IAdLoadListener adLoadListener = new IAdLoadListener<IRewardVideoAd>() {
                public void onLoadError(String placementId, int code, String text) {
                    MiniGameToast.show(mContext, text, Toast.LENGTH_SHORT);
                    mCallback.callback(callbackId, 100000, code + ":" + text, null);
                    try {
                        mCallback.dispatchEvent("load_reward_ad_error", getJsonObject(code, text, mPlacementId));
                    } catch (JSONException e) {
                    }

                    mAdCallback.onAdError(getAdName(-1), 1, mPlacementId, null, text);
                }

                @Override
                public void onLoadSuccess(IRewardVideoAd rewardVideoAd) {
                    MiniGameToast.show(mContext, "rewardVideoAd loaded", Toast.LENGTH_SHORT);
                    mCallback.dispatchEvent("load_reward_ad_success", null);
                    show(callbackId, rewardVideoAd);
                }
            };

            MixedAdverSDK.getInstance().getAdLoadManager().loadRewardVideoAd(mContext, builder, adLoadListener);
        }
    }

    /**
     * isEnded starts false for each show and is set to true by video completion or, when
     * "enable_video_reward_notify_time_opt" is "1" (the default), by the client reward notice.
     * Closing sends this object with "close_reward_ad" and passes isEnded to onAdClose, so a close
     * before either signal reports false.
     */
    private void show(String callbackId, IRewardVideoAd rewardVideoAd) {
        final JSONObject videoResult = new JSONObject();
        try {
            videoResult.put("isEnded", false);
        } catch (JSONException e) {
        }

        MixedAdverSDK.getInstance().getAdLoadManager().showRewardVideoAd(mContext, rewardVideoAd, new SimpleAdRewardListener() {

            @Override
            public void onError(int code, String text) {
                super.onError(code, text);
                MiniGameToast.show(mContext, "rewardVideoAd error", Toast.LENGTH_SHORT);
                // A playback error answers the JS callback with code 4.
                mCallback.callback(callbackId, 4, "rewardVideoAd error", null);
                mAdCallback.onAdError(getAdName(-1), 1, mPlacementId, null, "videoError");
            }

            @Override
            public void notifyRewardByClient() {
                super.notifyRewardByClient();
                String enableVideoRewardNotifyTimeOpt = MiniGameCDUtil.getUcParam("enable_video_reward_notify_time_opt", "1");
                if (TextUtils.equals(enableVideoRewardNotifyTimeOpt, "1")) {
                    try {
                        videoResult.put("isEnded", true);
                    } catch (JSONException e) {
                    }
                    MiniGameToast.show(mContext, "notifyRewardByClient ", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) {
                super.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                MiniGameToast.show(mContext, "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName, Toast.LENGTH_SHORT);
            }

            @Override
            public void onVideoComplete() {
                super.onVideoComplete();
                try {
                    videoResult.put("isEnded", true);
                } catch (JSONException e) {
                }
                MiniGameToast.show(mContext, "rewardVideoAd completed", Toast.LENGTH_SHORT);
            }

            @Override
            public void onAdClicked(View view, IRewardVideoAd rewardVideoAd) {
                MiniGameToast.show(mContext, "rewardVideoAd bar click", Toast.LENGTH_SHORT);
                mAdCallback.onAdClick(getAdName(rewardVideoAd.getAdSourceKey()), 1, rewardVideoAd.getSlotId(), null, rewardVideoAd.getSlotId());
            }

            @Override
            public void onAdClosed(IRewardVideoAd rewardVideoAd) {
                super.onAdClosed(rewardVideoAd);
                MiniGameToast.show(mContext, "rewardVideoAd close", Toast.LENGTH_SHORT);
                mCallback.dispatchEvent("close_reward_ad", videoResult);
                mAdCallback.onAdClose(getAdName(rewardVideoAd.getAdSourceKey()), 1, rewardVideoAd.getSlotId(), null, videoResult.optBoolean("isEnded"), rewardVideoAd.getSlotId());
            }

            @Override
            public void onAdShow(View view, IRewardVideoAd rewardVideoAd) {
                MiniGameToast.show(mContext, "rewardVideoAd show", Toast.LENGTH_SHORT);
                // The JS callback resolves with code 0 when the ad is displayed, not when it
                // closes; the reward result arrives later through "close_reward_ad".
                mCallback.callback(callbackId, 0, "rewardVideoAd show", null);
                mAdCallback.onAdShown(getAdName(rewardVideoAd.getAdSourceKey()), 1, rewardVideoAd.getSlotId(), null, rewardVideoAd.getSlotId());
            }
        });
    }

}
