/*
 * Callbacks AbsAdView uses to report taps on the ad and on its action button, each with the view,
 * slot id and content.
 */
package com.uc.minigame.ad.views;

import com.uc.minigame.ad.data.AbsAdContent;

import java.util.Map;

public interface IAdViewListener {


    /**
     * 广告被点击
     */
    void onAdClicked(AbsAdView adView, String adSlotId, AbsAdContent ad);


    /**
     * actionParams may be null.
     */
    void onAdActionClick(AbsAdView adView, String adSlotId, AbsAdContent ad,Map<Integer, String> actionParams);
}
