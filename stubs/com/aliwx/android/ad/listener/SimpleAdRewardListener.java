// Stand-in for the mixed ad SDK (com.aliwx.android.ad with com.uapp.adversdk), which no registry serves: no ad
// network is reachable here, so every load is answered with an error and no ad is ever shown.
package com.aliwx.android.ad.listener;

import android.view.View;
import com.aliwx.android.ad.export.IRewardVideoAd;

public class SimpleAdRewardListener {
    public void onError(int code, String message) {}
    public void onAdShow(View view, IRewardVideoAd ad) {}
    public void onAdClicked(View view, IRewardVideoAd ad) {}
    public void onAdClosed(IRewardVideoAd ad) {}
    public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) {}
    public void onVideoComplete() {}
    public void notifyRewardByClient() {}
}
