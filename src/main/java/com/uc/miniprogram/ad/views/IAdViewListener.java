/*
 * Callbacks an ad view fires for a tap on the ad and for a tap on its action control; the
 * click-area map may be null.
 */
package com.uc.miniprogram.ad.views;

import com.uc.miniprogram.ad.data.AbsAdContent;

import java.util.Map;

public interface IAdViewListener {
    void onAdClicked(AbsAdView adView, String adUid, AbsAdContent adContent);
    void onAdActionClick(AbsAdView adView, String adUid, AbsAdContent adContent, Map<Integer, String> clickAreaConfig);
}
