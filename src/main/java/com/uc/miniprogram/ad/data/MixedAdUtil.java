/*
 * Static helper that pulls a native ad out of generic ad content.
 */
package com.uc.miniprogram.ad.data;

import com.aliwx.android.ad.export.INativeAd;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MixedAdUtil {
    static {
        ReportUtil.addClassCallTime(1523703625);
    }

    public static INativeAd getNativeAdFromContent(AbsAdContent absAdContent) {
        MixedSlotAd mixedSlotAd;
        // Only a MixedSlotAd with a non-empty list whose first element is an INativeAd yields that
        // element; null content and every other case give null.
        if (!(absAdContent == null || !(absAdContent instanceof MixedSlotAd) || (mixedSlotAd = (MixedSlotAd) absAdContent) == null || mixedSlotAd.mAdList == null || mixedSlotAd.mAdList.isEmpty() || !(mixedSlotAd.getFirstAdContent() instanceof INativeAd))) {
            return (INativeAd) mixedSlotAd.getFirstAdContent();
        }
        return null;
    }
}
