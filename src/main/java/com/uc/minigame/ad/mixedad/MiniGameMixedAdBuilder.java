/*
 * Builds the mixed-SDK ad objects a mini game asks for and prepares the mixed SDK for them. For
 * banner, interstitial and reward video, a create method reads the slot id from mAdInfoGetter,
 * registers a default AdSlotInfo under that id with the SDK's load manager, and then passes the
 * same id to the adapter it returns. Each default is a TT slot with cache count 1 whose own slot
 * id comes from MiniGameSDK's init params. Splash skips that registration, and refreshAdStrategy
 * passes all four ids on.
 */
package com.uc.minigame.ad.mixedad;

import android.content.Context;
import android.widget.FrameLayout;

import com.uapp.adversdk.MixedAdverSDK;
import com.uapp.adversdk.ad.AdSlotInfo;
import com.uapp.adversdk.export.AdSDKType;
import com.uc.minigame.ad.AbstractBannerAd;
import com.uc.minigame.ad.AbstractInterstitialAd;
import com.uc.minigame.ad.AbstractRewardVideoAd;
import com.uc.minigame.ad.AbstractSplashAd;
import com.uc.minigame.ad.ISplashAdCallback;
import com.uc.minigame.ad.AdBuilder;
import com.uc.minigame.ad.IAdCallback;
import com.uc.minigame.ad.MiniGameHelper;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.minigame.jsapi.IJSCallback;

public class MiniGameMixedAdBuilder extends AdBuilder {

    private static final String TAG = "MiniGameMixedAdBuilder";


    public MiniGameMixedAdBuilder(IAdInfoGetter adInfoGetter) {
        super(adInfoGetter);
    }


    @Override
    public AbstractBannerAd createBannerAd(Context context, IJSCallback iJSCallback, IAdCallback iAdCallback, FrameLayout frameLayout) {
        String slotId = mAdInfoGetter.getBannerId();
        // The default is built anew on each call, so a changed "default_banner_id" in the init
        // params takes effect for the next banner made.
        MixedAdverSDK.getInstance().getAdLoadManager().registerFinalAdSlotInfo(slotId, getDefaultBannerAdSlotInfo());
        return new MixedAdBannerAdAdapter(context, iJSCallback, frameLayout, iAdCallback, slotId);
    }

    @Override
    public AbstractInterstitialAd createInterstitialAd(Context context, IJSCallback iJSCallback, IAdCallback iAdCallback) {
        String slotId = mAdInfoGetter.getInterstitialId();
        // The default is registered before the adapter is built, so it is already in place for
        // this slot id by the time the adapter exists.
        MixedAdverSDK.getInstance().getAdLoadManager().registerFinalAdSlotInfo(slotId, getDefaultInteractionAdSlotInfo());
        return new MixedInterstitialAdAdapter(context, iJSCallback, slotId, iAdCallback);
    }

    @Override
    public void init(Context context) {
        // The context is not used; setup is left to the mini game service.
        MiniGameSDK.getInstance().getMiniGameService().initAdSDK();
    }

    @Override
    public AbstractRewardVideoAd createRewardVideoAd(Context context, IJSCallback iJSCallback, IAdCallback iAdCallback) {
        String slotId = mAdInfoGetter.getRewardVideoId();
        MixedAdverSDK.getInstance().getAdLoadManager().registerFinalAdSlotInfo(slotId, getDefaultRewardVideoAdSlotInfo());
        return new MixedAdRewardVideoAdAdapter(context, iJSCallback, slotId, iAdCallback);
    }

    @Override
    public AbstractSplashAd createSplashAd(Context context, IJSCallback iJSCallback, IAdCallback iAdCallback,
                                           ISplashAdCallback splashAdCallback) {
        // The splash id goes straight to the adapter, with no default slot info registered for it.
        return new MixedSplashAdAdapter(context, iAdCallback, mAdInfoGetter.getSplashId());
    }

    public void refreshAdStrategy() {
        // The ids go in the order reward video, banner, interstitial, splash.
        MiniGameHelper.refreshAdStrategy(mAdInfoGetter.getRewardVideoId(), mAdInfoGetter.getBannerId(), mAdInfoGetter.getInterstitialId(), mAdInfoGetter.getSplashId());
    }

    private AdSlotInfo getDefaultRewardVideoAdSlotInfo() {
        String defaultSlotId = MiniGameSDK.getInstance().getInitParams().get("default_reward_video_id");
        AdSlotInfo adSlotInfo = new AdSlotInfo()
                .setSdkType(AdSDKType.TT.getSdkId())
                .setCacheCount(1)
                .setSlotID(defaultSlotId);
        // The reward video and banner defaults both ask for 320×640 images; only the interstitial
        // default, at 1080×1920, differs.
        adSlotInfo.imageWidth = 320;
        adSlotInfo.imageHeight = 640;
        return adSlotInfo;
    }


    private AdSlotInfo getDefaultInteractionAdSlotInfo() {
        String defaultSlotId = MiniGameSDK.getInstance().getInitParams().get("default_interstitial_id");
        AdSlotInfo adSlotInfo = new AdSlotInfo()
                .setSdkType(AdSDKType.TT.getSdkId())
                .setCacheCount(1)
                .setSlotID(defaultSlotId);
        adSlotInfo.imageWidth = 1080;
        adSlotInfo.imageHeight = 1920;
        return adSlotInfo;
    }

    private AdSlotInfo getDefaultBannerAdSlotInfo() {
        String defaultSlotId = MiniGameSDK.getInstance().getInitParams().get("default_banner_id");
        AdSlotInfo adSlotInfo = new AdSlotInfo()
                .setSdkType(AdSDKType.TT.getSdkId())
                .setCacheCount(1)
                .setSlotID(defaultSlotId);
        adSlotInfo.imageWidth = 320;
        adSlotInfo.imageHeight = 640;
        return adSlotInfo;
    }
}
