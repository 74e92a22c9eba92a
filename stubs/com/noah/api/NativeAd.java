// Stand-in for the Noah ad SDK (com.noah.api), which no registry serves: no ad network is reachable here, so
// every request is answered with an error on the main thread and no ad is ever shown.
package com.noah.api;

import android.app.Activity;
import android.view.View;
import java.util.List;

public class NativeAd extends BaseAd {
    public interface AdListener {
        default void onAdError(AdError adError) {}
        default void onAdLoaded(NativeAd nativeAd) {}
        default void onAdLoaded(List<NativeAd> list) {}
        default void onAdClicked(NativeAd nativeAd) {}
        default void onAdShown(NativeAd nativeAd) {}
        default void onAdClosed(NativeAd nativeAd) {}
        default void onAdEvent(NativeAd nativeAd, int code, Object o) {}
        default void onDownloadStatusChanged(NativeAd nativeAd, int status) {}
    }

    public static void getAd(Activity activity, String slotKey, RequestInfo requestInfo, AdListener listener) {
        AdError.noFill(() -> listener.onAdError(AdError.noFill()));
    }

    public View getBottomBannerView(Activity activity) {
        return null;
    }
}
