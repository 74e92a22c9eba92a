/*
 * Receives ad lifecycle events from ad handlers; AdManager turns each into a stats event.
 * Arguments are positional: its implementation names the third and fourth rewardId and bannerId.
 */
package com.uc.miniprogram.ad;

public interface IAdCallback {
    void onAdClick(String adSDK, int adType, String codeId, String rewardId);
    void onAdRequest(String adSDK, int adType, String codeId, String rewardId);
    void onAdShown(String adSDK, int adType, String codeId, String rewardId);
    void onAdClose(String adSDK, int adType, String codeId, String rewardId, boolean isEnded);
    void onAdError(String adSDK, int adType, String codeId, String rewardId, String errMsg);
    void onAdActioinClick(int adType, String adSDK, String adCodeId, int adAction);
}
