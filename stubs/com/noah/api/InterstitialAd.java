// Stand-in for the Noah ad SDK (com.noah.api), which no registry serves: no ad network is reachable here, so
// every request is answered with an error on the main thread and no ad is ever shown.
package com.noah.api;

import android.app.Activity;

public class InterstitialAd extends BaseAd {
    public interface AdListener {
        default void onAdLoaded(InterstitialAd ad) {}
        default void onAdShown(InterstitialAd ad) {}
        default void onVideoStart(InterstitialAd ad) {}
        default void onVideoEnd(InterstitialAd ad) {}
        default void onAdError(AdError adError) {}
        default void onAdClicked(InterstitialAd ad) {}
        default void onAdClosed(InterstitialAd ad) {}
    }

    public static void getAd(Activity activity, String slotKey, RequestInfo requestInfo, AdListener listener) {
        AdError.noFill(() -> listener.onAdError(AdError.noFill()));
    }

    public void show() {
    }
}
