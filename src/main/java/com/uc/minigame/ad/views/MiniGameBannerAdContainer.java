/*
 * Holds one banner ad view plus an overlay frame for click views. bindAdData creates the banner on
 * the first call, attaches it, shows the given content and then puts the overlay on top. The
 * overlay is emptied on each bind and added to this container only once.
 */
package com.uc.minigame.ad.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.aliwx.android.ad.export.INativeAd;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.ad.data.AbsAdContent;
import com.uc.minigame.util.ResUtils;

public class MiniGameBannerAdContainer extends FrameLayout {


    public MiniGameMixedBannerAdView mBannerView;
    private FrameLayout mClickViewContainer;

    static {
        ReportUtil.addClassCallTime(1003885556);
    }

    public MiniGameBannerAdContainer(Context context) {
        super(context);

        mClickViewContainer = new FrameLayout(getContext());

    }

    /**
     * Added after the banner, so in this FrameLayout it draws above it. Its right margin is the
     * banner's action button margin plus 6 dp, so it stops short of that edge.
     */
    private void addClickContainer() {

        mClickViewContainer.removeAllViews();
        if (mClickViewContainer.getParent() == null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.rightMargin = MiniGameMixedBannerAdView.getActionBtnRightMargin() +ResUtils.dpToPxI(6);
            addView(mClickViewContainer, params);
        }

    }

    public CommonAdView getBanner( ){

      return   mBannerView;
    }

    public FrameLayout getClickViewContainer( ){

        return   mClickViewContainer;
    }

    public void bindAdData(AbsAdContent uiData, INativeAd nativeAd, LayoutParams layoutParams) {

        // The banner is created once, with the slot id of the first content, and later calls reuse
        // it.
        if (mBannerView == null) {
            mBannerView = new MiniGameMixedBannerAdView(getContext(), uiData.getSlotId());
            mBannerView.attach(this, layoutParams);
            mBannerView.showAd(uiData);
            addClickContainer();

        } else {
            mBannerView.attach(this, layoutParams);
            mBannerView.showAd(uiData);
            addClickContainer();
        }
    }
}
