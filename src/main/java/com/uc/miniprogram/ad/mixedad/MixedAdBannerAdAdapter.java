/*
 * Shows banner ads from the mixed ad SDK inside a mini program, with any number of banner
 * instances keyed by string ids on one shared overlay layout. createInstance builds a wrapper with
 * layout params and a presenter, stores it in the map and starts loading. The presenter reports
 * back through onAdLoadSuccess or onAdLoadError, and a successful load is rendered into the
 * wrapper's container. show, hide and destroy look instances up by id and drive the container's
 * visibility and the presenter's lifecycle. Lifecycle pauses and resumes are passed on to every
 * stored presenter.
 */
package com.uc.miniprogram.ad.mixedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.aliwx.android.ad.data.SlotInfo;
import com.aliwx.android.ad.export.INativeAd;
import com.aliwx.android.ad.listener.SimpleAdFeedListener;
import com.uapp.adversdk.MixedAdverSDK;
import com.uapp.adversdk.export.AdSDKType;
import com.uapp.adversdk.strategy.impl.AdStrategyConstants;
import com.uc.miniprogram.ad.AbstractBannerAd;
import com.uc.miniprogram.ad.AdStrategyBusinessInfo;
import com.uc.miniprogram.ad.IAdCallback;
import com.uc.miniprogram.ad.MiniProgramHelper;
import com.uc.miniprogram.ad.data.AbsAdContent;
import com.uc.miniprogram.ad.data.MixedAdUtil;
import com.uc.miniprogram.ad.data.MixedSlotAd;
import com.uc.miniprogram.ad.views.AbsAdView;
import com.uc.miniprogram.ad.views.CommonAdViewListenerAdapter;
import com.uc.miniprogram.ad.views.MiniProgramBannerAdContainer;
import com.uc.miniprogram.base.service.IMiniProgramAdService;
import com.uc.miniprogram.base.service.MiniProgramInnerAPI;
import com.uc.miniprogram.game.ShellFeatureConfig;
import com.uc.miniprogram.jsapi.IJSCallback;
import com.uc.miniprogram.util.AssertUtil;
import com.uc.miniprogram.util.DisplayUtil;
import com.uc.miniprogram.util.MiniProgramToast;
import com.uc.miniprogram.util.ResUtils;
import com.uc.util.base.device.HardwareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 混合广告SDK banner广告适配
 */
public class MixedAdBannerAdAdapter extends AbstractBannerAd implements IAdLoadCallback {

    /**
     * Error code sent to the page when the SDK reports success but hands over no ad object.
     */
    private static final int CODE_UNKNOWN = 1;

    /**
     * Source of instance ids; each createInstance takes the current value and increments it, so
     * ids run "0", "1", "2" for the life of this adapter.
     */
    private int mGeneratorId = 0;
    /**
     * Live instances by id; onRenderAd, show, hide and destroy(String) do nothing for an id that
     * is not in this map.
     */
    private Map<String, BannerAdWrapper> mBannerAdMap = new HashMap<>();
    private IAdCallback mAdCallback;
    private Context mContext;
    /**
     * Shared parent view that every banner container is added to; destroy() empties it completely.
     */
    private FrameLayout mAdLayer;
    private IJSCallback mCallback;
    private String mPlacementId;
    /**
     * Close clicks counted across all instances of this adapter, so the close guide is offered
     * only on the very first close click.
     */
    private int mCloseBtnClickTimes = 0;

    public MixedAdBannerAdAdapter(Context context, IJSCallback callback,
            FrameLayout adLayer, IAdCallback adCallback, String placementId) {
        mContext = context;
        mCallback = callback;
        mAdCallback = adCallback;
        mAdLayer = adLayer;
        mPlacementId = placementId;
    }

    /**
     * Per-instance state: mBannerContainer stays null until the presenter's view is first
     * attached, and mShowAd records the last show or hide call so a later render can apply it.
     */
    public class BannerAdWrapper {
        public MixedBannerAdPresenter mBannerPresenter;
        public MiniProgramBannerAdContainer mBannerContainer;
        public FrameLayout.LayoutParams mLayoutParams;
        public boolean mShowAd;
    }

