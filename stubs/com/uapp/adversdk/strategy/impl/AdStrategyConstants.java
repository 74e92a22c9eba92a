// Stand-in for the mixed ad SDK (com.aliwx.android.ad with com.uapp.adversdk), which no registry serves: no ad
// network is reachable here, so every load is answered with an error and no ad is ever shown.
package com.uapp.adversdk.strategy.impl;

import java.util.HashMap;
import java.util.Map;

public class AdStrategyConstants {
    public static final String KEY_BUSINESS_CODE = "business_code";
    public static final String KEY_AD_CODES = "ad_codes";

    /** The extra parameters that name a slot's business and ad codes. */
    public static Map<String, String> getBusinessMapParams(String businessCode, String[] adCodes) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_BUSINESS_CODE, businessCode);
        params.put(KEY_AD_CODES, adCodes == null ? "" : String.join(",", adCodes));
        return params;
    }
}
