/*
 * Runs interstitial ads for a mini game using a status value held in mNowStatus. loadAd and show
 * can start a request through getAd, play an ad kept in mAdList, or queue load callback ids in
 * mLoadCacheList while a request or playback is under way. The SDK listener created in getAd
 * answers the JS side through mJsCallback, both per-call callbacks and named events. It also
 * reports to mAdCallback for tracking and moves the status forward. onFinishStatus returns to idle
 * and replays the oldest queued load, and a remote config switch gates both entry points.
 */
package com.uc.minigame.ad.noahad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.noah.api.AdError;
import com.noah.api.InterstitialAd;
import com.noah.api.RequestInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.ad.AbstractInterstitialAd;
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

public class NoahInterstitialAdapter extends AbstractInterstitialAd {
    /**
     * Code sent in place of an SDK error code when the config switch blocks the ad, so callers see
     * the message as "-1:Interstitial Ad not support".
     */
    private static final int UNKNOWN_VALUE = -1;
    @Nullable
    private  Context mContext;
    @Nullable
    private  Activity mActivity;
    @NonNull
    private List<InterstitialAd> mAdList = new ArrayList<>();
    @NonNull
    private IJSCallback mJsCallback;
    @NonNull
    private IAdCallback mAdCallback;
    @NonNull
    private String mTrafficInfo;
    @NonNull
    private RequestInfo mRequestInfo;
    private int mNowStatus = 0;//0空閑,1加載中,2加載完成,3播放中等待加載完成，4等待播放完成
    /**
     * Callback id and route of a show() that arrived while a load was in flight (status 1).
     * answerPendingShow answers them once that load's ad is shown or fails, then clears them.
     */
    @Nullable
    private String mShowCallbackId;
    @Nullable
    private JSInterface.JSRoute mShowJsRoute;
    /**
     * Load callback ids that arrived during loading or playback. Each onFinishStatus call replays
     * only the first one.
     */
    private final List<String> mLoadCacheList = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(931624622);
    }

    /**
     * Only an Activity context can request ads. With any other context mActivity stays null, and
     * every getAd call goes straight to onFinishStatus without a request. The shared RequestInfo
     * sets the SDK task timeout to 4000, turns off personalized ads and attaches trafficInfo.
     * NoahAdBuilder then adds the game's params.
     */
    public NoahInterstitialAdapter(@Nullable Context context, @NonNull IJSCallback jsCallback, @NonNull IAdCallback adCallback, @NonNull String trafficInfo, @Nullable MiniGameInfo miniGameInfo) {
        mContext = context;
        if (context != null && context instanceof Activity) {
            mActivity = (Activity)context;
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
    public void loadAd(String callBackId, JSInterface.JSRoute jsRoute) {
        // When the switch is off, the load is answered with error 100003 and no SDK request is
        // made.
        if(!enableShowInterstitialAd()){
            notifyLoadError(callBackId,jsRoute);
            return;
        }
        // Tracking runs before the status check, so it also counts loads that only get queued, and
        // counts them again when they are replayed.
        mAdCallback.onAdLoad("noah", 5, mTrafficInfo, null);
        switch (mNowStatus) {
            // Idle or holding an ad: a fresh request starts and the status becomes 1. Starting
            // from status 2, the new ad is appended, so mAdList can hold more than one ad.
            case 0:
            case 2:
                mNowStatus = 1;
                getAd(callBackId, jsRoute);
                break;
            // A request or a playback is in progress, so the id waits for onFinishStatus.
            case 1:
                mLoadCacheList.add(callBackId);
                break;
            case 3:
            case 4:
                mLoadCacheList.add(callBackId);
                break;
            default:
                break;
        }
    }

    @Override
    public void show(String s, JSInterface.JSRoute jsRoute) {
        if(!enableShowInterstitialAd()){
            notifyLoadError(s,jsRoute);
            return;
        }
        // Idle: request, then play on arrival (status 3). Loading: move to 3 so onAdLoaded plays
        // the ad instead of caching it, and remember this show for answerPendingShow. Loaded: play
        // the first cached ad, or request again if none is held. Statuses 3 and 4 ignore the call.
        switch (mNowStatus) {
            case 0:
                mNowStatus = 3;
                getAd(s, jsRoute);
                break;
            case 1:
                mNowStatus = 3;
                mShowCallbackId = s;
                mShowJsRoute = jsRoute;
                break;
            case 2:
                if (mAdList.size() > 0) {
                    InterstitialAd ad = mAdList.get(0);
                    mShowCallbackId = s;
                    mShowJsRoute = jsRoute;
                    // Status 4 makes later show calls no-ops and queues later loads until
                    // onAdClosed resets the status to 0.
                    show(ad);
                    mAdList.remove(ad);
                    mNowStatus = 4;
                } else {
                    mNowStatus = 3;
                    getAd(s, jsRoute);
                }
                break;
            default:
                break;

        }
    }


    /**
     * Answers callback s with code 100003, then fires the load error event. A JSON failure only
     * drops the event.
     */
    private void notifyLoadError(String s, JSInterface.JSRoute jsRoute){
        mJsCallback.callback(s, 100003,
                UNKNOWN_VALUE + ":" + "Interstitial Ad not support", jsRoute);
        try {
            mJsCallback.dispatchEvent("load_interstitial_ad_error",
                    getJsonObject(UNKNOWN_VALUE, "Interstitial Ad not support", mTrafficInfo));
        } catch (JSONException jsonException) {
            //do nothing
        }
    }
    /**
     * True only when the remote param equals "1". The default passed here is "1".
     */
    private boolean enableShowInterstitialAd(){
       return TextUtils.equals("1",MiniGameCDUtil.getUcParam("minigame_interstitial_ad_config","1"));
    }

    /**
     * Without an Activity no request is sent. The status resets to idle and callback s gets no
     * answer from this call.
     */
    private void getAd(String s, JSInterface.JSRoute jsRoute) {
        if (mActivity == null) {
            onFinishStatus(jsRoute);
            return;
        }
        mAdCallback.onAdRequest("noah", 5, mTrafficInfo, null);
        // Each call registers a new listener that captures s and jsRoute, so its callbacks answer
        // the request that started it.
        InterstitialAd.getAd(mActivity, NoahAdBuilder.getInterstitialSlot(), mRequestInfo, new InterstitialAd.AdListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                if (ad == null) {
                    // A null ad is turned into error -1 so it follows the same status path as an
                    // SDK failure.
                    onAdError(new AdError(-1, "result is empty"));
                    return;
                }
                if(mContext != null){
                    MiniGameToast.show(mContext, "interstitialAd loaded", Toast.LENGTH_SHORT);
                }
                mJsCallback.dispatchEvent("load_interstitial_ad_success", null);
                // Status 3 means a show is waiting: play now and move to 4. Status 1 caches the ad
                // and moves to 2. Any other status neither caches nor plays it.
                if (mNowStatus == 3) {
                    show(ad);
                    mNowStatus = 4;
                } else if (mNowStatus == 1) {
                    mAdList.add(ad);
                    mNowStatus = 2;
                }
            }

            @Override
            public void onAdShown(InterstitialAd ad) {
                if(mContext != null){
                    MiniGameToast.show(mContext, "interstitialAd show", Toast.LENGTH_SHORT);
                }
                // s is whichever id triggered getAd: a show id when the request came from show, a
                // load id when it came from loadAd.
                mJsCallback.callback(s, 0,
                        "interstitialAd show", jsRoute);
                // If show arrived during loading, s is the load id and the stored show id differs,
                // so the show caller is answered here as well.
                answerPendingShow(s, 0, "interstitialAd show");
                mAdCallback.onAdShown(getAdName(ad), 5, getPlacementId(ad), null, getSlotKey(ad));
            }

            @Override
            public void onVideoStart(InterstitialAd ad) {

            }

            @Override
            public void onVideoEnd(InterstitialAd ad) {

            }

            @Override
            public void onAdError(AdError adError) {
                int code = adError.getErrorCode();
                String msg = adError.getErrorMessage();
                if(mContext != null){
                    MiniGameToast.show(mContext,msg, Toast.LENGTH_SHORT);
                }
                mJsCallback.callback(s, 100003,
                        code + ":" + msg, jsRoute);
                try {
                    mJsCallback.dispatchEvent("load_interstitial_ad_error",
                            getJsonObject(code, msg, mTrafficInfo));
                } catch (JSONException jsonException) {
                    //do nothing
                }
                // Only a failure while a show waits is tracked as an ad error. Statuses 3 and 1
                // both reset to idle and replay a queued load, while other statuses keep their
                // value.
                switch (mNowStatus) {
                    case 3:
                        mAdCallback.onAdError("noah", 5,mTrafficInfo, null, msg);
                        answerPendingShow(s, 100003, code + ":" + msg);
                        onFinishStatus(jsRoute);
                        break;

                    case 1:
                        onFinishStatus(jsRoute);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onAdClicked(InterstitialAd ad) {
                MiniGameToast.show(mActivity, "interstitialAd click", Toast.LENGTH_SHORT);
                mAdCallback.onAdClick(getAdName(ad), 5, getPlacementId(ad), null, getSlotKey(ad));
            }

            @Override
            public void onAdClosed(InterstitialAd ad) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("isEnded", true);
                } catch (JSONException ignore) {
                }
                mJsCallback.dispatchEvent("close_interstitial_ad", jsonObject);
                mAdCallback.onAdClose(getAdName(ad), 5, getPlacementId(ad), null, true, getSlotKey(ad));
                onFinishStatus(jsRoute);
            }
        });
    }

    /**
     * The status must be 0 before loadAd runs, because loadAd starts a request only from 0 or 2.
     * The id is removed only after loadAd returns.
     */
    private void onFinishStatus(JSInterface.JSRoute jsRoute) {
        mNowStatus = 0;
        if (mLoadCacheList.size() > 0) {
            String getCallback = mLoadCacheList.get(0);
            loadAd(getCallback, jsRoute);
            mLoadCacheList.remove(getCallback);
        }
    }

    private void show(@NonNull InterstitialAd ad) {
        ad.show();
    }

    /**
     * Skips the callback when the stored show id equals loadId, because the caller has already
     * answered that id. The pending show is cleared either way.
     */
    private void answerPendingShow(String loadId, int code, String msg) {
        if (mShowCallbackId != null && !mShowCallbackId.equals(loadId)) {
            mJsCallback.callback(mShowCallbackId, code, msg, mShowJsRoute);
        }
        mShowCallbackId = null;
        mShowJsRoute = null;
    }

    /**
     * Returns an empty string for a null ad, so tracking calls never receive null.
     */
    private String getAdName(InterstitialAd ad) {
        if (ad != null) {
            return ad.getAdnName();
        }
        return "";
    }

    private String getPlacementId(InterstitialAd ad) {
        if (ad != null) {
            return ad.getAdnPlacementId();
        }
        return "";
    }

    private String getSlotKey(InterstitialAd ad) {
        if (ad != null) {
            return ad.getSlotKey();
        }
        return "";
    }

    /**
     * Error event payload, where codeId carries the traffic info string rather than a numeric
     * code.
     */
    private JSONObject getJsonObject(int code, String msg, String codeId) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("message", msg);
        jsonObject.put("codeId", codeId);
        return jsonObject;
    }

}
