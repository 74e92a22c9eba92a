/*
 * Shows an interstitial ad image with a close button on top. The constructor sizes a rounded image
 * view to the device width and centers it, pins a 70 by 30 dp close label at the top right, then
 * initResource styles the label and starts loading the image. Tapping close forwards ID_CLOSE and
 * the held ad object to the IActionListener, which decides what closing does. T can be any object,
 * but only an InterstitialAd yields an image URL.
 */
package com.uc.minigame.ad.views;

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
import com.uc.minigame.game.gameloading.RoundImageView;
import com.uc.minigame.util.ImageUtil;
import com.uc.minigame.util.ResUtils;
import com.uc.util.base.device.HardwareUtil;

import java.util.List;

public class CustomInterstitialAdView<T> extends FrameLayout implements View.OnClickListener {

    /**
     * Set as the close label's id and passed as actionId; onClick compares the clicked view's id
     * with it.
     */
    public static final int ID_CLOSE = 1001;
    private RoundImageView mAdImageView;
    private TextView mCloseView;
    private T mInterstitialAd;
    private IActionListener mIActionListener;

    static {
        ReportUtil.addClassCallTime(139084458);
    }

    public CustomInterstitialAdView(@NonNull Context context, T interstitialAd, IActionListener iActionListener) {
        super(context);
        mIActionListener = iActionListener;
        mInterstitialAd = interstitialAd;
        FrameLayout.LayoutParams layoutParams;
        mAdImageView = new RoundImageView(context);
        int round = ResUtils.dpToPxI(4);
        mAdImageView.setRadius(round, round);
        int width = HardwareUtil.getDeviceWidth();
        // Height is width divided by 1.78, truncated: a width of 1080 gives 606.
        layoutParams = new LayoutParams(HardwareUtil.getDeviceWidth(), (int) (width / 1.78f));
        layoutParams.gravity = Gravity.CENTER;
        addView(mAdImageView, layoutParams);
        mCloseView = new TextView(context);
        mCloseView.setGravity(Gravity.CENTER);
        mCloseView.setOnClickListener(this);
        mCloseView.setId(ID_CLOSE);
        // Size in pixels from 12 dp, so the text scales with the other dp-based sizes.
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(12));
        layoutParams = new LayoutParams(ResUtils.dpToPxI(70), ResUtils.dpToPxI(30));
        // With no vertical gravity the label sits at the top, so this puts it in the top-right
        // corner, 11 dp in from each edge.
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = layoutParams.rightMargin = ResUtils.dpToPxI(11);
        addView(mCloseView, layoutParams);
        // Minimum size is a third of the device width on both axes, for example 360 by 360 for a
        // width of 1080.
        mAdImageView.setMinimumWidth(width /3);
        mAdImageView.setMinimumHeight(width/3);
        initResource();
    }

    private void initResource() {
        //关闭按钮
        mCloseView.setText("关闭广告");
        mCloseView.setBackgroundDrawable(ResUtils.getGradientDrawable(Color.parseColor("#40FFFFFF"), ResUtils.getColorWithAlpha(Color.BLACK, 0.4f), ResUtils.dpToPxI(16)));
        mCloseView.setTextColor(ResUtils.getColorWithAlpha((Color.parseColor("#FFFFFFFF")), 0.75f));
        // Only an InterstitialAd with at least one ImageInfo supplies an image URL, taken from the
        // first one. Anything else gives a null URL.
        List<ImageInfo> imageInfos = mInterstitialAd instanceof InterstitialAd ? ((InterstitialAd) mInterstitialAd).getImageInfos() : null;
        // Loading goes through ImageUtil, and both listener callbacks do nothing on success or
        // failure.
        ImageUtil.displayImage(imageInfos != null && !imageInfos.isEmpty() && imageInfos.get(0) != null ? imageInfos.get(0).getImageUrl() : null, mAdImageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the close label has this listener, and the id check ignores any other view.
        // mIActionListener must be non-null here.
        if (view.getId() == ID_CLOSE) {
            mIActionListener.handleAction(ID_CLOSE, mInterstitialAd);
        }
    }

    /**
     * actionId is ID_CLOSE for calls from this class, and obj is the ad object given to the
     * constructor.
     */
    public interface IActionListener {
        public void handleAction(int actionId, Object obj);
    }
}
