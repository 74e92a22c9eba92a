/*
 * Shifts a target view by a fixed vertical offset while the soft keyboard is open and moves it
 * back when the keyboard closes. While the wrapper is attached, each global layout compares the
 * display height with the bottom of the visible window frame to infer the keyboard height. A show
 * or hide posts the shared SetOffsetRunnable after 100 ms, which then animates the target's
 * translationY over 150 ms. mHasOffset keeps show and hide alternating, so the original
 * translation is captured once per keyboard session.
 */
package com.alrivik.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EditTextOffsetWrapper extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private static transient ISurgeon $surgeonFlag;

    /**
     * May be null; keyboard changes are then still tracked, but nothing moves.
     */
    private final View mTargetView;
    /**
     * Added to the target's translationY at show time; its sign sets the direction.
     */
    private final int mTargetViewOffsetY;

    /**
     * Kept so that a new animation can cancel the running one before starting from the current
     * position.
     */
    private ValueAnimator mAnimator;
    private boolean mHasOffset;

    private int mKeyboardHeight = 0;
    /**
     * Hidden screen heights of 60 px or less count as no keyboard.
     */
    private int mMinKeyboardHeightDetected = 60;
    private Rect mVisibleViewArea = new Rect();

    /**
     * The target's translationY before the keyboard appeared, restored on hide.
     */
    private int mOriginTranY;

    static {
        ReportUtil.addClassCallTime(1055860352);
    }

    public EditTextOffsetWrapper(@NonNull Context context, View targetView, int offsetY) {
        super(context);
        mTargetView = targetView;
        mTargetViewOffsetY = offsetY;
    }

    /**
     * Also adds child as this layout's content.
     */
    public EditTextOffsetWrapper(@NonNull Context context, View child, View targetView, int offsetY) {
        super(context);
        addView(child);
        mTargetView = targetView;
        mTargetViewOffsetY = offsetY;
    }

    private void animateTranslationY(int translationY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, translationY});
            return;
        }

        if (mTargetView == null) {
            return;
        }

        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current translation truncated to whole pixels, so a reversal partway
        // through continues from where the view is.
        ValueAnimator animator = ValueAnimator.ofFloat((int) mTargetView.getTranslationY(), translationY);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                mTargetView.setTranslationY(value);
            }
        });
        animator.start();

        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach, so it runs only while attached.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        getWindowVisibleDisplayFrame(mVisibleViewArea);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int displayHeight = displayMetrics.heightPixels;
        int bottom = mVisibleViewArea.bottom;
        // 屏幕底部被遮挡的高度，视为键盘高度
        int diff = displayHeight - bottom;
        // A new height above the threshold counts as show, e.g. display 2000 px and visible bottom
        // 1200 px give 800. A drop to 60 px or less after a nonzero height counts as hide. A
        // change between two large heights re-enters show, where mHasOffset makes it do nothing.
        if (mKeyboardHeight != diff && diff > mMinKeyboardHeightDetected) {
            mKeyboardHeight = diff;
            handleKeyBoardShow();
        } else if (mKeyboardHeight != 0 && diff <= mMinKeyboardHeightDetected) {
            mKeyboardHeight = 0;
            handleKeyBoardHide();
        }
    }

    private void handleKeyBoardHide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (mTargetView != null && mHasOffset) {
            mHasOffset = false;
            // Cancels any pending show so only the latest target runs, then heads back to the
            // saved translation.
            removeCallbacks(mSetOffsetRunnable);
            mSetOffsetRunnable.setX(mOriginTranY);
            postDelayed(mSetOffsetRunnable, 100);
        }
    }

    private void handleKeyBoardShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (mTargetView != null && !mHasOffset) {
            mHasOffset = true;
            // Captured before shifting so that hide returns exactly here; e.g. origin 0 and offset
            // −300 give a target of −300.
            mOriginTranY = (int) mTargetView.getTranslationY();
            removeCallbacks(mSetOffsetRunnable);
            mSetOffsetRunnable.setX(mOriginTranY + mTargetViewOffsetY);
            postDelayed(mSetOffsetRunnable, 100);
        }
    }

    /**
     * A single instance is reused; removeCallbacks only cancels it because it is the same object
     * that was posted.
     */
    private SetOffsetRunnable mSetOffsetRunnable = new SetOffsetRunnable();

    /**
     * Deferred step that animates the target to x, which holds the target translationY.
     */
    public class SetOffsetRunnable implements Runnable {
        private static transient ISurgeon $surgeonFlag;
        public int x;

        static {
            ReportUtil.addClassCallTime(1869986688);
        }

        @Override
        public void run() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            EditTextOffsetWrapper.this.animateTranslationY(x);
        }

        public void setX(int x) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, x});
                return;
            }
            this.x = x;
        }
    }
}
