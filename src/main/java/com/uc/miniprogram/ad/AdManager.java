/*
 * Routes a mini program's ad requests to handlers made by an AdBuilder and turns their callbacks
 * into stats events. The builder comes from the ad service at construction and is initialised at
 * once. Banner, interstitial and reward-video handlers are created lazily on first use and then
 * reused. Banner show, hide and destroy calls are queued through ThreadManager, while the other
 * calls run on the caller's thread. Each IAdCallback event is wrapped with the game info and a
 * placement id chosen by ad type, then handed to MiniProgramManager.
 */
package com.uc.miniprogram.ad;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.ad.mixedad.MiniProgramMixedAdBuilder;
import com.uc.miniprogram.base.MiniProgramAdEventData;
import com.uc.miniprogram.base.service.IMiniProgramAdService;
import com.uc.miniprogram.base.service.MiniProgramInnerAPI;
import com.uc.miniprogram.entry.MiniProgramManager;
import com.uc.miniprogram.jsapi.IJSCallback;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.miniprogram.util.AssertUtil;
import com.uc.util.base.thread.ThreadManager;

import java.util.HashMap;

public class AdManager implements IAdCallback {

    private Context mContext;
    private IJSCallback mCallback;
    private MiniProgramInfo mMiniProgramInfo;
    private FrameLayout mAdLayer;
    private AdBuilder mAdBuilder;
    private AbstractBannerAd mBannerAd;
    private AbstractRewardVideoAd mRewardVideoAd;
    private AbstractInterstitialAd mInteractionAd;

    static {
        ReportUtil.addClassCallTime(1819751733);
        ReportUtil.addClassCallTime(818024320);
    }

    /**
     * mMiniProgramInfo and mContext must be set before getAdBuilder, which passes both to the ad
     * service; init runs here so every later create call gets an initialised builder.
     */
    public AdManager(Context context, IJSCallback callback, MiniProgramInfo miniProgramInfo) {
        this.mMiniProgramInfo = miniProgramInfo;
        this.mContext = context;
        this.mAdBuilder = getAdBuilder();
        mAdBuilder.init(mContext);
        mCallback = callback;
    }

    /**
     * The layer reaches the banner handler only when that handler is first created, so it must be
     * set before the first createBannerAd.
     */
    public void setAdLayer(FrameLayout frameLayout) {
        mAdLayer = frameLayout;
    }

    public void updateAdLayerVisibility(int visibility) {
        if (mAdLayer != null) {
            mAdLayer.setVisibility(visibility);
        }
    }

    /**
     * Asks the ad service on every call; only the constructor keeps the result in mAdBuilder.
     */
    public AdBuilder getAdBuilder() {
        return MiniProgramInnerAPI.get(IMiniProgramAdService.class).getAdBuilder(mContext, mMiniProgramInfo);
    }

    public void onResume() {
        if (mBannerAd != null) {
            mBannerAd.onResume();
        }
    }

    public void onPause() {
        if (mBannerAd != null) {
            mBannerAd.onPause();
        }
    }

