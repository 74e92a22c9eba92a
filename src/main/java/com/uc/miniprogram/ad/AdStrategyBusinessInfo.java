/*
 * Read from the SDK init params once, when the interface is first loaded.
 */
package com.uc.miniprogram.ad;

import com.uc.miniprogram.export.MiniProgramSDK;

public interface AdStrategyBusinessInfo {
    String BUSINESS_CODE_MINIGAME = MiniProgramSDK.getInstance().getInitParams().get("mixed_ad_business");
}
