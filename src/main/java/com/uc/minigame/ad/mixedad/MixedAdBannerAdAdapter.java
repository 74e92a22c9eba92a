/*
 * Manages any number of mini-game banner ads, each identified by a string token that is handed
 * back to the JavaScript side. createInstance builds a BannerAdWrapper with layout params and a
 * MixedBannerAdPresenter, and stores it in a shared map under the token. The presenter reports
 * results through onAdLoadSuccess or onAdLoadError, with the token as codeId. A successful load
 * goes to onRenderAd, which binds the ad into the wrapper's container inside the shared ad layer
 * and tells JS through an event whose name ends in the token. show, hide, destroy and the
 * lifecycle hooks look the wrappers up in the map and forward to their presenters; a container
 * view is created by whichever of show or onRenderAd runs first.
 */
package com.uc.minigame.ad.mixedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.aliwx.android.ad.data.SlotInfo;
import com.aliwx.android.ad.export.INativeAd;
import com.aliwx.android.ad.listener.SimpleAdFeedListener;
import com.uapp.adversdk.MixedAdverSDK;
import com.uapp.adversdk.export.AdSDKType;
import com.uapp.adversdk.strategy.impl.AdStrategyConstants;
import com.uc.minigame.ad.AbstractBannerAd;
import com.uc.minigame.ad.AdStrategyBusinessInfo;
import com.uc.minigame.ad.IAdCallback;
import com.uc.minigame.ad.MiniGameHelper;
import com.uc.minigame.ad.data.AbsAdContent;
import com.uc.minigame.ad.data.MixedAdUtil;
import com.uc.minigame.ad.data.MixedSlotAd;
import com.uc.minigame.ad.views.AbsAdView;
import com.uc.minigame.ad.views.CommonAdViewListenerAdapter;
import com.uc.minigame.ad.views.MiniGameBannerAdContainer;
import com.uc.minigame.base.service.IMiniGameAdService;
import com.uc.minigame.base.service.MiniGameInnerAPI;
import com.uc.minigame.game.ShellFeatureConfig;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.util.AssertUtil;
import com.uc.minigame.util.DisplayUtil;
import com.uc.minigame.util.MiniGameToast;
import com.uc.minigame.util.ResUtils;
import com.uc.util.base.device.HardwareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MixedAdBannerAdAdapter extends AbstractBannerAd implements IAdLoadCallback {

    private IAdCallback mAdCallback;
    private FrameLayout mAdLayer;
    private IJSCallback mCallback;

    private Context mContext;
    /**
     * Token counter: createInstance takes the current value and then increments it, so tokens run
     * "0", "1", "2" and so on, and stay unique for this adapter's lifetime.
     */
    private int mGeneratorId = 0;
    /**
     * Maps a token to its banner state; entries are added in createInstance, removed in
     * destroy(token) and cleared by destroy().
     */
    private Map<String, BannerAdWrapper> mBannerAdMap = new HashMap<>();
    private String mPlacementId;
    private final static int CODE_UNKNOWN = 1;
    /**
     * Counts close-button taps across all banners of this adapter, so the close guide can appear
     * only on the first tap.
     */
    private int mCloseBtnClickTimes = 0;

    public MixedAdBannerAdAdapter(Context context, IJSCallback callback, FrameLayout container, IAdCallback adCallback, String placementId) {
        mContext = context;
        mCallback = callback;
        mAdCallback = adCallback;
        mAdLayer = container;
        mPlacementId = placementId;
    }

    /**
     * Registers the container and click view with the SDK load manager, which then reports clicks
     * and shows; both are forwarded to mAdCallback with type 2 (the banner value used throughout
     * this class) and the ad's slot id as the code id.
     */
    private void bindAdListener(ViewGroup adContainerView, INativeAd bean, View clickView) {
        MixedAdverSDK.getInstance().getAdLoadManager().registerViewForInteraction(mContext, bean, adContainerView, clickView,
                new SimpleAdFeedListener() {
                    @Override
                    public void onAdClicked(View view, INativeAd adContent) {
                        super.onAdClicked(view, adContent);
                        MiniGameToast.show(mContext, "广告点击", Toast.LENGTH_SHORT);
                        String codeId = adContent.getSlotId();
                        mAdCallback.onAdClick(
                                getAdName(adContent.getAdSourceKey()),
                                2,
                                null,
                                codeId,
                                null
                            );
                    }

                    @Override
                    public void onAdShow(View view, INativeAd adContent) {
                        super.onAdShow(view, adContent);
                        MiniGameToast.show(mContext, "广告展示", Toast.LENGTH_SHORT);
                        String codeId = adContent.getSlotId();
                        mAdCallback.onAdShown(
                                getAdName(adContent.getAdSourceKey()),
                                2,
                                null,
                                codeId,
                                null);
                    }
                });
    }

    /**
     * Tears down every banner through destroy(), not only the tapped one, then reports the close
     * if the content resolves to a native ad; isEnded is always false here.
     */
    private void closeAd(INativeAd adContent) {
        destroy();

        if (adContent != null) {
            String codeId = adContent.getSlotId();
            // TODO 确认新SDK有无区分主动关闭和被动关闭
            boolean isEnded = false;
            mAdCallback.onAdClose(getAdName(adContent.getAdSourceKey()), 2, null, codeId, isEnded, null);
        }
    }

    private String getAdName(int sdkType) {
        return MiniGameMixedAdHelper.convertSDKIdToName(sdkType);
    }

    /**
     * Renders loaded content for the banner with token codeId; if the token has already left the
     * map (for example after destroy), the result is dropped.
     */
    private void onRenderAd(AbsAdContent rootAdContent, String codeId) {
        INativeAd adContent = MixedAdUtil.getNativeAdFromContent(rootAdContent);

        if (adContent == null) {
            AssertUtil.fail("MiniGame banner nativeAd is null");
            return;
        }

        BannerAdWrapper adWrapper = mBannerAdMap.get(codeId);
        if (adWrapper == null) {
            return;
        }

        // The container already exists if show ran before the load finished or if this banner
        // rendered before; in that case its old views are cleared before rebinding.
        ViewGroup adContainer = adWrapper.mBannerContainer;
        if (adContainer == null) {
            addBannerAdContainer(adWrapper);
        } else {
            adContainer.removeAllViews();
        }
        adWrapper.mBannerContainer.bindAdData(rootAdContent, adContent, adWrapper.mLayoutParams);
        // Visibility follows the last show or hide call, so an ad that arrives after hide stays
        // invisible.
        adWrapper.mBannerContainer.setVisibility(adWrapper.mShowAd ? View.VISIBLE : View.INVISIBLE);

        // The event name carries the token, e.g. token "3" gives "load_banner_ad_success3", so JS
        // can match the instance.
        mCallback.dispatchEvent("load_banner_ad_success" + codeId, null);
        if (ShellFeatureConfig.IS_DEVELOP_VERSION) {
            AdSDKType adSDKType = AdSDKType.getTypeByValue(adContent.getAdSourceKey());
            String sdkName = adSDKType.getName();
            String adDesc = sdkName + " title " + adContent.getTitle() + " 广告ID " + adContent.getSlotId();
        }

        // If the SDK supplies its own container, that container gets an empty FrameLayout child
        // and a minimum height equal to the banner height (80dp in px). It is then nested in the
        // click-view container and registered with the whole banner container as the click view.
        // Otherwise the banner container itself is registered, with the banner's ad view as the
        // click view.
        if (adContent.getAdContainer() != null) {
            ViewGroup wrapContainer = adContent.getAdContainer();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            wrapContainer.addView(new FrameLayout(mContext), lp);
            wrapContainer.setMinimumHeight(adWrapper.mLayoutParams.height);
            adWrapper.mBannerContainer.getClickViewContainer().addView(wrapContainer, lp);
            bindAdListener(wrapContainer, adContent, adWrapper.mBannerContainer);
        } else {
            bindAdListener(adWrapper.mBannerContainer, adContent, adWrapper.mBannerContainer.getBanner().getAdView());
        }

        // The first tap, when the guide is enabled, reports an action click instead of closing;
        // later taps, or any tap with the guide disabled, close the ads. The counter rises either
        // way, so the guide is offered at most once per adapter.
        adWrapper.mBannerContainer.getBanner().setAdViewListener(new CommonAdViewListenerAdapter() {
            @Override
            public void onAdActionClick(AbsAdView view, String action, AbsAdContent data, Map<Integer, String> option) {
                if (mCloseBtnClickTimes <= 0 &&
                        MiniGameInnerAPI.get(IMiniGameAdService.class).enableCloseBannerGuide()) {
                    mAdCallback.onAdActioinClick(2, null,
                            null == adContent ? mPlacementId : adContent.getSlotId(), 1);
                } else {
                    closeAd(MixedAdUtil.getNativeAdFromContent(data));
                }
                ++mCloseBtnClickTimes;
            }
        });
    }

    /**
     * Width comes from opts but is never narrower than min(350dp, device width): with a 1080 px
     * screen at density 3, 350dp is 1050 px, so a requested 600 becomes 1050. Height is fixed at
     * 80dp. The other style-derived params are kept.
     */
    @Override
    public String createInstance(String opts) {
        BannerAdWrapper adWrapper = new BannerAdWrapper();

        int deviceWidth = HardwareUtil.getDeviceWidth();
        int width = DisplayUtil.getWidth(opts, deviceWidth);
        int height = ResUtils.dpToPxI(80);
        int expectWidth = Math.min(ResUtils.dpToPxI(350), deviceWidth);
        width = Math.max(width, expectWidth);

        adWrapper.mLayoutParams = DisplayUtil.transferLayoutParamsFromStyle(opts);
        adWrapper.mLayoutParams.width = width;
        adWrapper.mLayoutParams.height = height;
        String token = String.valueOf(mGeneratorId++);

        SlotInfo slotInfo = new SlotInfo.Builder()
                .setImgWidth(640) //设置广告宽
                .setImgHeight(320) //设置广告高
                .codeId(mPlacementId)
                .extraParams(AdStrategyConstants.getBusinessMapParams(AdStrategyBusinessInfo.BUSINESS_CODE_MINIGAME, new String[]{mPlacementId}))
                .build();

        adWrapper.mBannerPresenter = new MixedBannerAdPresenter(mContext, slotInfo, token, this);
        // Stored before onCreate, since onRenderAd drops results for tokens not in the map.
        mBannerAdMap.put(token, adWrapper);

        adWrapper.mBannerPresenter.onCreate();

        return token;
    }

    /**
     * Hides and detaches the banner's view, destroys its presenter and forgets the token; an
     * unknown token does nothing.
     */
    @Override
    public void destroy(String token) {
        BannerAdWrapper adWrapper = mBannerAdMap.get(token);
        if (adWrapper == null) {
            return;
        }

        MiniGameBannerAdContainer adView = adWrapper.mBannerContainer;
        if (adView != null) {
            adView.setVisibility(View.INVISIBLE);
            if (adView.getParent() != null) {
                ((ViewGroup)adView.getParent()).removeView(adView);
            }
        }
        adWrapper.mBannerPresenter.onDestroy();

        mBannerAdMap.remove(token);
    }

    /**
     * Destroys all presenters, forgets all tokens and empties the shared ad layer.
     */
    @Override
    public void destroy() {
        for (BannerAdWrapper adWrapper: mBannerAdMap.values()) {
            adWrapper.mBannerPresenter.onDestroy();
        }
        mBannerAdMap.clear();
        mAdLayer.removeAllViews();
    }

    /**
     * Records mShowAd = false so a later render stays invisible, and pauses the presenter; the
     * view stays attached for show to reuse.
     */
    @Override
    public void hide(String token) {
        BannerAdWrapper adWrapper = mBannerAdMap.get(token);
        if (adWrapper == null) {
            return;
        }

        adWrapper.mShowAd = false;

        MiniGameBannerAdContainer adContainer = adWrapper.mBannerContainer;
        if (adContainer != null) {
            adContainer.setVisibility(View.INVISIBLE);
        }
        adWrapper.mBannerPresenter.onPause();

    }

    /**
     * Adopts the presenter's view as the container and attaches it to the ad layer with the
     * wrapper's layout params.
     */
    private void addBannerAdContainer(BannerAdWrapper adWrapper) {
        adWrapper.mBannerContainer = (MiniGameBannerAdContainer)adWrapper.mBannerPresenter.getView();
        mAdLayer.addView(adWrapper.mBannerContainer, adWrapper.mLayoutParams);
    }

    /**
     * The event name uses the token, while the payload carries the adapter's placement id; if
     * building the JSON fails, no event is dispatched.
     */
    @Override
    public void onAdLoadError(int code, String text, String codeId) {
        MiniGameToast.show(mContext, text, Toast.LENGTH_SHORT);
        try {
            JSONObject data = MiniGameHelper.getJsonObject(code, text, mPlacementId);
            mCallback.dispatchEvent("load_banner_ad_error" + codeId, data);
        } catch (JSONException e) {
        }
    }

    /**
     * Wraps the single native ad in a one-element list inside a MixedSlotAd, which onRenderAd
     * unpacks again through MixedAdUtil; a null ad is reported as an error with CODE_UNKNOWN.
     */
    @Override
    public void onAdLoadSuccess(SlotInfo slotInfo, INativeAd nativeAd, String codeId) {
        if (nativeAd != null) {
            MixedSlotAd<INativeAd> slotAd = new MixedSlotAd<>();
            List<INativeAd> adList = new ArrayList<>();
            adList.add(nativeAd);

            slotAd.setSlotId(slotInfo.getSlotId());
            slotAd.mAdList = new ArrayList<>();
            slotAd.mAdList.addAll(adList);
            onRenderAd(slotAd, codeId);
        } else {
            onAdLoadError(CODE_UNKNOWN, "ad data is empty", codeId);
        }
    }

    /**
     * Per-token banner state: the container stays null until the first show or render, and mShowAd
     * starts false.
     */
    public class BannerAdWrapper {
        public MiniGameBannerAdContainer  mBannerContainer;
        public FrameLayout.LayoutParams    mLayoutParams;
        public MixedBannerAdPresenter mBannerPresenter;
        public boolean mShowAd;
    }

    /**
     * Pauses every banner's presenter along with the host.
     */
    @Override
    public void onPause() {
        super.onPause();
        for (BannerAdWrapper adWrapper: mBannerAdMap.values()) {
            adWrapper.mBannerPresenter.onPause();
        }
    }

    /**
     * Resumes every banner's presenter along with the host.
     */
    @Override
    public void onResume() {
        super.onResume();
        for (BannerAdWrapper adWrapper: mBannerAdMap.values()) {
            adWrapper.mBannerPresenter.onResume();
        }
    }

    /**
     * Reports the request, with source -1, before showing. The ad data may still be loading;
     * onRenderAd later reads mShowAd and keeps the banner visible.
     */
    @Override
    public void show(String token) {
        BannerAdWrapper adWrapper = mBannerAdMap.get(token);
        if (adWrapper == null) {
            return;
        }

        mAdCallback.onAdRequest(getAdName(-1), 2, null, mPlacementId);
        adWrapper.mShowAd = true;
        if (mAdLayer != null) {
            mAdLayer.setVisibility(View.VISIBLE);
        }
        if (adWrapper.mBannerContainer == null) {
            addBannerAdContainer(adWrapper);
        }

        MiniGameBannerAdContainer adView = adWrapper.mBannerContainer;
        if (adView != null && adView.getVisibility() != View.VISIBLE) {
            adView.setVisibility(View.VISIBLE);
        }
        adWrapper.mBannerPresenter.onResume();
    }
}
