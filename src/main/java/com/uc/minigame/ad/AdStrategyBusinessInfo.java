/*
 * Business code for strategy requests, read once from the SDK init params under mixed_ad_business
 * when this interface is initialised.
 */
package com.uc.minigame.ad;

import com.uc.minigame.export.MiniGameSDK;

public interface AdStrategyBusinessInfo {

    String BUSINESS_CODE_MINIGAME = MiniGameSDK.getInstance().getInitParams().get("mixed_ad_business");
}
