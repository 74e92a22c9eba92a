// Stand-in for the Noah ad SDK (com.noah.api), which no registry serves: no ad network is reachable here, so
// every request is answered with an error on the main thread and no ad is ever shown.
package com.noah.api;

import android.app.Activity;
import android.view.ViewGroup;
import com.noah.replace.ISplashRewardListener;

public class SplashAd extends BaseAd {
    public interface AdListener {
        default void onAdLoaded(SplashAd splashAd) {}
        default void onAdShown(SplashAd splashAd) {}
        default void onAdClicked(SplashAd splashAd) {}
        default void onAdSkip(SplashAd splashAd) {}
        default void onAdTimeOver(SplashAd splashAd) {}
        default void onAdError(AdError adError) {}
        default void onAdExtraStat(int type, String msg, java.util.Map<String, String> data) {}
        default void onInterceptClick(int errCode, java.util.Map<String, String> data) {}
    }

    public interface InteractionSplashAdListener extends AdListener {
        default void onAdInteractionStart(SplashAd adInstance, IInteractionInfo interactionInfo) {}
        default void onAdInteractionEnd(SplashAd adInstance) {}
        default void onAdInteractionClick(SplashAd adInstance, IInteractionInfo interactionInfo) {}
        default void onAdReward(ISplashRewardListener adInstance) {}
        default void onAdJumpUrl(SplashAd adInstance, String url) {}
        default void onSplashLpShow(boolean isShow) {}
    }

    public static void getAd(Activity activity, Object extra, String slotKey, RequestInfo requestInfo, AdListener listener) {
        AdError.noFill(() -> listener.onAdError(AdError.noFill()));
    }

    public void showSplashAd(ViewGroup container) {
    }
}
