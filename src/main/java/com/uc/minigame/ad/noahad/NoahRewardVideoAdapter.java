/*
 * Runs rewarded video ads for a mini game, using a status value held in mNowStatus. loadAd can
 * answer at once from ads cached in mAdList, queue its callback id in mGetAdList while a request
 * is in flight, or start getAd. show plays a cached ad or starts a request that plays on arrival.
 * The listener built in getAd answers JS callbacks and events, and records in a shared JSON object
 * whether the video ended. onLoaded and onFinishStatus set the status to 2 or 0 and replay queued
 * loads until one of them starts a new request.
 */
package com.uc.minigame.ad.noahad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.noah.api.AdError;
import com.noah.api.RequestInfo;
import com.noah.api.RewardedVideoAd;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.ad.AbstractRewardVideoAd;
import com.uc.minigame.ad.IAdCallback;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.util.MiniGameCDUtil;
import com.uc.minigame.util.MiniGameToast;
import com.uc.webview.export.extension.JSInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoahRewardVideoAdapter extends AbstractRewardVideoAd {
    private String TAG = "NoahRewardVideoAdapter";
    @NonNull
    private IAdCallback mAdCallback;
    @NonNull
    private IJSCallback mJsCallback;
    @Nullable
    private final Context mContext;
    @Nullable
    private  Activity mActivity;
    @NonNull
    private RequestInfo mRequestInfo;
    @NonNull
    private List<RewardedVideoAd> mAdList = new ArrayList<>();
    private int mNowStatus = 0; //0空閑,1加载中,2加載完成,3播放中等待加载完成，4等待播放完成
    /**
     * Load callback ids queued while the status is 1 or 3. replayQueuedLoads drains them oldest
     * first.
     */
    private List<String> mGetAdList = new ArrayList<>();
    @NonNull
    private String mTrafficInfo;
    /**
     * Show callback and route for an ad played from the cache. The listener of the load request
     * that fetched that ad answers them in onAdShown.
     */
    @Nullable
    private String mShowCallback;
    @Nullable
    private JSInterface.JSRoute mShowRoute;

    static {
        ReportUtil.addClassCallTime(720628426);
    }

    /**
     * Only an Activity context allows SDK requests. The request uses a 4000 SDK task timeout,
     * personalized ads off and the given trafficInfo, plus game params added by NoahAdBuilder.
     */
    public NoahRewardVideoAdapter(@Nullable Context context, @NonNull IJSCallback jsCallback,
                                  @NonNull IAdCallback adCallback, @NonNull String trafficInfo,
                                  @Nullable MiniGameInfo miniGameInfo) {
        this.mContext = context;
        if (context != null && context instanceof Activity) {
            mActivity = (Activity) context;
        }
        mJsCallback = jsCallback;
        mAdCallback = adCallback;
        mTrafficInfo = trafficInfo;

        mRequestInfo = new RequestInfo();
        mRequestInfo.sdkTaskTimeOut = 4000;
        mRequestInfo.useGDTECPMInterface = true;
        mRequestInfo.trafficInfo = trafficInfo;
        mRequestInfo.forbidPersonalizedAd = true;
        NoahAdBuilder.appendRequestInfoParams(mRequestInfo, miniGameInfo);
    }

    @Override
    public void loadAd(String loadCallback, JSInterface.JSRoute jsRoute) {
        new StringBuilder().append("loadAd ").append(loadCallback).append(",").append(mNowStatus);
        //开启缓存并且已经加载好的情况下直接返回加载成功
        String reward_video_cache_enable = MiniGameCDUtil.getUcParam("minigame_reward_video_ad_load_config","1");
        // The cached answer uses a null route and reports no onAdLoad tracking.
        if(TextUtils.equals(reward_video_cache_enable,"1") && mAdList.size() > 0){
            mJsCallback.callback(loadCallback, 0, "rewardVideoAd loaded", null);
            mJsCallback.dispatchEvent("load_reward_ad_success", null);
            return;
        }
        // Status 1 and 3 queue. Every other status, 4 included, starts a new request.
        if (mNowStatus == 1 || mNowStatus == 3) {
            mGetAdList.add(loadCallback);
            return;
        }
        // Tracking counts only loads that reach a request. Queued ids are counted when they are
        // replayed here.
        mAdCallback.onAdLoad("noah", 1, mTrafficInfo, null);
        getAd(false,loadCallback, jsRoute);
    }

    @Override
    public void show(String showCallback, JSInterface.JSRoute jsRoute){
        new StringBuilder().append("show ").append(showCallback).append(",").append(mNowStatus);
        // While waiting for a load or while playing, another show is dropped without a callback.
        if (mNowStatus == 4 || mNowStatus == 3) {
            return;
        }
        // A cached ad plays at once. Status 4 then blocks further shows until onAdClosed resets
        // the status to 0.
        if (mAdList.size() > 0) {
            RewardedVideoAd ad = mAdList.get(0);
            mShowCallback = showCallback;
            mShowRoute = jsRoute;
            show(ad);
            mAdList.remove(ad);
            mNowStatus = 4;
        } else {
            mNowStatus = 3;//等待loadadd完成
            // This request is show-driven, so its listener plays the ad as soon as it loads.
            getAd(true,showCallback, jsRoute);
        }
    }
    private void getAd(boolean isShow, String s, JSInterface.JSRoute jsRoute) {
        // Without an Activity the status becomes 2 with no request and nothing added to mAdList.
        if (mActivity == null) {
            onLoaded(jsRoute);
            return;
        }
        // A show-driven request keeps status 3. loadAd queues on both 1 and 3.
        mNowStatus = isShow ? 3 : 1;
        // videoResult is shared by every callback of this listener. It stays false until
        // onRewarded or onVideoEnd sets it, and onAdClosed then reads it for the close event and
        // the tracking flag.
        JSONObject videoResult = new JSONObject();
        try {
            videoResult.put("isEnded", false);
        } catch (JSONException ignored) {
        }
        mAdCallback.onAdRequest("noah", 1, mTrafficInfo, null);
        RewardedVideoAd.getAd(mActivity, NoahAdBuilder.getRewardVideoId(), mRequestInfo, new RewardedVideoAd.AdListener() {

            @Override
            public void onAdLoaded(RewardedVideoAd ad) {
                if (ad == null) {
                    onAdError(new AdError(-1, "error is empty"));
                    return;
                }
                new StringBuilder().append("onAdLoaded ").append(s);
                if(mContext != null){
                    MiniGameToast.show(mContext, "interstitialAd loaded", Toast.LENGTH_SHORT);
                }
                // The triggering call is answered as loaded, with a null route, whether it came
                // from loadAd or show.
                mJsCallback.callback(s, 0, "rewardVideoAd loaded", null);
                mJsCallback.dispatchEvent("load_reward_ad_success", null);

                // A show-driven request plays immediately and moves to 4. A load-driven request
                // caches the ad and replays queued loads through onLoaded.
                if (isShow) {
                    show(ad);
                    mNowStatus = 4;
                } else {
                    mAdList.add(ad);
                    onLoaded(jsRoute);
                }
            }

            public void onAdShown(RewardedVideoAd ad) {
                // For a show-driven request, s is the show id. Otherwise the ad was played from
                // the cache, so the stored show id and route get the answer.
                mJsCallback.callback(isShow ? s : mShowCallback, 0, "rewardVideoAd show", isShow ? jsRoute : mShowRoute);
                mAdCallback.onAdShown(getAdName(ad), 1, getPlacementId(ad), null, getSlotKey(ad));
            }

            @Override
            public void onAdClicked(RewardedVideoAd ad) {
                mAdCallback.onAdClick(getAdName(ad), 1, getPlacementId(ad), null, getSlotKey(ad));
            }

            @Override
            public void onRewarded(RewardedVideoAd ad) {
                try {
                    videoResult.put("isEnded", true);
                } catch (JSONException ignored) {
                }
                if(mContext != null){
                    MiniGameToast.show(mContext, "rewardVideoAd completed", Toast.LENGTH_SHORT);
                }
                // Fires the load success event a second time, now carrying isEnded true to signal
                // the reward.
                mJsCallback.dispatchEvent("load_reward_ad_success", videoResult);

                new StringBuilder().append("onRewarded ").append(s).append(",").append(mNowStatus);
            }

            @Override
            public void onVideoStart(RewardedVideoAd ad) {

            }

            @Override
            public void onVideoEnd(RewardedVideoAd ad) {
                try {
                    videoResult.put("isEnded", true);
                } catch (JSONException ignored) {
                }
                if(mContext != null){
                    MiniGameToast.show(mContext, "rewardVideoAd completed", Toast.LENGTH_SHORT);
                }
                new StringBuilder().append("onVideoEnd ").append(s).append(",").append(mNowStatus);
            }

            @Override
            public void onAdError(@Nullable AdError error) {
                // A failed show-driven request is tracked as an error and resets the status to 0.
                // A failed load sets status 2 even with nothing cached, and both paths replay
                // queued loads. A null error is re-dispatched as error -1.
                if (error != null) {
                    int errorCode = error.getErrorCode();
                    String errorInfo = error.getErrorMessage();
                    mJsCallback.callback(s, 100000, errorCode + ":" + errorInfo, jsRoute);
                    try {
                        mJsCallback.dispatchEvent("load_reward_ad_error", getJsonObject(errorCode, errorInfo, mTrafficInfo));
                    } catch (JSONException ignored) {
                    }
                    if (isShow) {
                        mAdCallback.onAdError("noah", 1, mTrafficInfo, null, errorInfo);
                        onFinishStatus(jsRoute);
                    }else{
                        onLoaded(jsRoute);
                    }
                } else {
                    onAdError(new AdError(-1, "result is empty"));
                }
            }

            @Override
            public void onAdClosed(RewardedVideoAd ad) {
                mJsCallback.dispatchEvent("close_reward_ad", videoResult);
                // isEnded is false unless onRewarded or onVideoEnd ran before the close.
                mAdCallback.onAdClose(getAdName(ad), 1, getPlacementId(ad), null, videoResult.optBoolean("isEnded"), getSlotKey(ad));
                // Closing resets the status and replays queued loads.
                onFinishStatus(jsRoute);
            }
        });
    }

    private void onFinishStatus(JSInterface.JSRoute jsRoute) {
        mNowStatus = 0;
        replayQueuedLoads(jsRoute);
    }

    private void onLoaded(JSInterface.JSRoute jsRoute) {
        mNowStatus = 2;
        replayQueuedLoads(jsRoute);
    }

    /**
     * Example: with ids A and B queued and an ad cached, both are answered from the cache, because
     * that path leaves the status unchanged. With nothing cached, A starts a request (status 1)
     * and B waits for the next onLoaded or onFinishStatus.
     */
    private void replayQueuedLoads(JSInterface.JSRoute jsRoute) {
        while (mGetAdList.size() > 0 && mNowStatus != 1) {
            String loadCallback = mGetAdList.get(0);
            loadAd(loadCallback, jsRoute);
            mGetAdList.remove(loadCallback);
        }
    }

    /**
     * Public and null-tolerant: a null ad is ignored.
     */
    public void show(@Nullable RewardedVideoAd ad) {
        if (ad != null) {
            ad.show();
        }
    }

    /**
     * Returns an empty string for a null ad, so tracking never receives null.
     */
    private String getAdName(RewardedVideoAd ad) {
        if (ad != null) {
            return ad.getAdnName();
        }
        return "";
    }

    private String getPlacementId(RewardedVideoAd ad) {
        if (ad != null) {
            return ad.getAdnPlacementId();
        }
        return "";
    }

    private String getSlotKey(RewardedVideoAd ad) {
        if (ad != null) {
            return ad.getSlotKey();
        }
        return "";
    }

    /**
     * Error event payload, where codeId carries the traffic info string.
     */
    private JSONObject getJsonObject(int code, String msg, String codeId) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("message", msg);
        jsonObject.put("codeId", codeId);
        return jsonObject;
    }

}
