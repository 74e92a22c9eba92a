// Stand-in for the mixed ad SDK (com.aliwx.android.ad with com.uapp.adversdk), which no registry serves: no ad
// network is reachable here, so every load is answered with an error and no ad is ever shown.
package com.uapp.adversdk.strategy.impl.config;

public class AdStrategyRequestInfo {
    private String mBusinessCode;
    private String[] mAdCodes;

    public AdStrategyRequestInfo setBusinessCode(String businessCode) { mBusinessCode = businessCode; return this; }
    public AdStrategyRequestInfo setAdCodes(String[] adCodes) { mAdCodes = adCodes; return this; }
    public String getBusinessCode() { return mBusinessCode; }
}