    /**
     * 添加banner广告Container到mAdLayer
     */
    private void addBannerAdContainer(BannerAdWrapper wrapper) {
        // Takes the presenter's view as the container, so the presenter's view must be a
        // MiniProgramBannerAdContainer.
        wrapper.mBannerContainer = (MiniProgramBannerAdContainer)wrapper.mBannerPresenter.getView();
        mAdLayer.addView(wrapper.mBannerContainer, wrapper.mLayoutParams);
    }

    /**
     * 广告展示、点击事件监听
     */
    private void bindAdListener(ViewGroup adContainer, INativeAd nativeAd, View clickView) {
        // Hands the SDK the container and the clickable view so it can track impressions and
        // clicks; both events are passed to mAdCallback with the ad's own source name and slot id.
        MixedAdverSDK.getInstance().getAdLoadManager().registerViewForInteraction(mContext, nativeAd, adContainer, clickView,
                new SimpleAdFeedListener() {
                    @Override
                    public void onAdClicked(View view, INativeAd ad) {
                        super.onAdClicked(view, ad);
                        MiniProgramToast.show(mContext, "广告点击", Toast.LENGTH_SHORT);

                        String slotId = ad.getSlotId();
                        mAdCallback.onAdClick(getAdName(ad.getAdSourceKey()), 2,
                                null, slotId);
                    }

                    @Override
                    public void onAdShow(View view, INativeAd ad) {
                        super.onAdShow(view, ad);
                        MiniProgramToast.show(mContext, "广告展示", Toast.LENGTH_SHORT);

                        String slotId = ad.getSlotId();
                        mAdCallback.onAdShown(getAdName(ad.getAdSourceKey()),
                                2, null, slotId);
                    }
                });
    }

    /**
     * 广告的关闭点击事件
     */
    private void closeAd(INativeAd nativeAd) {
        // Closing tears down every banner instance of this adapter, not only the one whose close
        // button was clicked, and only then reports the close.
        destroy();
        if (nativeAd != null) {
            String slotId = nativeAd.getSlotId();
            mAdCallback.onAdClose(getAdName(nativeAd.getAdSourceKey()),
                    2, null, slotId, false);
        }
    }

    private String getAdName(int adSourceKey) {
        return MiniProgramMixedAdHelper.convertSDKIdToName(adSourceKey);
    }

