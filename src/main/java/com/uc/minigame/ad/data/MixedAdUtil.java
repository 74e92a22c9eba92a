/*
 * Pulls a native ad out of generic ad content when it holds one.
 */
package com.uc.minigame.ad.data;

import com.aliwx.android.ad.export.INativeAd;

public class MixedAdUtil {

    public static INativeAd getNativeAdFromContent(AbsAdContent absAdContent) {
        MixedSlotAd mixedSlotAd;
        // The first ad comes back only from a MixedSlotAd with a non-empty list whose first
        // element is an INativeAd; every other case gives null.
        if (!(absAdContent == null || !(absAdContent instanceof MixedSlotAd) || (mixedSlotAd = (MixedSlotAd) absAdContent) == null || mixedSlotAd.mAdList == null || mixedSlotAd.mAdList.isEmpty() || !(mixedSlotAd.getFirstAdContent() instanceof INativeAd))) {
            return (INativeAd) mixedSlotAd.getFirstAdContent();
        }
        return null;
    }
}
