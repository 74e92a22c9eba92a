/*
 * Owns the ads of one mini game and turns their events into statistics. The constructor fetches an
 * AdBuilder from IMiniGameAdService and initialises it. Each ad object is then created lazily on
 * its first load or show and kept for reuse. Banner hide, show and destroy are posted to
 * ThreadManager queue 2 and are skipped while no banner exists. Loads and shows of the other kinds
 * run on the caller's thread. As the IAdCallback handed to every ad, it converts request, shown,
 * click, close and error events into GameAdEventData for MiniGameManager.
 */
package com.uc.minigame.ad;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.aliwx.android.ad.listener.AdSplashListener;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uapp.adversdk.export.IContainerGetter;
import com.uc.minigame.ad.mixedad.MiniGameMixedAdBuilder;
import com.uc.minigame.base.GameAdEventData;
import com.uc.minigame.base.service.IMiniGameAdService;
import com.uc.minigame.base.service.MiniGameInnerAPI;
import com.uc.minigame.entry.MiniGameManager;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.util.AssertUtil;
import com.uc.util.base.thread.ThreadManager;

import java.util.HashMap;

/**
 * 广告管理器
 * 封装广告相关逻辑
 */
public class AdManager implements IAdCallback {

    private AdBuilder mAdBuilder;

    private IJSCallback mCallback;

    private Context mContext;

    private AbstractRewardVideoAd mRewardVideoAd;

    private AbstractInterstitialAd mInteractionAd;

    private AbstractBannerAd mBannerAd;

    private AbstractSplashAd mSplashAd;

    /**
     * Container for banner views. It must be set through setAdLayer before the first
     * createBannerAd, because the banner object is built with whatever value is here at that
     * moment and is never rebuilt.
     */
    private FrameLayout mAdLayer;

    private MiniGameInfo mMiniGameInfo;

    static {
        ReportUtil.addClassCallTime(1042261927);
        ReportUtil.addClassCallTime(383400188);
    }

    public AdManager(Context context, IJSCallback callback, MiniGameInfo info) {
        mMiniGameInfo = info;
        mContext = context;
        // mContext and mMiniGameInfo are assigned first because getAdBuilder passes both to the ad
        // service.
        mAdBuilder = getAdBuilder();
        mAdBuilder.init(mContext);
        mCallback = callback;
    }

    /**
     * Destroys every banner instance on queue 2. mBannerAd stays set, so later createBannerAd
     * calls reuse the same banner object.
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
     * The context argument is used only when the banner object is first built. Each call returns
     * the ID of a new instance for option, and that ID is what show, hide and destroy take later.
     */
    public String createBannerAd(Context context, final String option) {
        if (mBannerAd == null) {
            mBannerAd = mAdBuilder.createBannerAd(context, mCallback, this, mAdLayer);
        }
        return mBannerAd.createInstance(option);
    }