    /**
     * 渲染banner广告
     */
    private void onRenderAd(final AbsAdContent adContent, String instanceId) {
        // A null ad is reported through AssertUtil, and nothing is rendered or dispatched to the
        // page.
        final INativeAd nativeAd = MixedAdUtil.getNativeAdFromContent(adContent);
        if (nativeAd == null) {
            AssertUtil.fail("MiniGame banner nativeAd is null");
            return;
        }

        // The load can finish after destroy(String) has removed the instance; the missing map
        // entry drops the result.
        BannerAdWrapper wrapper = mBannerAdMap.get(instanceId);
        if (wrapper == null) {
            // 实例已不存在，忽略
            return;
        }

        // The first render attaches the container to the layer; later renders reuse it and clear
        // its old children first so two ads never stack.
        if (wrapper.mBannerContainer == null) {
            addBannerAdContainer(wrapper);
        } else {
            wrapper.mBannerContainer.removeAllViews();
        }
        wrapper.mBannerContainer.bindAdData(adContent, nativeAd, wrapper.mLayoutParams);
        // Follows the last show or hide call, so an ad that loads while hidden stays invisible
        // until show is called.
        wrapper.mBannerContainer.setVisibility(wrapper.mShowAd ? View.VISIBLE : View.INVISIBLE);

        // The event name carries the instance id as a suffix, e.g. "load_banner_ad_success0", so
        // the page can match the result to its instance.
        mCallback.dispatchEvent("load_banner_ad_success" + instanceId, null);

        if (ShellFeatureConfig.IS_DEVELOP_VERSION) {
            new StringBuilder()
                    .append(AdSDKType.getTypeByValue(nativeAd.getAdSourceKey()).getName())
                    .append(" title ")
                    .append(nativeAd.getTitle())
                    .append(" 广告ID ")
                    .append(nativeAd.getSlotId());
        }

        // 绑定广告展示/点击事件监听
        if (nativeAd.getAdContainer() != null) {
            // When the SDK supplies its own ad container, that container is nested inside the
            // banner's click area, filled with an empty FrameLayout and given the banner's height
            // as its minimum height. It is then registered with the whole banner container as the
            // click view.
            ViewGroup nativeAdView = nativeAd.getAdContainer();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            nativeAdView.addView(new FrameLayout(mContext), layoutParams);
            nativeAdView.setMinimumHeight(wrapper.mLayoutParams.height);
            wrapper.mBannerContainer.getClickViewContainer().addView(nativeAdView, layoutParams);

            bindAdListener(nativeAdView, nativeAd, wrapper.mBannerContainer);
        } else {
            // Without an SDK container, the banner container itself is registered and the banner's
            // ad view is the click target.
            bindAdListener(wrapper.mBannerContainer, nativeAd, wrapper.mBannerContainer.getBanner().getAdView());
        }

        // 关闭按钮点击事件
        wrapper.mBannerContainer.getBanner().setAdViewListener(new CommonAdViewListenerAdapter() {
            @Override
            public void onAdActionClick(AbsAdView adView, String actionType, AbsAdContent adContent,
                    Map<Integer, String> extras) {
                // 首次点击关闭且开启了关闭引导时，回调引导事件；否则直接关闭广告
                if (mCloseBtnClickTimes <= 0 && MiniProgramInnerAPI.get(
                        IMiniProgramAdService.class).enableCloseBannerGuide()) {
                    mAdCallback.onAdActioinClick(2, null,
                            nativeAd != null ? nativeAd.getSlotId() : mPlacementId,
                            1);
                } else {
                    closeAd(MixedAdUtil.getNativeAdFromContent(adContent));
                }

                mCloseBtnClickTimes++;
            }
        });
    }

    @Override
    public String createInstance(String styleStr) {
        BannerAdWrapper wrapper = new BannerAdWrapper();

        int width = HardwareUtil.getDeviceWidth();
        int defaultWidth = DisplayUtil.getWidth(styleStr, width);
        int defaultHeight = ResUtils.dpToPxI(80);
        // The width is the larger of the style width and the smaller of 350dp and the screen
        // width. Example: on a 1080px-wide screen at density 3, 350dp is 1050px. A style width of
        // 600 gives 1050, and a style width of 1080 stays 1080. The height is always 80dp.
        int max = Math.max(defaultWidth, Math.min(ResUtils.dpToPxI(350), width));
        wrapper.mLayoutParams = DisplayUtil.transferLayoutParamsFromStyle(styleStr);
        wrapper.mLayoutParams.width = max;
        wrapper.mLayoutParams.height = defaultHeight;

        String instanceId = String.valueOf(mGeneratorId++);
        // The 640x320 image size and the placement id are the slot request passed to the
        // presenter; the business map tags the request as coming from the mini game business.
        SlotInfo slotInfo = new SlotInfo.Builder()
                .setImgWidth(640)
                .setImgHeight(320)
                .codeId(mPlacementId)
                .extraParams(AdStrategyConstants.getBusinessMapParams(AdStrategyBusinessInfo.BUSINESS_CODE_MINIGAME, new String[]{mPlacementId}))
                .build();
        wrapper.mBannerPresenter = new MixedBannerAdPresenter(mContext, slotInfo, instanceId, this);

        // The wrapper must be in the map before onCreate, so a result that arrives during the load
        // can find it.
        mBannerAdMap.put(instanceId, wrapper);
        wrapper.mBannerPresenter.onCreate();

        return instanceId;
    }

