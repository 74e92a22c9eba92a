// Stand-in for the mixed ad SDK (com.aliwx.android.ad with com.uapp.adversdk), which no registry serves: no ad
// network is reachable here, so every load is answered with an error and no ad is ever shown.
package com.uapp.adversdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.aliwx.android.ad.data.InterstitialAd;
import com.aliwx.android.ad.data.SlotInfo;
import com.aliwx.android.ad.export.INativeAd;
import com.aliwx.android.ad.export.IRewardVideoAd;
import com.aliwx.android.ad.listener.AdSplashListener;
import com.aliwx.android.ad.listener.SimpleAdFeedListener;
import com.aliwx.android.ad.listener.SimpleAdInterstitialListener;
import com.aliwx.android.ad.listener.SimpleAdRewardListener;
import com.uapp.adversdk.ad.AdSlotInfo;
import com.uapp.adversdk.ad.IAdLoadListener;
import com.uapp.adversdk.export.IContainerGetter;
import java.util.HashMap;
import java.util.Map;

public class MixedAdverSDK {
    public static final int ERROR_NO_FILL = 40001;
    private static final MixedAdverSDK INSTANCE = new MixedAdverSDK();
    private final AdLoadManager mAdLoadManager = new AdLoadManager();

    public static MixedAdverSDK getInstance() {
        return INSTANCE;
    }

    public AdLoadManager getAdLoadManager() {
        return mAdLoadManager;
    }

    /** Loads and shows the ads of a slot; no ad network answers, so each load fails with "no fill". */
    public static class AdLoadManager {
        private final Map<String, AdSlotInfo> mFinalSlots = new HashMap<>();
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        public void registerFinalAdSlotInfo(String slotId, AdSlotInfo slotInfo) {
            mFinalSlots.put(slotId, slotInfo);
        }

        private <T> void noFill(SlotInfo slotInfo, IAdLoadListener<T> listener) {
            String codeId = slotInfo != null ? slotInfo.getCodeId() : null;
            mMainHandler.post(() -> listener.onLoadError(codeId, ERROR_NO_FILL, "no fill"));
        }

        public void loadRewardVideoAd(Context context, SlotInfo slotInfo, IAdLoadListener<IRewardVideoAd> listener) {
            noFill(slotInfo, listener);
        }

        public void loadInterstitialAd(Context context, SlotInfo slotInfo, IAdLoadListener<InterstitialAd> listener) {
            noFill(slotInfo, listener);
        }

        public void loadBannerAd(Context context, SlotInfo slotInfo, IAdLoadListener<INativeAd> listener) {
            noFill(slotInfo, listener);
        }

        public void showRewardVideoAd(Context context, IRewardVideoAd ad, SimpleAdRewardListener listener) {
            mMainHandler.post(() -> listener.onError(ERROR_NO_FILL, "no ad to show"));
        }

        public void showInterstitialAd(Context context, ViewGroup container, View adView, InterstitialAd ad, SimpleAdInterstitialListener listener) {
            mMainHandler.post(() -> listener.onError(ERROR_NO_FILL, "no ad to show"));
        }

        public void showSplashView(Context context, SlotInfo slotInfo, IContainerGetter containerGetter, AdSplashListener listener) {
            mMainHandler.post(() -> listener.onError(ERROR_NO_FILL, "no fill"));
        }

        public void registerViewForInteraction(Context context, INativeAd ad, ViewGroup container, View clickView, SimpleAdFeedListener listener) {
        }

        public void destroy(Object ad) {
        }
    }
}
