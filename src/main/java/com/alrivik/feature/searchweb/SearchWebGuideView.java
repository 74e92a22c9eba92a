/*
 * Shows a translucent overlay that plays a Lottie guide animation together with two text hints,
 * one after the other. Calling startLottie loads the animation assets, attaches the internal
 * listener, plays the animation and starts the first hint. Each time the Lottie animation repeats,
 * the listener restarts the first hint. The first hint slides down while fading in and then fades
 * out, and the end of that fade-out hides it and flashes the second hint. Calling stop detaches
 * the listener and clears every running animation, which pairs with the listener that startLottie
 * adds.
 */
package com.alrivik.feature.searchweb;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;

public class SearchWebGuideView extends FrameLayout {

    private static final String SEARCH_LOTTIE_PATH = "lottie/search";
    private LottieAnimationViewEx mLottieView;
    private TextView mTips;
    private TextView mSecondTips;

    /**
     * The views are inflated and bound before the background is set, so every field is non-null
     * once construction finishes.
     */
    public SearchWebGuideView(@NonNull Context context) {
        super(context);
        initViews();
        onThemeChanged();
    }

    /**
     * Only the repeat callback acts: it replays the first hint on each Lottie loop, so with a
     * repeat count of 2 the hint sequence restarts on every restart of the guide animation.
     */
    Animator.AnimatorListener listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            startTipsAnimation();
        }
    };

    /**
     * Builds the first hint's motion. Assuming a 600 ms base, the hint moves 30dp down over 0–600
     * ms and fades in over 0–300 ms. It then fades out over 360 ms (600 * 3 / 5), starting at 600
     * ms and ending at 960 ms.
     */
    private Animation getTipsAnimation() {
        // Passing false lets each child keep its own interpolator, and fill-after holds the final
        // state, so the hint stays transparent and shifted down at the end.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(true);
        int x = 0;
        int y = ResHelper.dpToPxInt(30f);
        int animDuration = 600;
        Animation translateAnimation = new TranslateAnimation(0, x, 0, y);
        translateAnimation.setDuration(animDuration);

        // 透明度变化
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(animDuration / 2);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1, 0);
        alphaAnimation2.setDuration(animDuration * 3 / 5);
        alphaAnimation2.setStartOffset(animDuration);
        // The end of the fade-out is what chains into the second hint, so the second hint only
        // ever appears after the first has faded away.
        alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTips.setVisibility(GONE);
                startSecondTipsAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        set.addAnimation(alphaAnimation2);
        return set;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_native_guide_view, this, true);
        mLottieView = findViewById(R.id.center_hint_lottie);
        // Restart mode with a repeat count of 2 replays the guide from the start, firing
        // onAnimationRepeat on each replay.
        mLottieView.setRepeatMode(ValueAnimator.RESTART);
        mLottieView.setRepeatCount(2);
        mTips = findViewById(R.id.tips);
        mTips.setText(R.string.search_web_slide_guide_tip1);
        mSecondTips = findViewById(R.id.sed_tips);
        mSecondTips.setText(R.string.search_web_slide_guide_tip2);
    }

    private void onThemeChanged() {
        setBackgroundColor(ResHelper.getColor("default_transparent_60"));
    }

    /**
     * 出现第二个提示
     */
    private void startSecondTipsAnimation() {
        // Clearing the old animation lets a replay start cleanly from zero alpha. The second hint
        // fades in over 0–120 ms, stays shown until 720 ms, and fades out by 840 ms. Fill-after
        // then keeps it transparent while it is still VISIBLE.
        mSecondTips.clearAnimation();
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(true);

        // 透明度变化
        Animation alphaAnimationShow = new AlphaAnimation(0, 1);
        alphaAnimationShow.setDuration(120);

        Animation alphaAnimationDisappear = new AlphaAnimation(1, 0);
        alphaAnimationDisappear.setDuration(120);
        alphaAnimationDisappear.setStartOffset(720);

        set.addAnimation(alphaAnimationShow);
        set.addAnimation(alphaAnimationDisappear);
        mSecondTips.setVisibility(VISIBLE);
        mSecondTips.startAnimation(set);
    }

    /**
     * Restarting the first hint also hides the second one, so on every Lottie loop only the first
     * hint is shown until its fade-out ends.
     */
    private void startTipsAnimation() {
        mTips.clearAnimation();
        mTips.setVisibility(VISIBLE);
        // 第一个提示的动画
        mTips.startAnimation(getTipsAnimation());
        mSecondTips.setVisibility(GONE);
    }

    /**
     * Lets callers observe the Lottie animation with their own listener, separate from the
     * internal one that drives the hints.
     */
    public void addAnimatorListener(Animator.AnimatorListener listener) {
        mLottieView.addAnimatorListener(listener);
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        mLottieView.removeAnimatorListener(listener);
    }

    public void startLottie() {
        mLottieView.setVisibility(VISIBLE);
        // Both paths sit under the same asset folder: the animation JSON file and the images
        // folder that it references.
        mLottieView.setAnimation(SEARCH_LOTTIE_PATH + "/data.json");
        mLottieView.setImageAssetsFolder(SEARCH_LOTTIE_PATH + "/images");
        mLottieView.addAnimatorListener(listener);
        mLottieView.playAnimation();
        startTipsAnimation();
    }

    /**
     * The internal listener is removed before cancelling, so no further repeat callbacks restart
     * the hints once the guide is stopped.
     */
    public void stop() {
        mLottieView.removeAnimatorListener(listener);
        mLottieView.cancelAnimation();
        mLottieView.clearAnimation();
        mTips.clearAnimation();
        mSecondTips.clearAnimation();
    }
}
