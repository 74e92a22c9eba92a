/*
 * Builds the editor's top bar: undo and redo buttons, a press-and-hold compare button, and a paint
 * size preview laid over the bottom edge. Button taps and compare touches go to a handler, while
 * count changes arrive through onDoCountChange and dim either button whose count is zero.
 * showPaintPreviewSize shows the preview and can schedule its own fading dismissal.
 * dismissPaintPreviewSize hides it, with or without a fade. Both share one delayed runnable and
 * one lazily built animator.
 */
package com.bririlin.qieditorui.business.asset;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.bririlin.qieditor.action.IActionCountChangeListener;
import com.bririlin.qieditorui.editing.IMenuTopBarController;
import com.bririlin.qieditorui.main.PaintSizePreviewView;
import com.bririlin.qieditorui.utils.QIResHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QIMenuTopBar extends FrameLayout implements IActionCountChangeListener, IMenuTopBarController {
    static {
        ReportUtil.addClassCallTime(889404881);
        ReportUtil.addClassCallTime(1901030535);
        ReportUtil.addClassCallTime(1700606835);
    }

    /**
     * handlers
     */
    private IMenuTopBarActionHandler mHandler;

    /**
     * cache view
     */
    private final ImageView mUndoImageView;
    private final ImageView mRedoImageView;
    private final View mUndoRedoLayout;

    /**
     * cached flags
     */
    private boolean mIsUndoRedoEnable = true;

    /**
     * ui
     */
    private ValueAnimator mPaintPreviewSizeDismissAnimator;
    private final PaintSizePreviewView mPaintSizePreviewView;
    /**
     * Posted by showPaintPreviewSize and removed at the start of both show and dismiss, so at most
     * one delayed dismissal is pending.
     */
    private final Runnable mDelayDismissRunnable = () -> {
        dismissPaintPreviewSize(true);
    };


    public QIMenuTopBar(@NonNull Context context) {
        super(context);
        // Inflated without a parent and added below with explicit layout params, so the layout's
        // own root params are not used.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_menu_top_bar, null);
        mUndoRedoLayout = inflate.findViewById(R.id.menu_top_redo_undo_lt);
        mUndoImageView = (ImageView) inflate.findViewById(R.id.menu_top_undo_iv);
        inflate.findViewById(R.id.menu_top_undo_fl).setOnClickListener(v -> {
            if (mHandler != null) {
                mHandler.onUndo();
            }
        });
        mRedoImageView = (ImageView) inflate.findViewById(R.id.menu_top_redo_iv);
        inflate.findViewById(R.id.menu_top_redo_fl).setOnClickListener(v -> {
            if (mHandler != null) {
                mHandler.onRedo();
            }
        });
        // Returns true for every event while a handler is set, so the view keeps getting the
        // gesture until UP or CANCEL. CANCEL also ends the comparison, so it is not left showing
        // when the gesture is lost. With no handler it returns false and nothing happens.
        inflate.findViewById(R.id.menu_top_compare_iv).setOnTouchListener((touchView, event) -> {
            if (mHandler == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mHandler.onCompareStart();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mHandler.onCompareFinish();
                    break;
                default:
                    break;
            }
            return true;
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = QIResHelper.toPixel(4.0f);
        lp.gravity = Gravity.BOTTOM;
        addView(inflate, lp);
        /**
         * preview size
         */
        mPaintSizePreviewView = new PaintSizePreviewView(context);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.bottomMargin = QIResHelper.toPixel(10.0f);
        lp2.gravity = Gravity.BOTTOM;
        // Starts invisible; only showPaintPreviewSize makes it visible.
        mPaintSizePreviewView.setVisibility(INVISIBLE);
        addView(mPaintSizePreviewView, lp2);
    }

    private void onRedoEnable(boolean enable) {
        if (enable) {
            mRedoImageView.setColorFilter(null);
        } else {
            // Scales red, green and blue to half and alpha to a fifth. An opaque white pixel
            // becomes mid grey at about 51 alpha, which marks the button as unavailable; clearing
            // the filter restores it.
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setScale(0.5f, 0.5f, 0.5f, 0.2f);
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
            mRedoImageView.setColorFilter(colorMatrixColorFilter);
        }
    }

    private void onUndoEnable(boolean enable) {
        if (enable) {
            mUndoImageView.setColorFilter(null);
        } else {
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setScale(0.5f, 0.5f, 0.5f, 0.2f);
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
            mUndoImageView.setColorFilter(colorMatrixColorFilter);
        }
    }

    @Override
    public void dismissPaintPreviewSize(boolean animate) {
        // Cancels any pending delayed dismissal first, so it cannot fire after this call.
        removeCallbacks(mDelayDismissRunnable);
        // Built once and reused. Its end listener resets width, alpha and visibility, the same end
        // state as the immediate path below.
        if (mPaintPreviewSizeDismissAnimator == null) {
            mPaintPreviewSizeDismissAnimator = ValueAnimator.ofFloat(1, 0);
            mPaintPreviewSizeDismissAnimator.setDuration(500);
            mPaintPreviewSizeDismissAnimator.addUpdateListener(animator -> {
                Float animatorValue = (Float) animator.getAnimatedValue();
                mPaintSizePreviewView.setAlpha(animatorValue);
            });
            mPaintPreviewSizeDismissAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mPaintSizePreviewView.updatePaintWidth(0);
                    mPaintSizePreviewView.setAlpha(1);
                    mPaintSizePreviewView.setVisibility(INVISIBLE);
                }
            });
        }
        // A fade already in progress is left to finish, even when animate is false.
        if (mPaintPreviewSizeDismissAnimator.isRunning()) {
            return;
        }
        if (animate) {
            mPaintSizePreviewView.setAlpha(1);
            mPaintPreviewSizeDismissAnimator.start();
        } else {
            mPaintSizePreviewView.updatePaintWidth(0);
            mPaintSizePreviewView.setAlpha(1);
            mPaintSizePreviewView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Hides with INVISIBLE rather than GONE, so the layout keeps its space; passing the current
     * value does nothing.
     */
    public void enableUndoRedo(boolean isEnable) {
        if (this.mIsUndoRedoEnable == isEnable) {
            return;
        }
        this.mIsUndoRedoEnable = isEnable;
        mUndoRedoLayout.setVisibility(isEnable ? VISIBLE : INVISIBLE);
    }

    public View getUndoRedoLayout() {
        return mUndoRedoLayout;
    }

    public boolean isUndoRedoEnable() {
        return mIsUndoRedoEnable;
    }

    @Override
    public void onDoCountChange(int redoCount, int undoCount) {
        // Each button is enabled only for a positive count; zero or negative counts dim it.
        onRedoEnable(redoCount > 0);
        onUndoEnable(undoCount > 0);
    }

    public void reset() {
        dismissPaintPreviewSize(false);
    }

    /**
     * Reads the counts straight away, so button state matches the new handler before any
     * count-change callback; handler must not be null here.
     */
    public void setHandler(IMenuTopBarActionHandler handler) {
        this.mHandler = handler;
        onRedoEnable(handler.getRedoCount() > 0);
        onUndoEnable(handler.getUndoCount() > 0);
    }

    @Override
    public void showPaintPreviewSize(float size, long delayDismissTime) {
        removeCallbacks(mDelayDismissRunnable);
        // A zero or negative delay schedules no dismissal, so the preview stays until
        // dismissPaintPreviewSize is called.
        if (delayDismissTime > 0) {
            postDelayed(mDelayDismissRunnable, delayDismissTime);
        }
        // cancel() also runs the end listener, which hides and zeroes the preview; the lines after
        // it then show it again with the new size.
        if (mPaintPreviewSizeDismissAnimator != null && mPaintPreviewSizeDismissAnimator.isRunning()) {
            mPaintPreviewSizeDismissAnimator.cancel();
        }
        mPaintSizePreviewView.setAlpha(1);
        mPaintSizePreviewView.setVisibility(VISIBLE);
        mPaintSizePreviewView.updatePaintWidth(size);
    }

    public interface IMenuTopBarActionHandler {
        int getRedoCount();

        int getUndoCount();

        void onCompareFinish();

        void onCompareStart();

        void onRedo();

        void onUndo();
    }
}