    /**
     * Destroys every banner but leaves mBannerAd set, so the next createBannerAd reuses the same
     * handler.
     */
    public void clearBanner() {
        if (mBannerAd == null) {
            return;
        }
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                mBannerAd.destroy();
            }
        });
    }
    /**
     * The first call creates the shared banner handler; each call then asks it for a new instance
     * and returns its id, which show, hide and destroy take later.
     */
    public String createBannerAd(Context context, String data) {
        if (mBannerAd == null) {
            mBannerAd = mAdBuilder.createBannerAd(context, mCallback, this, mAdLayer);
        }
        return mBannerAd.createInstance(data);
    }

    /**
     * This and the banner calls below do nothing before the first createBannerAd, and otherwise
     * run later from the queue rather than inside this call.
     */
    public void destroyBannerAd(final String id) {
        if (mBannerAd == null) {
            return;
        }
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                mBannerAd.destroy(id);
            }
        });
    }

    public void showBannerAd(final String id) {
        if (mBannerAd == null) {
            return;
        }
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                mBannerAd.show(id);
            }
        });
    }

    public void hideBannerAd(final String id) {
        if (mBannerAd == null) {
            return;
        }
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                mBannerAd.hide(id);
            }
        });
    }

    /**
     * Interstitial and reward-video handlers are shared by load and show; show creates one with
     * the stored context if load never ran, while load uses the context it is given.
     */
    public void showInterstitialAd(String data) {
        if (mInteractionAd == null) {
            mInteractionAd = mAdBuilder.createInterstitialAd(mContext, mCallback, this);
        }
        mInteractionAd.show(data);
    }

    public void loadInterstitialAd(Context context, String data) {
        if (mInteractionAd == null) {
            mInteractionAd = mAdBuilder.createInterstitialAd(context, mCallback, this);
        }
        mInteractionAd.loadAd(data);
    }

    public void loadRewardVideoAd(Context context, String data) {
        if (mRewardVideoAd == null) {
            mRewardVideoAd = mAdBuilder.createRewardVideoAd(context, mCallback, this);
        }
        mRewardVideoAd.loadAd(data);
    }

    public void showRewardVideoAd(String data) {
        if (mRewardVideoAd == null) {
            mRewardVideoAd = mAdBuilder.createRewardVideoAd(mContext, mCallback, this);
        }
        mRewardVideoAd.show(data);
    }

    @Override
    public void onAdRequest(String adSDK, int adType, String rewardId, String bannerId) {
        MiniProgramAdEventData adEventData = buildEventData(adSDK, adType, AdStat.REQUEST, rewardId, bannerId, getStatPlacementId(adType));
        MiniProgramManager.getInstance().onGameAdAction(adEventData);
    }

    @Override
    public void onAdShown(String adSDK, int adType, String rewardId, String bannerId) {
        MiniProgramAdEventData adEventData = buildEventData(adSDK, adType, AdStat.SHOWN, rewardId, bannerId, getStatPlacementId(adType));
        MiniProgramManager.getInstance().onGameAdAction(adEventData);
    }

    /**
     * Only a mixed builder can refresh its strategy; for any other builder this does nothing.
     */
    public void refreshAdStrategy() {
        if (getAdBuilder() instanceof MiniProgramMixedAdBuilder) {
            ((MiniProgramMixedAdBuilder) getAdBuilder()).refreshAdStrategy();
        }
    }

    /**
     * For reward video, the ad service learns of the close and whether the video ran to the end
     * before the close event is reported.
     */
    @Override
    public void onAdClose(String adSDK, int adType, String rewardId, String bannerId, boolean isEnded) {
        if (adType == AdStat.REWARD_VIDEO) {
            MiniProgramInnerAPI.get(IMiniProgramAdService.class).onAdActioinClick(mContext,
                    adType, isEnded, getMiniGameId(), getEntry());
        }
        MiniProgramAdEventData adEventData = buildEventData(adSDK, adType, AdStat.CLOSE, rewardId, bannerId, getStatPlacementId(adType));
        adEventData.isEnded = isEnded;
        MiniProgramManager.getInstance().onGameAdAction(adEventData);
    }

    @Override
    public void onAdClick(String adSDK, int adType, String rewardId, String bannerId) {
        MiniProgramAdEventData adEventData = buildEventData(adSDK, adType, AdStat.CLICK, rewardId, bannerId, getStatPlacementId(adType));
        MiniProgramManager.getInstance().onGameAdAction(adEventData);
    }

    @Override
    public void onAdError(String adSDK, int adType, String rewardId, String bannerId, String errMsg) {
        MiniProgramAdEventData adEventData = buildEventData(adSDK, adType, AdStat.ERROR, rewardId, bannerId, getStatPlacementId(adType));
        adEventData.errMsg = errMsg;
        MiniProgramManager.getInstance().onGameAdAction(adEventData);
    }

    /**
     * Only a VIP recharge action is forwarded, always with true as the ended flag; no stats event
     * is sent here.
     */
    @Override
    public void onAdActioinClick(int adType, String adSDK, String adCodeId, int adAction) {
        if (adAction == AdActionType.VIP_RECHARGE) {
            MiniProgramInnerAPI.get(IMiniProgramAdService.class)
                    .onAdActioinClick(mContext, adType, true, getMiniGameId(), getEntry());
        }
    }

    /**
     * The game info is parsed first and the ad fields set after, so these values win over any same
     * fields the parse filled.
     */
    private MiniProgramAdEventData buildEventData(String adSDK, int adType, int adAction, String rewardId, String bannerId, String codeId) {
        MiniProgramAdEventData eventData = new MiniProgramAdEventData();
        eventData.parseFromGameInf(mMiniProgramInfo);
        eventData.adType = adType;
        eventData.adSDK = adSDK;
        eventData.adAction = adAction;
        eventData.rewardId = rewardId;
        eventData.bannerId = bannerId;
        eventData.placementId = codeId;
        return eventData;
    }

    private String getMixedBannerId() {
        return "uc_minigame_ad_bottombanner";
    }

    /**
     * Falls back to an empty string without program info, as getMiniGameId does.
     */
    private String getEntry() {
        return mMiniProgramInfo != null ? mMiniProgramInfo.entry : "";
    }

    /**
     * Builds the id from the app id, e.g. app id g1 gives uc_minigame_ad_g1_videoad. A missing app
     * id is reported as an exception with the game id, and an id is still returned.
     */
    private String getMixAdRewardVideoId() {
        String appId = "";
        if (mMiniProgramInfo != null) {
            appId = mMiniProgramInfo.appId;
        }
        AssertUtil.mustNotEmpty(appId);
        if (TextUtils.isEmpty(appId)) { // 接入时小游戏未填写 appid
            String gameId = getMiniGameId();
            HashMap<String, String> params = new HashMap<>();
            params.put("game_id", gameId);
            MiniProgramManager.getInstance().onMiniGameException("request_ad_strategy", "appId is null", params);
        }
        return "uc_minigame_ad_" + appId + "_videoad";
    }

    private String getMixedAdInterstitialId() {
        return "uc_minigame_ad_interstitial";
    }

    private String getMixedAdSplashId() {
        return "uc_minigame_ad_splash";
    }

    private String getMiniGameId() {
        return mMiniProgramInfo != null ? mMiniProgramInfo.id : "";
    }

    /**
     * REWARD_VIDEO (1) gives the app-based id, BANNER (2), INTERSTITIAL (5) and SPLASH (6) give
     * fixed ids; any other type, such as NATIVE_BANNER (3) or FULLSCREEN_VIDEO (4), gives unknown.
     */
    private String getStatPlacementId(int adType) {
        switch (adType) {
            case AdStat.REWARD_VIDEO:
                return getMixAdRewardVideoId();
            case AdStat.BANNER:
                return getMixedBannerId();
            case AdStat.INTERSTITIAL:
                return getMixedAdInterstitialId();
            case AdStat.SPLASH:
                return getMixedAdSplashId();
        }
        return "unknown";
    }
}
