/*
 * Full-width interstitial layout with a rounded image centred in the frame and a close label at
 * the top right. The constructor sizes and adds both children, then initResource styles the label
 * and starts loading the ad's first image when the ad is an InterstitialAd. A tap on the label is
 * the only click handled. It hands ID_CLOSE and the stored ad to the IActionListener given at
 * construction.
 */
package com.uc.miniprogram.ad.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliwx.android.ad.data.ImageInfo;
import com.aliwx.android.ad.data.InterstitialAd;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.game.gameloading.RoundImageView;
import com.uc.miniprogram.util.ImageUtil;
import com.uc.miniprogram.util.ResUtils;
import com.uc.util.base.device.HardwareUtil;

import java.util.List;

public class CustomInterstitialAdView<T> extends FrameLayout implements View.OnClickListener {

    /**
     * Id given to the close label; onClick matches on it and passes the same value on to the
     * action listener.
     */
    public static final int ID_CLOSE = 1001;

    private IActionListener mIActionListener;
    private T mInterstitialAd;
    private RoundImageView mAdImageView;
    private TextView mCloseView;

    static {
        ReportUtil.addClassCallTime(1873890099);
    }

    public CustomInterstitialAdView(@NonNull Context context, T interstitialAd, IActionListener listener) {
        super(context);
        mIActionListener = listener;
        mInterstitialAd = interstitialAd;
        mAdImageView = new RoundImageView(context);
        final int def_line = ResUtils.dpToPxI(4);
        mAdImageView.setRadius(def_line, def_line);
        int width = HardwareUtil.getDeviceWidth();
        // Height keeps a 1.78 width-to-height ratio, truncated to int: a 1080-pixel device width
        // gives (int) (1080 / 1.78f) = 606.
        LayoutParams adImageVParam = new LayoutParams(HardwareUtil.getDeviceWidth(), (int) (width / 1.78f));
        adImageVParam.gravity = Gravity.CENTER;
        addView(mAdImageView, adImageVParam);


        mCloseView = new TextView(context);
        mCloseView.setGravity(Gravity.CENTER);
        mCloseView.setOnClickListener(this);
        mCloseView.setId(ID_CLOSE);
        int topMargin = ResUtils.dpToPxI(11);
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(12));
        final LayoutParams layoutParams = new FrameLayout.LayoutParams(ResUtils.dpToPxI(70), ResUtils.dpToPxI(30));
        // The label sits at the top right, inset by the same dpToPxI(11) on both top and right.
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.rightMargin = topMargin;
        layoutParams.topMargin = topMargin;
        addView(mCloseView, layoutParams);

        // width is reused as a third of the device width for the image's minimum size, so 1080
        // gives a 360 by 360 minimum; the layout params above already hold the full width.
        width /= 3;
        mAdImageView.setMinimumWidth(width);
        mAdImageView.setMinimumHeight(width);

        initResource();
    }

    private void initResource() {
        mCloseView.setText("关闭广告");
        int color = Color.parseColor("#40FFFFFF");
        int color1 = ResUtils.getColorWithAlpha(Color.BLACK, 0.4F);
        mCloseView.setBackgroundDrawable(ResUtils.getGradientDrawable(color, color1, ResUtils.dpToPxI(16)));
        int color2 = Color.parseColor("#FFFFFFFF");
        mCloseView.setTextColor(ResUtils.getColorWithAlpha(color2, 0.75F));
        String imageUrl = null;
        // Only an InterstitialAd with at least one image info supplies a URL. Anything else
        // passes a null URL to the loader.
        if (mInterstitialAd instanceof InterstitialAd) {
            List<ImageInfo> imageInfos = ((InterstitialAd) mInterstitialAd).getImageInfos();
            if (imageInfos != null && !imageInfos.isEmpty() && imageInfos.get(0) != null) {
                imageUrl = imageInfos.get(0).getImageUrl();
            }
        }
        // Both callbacks are empty, so nothing extra happens after a load, whether it failed or
        // completed.
        ImageUtil.displayImage(imageUrl, mAdImageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close label registers this view as its click listener, and only its id triggers
        // the action.
        final int id = v.getId();
        if (id == ID_CLOSE) {
            mIActionListener.handleAction(ID_CLOSE, mInterstitialAd);
        }
    }

    /**
     * Receives the id of the clicked control and the ad as an Object, because the view is generic
     * in its ad type.
     */
    public interface IActionListener {
        void handleAction(int id, Object ad);
    }

}
