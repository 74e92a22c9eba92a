/*
 * Listener with both callbacks empty, so a subclass can override just the one it needs.
 */
package com.uc.minigame.ad.views;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.ad.data.AbsAdContent;

import java.util.Map;

public class CommonAdViewListenerAdapter implements IAdViewListener {

    static {
        ReportUtil.addClassCallTime(1770539607);
        ReportUtil.addClassCallTime(320721639);
    }

    @Override
    public void onAdClicked(AbsAdView adView, String adSlotId, AbsAdContent ad) {
    }

    @Override
    public void onAdActionClick(AbsAdView adView, String adSlotId, AbsAdContent ad, Map<Integer, String> actionParams) {
    }

}
