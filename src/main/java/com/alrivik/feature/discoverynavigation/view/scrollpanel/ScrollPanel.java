package com.alrivik.feature.discoverynavigation.view.scrollpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alrivik.feature.discoverynavigation.view.scrollpanel.event.ScrollPanelTouchEventHandler;
import com.alrivik.ui.resource.ResHelper;

/**
 * A panel that slides up from the bottom: it opens half visible, a drag (its gesture states in
 * event) moves it, it snaps up to full view or is dragged out, which closes it. Its children move
 * with it; a touch above it falls through.
 */
public class ScrollPanel extends FrameLayout {
    public interface OnScrollOutListener {
        void onScrollOut();
    }

    private static final long SCROLL_DURATION = 250;

    private final ScrollPanelTouchEventHandler mTouchHandler;
    private final int mDragAreaHeight;
    private ValueAnimator mAnimator;
    /** How far the panel's top stands below its fully visible place. */
    private int mOffset = -1;
    private OnScrollOutListener mOnScrollOutListener;

    public ScrollPanel(Context context) {
        super(context);
        mDragAreaHeight = ResHelper.dpToPxI(56);
        mTouchHandler = new ScrollPanelTouchEventHandler(this);
    }

    public void setOnScrollOutListener(OnScrollOutListener listener) {
        mOnScrollOutListener = listener;
    }

    /** The panel's top edge, in its own coordinates. */
    public int getVisibleTop() {
        return Math.max(mOffset, 0);
    }

    /** Fully visible, a downward drag starts only on its top bar (the pages below scroll themselves). */
    public boolean canDrag(float y) {
        return y >= getVisibleTop() && y <= getVisibleTop() + mDragAreaHeight;
    }

    public void handleScrollY(int delta) {
        setOffset(Math.max(0, Math.min(getHeight(), getVisibleTop() + delta)));
    }

    public void cancelScrolling() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    public void autoScrollUp(long velocity) {
        scrollTo(0, () -> mTouchHandler.notifyFullVisible());
    }

    public void scrollOutByGesture() {
        scrollOutByGesture(0);
    }

    public void scrollOutByGesture(long velocity) {
        scrollTo(getHeight(), () -> {
            if (mOnScrollOutListener != null) {
                mOnScrollOutListener.onScrollOut();
            }
        });
    }

    public boolean superDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return mTouchHandler.dispatchTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOffset < 0) {
            setOffset(h / 2);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setTranslationY(getVisibleTop());
    }

    private void scrollTo(int offset, Runnable end) {
        cancelScrolling();
        mAnimator = ValueAnimator.ofInt(getVisibleTop(), offset).setDuration(SCROLL_DURATION);
        mAnimator.addUpdateListener(animation -> setOffset((Integer) animation.getAnimatedValue()));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    private void setOffset(int offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }
}