    @Override
    public void destroy(String id) {
        BannerAdWrapper wrapper = mBannerAdMap.get(id);
        if (wrapper == null) {
            return;
        }

        // 移除广告容器view
        View view = wrapper.mBannerContainer;
        // The container is null if the instance was never shown or rendered; in that case there is
        // no view to detach.
        if (view != null) {
            view.setVisibility(View.INVISIBLE);

            ViewParent parent = view.getParent();
            if (parent != null) {
                ViewGroup vg = (ViewGroup)parent;
                vg.removeView(view);
            }
        }

        // 销毁广告
        wrapper.mBannerPresenter.onDestroy();
        mBannerAdMap.remove(id);
    }

    @Override
    public void hide(String instanceId) {
        BannerAdWrapper wrapper = mBannerAdMap.get(instanceId);
        if (wrapper == null) {
            return;
        }

        // Cleared before touching the view, so a render that arrives later also keeps the banner
        // invisible.
        wrapper.mShowAd = false;

        View view = wrapper.mBannerContainer;
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }

        // Pausing the presenter stops its work while hidden; show resumes it.
        wrapper.mBannerPresenter.onPause();
    }

    @Override
    public void onAdLoadError(int code, String msg, String instanceId) {
        // The SDK message is also shown as a toast before it is reported to the page.
        MiniProgramToast.show(mContext, msg, Toast.LENGTH_SHORT);

        try {
            // The error event is skipped if building its JSON payload throws.
            JSONObject json = MiniProgramHelper.getJsonObject(code, msg, mPlacementId);
            mCallback.dispatchEvent("load_banner_ad_error" + instanceId, json);
        }catch (JSONException e) {
        }
    }

    @Override
    public void onAdLoadSuccess(SlotInfo slotInfo, INativeAd nativeAd, String instanceId) {
        if (nativeAd != null) {
            // Wraps the single ad in a one-item slot ad, because onRenderAd takes ad content
            // rather than a bare native ad.
            MixedSlotAd<INativeAd> slotAd = new MixedSlotAd<>();

            List<INativeAd> list = new ArrayList<>();
            list.add(nativeAd);
            slotAd.setSlotId(slotInfo.getSlotId());
            slotAd.mAdList = new ArrayList<>();
            slotAd.mAdList.addAll(list);

            onRenderAd(slotAd, instanceId);
        } else {
            // A success callback without an ad is turned into an error with code 1.
            onAdLoadError(CODE_UNKNOWN, "ad data is empty", instanceId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Passed on to every stored presenter, whether its banner is currently shown or hidden.
        for (BannerAdWrapper wrapper : mBannerAdMap.values()) {
            wrapper.mBannerPresenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes every stored presenter, including those of instances that were hidden with hide.
        for (BannerAdWrapper wrapper : mBannerAdMap.values()) {
            wrapper.mBannerPresenter.onResume();
        }
    }

    @Override
    public void show(String instanceId) {
        BannerAdWrapper wrapper = mBannerAdMap.get(instanceId);
        if (wrapper == null) {
            return;
        }

        // The request is reported with source key -1, because the serving SDK is not known yet.
        // The placement id goes in the fourth argument here, while the reward adapter passes it as
        // the third.
        mAdCallback.onAdRequest(
                getAdName(-1),
                2,
                null,
                mPlacementId
        );

        wrapper.mShowAd = true;
        // The shared layer is made visible too, since destroy() or the host may have left it
        // hidden.
        if (mAdLayer != null) {
            mAdLayer.setVisibility(View.VISIBLE);
        }

        if (wrapper.mBannerContainer == null) {
            // If the ad has not loaded yet, the presenter's empty container is attached now, and
            // onRenderAd fills it later.
            addBannerAdContainer(wrapper);
        }
        View view = wrapper.mBannerContainer;
        // Made visible only if it is not visible already, so an already visible banner is left
        // alone.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

        wrapper.mBannerPresenter.onResume();
    }

    @Override
    public void destroy() {
        // Destroys every presenter and empties the map, so any render that arrives later is
        // ignored. Removing all views clears the layer even of views this adapter did not add.
        for (BannerAdWrapper wrapper : mBannerAdMap.values()) {
            wrapper.mBannerPresenter.onDestroy();
        }
        mBannerAdMap.clear();

        mAdLayer.removeAllViews();
    }
}
