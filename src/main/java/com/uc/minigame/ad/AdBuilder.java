/*
 * Abstract factory for the four kinds of ad. AdManager gets a builder from the ad service and
 * calls init once. It then creates each ad lazily, passing the JS callback and itself as the
 * IAdCallback that receives ad events. Subclasses read ad unit IDs and game info through the
 * IAdInfoGetter given at construction.
 */
package com.uc.minigame.ad;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.model.MiniGameInfo;

public abstract class AdBuilder {

    protected IAdInfoGetter mAdInfoGetter;

    static {
        ReportUtil.addClassCallTime(441105227);
    }

    public AdBuilder(IAdInfoGetter getter) {
        mAdInfoGetter = getter;
    }

    public abstract AbstractBannerAd createBannerAd(Context context, IJSCallback jsCallback, IAdCallback adCallback,
                                                    FrameLayout container);

    public abstract AbstractInterstitialAd createInterstitialAd(Context context, IJSCallback jsCallback,
                                                                IAdCallback adCallback);

    public abstract AbstractRewardVideoAd createRewardVideoAd(Context context, IJSCallback jsCallback,
                                                              IAdCallback adCallback);

    public abstract AbstractSplashAd createSplashAd(Context context, IJSCallback jsCallback, IAdCallback adCallback,
                                                    ISplashAdCallback splashAdCallback);

    public abstract void init(Context context);

    /**
     * Supplies the per-game ad unit IDs and the game info that a builder uses when it creates ads.
     */
    public interface IAdInfoGetter {

        String getRewardVideoId();

        String getInterstitialId();

        String getBannerId();

        String getSplashId();

        MiniGameInfo getGameInfo();

    }

}
