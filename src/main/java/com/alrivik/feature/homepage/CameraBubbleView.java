/*
 * Shows a small rounded text bubble with an arrow image under it, placed above an anchor view,
 * either at once or after a delay with a 500 ms pop-in animation. showBubbleText posts the shared
 * mAnimationShowingRunning, which waits for a measured size if needed and then runs the animator;
 * later shows and the permanent block first remove that pending runnable. Visibility requests go
 * through changeVisibility, which a block can freeze: blockVisibilityStateAndDismiss hides the
 * view and records later requests until recoverState applies the last one. Whether blocking is
 * allowed at all comes from a CMS flag read on a background thread in the constructor.
 */
package com.alrivik.feature.homepage;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uc.sdk.cms.CMSService;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.brivanix.operation.CmsCameraEntranceData;
import com.ucweb.common.util.thread.ThreadManager;

public class CameraBubbleView extends LinearLayout {

    /**
     * Start offsets of the pop-in animation: the bubble begins 20dp left and 25dp down from its
     * resting place and slides back to zero as progress reaches 1.
     */
    private static final int TRANSLATION_X = ResHelper.dpToPx(-20f);
    private static final int TRANSLATION_Y = ResHelper.dpToPx(25f);

    private boolean mDebuggable;

    private final TextView mBubbleView;
    private final ImageView mArrow;
    /**
     * Stays true until the background CMS read finishes; volatile because that read writes it from
     * another thread, and when false both block methods return without doing anything.
     */
    private volatile boolean mEnableBlock = true;
    /**
     * False only while a block from blockVisibilityStateAndDismiss is active; changeVisibility
     * then stores requests in mRecordVisibilityState instead of applying them.
     */
    private boolean mEnableChangeVisibility = true;
    private int mRecordVisibilityState = GONE;

    /**
     * Kept as one instance so ThreadManager.removeRunnable can cancel a delayed show posted by an
     * earlier showBubbleText call.
     */
    private final Runnable mAnimationShowingRunning;

    public CameraBubbleView(@NonNull Context context) {
        super(context);
        mAnimationShowingRunning = this::showBubbleAnimation;
        setOrientation(VERTICAL);
        mBubbleView = new TextView(getContext());
        mBubbleView.setFocusable(false);
        mBubbleView.setTextSize(9);
        mBubbleView.setBackgroundDrawable(ResHelper.getRoundRectShapeDrawable(ResHelper.dpToPx(4f), Color.parseColor("#FF2828FF")));
        mBubbleView.setTextColor(Color.WHITE);
        mBubbleView.setGravity(Gravity.CENTER);
        mBubbleView.setPadding(ResHelper.dpToPx(4f), 0, ResHelper.dpToPx(4f), 0);
        LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResHelper.dpToPx(20f));
        bubbleParams.gravity = Gravity.CENTER;
        addView(mBubbleView, bubbleParams);

        mArrow = new ImageView(context);
        mArrow.setImageDrawable(
            ResHelper.getDrawable("camera_bubble_arrow.png")
        );
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(ResHelper.dpToPx(7f), ResHelper.dpToPx(3f));
        arrowParams.leftMargin = ResHelper.dpToPx(4f);
        addView(mArrow, arrowParams);

        setVisibility(GONE);

