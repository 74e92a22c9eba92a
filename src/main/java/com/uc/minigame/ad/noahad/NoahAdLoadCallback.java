/*
 * Receives Noah native-ad load results and display events keyed by banner instance id. It also
 * answers whether a given instance is meant to be shown, which the presenter checks before loading
 * or refreshing.
 */
package com.uc.minigame.ad.noahad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.noah.api.AdError;
import com.noah.api.NativeAd;

public interface NoahAdLoadCallback {
    /**
     * 触发onAdLoaded
     */
    void onAdLoadSuccess(@Nullable NativeAd noahNativeAd, @NonNull String codeId);

    /**
     * 触发onAdError
     */
    void onAdLoadError(@Nullable AdError error, @NonNull String codeId);

    /**
     * 触发onAdShown
     */
    void onAdShown(@Nullable NativeAd noahNativeAd);

    /**
     * 触发onAdClicked
     */
    void onAdClicked(@Nullable NativeAd noahNativeAd);

    /**
     * 触发onAdClosed
     */
    void onAdClosed(@Nullable NativeAd noahNativeAd);

    boolean isBannerAdContainerShown(@NonNull String mInstanceId);
}
