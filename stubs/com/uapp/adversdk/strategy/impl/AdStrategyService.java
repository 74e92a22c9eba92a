// Stand-in for the mixed ad SDK (com.aliwx.android.ad with com.uapp.adversdk), which no registry serves: no ad
// network is reachable here, so every load is answered with an error and no ad is ever shown.
package com.uapp.adversdk.strategy.impl;

import com.uapp.adversdk.strategy.impl.config.AdStrategyRequestInfo;
import com.uapp.adversdk.strategy.impl.listener.AdStrategyUpdateCallback;

public class AdStrategyService {
    private static final AdStrategyService INSTANCE = new AdStrategyService();

    public static AdStrategyService getInstance() {
        return INSTANCE;
    }

    /** The strategy server can't be reached: the request fails through its callback. */
    public void requestStrategyInfo(AdStrategyRequestInfo requestInfo, AdStrategyUpdateCallback callback) {
        if (callback != null) {
            callback.onFail("-1", "the ad strategy server can't be reached");
        }
    }
}
