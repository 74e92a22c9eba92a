/*
 * Sends an ad strategy request to the AdStrategyService singleton, packing the business code and
 * ad codes into an AdStrategyRequestInfo; the callback passes through unchanged and receives the
 * result.
 */
package com.uc.miniprogram.ad;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uapp.adversdk.strategy.impl.AdStrategyService;
import com.uapp.adversdk.strategy.impl.config.AdStrategyRequestInfo;
import com.uapp.adversdk.strategy.impl.listener.AdStrategyUpdateCallback;

public class MixedAdInitializer {
    static {
        ReportUtil.addClassCallTime(63726721);
    }

    public static void requestStrategyInfo(String businessCode, String[] adCodeIds, AdStrategyUpdateCallback callback) {
        AdStrategyService.getInstance().requestStrategyInfo(
                new AdStrategyRequestInfo().
                        setBusinessCode(businessCode).setAdCodes(adCodeIds), callback);
    }
}