        // The CMS parameter is read off the calling thread; the default "1" keeps blocking enabled
        // when the parameter is absent.
        ThreadManager.execute(() -> {
            String cmsEnable = CMSService.getInstance().getParamConfig("cd_camera_bubble_enable_block_show", "1");
            mEnableBlock = "1".equals(cmsEnable);
        });
    }

    /**
     * Places the bubble in its parent's coordinates with its bottom edge baseHorizontalMargin
     * pixels above the anchor's top and its left edge 4dp right of the anchor's left, using the
     * measured size, so the view must already be measured. Example: anchor at (100, 500) in the
     * window, parent at (0, 80), margin 10 and 4dp = 12px give x = 112, bottom = 410, top = 410
     * minus the measured height.
     */
    public void layoutBubble(View anchorView,  float baseHorizontalMargin) {
        if (anchorView == null) {
            return;
        }
        // Without a parent there is no frame to convert the window positions into, so nothing is
        // laid out.
        if (getParent() == null) {
            return;
        }
        int[] parentPos = new int[2];
        int[] anchorPos = new int[2];
        anchorView.getLocationInWindow(anchorPos);
        ((ViewGroup) getParent()).getLocationInWindow(parentPos);
        int baseMargin = ResHelper.dpToPx(4f);
        int x = anchorPos[0] - parentPos[0] + baseMargin;
        int y = anchorPos[1] - parentPos[1] - (int) baseHorizontalMargin;
        layout(x, y - getMeasuredHeight(), x + getMeasuredWidth(), y);
    }

    private boolean hasLocation(int[] loc) {
        return loc[0] != 0 || loc[1] != 0;
    }

    private boolean isLocationChange(int[] loc1, int[] loc2) {
        return loc1[0] != loc2[0] || loc1[1] != loc2[1];
    }

    public void setDebuggable(boolean debuggable) {
        this.mDebuggable = debuggable;
    }

    public boolean showBubbleText(String text, boolean withAnimation, long delay, @CmsCameraEntranceData.SOURCE String source) {
        // Any delayed animation from an earlier call is cancelled first, so only the latest text
        // and delay take effect.
        ThreadManager.removeRunnable(mAnimationShowingRunning);
        // Empty or null text hides the bubble (subject to a block) and returns false; every other
        // path returns true.
        if (TextUtils.isEmpty(text)) {
            changeVisibility(GONE);
            return false;
        }
        if (mDebuggable) {
            // Debug builds tint the bubble by the source of its text
            if (TextUtils.equals(source, "ai_rec")) {
                mBubbleView.setBackgroundDrawable(ResHelper.getRoundRectShapeDrawable(ResHelper.dpToPx(4f), Color.RED));
            } else if (TextUtils.equals(source, "deeplink")) {
                mBubbleView.setBackgroundDrawable(ResHelper.getRoundRectShapeDrawable(ResHelper.dpToPx(4f), Color.BLACK));
            } else {
                mBubbleView.setBackgroundDrawable(ResHelper.getRoundRectShapeDrawable(ResHelper.dpToPx(4f), Color.parseColor("#FF2828FF")));
            }
        }
        if (!withAnimation) {
            changeVisibility(VISIBLE);
            mBubbleView.setText(text);
            return true;
        }
        mBubbleView.setText(text);
        // The bubble stays hidden during the delay; the animation's start callback makes it
        // visible.
        changeVisibility(GONE);
        ThreadManager.postDelayed(mAnimationShowingRunning, delay);
        return true;
    }

    private void showBubbleAnimation() {
        // A zero measured size means the animator would scale a view that has not been laid out,
        // so the show waits for a layout pass.
        if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            // Not measured yet: wait for the next layout pass before animating
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself first so it fires at most once; if the view is
                    // still unmeasured after that pass, no animation runs.
                    removeOnLayoutChangeListener(this);
                    if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
                        onLayoutReady(CameraBubbleView.this);
                    }
                }
            });
            requestLayout();
        } else {
            showBubbleAnimationInner();
        }
    }

    static void onLayoutReady(CameraBubbleView view) {
        view.showBubbleAnimationInner();
    }

    /**
     * Over 500 ms the progress p goes from 0 to 1: alpha is p/0.5 capped at 1, scale is p,
     * rotation is -30*(1-p) degrees and both translation offsets shrink by (1-p). At p = 0.25 that
     * gives alpha 0.5, scale 0.25, rotation -22.5 and an X offset of -15dp.
     */
    private void showBubbleAnimationInner() {
        changeVisibility(GONE);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            int tx = (int) (TRANSLATION_X * (1f - progress));
            int ty = (int) (TRANSLATION_Y * (1f - progress));
            setAlpha(Math.min(1, progress / 0.5f));
            setScaleX(progress);
            setScaleY(progress);
            setRotation((1f - progress) * -30f);
            setTranslationX(tx);
            setTranslationY(ty);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility turns on here, with alpha 0 and rotation -30 set so the first frame
                // matches p = 0.
                resetViewState();
                setAlpha(0);
                setRotation(-30f);
            }

            // End and cancel both restore full size, opacity and position, so an interrupted
            // animation does not leave the bubble half-scaled.
            @Override
            public void onAnimationEnd(Animator animation) {
                resetViewState();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                resetViewState();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            private void resetViewState() {
                // Goes through changeVisibility, so during a block the VISIBLE request is only
                // recorded.
                changeVisibility(VISIBLE);
                setScaleX(1);
                setScaleY(1);
                setAlpha(1);
                setRotation(0);
                setTranslationX(0);
                setTranslationY(0);
            }
        });
        animator.start();

    }

    /**
     * Acts only while a block is active: it lifts the block and applies the last recorded
     * visibility.
     */
    public void recoverState(@Nullable View anchorView) {
        if (!mEnableChangeVisibility) {
            mEnableChangeVisibility = true;
            changeVisibility(mRecordVisibilityState);
        }
    }

    /**
     * Records the current visibility and hides through super.setVisibility, bypassing
     * changeVisibility. A second call while already blocked records GONE, because the view is
     * hidden by then.
     */
    public void blockVisibilityStateAndDismiss() {
        if (!mEnableBlock) {
            return;
        }
        mEnableChangeVisibility = false;
        mRecordVisibilityState = getVisibility();
        super.setVisibility(GONE);
    }


    /**
     * Hides for good: the pending show is cancelled, the recorded state is set to GONE and changes
     * stay enabled, so a later recoverState finds no active block and does nothing; it also clears
     * the helper's bubble text.
     */
    public void blockVisibilityStateWithoutRecover() {
        if (!mEnableBlock) {
            return;
        }
        ThreadManager.removeRunnable(mAnimationShowingRunning);
        mEnableChangeVisibility = true;
        mRecordVisibilityState = GONE;
        CameraBubbleShowHelper.clearBubbleText();
        super.setVisibility(GONE);
    }

    public void changeVisibility(int visibility) {
        // While blocked, only remember the requested state so recoverState can restore it
        if (mEnableChangeVisibility) {
            super.setVisibility(visibility);
        } else {
            mRecordVisibilityState = visibility;
        }
    }

    @Override
    public int getVisibility() {
        return super.getVisibility();
    }
}
