/*
 * Draws the sniffer float ball: a 24 dp Lottie view centered in a FrameLayout, whose content
 * depends on the ball style. The constructor builds the view and then calls onThemeChanged, which
 * loads the style's animation or static image. setFloatBallStyle stores a new style and reruns
 * that same load. show replays only the animated styles, using a repeat count from SnifferHelper.
 */
package com.alrivik.feature.clouddrive.sniffer.floatball;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alrivik.feature.clouddrive.sniffer.SnifferHelper;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;

public class SniffFloatBall extends FrameLayout {


    public enum BallStyle {
        Download,
        SaveTo,
        Search,
    }

    private LottieAnimationViewEx mAnimView;

    /**
     * Defaults to Download, so a new ball loads the download animation when the constructor calls
     * onThemeChanged.
     */
    private BallStyle mBallStyle = BallStyle.Download;

    public SniffFloatBall(@NonNull Context context) {
        super(context);
        initViews();
        onThemeChanged();
    }

    private void initViews() {
        mAnimView = new LottieAnimationViewEx(getContext());
        // Looping is switched on here, but onThemeChanged then sets a repeat count of 0 for the
        // animated styles.
        mAnimView.loop(true);
        int size = ResHelper.dpToPx(24f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER;
        addView(mAnimView, layoutParams);
    }

    public LottieAnimationViewEx getAnimView() {
        return mAnimView;
    }

    /***
     * 主题变化
     */
    public void onThemeChanged() {
        switch (mBallStyle) {
            case Download:
                mAnimView.setAnimation("lottie/sniff/tip/data.json");
                // A repeat count of 0 plays the animation once on load; show later sets the count
                // from SnifferHelper.
                mAnimView.setRepeatCount(0);
                mAnimView.playAnimation();
                break;
            case SaveTo:
                mAnimView.setAnimation("lottie/sniff/save/data.json");
                // Unlike Download, the save animation is also given an image assets folder.
                mAnimView.setImageAssetsFolder("lottie/sniff/save/images");
                mAnimView.setRepeatCount(0);
                mAnimView.playAnimation();
                break;
            case Search:
                // Stops any running animation before the static search drawable replaces it.
                mAnimView.cancelAnimation();
                mAnimView.setImageDrawable(ResHelper.getDrawable("video_sniff_search.png"));
                break;
            default:
                break;
        }
    }

    /***
     * 设置浮球样式并刷新动画
     */
    public void setFloatBallStyle(BallStyle ballStyle) {
        mBallStyle = ballStyle;
        onThemeChanged();
    }

    public void show() {
        // Search shows a static image, so only the two animated styles replay here. Their repeat
        // count comes from SnifferHelper.getFloatBallRepeatCount().
        if (mBallStyle == BallStyle.SaveTo || mBallStyle == BallStyle.Download) {
            mAnimView.setRepeatCount(SnifferHelper.getFloatBallRepeatCount());
            mAnimView.playAnimation();
        }
    }

}
