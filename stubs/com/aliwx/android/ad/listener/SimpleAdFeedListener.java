// Stand-in for the mixed ad SDK (com.aliwx.android.ad with com.uapp.adversdk), which no registry serves: no ad
// network is reachable here, so every load is answered with an error and no ad is ever shown.
package com.aliwx.android.ad.listener;

import android.view.View;
import com.aliwx.android.ad.export.INativeAd;

public class SimpleAdFeedListener {
    public void onError(int code, String message) {}
    public void onAdShow(View view, INativeAd ad) {}
    public void onAdClicked(View view, INativeAd ad) {}
    public void onAdClosed(INativeAd ad) {}
}
