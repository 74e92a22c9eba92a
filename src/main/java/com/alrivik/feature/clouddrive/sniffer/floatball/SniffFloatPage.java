/*
 * A floating ball that the user can tap or drag around the page. Touches reach onTouchEvent: a
 * press inside the ball's translated square claims the gesture, and movement past the system touch
 * slop turns it into a drag that shifts the ball by each move's delta, clamped to the page.
 * Release either animates the ball horizontally to the nearer side or, if no drag happened,
 * forwards a click to the presenter. The ball's position lives only in the wrapper's
 * translationX/Y, so hit testing, clamping, snapping and the initial placement all read or write
 * those two values.
 */
package com.alrivik.feature.clouddrive.sniffer.floatball;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.clouddrive.sniffer.cms.SniffToolboxStyleCmsDataModel;
import com.alrivik.ui.resource.ResHelper;

public class SniffFloatPage extends IBaseFloatPageView {

    /**
     * Null until setPresenter is called; onClick drops taps while it is null.
     */
    private SniffFloatPageContract.Presenter mPresenter;

    /**
     * Created in initViews during construction, so every other method dereferences it without a
     * null check.
     */
    private SniffFloatBallWrapper mFloatBallWrapper;

    /**
     * Makes onLayout place the ball only once, so later layout passes keep wherever the user
     * dragged it.
     */
    private boolean mFirstLayout = false;

    /**
     * Side of the square ball in pixels. It is both the child's layout size and the size used in
     * every bound and hit test, so those stay consistent only while the same value is used in both
     * places.
     */
    private int mFLoatBallWidth = ResHelper.dpToPx(82f);
    //按下横坐标，用来判断是否滑动事件
    private float mDownX = 0;
    //按下纵坐标，用来判断是否滑动事件
    private float mDownY = 0;
    /**
     * Position of the previous move event; drag applies per-event deltas from these, while
     * mDownX/mDownY measure total travel for the slop test.
     */
    private float mLastX = 0;
    private float mLastY = 0;

    //按下时是否落在球区域内
    private boolean mTouchInBall = false;
    //是否是滑动事件
    private boolean mDuringDrag = false;
    //悬浮球与边缘的最小间距
    private int mMinMargin = 0;

    /**
     * Pixels the pointer must travel from the press point on one axis before the gesture counts as
     * a drag.
     */
    private int mTouchSlop;

    public SniffFloatPage(@NonNull Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        // initViews must run before onThemeChanged, which calls into the wrapper it creates.
        initViews();
        onThemeChanged();
    }

    /**
     * 拖动动作
     */
    private void drag(float dx, float dy) {
        // With mMinMargin at 0, a page 1080 px wide and a 246 px ball, x is clamped to the range 0
        // to 834, so the whole ball stays inside the width.
        float x = mFloatBallWrapper.getTranslationX() + dx;
        if (x < mMinMargin) {
            x = mMinMargin;
        }
        if (x > getMeasuredWidth() - mMinMargin - mFLoatBallWidth) {
            x = getMeasuredWidth() - mMinMargin - mFLoatBallWidth;
        }
        float y = mFloatBallWrapper.getTranslationY() + dy;
        if (y < mMinMargin) {
            y = mMinMargin;
        }
        // The vertical limit uses the drag area bottom, so a strip of ResHelper.dpToPx(60) at the
        // bottom is never covered.
        if (y > getDragAreaBottom() - mMinMargin - mFLoatBallWidth) {
            y = getDragAreaBottom() - mMinMargin - mFLoatBallWidth;
        }
        mFloatBallWrapper.setTranslationX(x);
        mFloatBallWrapper.setTranslationY(y);
    }

    private int getDragAreaBottom() {
        return getMeasuredHeight() - ResHelper.dpToPx(60);
    }

    /**
     * 松手动作
     */
    private void handleDrop() {
        float x = mFloatBallWrapper.getTranslationX();
        float y = mFloatBallWrapper.getTranslationY();

        // The side is chosen from the ball's left edge, not its centre, against integer half the
        // width; on a 1080 px page x = 500 goes left and x = 560 goes right. y is left unchanged,
        // and a new press cancels this animation.
        float desX = x < getMeasuredWidth() / 2 ?
                mMinMargin : getMeasuredWidth() - mMinMargin - mFLoatBallWidth;
        mFloatBallWrapper.animate().translationX(desX).setDuration(300).start();
    }

