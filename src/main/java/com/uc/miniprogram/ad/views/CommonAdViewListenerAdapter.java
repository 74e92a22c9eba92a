/*
 * Implements both view-listener callbacks as no-ops, so a caller can extend it and override only
 * the click it cares about.
 */
package com.uc.miniprogram.ad.views;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.ad.data.AbsAdContent;

import java.util.Map;

public class CommonAdViewListenerAdapter implements IAdViewListener {
    static {
        ReportUtil.addClassCallTime(322035975);
        ReportUtil.addClassCallTime(862183610);
    }

    @Override
    public void onAdClicked(AbsAdView adView, String adUid, AbsAdContent adContent) {

    }

    @Override
    public void onAdActionClick(AbsAdView adView, String adUid, AbsAdContent adContent, Map<Integer, String> clickAreaConfig) {

    }
}
