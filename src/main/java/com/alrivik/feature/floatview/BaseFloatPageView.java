package com.alrivik.feature.floatview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A float view over a page: it fills its parent and holds one container (made by initViews) that
 * the user drags about. A tap on the container goes to onClickEvent; a drag moves it within the
 * page's bounds (less the minimum margins, which may be negative to let it reach past an edge) and,
 * where the container is let go past an edge's stay distance, it stays on that edge.
 */
public abstract class BaseFloatPageView extends FrameLayout {
    protected View mContainer;
    protected int mContainerHeight;
    /** How far the container may go past the left and right edges (negative: beyond them). */
    protected int mMinMarginX;
    /** How far the container may go past the top and bottom edges (negative: beyond them). */
    protected int mMinMarginY;
    /** The gap to the right edge where the container is first placed. */
    protected int mInitMinMarginX;
    /** The gap to the bottom edge where the container is first placed. */
    protected int mInitMinMarginY;
    protected boolean mFirstLayout = true;
    protected float mLastX;
    protected float mLastY;

    private final int mTouchSlop;
    private boolean mEnableDrag = true;
    private boolean mDragging;
    private boolean mTouchInContainer;
    private float mDownRawX;
    private float mDownRawY;
    private float mDownTranslationX;
    private float mDownTranslationY;

    public BaseFloatPageView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initViews(context);
    }

    /** Makes mContainer. */
    protected abstract void initViews(Context context);

    /** How far past the left edge (translation X) a let-go container stays on the left edge; by default it never does. */
    protected int getCanStayOnLeftEdgeDistance() {
        return Integer.MIN_VALUE;
    }

    /** How far past the right edge a let-go container stays on the right edge; by default it never does. */
    protected int getCanStayOnRightEdgeDistance() {
        return Integer.MAX_VALUE;
    }

    /** A tap on the container (the event is the one that ended it). */
    protected void onClickEvent(MotionEvent event) {
    }

    /** Whether a let-go container moves to the nearer side by itself. */
    protected boolean canAutoStickEdge() {
        return false;
    }

    /** Whether the container only moves up and down along the edge it stands at. */
    protected boolean onlyDragEdge() {
        return false;
    }

    protected void onDragStart() {
    }

    protected abstract void onDragFinished();

    protected void onStayOnLeftEdge(boolean fromUser) {
    }

    protected void onStayOnRightEdge(boolean fromUser) {
    }

    /** The container was let go on the left half. */
    protected abstract void onStickToLeft();

    /** The container was let go on the right half. */
    protected abstract void onStickToRight();

    public abstract void onThemeChanged();

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setEnableDrag(boolean enable) {
        mEnableDrag = enable;
    }

    public boolean onDragging() {
        return mDragging;
    }

    /** Puts the container back where it first stands: at the right edge, above the bottom. */
    public void resetPosition() {
        if (mContainer == null) {
            return;
        }
        mLastX = getMeasuredWidth() - mContainer.getMeasuredWidth() - mInitMinMarginX;
        mLastY = getMeasuredHeight() - mContainerHeight - mInitMinMarginY;
        mContainer.setTranslationX(mLastX);
        mContainer.setTranslationY(mLastY);
    }

    private boolean isInContainer(MotionEvent event) {
        float x = event.getX() - mContainer.getTranslationX() - mContainer.getLeft();
        float y = event.getY() - mContainer.getTranslationY() - mContainer.getTop();
        return x >= 0 && y >= 0 && x < mContainer.getWidth() && y < mContainer.getHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches outside the container pass through to the page below.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchInContainer = mContainer != null && mContainer.getVisibility() == VISIBLE && isInContainer(event);
        }
        if (!mTouchInContainer) {
            return false;
        }
        return onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mContainer == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownTranslationX = mContainer.getTranslationX();
                mDownTranslationY = mContainer.getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (!mDragging && mEnableDrag && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    mDragging = true;
                    onDragStart();
                }
                if (mDragging) {
                    if (!onlyDragEdge()) {
                        mContainer.setTranslationX(clampX(mDownTranslationX + dx));
                    }
                    mContainer.setTranslationY(clampY(mDownTranslationY + dy));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    onDragRelease();
                } else {
                    onClickEvent(event);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    onDragRelease();
                }
                return true;
            default:
                return true;
        }
    }

    private void onDragRelease() {
        mDragging = false;
        float x = mContainer.getTranslationX();
        boolean onLeft = x + mContainer.getWidth() / 2f < getWidth() / 2f;
        if (onLeft) {
            onStickToLeft();
        } else {
            onStickToRight();
        }
        if (x < getCanStayOnLeftEdgeDistance()) {
            onStayOnLeftEdge(true);
        } else if (x + mContainer.getWidth() - getWidth() > getCanStayOnRightEdgeDistance()) {
            onStayOnRightEdge(true);
        } else if (canAutoStickEdge()) {
            x = onLeft ? 0 : getWidth() - mContainer.getWidth();
            mContainer.animate().translationX(x).setDuration(200).start();
        }
        mLastX = x;
        mLastY = mContainer.getTranslationY();
        onDragFinished();
    }

    private float clampX(float x) {
        float min = mMinMarginX;
        float max = getWidth() - mContainer.getWidth() - mMinMarginX;
        return Math.max(min, Math.min(x, max));
    }

    private float clampY(float y) {
        float min = mMinMarginY;
        float max = getHeight() - mContainer.getHeight() - mMinMarginY;
        return Math.max(min, Math.min(y, max));
    }
}
