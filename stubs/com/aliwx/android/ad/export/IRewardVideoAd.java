// Stand-in for the mixed ad SDK (com.aliwx.android.ad with com.uapp.adversdk), which no registry serves: no ad
// network is reachable here, so every load is answered with an error and no ad is ever shown.
package com.aliwx.android.ad.export;

public interface IRewardVideoAd {
    String getSlotId();
    int getAdSourceKey();
}
