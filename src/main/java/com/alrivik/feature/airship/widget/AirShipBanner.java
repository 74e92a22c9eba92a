/*
 * Shows a banner image from the window config at full screen width, at a height that keeps the
 * banner's declared proportions. It reports the outcome of the load to an optional listener. The
 * constructor stores the config and listener, builds the rounded image view, and then starts a
 * Glide load at once. The listener gets onBannerResourceReady on success. On failure it gets
 * onBannerLoadFailed with status "ready" when a null drawable arrived, or "failed" when Glide
 * reported an error.
 */
package com.alrivik.feature.airship.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alrivik.base.glide.GlideApp;
import com.alrivik.feature.airship.AirShipWindowConfig;
import com.alrivik.feature.airship.IThemeChanged;
import com.alrivik.feature.airship.util.AirShipUtils;
import com.alrivik.ui.widget.roundedimageview.RoundedImageView;
import com.ucweb.common.util.device.HardwareUtil;

public class AirShipBanner extends RelativeLayout implements IThemeChanged {

    private AirShipWindowConfig mAirShipConfig;
    private RoundedImageView mBannerView;
    private BannerListener mBannerListener;
    /**
     * Set in initView and passed to Glide's override, so the decoded image matches the view's
     * pixel size.
     */
    private int mBannerWidth;
    private int mBannerHeight;

    public AirShipBanner(Context context,AirShipWindowConfig airShipConfig,BannerListener bannerListener) {
        super(context);
        mAirShipConfig = airShipConfig;
        mBannerListener = bannerListener;
        // initView must run before reqBanner, because the load reads mBannerView, mBannerWidth and
        // mBannerHeight.
        initView(context);
        reqBanner();
    }

    private void initView(Context context) {
        mBannerView = new RoundedImageView(context);
        mBannerView.setCornerRadius(AirShipUtils.RADIUS_SIZE,AirShipUtils.RADIUS_SIZE,0,0);
        int width = HardwareUtil.screenWidth;
        // Keep the banner's aspect ratio at full screen width
        int height = (int)((float)width /mAirShipConfig.getBanner().getWidth() * mAirShipConfig.getBanner().getHeight());
        mBannerWidth = width;
        mBannerHeight = height;
        // The width is MATCH_PARENT but the height is a fixed pixel value. The proportions
        // therefore hold only when the parent is as wide as the screen.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,height);
        params.alignWithParent = true;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(mBannerView,params);
    }

    private void reqBanner(){
        // The image is decoded at the computed size, center-cropped and corner-rounded by Glide.
        // It is then delivered to an anonymous target that sets it on the view and informs the
        // listener.
        GlideApp.with(getContext()).load(mAirShipConfig.getBanner().getImage())
                .transform(new RoundedCorners(AirShipUtils.RADIUS_SIZE))
                .centerCrop()
                .override(mBannerWidth,mBannerHeight)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady
                            (Drawable resource, Transition<? super Drawable> transition) {
                        // A null resource is reported as a failure with status "ready" rather than
                        // being shown.
                        if (null != resource) {
                            mBannerView.setImageDrawable(resource);
                            // The listener is optional, so every callback is guarded against null.
                            if (null != mBannerListener) {
                                mBannerListener.onBannerResourceReady(mAirShipConfig.getBanner().getImage());
                            }
                        }else {
                            if (null != mBannerListener) {
                                mBannerListener.onBannerLoadFailed
                                        (mAirShipConfig.getBanner().getImage(),"ready");
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (null != mBannerListener) {
                            mBannerListener.onBannerLoadFailed
                                    (mAirShipConfig.getBanner().getImage(),"failed");
                        }
                    }
                });
        // Runs right after the load is started and before any drawable can arrive, so it applies
        // to the image set later.
        mBannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onThemeChanged() {
    }
}
