// Stand-in for the mixed ad SDK (com.aliwx.android.ad with com.uapp.adversdk), which no registry serves: no ad
// network is reachable here, so every load is answered with an error and no ad is ever shown.
package com.aliwx.android.ad.listener;

import android.view.View;
import com.aliwx.android.ad.data.SplashAd;

public interface AdSplashListener {
    default void onAdRequest() {}
    default void onAdLoad(SplashAd ad) {}
    default void onAdShow(View view, SplashAd ad) {}
    default void onAdClicked(View view, SplashAd ad) {}
    default void onAdClosed(SplashAd ad) {}
    default void onAdSkipped(SplashAd ad) {}
    default void onAdTimeOver(SplashAd ad) {}
    default void onError(int code, String message) {}
    default void onTimeout() {}
    default void jumpUrl(String url) {}
    default void onInterceptClick(int errCode, java.util.Map<String, String> data) {}
}
