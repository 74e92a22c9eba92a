// Stand-in for the Noah ad SDK (com.noah.api), which no registry serves: no ad network is reachable here, so
// every request is answered with an error on the main thread and no ad is ever shown.
package com.noah.api;

import android.app.Activity;

public class RewardedVideoAd extends BaseAd {
    public interface AdListener {
        default void onAdLoaded(RewardedVideoAd ad) {}
        default void onAdShown(RewardedVideoAd ad) {}
        default void onAdClicked(RewardedVideoAd ad) {}
        default void onRewarded(RewardedVideoAd ad) {}
        default void onVideoStart(RewardedVideoAd ad) {}
        default void onVideoEnd(RewardedVideoAd ad) {}
        default void onAdClosed(RewardedVideoAd ad) {}
        default void onAdError(AdError error) {}
    }

    public static void getAd(Activity activity, String slotKey, RequestInfo requestInfo, AdListener listener) {
        AdError.noFill(() -> listener.onAdError(AdError.noFill()));
    }

    public void show() {
    }
}
