/*
 * Abstract factory for ad handlers: a subclass gets an IAdInfoGetter, is initialised once with a
 * context, then builds reward-video, interstitial and banner handlers wired to a JS callback and
 * an IAdCallback.
 */
package com.uc.miniprogram.ad;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.jsapi.IJSCallback;

public abstract class AdBuilder {
    /**
     * Supplies the per-kind ad ids, kept for subclasses to read.
     */
    protected IAdInfoGetter mAdInfoGetter;

    static {
        ReportUtil.addClassCallTime(1887527266);
    }

    public AdBuilder(IAdInfoGetter adInfoGetter) {
        this.mAdInfoGetter = adInfoGetter;
    }

    public abstract void init(Context context);

    public abstract AbstractRewardVideoAd createRewardVideoAd(Context context, IJSCallback jsCallback, IAdCallback adCallback);

    public abstract AbstractInterstitialAd createInterstitialAd(Context context, IJSCallback jsCallback, IAdCallback adCallback);

    public abstract AbstractBannerAd createBannerAd(Context context, IJSCallback jsCallback, IAdCallback adCallback, FrameLayout adLayer);

    /**
     * Gives the ad id for each ad kind.
     */
    public interface IAdInfoGetter {
        String getRewardVideoId();

        String getSplashId();

        String getInterstitialId();

        String getBannerId();
    }
}
