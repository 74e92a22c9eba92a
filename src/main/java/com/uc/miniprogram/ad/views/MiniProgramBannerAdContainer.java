/*
 * Hosts one mixed banner ad view plus an empty overlay frame for callers to fill. bindAdData
 * creates the banner on first use, attaches it here and shows the content, then puts the overlay
 * above it. Later calls reuse the same banner.
 */
package com.uc.miniprogram.ad.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aliwx.android.ad.export.INativeAd;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.ad.data.AbsAdContent;
import com.uc.miniprogram.util.ResUtils;

public class MiniProgramBannerAdContainer extends FrameLayout {
    public MiniProgramMixedBannerAdView mBannerView;
    private FrameLayout mClickViewContainer;

    static {
        ReportUtil.addClassCallTime(197420127);
    }

    public MiniProgramBannerAdContainer(Context context) {
        super(context);
        mClickViewContainer = new FrameLayout(context);
    }

    /**
     * Both branches attach and show. Only the first call creates the banner, taking its slot id
     * from adContent, so adContent must be non-null then.
     */
    public void bindAdData(final AbsAdContent adContent, final INativeAd ad, FrameLayout.LayoutParams params) {
        if (mBannerView == null) {
            mBannerView = new MiniProgramMixedBannerAdView(getContext(), adContent.getSlotId());
            mBannerView.attach(this, params);
            mBannerView.showAd(adContent);
            addClickContainer();
        } else {
            mBannerView.attach(this, params);
            mBannerView.showAd(adContent);
            addClickContainer();
        }
    }

    private void addClickContainer() {
        // The overlay's children are cleared on every bind and it is added only once; being added
        // after the banner, it is drawn above it.
        mClickViewContainer.removeAllViews();
        if (mClickViewContainer.getParent() == null) {
            int imageWidth = ResUtils.dpToPxI(6);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageWidth += MiniProgramMixedBannerAdView.getActionBtnRightMargin();
            // The right margin is dpToPxI(6) plus the action button's dpToPxI(26) margin, so the
            // overlay leaves a strip of that width uncovered at the right edge.
            layoutParams.rightMargin = imageWidth;
            addView(mClickViewContainer, layoutParams);
        }
    }

    public CommonAdView getBanner() {
        return mBannerView;
    }

    public FrameLayout getClickViewContainer() {
        return mClickViewContainer;
    }

}
