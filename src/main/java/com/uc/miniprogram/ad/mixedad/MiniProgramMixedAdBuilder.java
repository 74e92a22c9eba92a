/*
 * Ad builder backed by the mixed ad SDK. Each create method reads its slot id from mAdInfoGetter
 * and registers a default AdSlotInfo for that slot with the SDK's load manager. It then returns
 * the matching adapter for that id, so registration always comes before the adapter exists. The
 * default slot infos use the TT SDK type, a cache count of one and a slot id taken from the SDK
 * init params. init hands ad SDK setup to the mini game service.
 */
package com.uc.miniprogram.ad.mixedad;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uapp.adversdk.MixedAdverSDK;
import com.uapp.adversdk.ad.AdSlotInfo;
import com.uapp.adversdk.export.AdSDKType;
import com.uc.miniprogram.ad.AbstractBannerAd;
import com.uc.miniprogram.ad.AbstractInterstitialAd;
import com.uc.miniprogram.ad.AbstractRewardVideoAd;
import com.uc.miniprogram.ad.AdBuilder;
import com.uc.miniprogram.ad.IAdCallback;
import com.uc.miniprogram.ad.MiniProgramHelper;
import com.uc.miniprogram.export.MiniProgramSDK;
import com.uc.miniprogram.jsapi.IJSCallback;

public class MiniProgramMixedAdBuilder extends AdBuilder {

    private static final String TAG = "MiniProgramMixedAdBuilder";

    static {
        ReportUtil.addClassCallTime(1178216668);
    }

    public MiniProgramMixedAdBuilder(IAdInfoGetter adInfoGetter) {
        super(adInfoGetter);
    }


    @Override
    public AbstractBannerAd createBannerAd(Context context, IJSCallback iJSCallback, IAdCallback iAdCallback, FrameLayout frameLayout) {
        String slotId = mAdInfoGetter.getBannerId();
        // Registration runs on every call, so creating a second banner ad registers the same slot
        // id again with a freshly built default.
        MixedAdverSDK.getInstance().getAdLoadManager().registerFinalAdSlotInfo(slotId, getDefaultBannerAdSlotInfo());
        return new MixedAdBannerAdAdapter(context, iJSCallback, frameLayout, iAdCallback, slotId);
    }

    @Override
    public AbstractInterstitialAd createInterstitialAd(Context context, IJSCallback iJSCallback, IAdCallback iAdCallback) {
        String slotId = mAdInfoGetter.getInterstitialId();
        MixedAdverSDK.getInstance().getAdLoadManager().registerFinalAdSlotInfo(slotId, getDefaultInteractionAdSlotInfo());
        return new MixedInterstitialAdAdapter(context, iJSCallback, slotId, iAdCallback);
    }

    @Override
    public void init(Context context) {
        MiniProgramSDK.getInstance().getMiniGameService().initAdSDK();
    }

    @Override
    public AbstractRewardVideoAd createRewardVideoAd(Context context, IJSCallback iJSCallback, IAdCallback iAdCallback) {
        String slotId = mAdInfoGetter.getRewardVideoId();
        MixedAdverSDK.getInstance().getAdLoadManager().registerFinalAdSlotInfo(slotId, getDefaultRewardVideoAdSlotInfo());
        return new MixedAdRewardVideoAdAdapter(context, iJSCallback, slotId, iAdCallback);
    }

    /**
     * Passes all four configured slot ids to the shared helper, in this order: reward video,
     * banner, interstitial, splash.
     */
    public void refreshAdStrategy() {
        MiniProgramHelper.refreshAdStrategy(mAdInfoGetter.getRewardVideoId(), mAdInfoGetter.getBannerId(), mAdInfoGetter.getInterstitialId(), mAdInfoGetter.getSplashId());
    }

    private AdSlotInfo getDefaultRewardVideoAdSlotInfo() {
        // Each default reads its own key from the SDK init params; this one uses
        // default_reward_video_id.
        String defaultSlotId = MiniProgramSDK.getInstance().getInitParams().get("default_reward_video_id");
        AdSlotInfo adSlotInfo = new AdSlotInfo()
                .setSdkType(AdSDKType.TT.getSdkId())
                .setCacheCount(1)
                .setSlotID(defaultSlotId);
        // Reward video requests 320x640 images, the same size the banner default uses.
        adSlotInfo.imageWidth = 320;
        adSlotInfo.imageHeight = 640;
        return adSlotInfo;
    }


    private AdSlotInfo getDefaultInteractionAdSlotInfo() {
        String defaultSlotId = MiniProgramSDK.getInstance().getInitParams().get("default_interstitial_id");
        AdSlotInfo adSlotInfo = new AdSlotInfo()
                .setSdkType(AdSDKType.TT.getSdkId())
                .setCacheCount(1)
                .setSlotID(defaultSlotId);
        // Interstitial requests 1080x1920, the largest size of the three defaults.
        adSlotInfo.imageWidth = 1080;
        adSlotInfo.imageHeight = 1920;
        return adSlotInfo;
    }

    private AdSlotInfo getDefaultBannerAdSlotInfo() {
        String defaultSlotId = MiniProgramSDK.getInstance().getInitParams().get("default_banner_id");
        AdSlotInfo adSlotInfo = new AdSlotInfo()
                .setSdkType(AdSDKType.TT.getSdkId())
                .setCacheCount(1)
                .setSlotID(defaultSlotId);
        adSlotInfo.imageWidth = 320;
        adSlotInfo.imageHeight = 640;
        return adSlotInfo;
    }
}