    /**
     * Does nothing if no banner has been created yet. Otherwise it destroys just the instance with
     * this ID, on queue 2.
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


    /**
     * Calls the service on every invocation rather than returning mAdBuilder.
     */
    public AdBuilder getAdBuilder() {
        return MiniGameInnerAPI.get(IMiniGameAdService.class).getAdBuilder(mContext, mMiniGameInfo);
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
     * The context is used only when the interstitial is first created. Because the JS route is
     * null, results come back only through this IAdCallback.
     */
    public void loadInterstitialAd(Context context, String option) {
        if (mInteractionAd == null) {
            mInteractionAd = mAdBuilder.createInterstitialAd(context, mCallback, this);
        }
        mInteractionAd.loadAd(option, null);
    }

    /**
     * The context is used only when the reward video is first created. Because the JS route is
     * null, results come back only through this IAdCallback.
     */
    public void loadRewardVideoAd(Context context, String option) {
        if (mRewardVideoAd == null) {
            mRewardVideoAd = mAdBuilder.createRewardVideoAd(context, mCallback, this);
        }
        mRewardVideoAd.loadAd(option, null);
    }

    /**
     * Only the banner receives pause and resume; the other ad kinds are not told.
     */
    public void onPause() {
        if (mBannerAd != null) {
            mBannerAd.onPause();
        }
    }

    public void onResume() {
        if (mBannerAd != null) {
            mBannerAd.onResume();
        }
    }

    /**
     * Acts only when the service returns a mixed builder. getAdBuilder runs twice here, once for
     * the type check and once for the call.
     */
    public void refreshAdStrategy() {
        if (getAdBuilder() instanceof MiniGameMixedAdBuilder) {
            ((MiniGameMixedAdBuilder) getAdBuilder()).refreshAdStrategy();
        }
    }

    public void setAdLayer(FrameLayout layer) {
        mAdLayer = layer;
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

    /**
     * Can be called without an earlier load; in that case it creates the ad with the stored
     * context.
     */
    public void showInterstitialAd(String option) {
        if (mInteractionAd == null) {
            mInteractionAd = mAdBuilder.createInterstitialAd(mContext, mCallback, this);
        }
        mInteractionAd.show(option, null);
    }

    public void showRewardVideoAd(String option) {
        if (mRewardVideoAd == null) {
            mRewardVideoAd = mAdBuilder.createRewardVideoAd(mContext, mCallback, this);
        }
        mRewardVideoAd.show(option, null);
    }

    /**
     * The splash callback is bound only when the ad object is first created, so a different
     * callback passed later is not used. The listener and container getter, by contrast, are
     * passed on every show.
     */
    public void showSplashAd(AdSplashListener splashListener, IContainerGetter containerGetter,
                             ISplashAdCallback callback) {
        if (mSplashAd == null) {
            mSplashAd = mAdBuilder.createSplashAd(mContext, mCallback, this, callback);
        }
        mSplashAd.show(mContext, containerGetter, splashListener);
    }

    /**
     * Takes an Android View visibility constant. Does nothing before setAdLayer.
     */
    public void updateAdLayerVisibility(int visibility) {
        if (mAdLayer != null) {
            mAdLayer.setVisibility(visibility);
        }
    }

    @Override
    public void onAdActioinClick(int adType, String adSDK, String id, int action) {
        // Only VIP_RECHARGE is forwarded, always with true as the flag; other actions are dropped.
        if (action == AdActionType.VIP_RECHARGE) {
            MiniGameInnerAPI.get(IMiniGameAdService.class).onAdActioinClick(mContext, adType, true, getMiniGameId(),
                    getEntry());
        }
    }

    @Override
    public void onAdClick(String adSdk, int adType, String id, String options, String extra) {
        // The fifth argument is ignored; the placement is taken from getStatPlacementId instead.
        GameAdEventData data = buildEventData(adSdk, adType, AdStat.CLICK, id, options, getStatPlacementId(adType));
        MiniGameManager.getInstance().onGameAdAction(data);
    }

    @Override
    public void onAdClose(String adSDK, int adType, String id, String options, boolean watched, String extra) {
        // For reward videos, the service receives the watched flag through the same call that VIP
        // recharge uses.
        if (adType == AdStat.REWARD_VIDEO) {
            MiniGameInnerAPI.get(IMiniGameAdService.class).onAdActioinClick(mContext, adType, watched,
                    getMiniGameId(), getEntry());
        }
        GameAdEventData data = buildEventData(adSDK, adType, AdStat.CLOSE, id, options, getStatPlacementId(adType));
        // isEnded carries the watched flag for every ad type, not only reward videos.
        data.isEnded = watched;
        MiniGameManager.getInstance().onGameAdAction(data);
    }

    @Override
    public void onAdError(String adSDK, int adType, String id, String options, String msg) {
        GameAdEventData data = buildEventData(adSDK, adType, AdStat.ERROR, id, options, getStatPlacementId(adType));
        data.errMsg = msg;
        MiniGameManager.getInstance().onGameAdAction(data);
    }

    /**
     * Load events produce no statistic.
     */
    @Override
    public void onAdLoad(String adSDK, int adType, String id, String options) {

    }

    @Override
    public void onAdRequest(String adSDK, int adType, String id, String options) {
        GameAdEventData data = buildEventData(adSDK, adType, AdStat.REQUEST, id, options, getStatPlacementId(adType));
        MiniGameManager.getInstance().onGameAdAction(data);
    }

    @Override
    public void onAdShown(String adSDK, int adType, String id, String options, String placementId) {
        // The placementId supplied by the ad is ignored in favour of the one computed from the ad
        // type.
        GameAdEventData data = buildEventData(adSDK, adType, AdStat.SHOWN, id, options, getStatPlacementId(adType));
        MiniGameManager.getInstance().onGameAdAction(data);
    }

    /**
     * Starts from the game fields copied by parseFromGameInf, then writes the event fields over
     * them. Whatever the ad type, id goes to rewardId and options goes to bannerId.
     */
    private GameAdEventData buildEventData(String adSDK, int adType, int adAction, String id, String options,
                                           String placementId) {
        GameAdEventData result = new GameAdEventData();
        result.parseFromGameInf(mMiniGameInfo);
        result.adType = adType;
        result.adSDK = adSDK;
        result.adAction = adAction;
        result.rewardId = id;
        result.bannerId = options;
        result.placementId = placementId;
        return result;
    }

    /**
     * Returns an empty string when mMiniGameInfo is null; a null field inside it is passed through
     * unchanged.
     */
    private String getEntry() {
        return mMiniGameInfo != null ? mMiniGameInfo.entry : "";
    }

    private String getMiniGameId() {
        return mMiniGameInfo != null ? mMiniGameInfo.gameId : "";
    }

    /**
     * Maps an ad type to a statistics placement name; FULLSCREEN_VIDEO, NATIVE_BANNER and any
     * other type give "unknown". For example, REWARD_VIDEO with appId a1 gives
     * uc_minigame_ad_a1_videoad.
     */
    private String getStatPlacementId(int adType) {
        switch (adType) {
            case AdStat.BANNER:
                return getMixedBannerId();
            case AdStat.REWARD_VIDEO:
                return getMixAdRewardVideoId();
            case AdStat.INTERSTITIAL:
                return getMixedAdInterstitialId();
            case AdStat.SPLASH:
                return getMixedAdSplashId();
        }
        return "unknown";
    }

    /**
     * After AssertUtil.mustNotEmpty, an empty appId is reported to MiniGameManager as a
     * request_ad_strategy exception together with the game ID. The ID is still built from the
     * empty value rather than the method failing.
     */
    private String getMixAdRewardVideoId() {
        String param = mMiniGameInfo != null ? mMiniGameInfo.appId : "";
        AssertUtil.mustNotEmpty(param);
        if (TextUtils.isEmpty(param)) {
            String miniGameId = getMiniGameId();
            HashMap<String, String> errMap = new HashMap<>();
            errMap.put("game_id", miniGameId);
            MiniGameManager.getInstance().onMiniGameException("request_ad_strategy", "appId is " +
                    "null", errMap);
        }

        return "uc_minigame_ad_" + param + "_videoad";
    }

    private String getMixedAdInterstitialId() {
        return "uc_minigame_ad_interstitial";
    }

    private String getMixedAdSplashId() {
        return "uc_minigame_ad_splash";
    }

    private String getMixedBannerId() {
        return "uc_minigame_ad_bottombanner";
    }

}