    private void initViews() {
        // The background is chosen once, here, from the CMS style flag.
        mFloatBallWrapper = new SniffFloatBallWrapper(getContext(), ResHelper.getDrawable(
                SniffToolboxStyleCmsDataModel.getInstance().isFloatBallBlackBg() ? "sniff_float_ball_bg.png" : "sniff_float_ball_blue_bg.png"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mFLoatBallWidth, mFLoatBallWidth);
        addView(mFloatBallWrapper, layoutParams);
        // The ball starts hidden, so show() is needed before it can be seen or touched.
        hide();
    }

    /**
     * 按下的位置是否在球区域
     */
    private boolean isTouchDownInBall(MotionEvent event) {
        // A hidden ball never captures a press, so the event falls through to the superclass.
        if (!isShowing()) {
            return false;
        }
        if (mFloatBallWrapper.getVisibility() == VISIBLE) {
            float x = event.getX();
            float y = event.getY();
            // Treats the translation as the ball's top-left corner in this view's coordinates; the
            // strict comparisons put a press exactly on the border outside the ball.
            if (x > mFloatBallWrapper.getTranslationX() && x < mFloatBallWrapper.getTranslationX() + mFLoatBallWidth
                && y > mFloatBallWrapper.getTranslationY() && y < mFloatBallWrapper.getTranslationY() + mFLoatBallWidth) {
                return true;
            }
        }
        return false;
    }

    /**
     * 点击按钮
     */
    private void onClick(View view) {
        if (mPresenter == null) {
            return;
        }
        // A tap counts only while the ball is visible.
        if (view == mFloatBallWrapper && mFloatBallWrapper.getVisibility() == VISIBLE) {
            mPresenter.onClickFloatBall();
        }
    }

    @Override
    public void hide() {
        mFloatBallWrapper.hide();
    }

    @Override
    public boolean isDuringDrag() {
        return mDuringDrag;
    }

    @Override
    public boolean isShowing() {
        return mFloatBallWrapper.getVisibility() == VISIBLE;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the first layout so the measured width and height are known when the start
        // position is computed.
        if (!mFirstLayout) {
            mFirstLayout = true;
            // Starts at the right edge with no margin, ResHelper.dpToPx(80) above the drag area bottom.
            mFloatBallWrapper.setTranslationY(getDragAreaBottom() - mFLoatBallWidth - ResHelper.dpToPx(80));
            mFloatBallWrapper.setTranslationX(getMeasuredWidth() - mFLoatBallWidth);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A width change resets the ball to its start position and drops any dragged position; a
        // change in height alone keeps the current translation.
        if (w != oldw) {
            mFloatBallWrapper.setTranslationY(getDragAreaBottom() - mFLoatBallWidth - ResHelper.dpToPx(80));
            mFloatBallWrapper.setTranslationX(getMeasuredWidth() - mFLoatBallWidth);
        }
    }

    @Override
    public void onThemeChanged() {
        mFloatBallWrapper.onThemeChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mLastX = mDownX;
                mLastY = mDownY;
                mDuringDrag = false;
                mTouchInBall = false;
                // Returning true here makes this view receive the rest of the gesture; a press
                // outside the ball goes to the superclass at the end.
                if (isTouchDownInBall(event)) {
                    mTouchInBall = true;
                    // Stops a running snap animation so the drag continues from where the ball is
                    // now.
                    mFloatBallWrapper.animate().cancel();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once set, dragging stays on until the gesture ends.
                if (mTouchInBall && !mDuringDrag) {
                    float dx = event.getX() - mDownX;
                    float dy = event.getY() - mDownY;
                    if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                        mDuringDrag = true;
                    }
                }
                if (mDuringDrag) {
                    // Deltas come from the previous move, so travel before the slop is crossed is
                    // not applied: press at 0, move to 10 with slop 16, then to 20, and the ball
                    // moves only 10.
                    drag(event.getX() - mLastX, event.getY() - mLastY);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDuringDrag) {
                    handleDrop();
                } else if (mTouchInBall) {
                    //不是在滑动，并且触摸到了某个按钮，触发点击
                    onClick(mFloatBallWrapper);
                }
                // Reset so the next gesture starts with no drag and no hit.
                mDuringDrag = false;
                mTouchInBall = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCountTextVisibility(int visibility) {
        mFloatBallWrapper.setCountTextVisibility(visibility);
    }

    @Override
    public void setFloatBallCount(int count) {
        mFloatBallWrapper.setCount(count);
    }

    @Override
    public void setFloatBallStyle(SniffFloatBall.BallStyle style) {
        mFloatBallWrapper.setFloatBallStyle(style);
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // The cast throws ClassCastException if the presenter is not a
        // SniffFloatPageContract.Presenter.
        mPresenter = (SniffFloatPageContract.Presenter) presenter;
    }

    @Override
    public void show() {
        mFloatBallWrapper.show();
    }
}
