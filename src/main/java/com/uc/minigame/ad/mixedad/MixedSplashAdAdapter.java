/*
 * Shows a splash ad through the mixed ad SDK in a container supplied by the caller. Every SDK
 * splash event is passed on to the caller's AdSplashListener. Request, show, click, close and
 * error are also reported to IAdCallback with type 6. The ad recorded in onAdLoad supplies the
 * source key and slot id for later reports; before that they fall back to -1 and an empty string.
 * Ending by timer reports the close with true, while a skip reports it with false.
 */
package com.uc.minigame.ad.mixedad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.aliwx.android.ad.data.SlotInfo;
import com.aliwx.android.ad.data.SplashAd;
import com.aliwx.android.ad.listener.AdSplashListener;
import com.aliwx.android.ad.listener.SimpleAdSplashListener;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uapp.adversdk.MixedAdverSDK;
import com.uapp.adversdk.export.IContainerGetter;
import com.uapp.adversdk.strategy.impl.AdStrategyConstants;
import com.uc.minigame.ad.AbstractSplashAd;
import com.uc.minigame.ad.AdStrategyBusinessInfo;
import com.uc.minigame.ad.IAdCallback;
import com.uc.minigame.ad.splash.MiniGameSplashHelper;
import com.uc.minigame.util.MiniGameLog;

/**
 * Description: 混合广告开屏广告
 */
public class MixedSplashAdAdapter extends AbstractSplashAd {
    private static final String TAG = "MixedSplashAdAdapter";
    /**
     * Source key reported when no ad has loaded yet, both for the request and for errors.
     */
    private static final int UNKNOWN_VALUE = -1;
    /**
     * Set in onAdLoad and read by getSourceKey and getSlotId for the show, click and close
     * reports.
     */
    private SplashAd mSplashAd;
    private Context mContext;
    private IAdCallback mAdCallback;
    private String mPlacementId;

    static {
        ReportUtil.addClassCallTime(936350888);
    }

    public MixedSplashAdAdapter(Context context, IAdCallback adCallback, String placementId) {
        mContext = context;
        mAdCallback = adCallback;
        mPlacementId = placementId;
    }

    /**
     * Every IAdCallback report from this adapter carries type 6.
     */
    private int getType() {
        return 6;
    }

    private String getAdName(int key) {
        return MiniGameMixedAdHelper.convertSDKIdToName(key);
    }

    /**
     * Falls back to -1 when no ad has loaded, so getAdName is asked for the unknown source.
     */
    private int getSourceKey() {
        return mSplashAd != null ? mSplashAd.getAdSourceKey() : UNKNOWN_VALUE;
    }

    private String getSlotId() {
        return mSplashAd != null ? mSplashAd.getSlotId() : "";
    }

    /**
     * The helper returns width at index 0 and height at index 1, so the requested image size
     * follows that result.
     */
    private SlotInfo getSlotInfo(String placementId) {
        int[] result = MiniGameSplashHelper.getWidthAndHeight(mContext);
        return new SlotInfo.Builder()
                .setImgWidth(result[0])
                .setImgHeight(result[1])
                .codeId(placementId)
                .extraParams(AdStrategyConstants.getBusinessMapParams(
                        AdStrategyBusinessInfo.BUSINESS_CODE_MINIGAME, new String[]{placementId}))
                .build();
    }

    @Override
    public void show(Context context, IContainerGetter container, final AdSplashListener listener) {
        // Reported before the SDK call, with an unknown source, since no ad exists yet.
        mAdCallback.onAdRequest(getAdName(UNKNOWN_VALUE), getType(), mPlacementId, null);
        MixedAdverSDK.getInstance().getAdLoadManager()
                .showSplashView((Activity) context, getSlotInfo(mPlacementId),
                        container, new SimpleAdSplashListener() {
                            @Override
                            public void onTimeout() {
                                MiniGameLog.i(TAG, "onTimeout");
                                listener.onTimeout();
                            }

                            @Override
                            public void onError(int code, String message) {
                                // The placement id is used instead of a slot id because a failed
                                // request has no ad to take one from.
                                mAdCallback
                                        .onAdError(getAdName(UNKNOWN_VALUE), getType(), mPlacementId,
                                                null, message);
                                MiniGameLog
                                        .i(TAG, "onError " + code + " " + message);
                                listener.onError(code, message);
                            }

                            @Override
                            public void jumpUrl(String url) {
                                MiniGameLog.i(TAG, "jumpUrl ");
                                listener.jumpUrl(url);
                            }

                            @Override
                            public void onAdLoad(SplashAd ad) {
                                MiniGameLog.i(TAG, "onAdLoad");
                                // Stored before forwarding so that the show, click and close
                                // reports that follow use this ad's source and slot.
                                mSplashAd = ad;
                                listener.onAdLoad(ad);
                            }

                            // Not marked as an override and only logs; nothing reaches the
                            // caller's listener.
                            public void onAdRequest() {
                                MiniGameLog.i(TAG, "onAdRequest");
                            }

                            @Override
                            public void onAdShow(View view, SplashAd ad) {
                                MiniGameLog.i(TAG, "onAdShow");
                                mAdCallback
                                        .onAdShown(getAdName(getSourceKey()), getType(), getSlotId(),
                                                null, getSlotId());
                                listener.onAdShow(view, ad);
                            }

                            @Override
                            public void onAdClicked(View view, SplashAd ad) {
                                MiniGameLog.i(TAG, "onAdClicked");
                                mAdCallback
                                        .onAdClick(getAdName(getSourceKey()), getType(), getSlotId(),
                                                null, getSlotId());
                                listener.onAdClicked(view, ad);
                            }

                            @Override
                            public void onAdTimeOver(SplashAd ad) {
                                MiniGameLog.i(TAG, "onAdTimeOver");
                                // true marks that the ad ran to the end of its timer; onAdSkipped
                                // below reports false for the same close.
                                mAdCallback
                                        .onAdClose(getAdName(getSourceKey()), getType(), getSlotId(),
                                                null, true, getSlotId());
                                listener.onAdTimeOver(ad);
                            }

                            @Override
                            public void onAdSkipped(SplashAd ad) {
                                MiniGameLog.i(TAG, "onAdSkipped");
                                mAdCallback
                                        .onAdClose(getAdName(getSourceKey()), getType(), getSlotId(),
                                                null, false, getSlotId());
                                listener.onAdSkipped(ad);
                            }

                            @Override
                            public void onAdClosed(SplashAd ad) {
                                // Only forwarded to the caller; the close is reported to analytics
                                // in onAdTimeOver or onAdSkipped, not here.
                                MiniGameLog.i(TAG, "onAdClosed");
                                listener.onAdClosed(ad);
                            }
                        });
    }
}
