/*
 * Shows one tips view above the home page by attaching a frame layer to the home page on demand
 * and placing the tips view in a bottom-aligned content frame inside it. show attaches the layer
 * if needed, swaps in the tips view, then hands the tips view the speaker's position relative to
 * the layer plus both sizes. If either view is not measured yet, that step waits for the tips
 * view's next layout. dismiss detaches the tips view and then the layer. The content frame also
 * reacts to home page callbacks: it fades for the navigation edit state and follows pull, offset
 * and scale changes.
 */
package com.alrivik.feature.homepage.toolbartips;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alrivik.feature.homepage.HomePagePopLayer;
import com.alrivik.feature.homepage.IHomePage;
import com.alrivik.feature.homepage.toolbartips.view.TipsDisplayContainer;
import com.alrivik.feature.homepage.toolbartips.view.TipsView;

public class HomePageLayerContainer implements TipsDisplayContainer {
    private final IHomePage homePage;
    private final HomePagePopLayerImpl popLayer;

    public HomePageLayerContainer(Context context, IHomePage homePage) {
        this.homePage = homePage;
        this.popLayer = new HomePagePopLayerImpl(context);
    }

    @Override
    public void show(View speaker, TipsView tipsView) {
        // Attach only when not already parented, so the layer is never added twice; reset first
        // restores the alpha and scale that earlier transforms may have left.
        if (popLayer.getView().getParent() != homePage) {
            popLayer.reset();
            homePage.addPopLayer(0, popLayer);
        }
        popLayer.setTipsView(tipsView);
        // Window positions and measured sizes are only meaningful after layout, and a zero width
        // means that pass has not happened yet.
        if (popLayer.getMeasuredWidth() > 0 && tipsView.getView().getMeasuredWidth() > 0) {
            updateSpeakerLocation(speaker, tipsView);
        } else {
            // One-shot listener: it removes itself after the first call, so later layouts of the
            // tips view do not reposition it again.
            tipsView.getView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    updateSpeakerLocation(speaker, tipsView);
                    tipsView.getView().removeOnLayoutChangeListener(this);
                }
            });
            // Forces a layout pass so the listener above is sure to fire.
            tipsView.getView().requestLayout();
        }
    }

    /**
     * Converts the speaker's window coordinates into coordinates relative to the layer, e.g. a
     * speaker at (300, 1800) with the layer at (0, 200) gives left 300 and top 1600.
     */
    private void updateSpeakerLocation(View speaker, TipsView tipsView) {
        int
            [] speakerLocation = new int[2];
        speaker.getLocationInWindow(speakerLocation);
        int
            [] homePageLocation = new int[2];
        popLayer.getLocationInWindow(homePageLocation);
        int
            topInHomePage = speakerLocation[1] - homePageLocation[1];
        int
            leftInHomePage = speakerLocation[0] - homePageLocation[0];
        tipsView.setSpeakerLocation(leftInHomePage, topInHomePage,
            speaker.getMeasuredWidth(),
            speaker.getMeasuredHeight(),
            popLayer.getMeasuredWidth(),
            popLayer.getMeasuredHeight());
    }

    @Override
    public void dismiss(TipsView tipsView) {
        // The tips view goes first; removeTipsView ignores a view that is not in the content
        // frame.
        popLayer.removeTipsView(tipsView);
        if (popLayer.getParent() == homePage) {
            popLayer.reset();
            homePage.removePopLayer(popLayer);
        }
    }

    /**
     * All visual changes are applied to the inner content frame, so the layer itself keeps its
     * place in the home page.
     */
    public static class HomePagePopLayerImpl extends FrameLayout implements HomePagePopLayer {
        private TipsView mTipsView;
        /**
         * Full width, wrap height, pinned to the bottom of the layer.
         */
        private final FrameLayout mViewContent;
        /**
         * Kept so that a new fade can cancel one still running.
         */
        private ValueAnimator mAnimator;

        public HomePagePopLayerImpl(@NonNull Context context) {
            super(context);
            mViewContent = new FrameLayout(context);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            addView(mViewContent, lp);
        }

        /**
         * Sets alpha and both scales back to 1; translation and visibility stay as the other
         * callbacks left them.
         */
        public void reset() {
            mViewContent.setAlpha(1F);
            mViewContent.setScaleX(1);
            mViewContent.setScaleY(1);
        }

        public void removeTipsView(TipsView container) {
            if (container != null && container.getView().getParent() == mViewContent) {
                mViewContent.removeView(container.getView());
            }
        }

        public void setTipsView(@NonNull TipsView tipsView) {
            // Clears the frame unless it holds exactly this tips view, so at most one tips view is
            // shown; holding view A and receiving B clears A.
            if (mViewContent.getChildCount() != 1 || tipsView.getView().getParent() != mViewContent) {
                mViewContent.removeAllViews();
            }
            if (tipsView.getView().getParent() != mViewContent) {
                // addView throws if the child still has a parent, so the view is detached from any
                // other group first.
                if (tipsView.getView().getParent() instanceof ViewGroup) {
                    ((ViewGroup) tipsView.getView().getParent()).removeView(tipsView.getView());
                }
                LayoutParams layoutParams = tipsView.getViewLayoutParam();
                mViewContent.addView(tipsView.getView(), layoutParams != null ? layoutParams : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            mTipsView = tipsView;
        }

        /**
         * Starts from the current alpha, so a fade-out cancelled at 0.4 and then reversed fades in
         * from 0.4 to 1 over the full time.
         */
        private void startIntegrateAni(float targetAlpha, long aniTime) {
            if (mAnimator != null && mAnimator.isRunning()) {
                mAnimator.cancel();
            }
            ValueAnimator animator = ValueAnimator.ofFloat(mViewContent.getAlpha(), targetAlpha);
            animator.setDuration(aniTime);
            animator.addUpdateListener((ValueAnimator animation) -> {
                float alpha = (float) animation.getAnimatedValue();
                mViewContent.setAlpha(alpha);
            });
            animator.start();
            mAnimator = animator;
        }

        @Override
        public void onEnterNaviEditState(long animateTime) {
            startIntegrateAni(0, animateTime);
            // Android also calls onAnimationEnd after a cancel, so the flag stops a cancelled
            // fade-out from hiding the content.
            mAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean mCanceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!mCanceled) {
                        mViewContent.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        @Override
        public void onExistNaviEditState(long animateTime) {
            // Made visible before fading in, because a finished fade-out leaves it INVISIBLE.
            mViewContent.setVisibility(View.VISIBLE);
            startIntegrateAni(1F, animateTime);
        }

        @Override
        public void onPullTransformView(float alpha, float scale) {
            mViewContent.setAlpha(alpha);
            mViewContent.setScaleX(scale);
            mViewContent.setScaleY(scale);
        }

        @Override
        public void onSetUIOffsetY(float offsetY) {
            mViewContent.setTranslationY(offsetY);
        }

        @Override
        public void onSetScale(float scale) {
            mViewContent.setScaleX(scale);
            mViewContent.setScaleY(scale);
        }

        @NonNull
        @Override
        public ViewGroup getView() {
            // The layer is itself the view handed to the home page.
            return this;
        }
    }
}
