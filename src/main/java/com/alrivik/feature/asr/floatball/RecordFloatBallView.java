/*
 * Hosts one floating container inside a full-size frame and moves it by translation rather than by
 * layout. On first layout the container is placed near the bottom-right corner. A touch that goes
 * down inside the container claims the gesture; moving past the touch slop turns it into a drag
 * that calls onMove and clamps the translation within the margins. On release, a drag snaps the
 * container to the nearer side edge through onStickToLeft or onStickToRight, while a tap goes to
 * onClickEvent. Subclasses build the container in initViews, which the constructor calls, and
 * override the empty hooks.
 */
package com.alrivik.feature.asr.floatball;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alrivik.ui.resource.ResHelper;

public abstract class RecordFloatBallView extends FrameLayout {
    private static final String TAG = "RecordFloatBallView";
    /**
     * Guards the initial placement so that later layout passes do not reset a position the user
     * has dragged to.
     */
    private boolean mFirstLayout = true;
    protected View container;
    protected int containerWidth;
    protected int containerHeight;
    private int mMinMarginX = 0;
    /**
     * Drag keeps the container at least 20dp from the top and bottom; the horizontal margin of 0
     * lets it touch the side edges.
     */
    private int mMinMarginY = ResHelper.dpToPxI(20);
    private float mDownX = 0;
    private float mDownY = 0;
    /**
     * These hold the previous touch point during a gesture, but onLayout first uses them for the
     * starting translation.
     */
    private float mLastX = 0;
    private float mLastY = 0;
    private boolean mDuringDrag = false;
    private boolean mTouchContainer = false;
    private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public RecordFloatBallView(@NonNull Context context) {
        super(context);
        // Runs before this constructor returns, so a subclass override must set container,
        // containerWidth and containerHeight itself.
        initViews(context);
        onThemeChanged();
    }

    public void initViews(Context context) {
        container = new View(context);
    }

    public void onStickToLeft() {
    }

    public void onStickToRight() {
    }

    public void onThemeChanged() {
    }

    public void show() {
        setVisibility(VISIBLE);
        container.setVisibility(VISIBLE);
        onThemeChanged();
    }

    public void hide() {
        setVisibility(GONE);
        container.setVisibility(GONE);
    }

    public void onMove() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mFirstLayout) {
            mFirstLayout = false;
            // For example, with a 1080px-wide view, a 312px container and margin 0, the container
            // starts at x = 768. It starts 138dp above the bottom.
            mLastX = getMeasuredWidth() - containerWidth - mMinMarginX;
            mLastY = getMeasuredHeight() - containerHeight - ResHelper.dpToPxI(138);
            container.setTranslationX(mLastX);
            container.setTranslationY(mLastY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = event.getX();
                mDownY = event.getY();
                mLastX = mDownX;
                mLastY = mDownY;
                mDuringDrag = false;
                mTouchContainer = false;
                // Only a press inside the container is consumed here; other presses fall through
                // to super.onTouchEvent.
                if (isTouchDownInBall(event)) {
                    mTouchContainer = true;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mTouchContainer && !mDuringDrag) {
                    float moveX = event.getX() - mDownX;
                    float moveY = event.getY() - mDownY;
                    // Small jitters stay a tap. With a slop of 24px, a 30px move starts the drag,
                    // while a 20px move does not.
                    if (Math.abs(moveX) > mTouchSlop || Math.abs(moveY) > mTouchSlop) {
                        mDuringDrag = true;
                        onMove();
                    }
                }
                // The delta is taken from the last event, not from the press point, so the
                // movement made before the slop was crossed is not applied to the container.
                if (mDuringDrag) {
                    drag(event.getX() - mLastX, event.getY() - mLastY);
                }
                // These update on every move, even before dragging starts, so the first drag step
                // is just one event's delta.
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // A drag ends with an edge snap. A press on the container that never dragged is
                // treated as a click.
                if (mDuringDrag) {
                    handleDrop();
                } else if (mTouchContainer) {
                    onClickEvent(event);
                }
                mDuringDrag = false;
                mTouchContainer = false;
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void onClickEvent(MotionEvent event) {
    }

    private boolean isTouchDownInBall(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        // Strict bounds test against the container's translated rectangle, using containerWidth
        // and containerHeight rather than its measured size.
        return eventX > container.getTranslationX() && eventX < (container.getTranslationX() + containerWidth) && eventY > container.getTranslationY() && eventY < (container.getTranslationY() + containerHeight);
    }

    private void drag(float dragX, float dragY) {
        float transX = container.getTranslationX() + dragX;
        // The result is clamped to [mMinMarginX, width − mMinMarginX − containerWidth]. With width
        // 1080 and a 312px container, x stays in [0, 768].
        if (transX < mMinMarginX) {
            transX = mMinMarginX;
        }
        if (transX > getMeasuredWidth() - mMinMarginX - containerWidth) {
            transX = getMeasuredWidth() - mMinMarginX - containerWidth;
        }
        float transY = container.getTranslationY() + dragY;
        if (transY < mMinMarginY) {
            transY = mMinMarginY;
        }
        if (transY > getMeasuredHeight() - mMinMarginY - containerHeight) {
            transY = getMeasuredHeight() - mMinMarginY - containerHeight;
        }
        container.setTranslationX(transX);
        container.setTranslationY(transY);
    }

    // Snaps the ball to the nearer horizontal edge after a drag.
    private void handleDrop() {
        float targetX;
        // The container's center is compared with half the view width. For example, a center of
        // 500 against 540 snaps left. Only X is animated over 200ms, so the vertical position is
        // kept.
        int centerX = containerWidth / 2 + (int) container.getTranslationX();
        int minDistanceToCenter = getMeasuredWidth() / 2;
        if (centerX < minDistanceToCenter) {
            targetX = mMinMarginX;
            onStickToLeft();
        } else {
            onStickToRight();
            targetX = getMeasuredWidth() - mMinMarginX - containerWidth;
        }
        ViewPropertyAnimator animator = container.animate();
        animator.translationX(targetX).setDuration(200).start();
    }
}
