/*
 * Wraps a business code and a list of ad codes into an AdStrategyRequestInfo and hands it,
 * together with the callback, to the AdStrategyService singleton.
 */
package com.uc.minigame.ad;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uapp.adversdk.strategy.impl.AdStrategyService;
import com.uapp.adversdk.strategy.impl.config.AdStrategyRequestInfo;
import com.uapp.adversdk.strategy.impl.listener.AdStrategyUpdateCallback;

public class MixedAdInitializer {

    static {
        ReportUtil.addClassCallTime(2139073363);
    }

    public static void requestStrategyInfo(String mAdBusinessCode, String[] mAdCodeArray, AdStrategyUpdateCallback callback) {
        AdStrategyService.getInstance().requestStrategyInfo(new AdStrategyRequestInfo().setBusinessCode(mAdBusinessCode).setAdCodes(mAdCodeArray), callback);
    }
}
