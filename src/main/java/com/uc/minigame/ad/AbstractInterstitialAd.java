/*
 * Abstract contract for interstitial ads: loadAd prepares the ad for an ad code and show displays
 * it, each with a JS route callback.
 */
package com.uc.minigame.ad;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.extension.JSInterface;

public abstract class AbstractInterstitialAd {
    static {
        ReportUtil.addClassCallTime(1888473163);
    }

    public abstract void loadAd(String adCode, JSInterface.JSRoute callback);

    public abstract void show(String adCode, JSInterface.JSRoute callback);
}
