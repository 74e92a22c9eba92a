/*
 * Events that ad objects report back, each carrying the SDK name, an AdStat type code and the ad
 * ID; AdManager implements it to record statistics.
 */
package com.uc.minigame.ad;

public interface IAdCallback {
    void onAdActioinClick(int adType, String adSDK, String id, int action);

    void onAdClick(String adSDK, int adType, String id, String options, String placementId);

    void onAdClose(String adSDK, int adType, String id, String options, boolean watched, String placementId);

    void onAdError(String adSDK, int adType, String id, String options, String msg);

    void onAdLoad(String adSDK, int adType, String id, String options);

    void onAdRequest(String adSDK, int adType, String id, String options);

    void onAdShown(String adSDK, int adType, String id, String options, String placementId);
}
