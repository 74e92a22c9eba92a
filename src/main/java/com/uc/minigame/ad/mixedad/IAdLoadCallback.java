package com.uc.minigame.ad.mixedad;

import com.aliwx.android.ad.data.SlotInfo;
import com.aliwx.android.ad.export.INativeAd;

/**
 * 广告请求回调
 */
public interface IAdLoadCallback {
    /**
     * 广告请求成功
     */
    void onAdLoadSuccess(SlotInfo slotInfo, INativeAd nativeAd, String requestID);

    /**
     * 广告请求失败
     */
    void onAdLoadError(int errCode, String errMsg, String requestID);
}
