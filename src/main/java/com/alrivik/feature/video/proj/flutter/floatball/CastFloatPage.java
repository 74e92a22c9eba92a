/*
 * Shows a draggable 60 dp floating ball above a 99 dp close bar docked at the bottom of a
 * full-size frame. A touch that starts on the ball and moves past the touch slop becomes a drag:
 * the close bar slides in and the ball follows the finger within fixed margins. On release, a ball
 * dropped over the close bar is hidden and the observer is told to close after 300 ms; otherwise
 * the ball slides to the nearer side edge and the bar slides away. A touch on the ball without a
 * drag calls onClick, which asks the observer to open the cast page. Most methods first offer the
 * call to the static surgeon hook and skip their own body when it takes the call.
 */
package com.alrivik.feature.video.proj.flutter.floatball;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.video.proj.flutter.CastCloseBar;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.thread.ThreadManager;

public class CastFloatPage extends FrameLayout implements View.OnClickListener {
    /**
     * Checked at the start of most methods; when InstrumentAPI.support returns true for that
     * method's key, the arguments go to surgeon$dispatch and the body below does not run.
     */
    private static transient ISurgeon $surgeonFlag;
    private CastFloatBallWrapper mFloatBallWrapper;
    private CastCloseBar mAudioCloseBar;
    /**
     * Makes the starting placement in onLayout happen once, so later layout passes do not move the
     * ball back from where it was dragged.
     */
    private boolean mFirstLayout = false;
    /**
     * The ball is square, so this value is used for both its width and its height in layout, hit
     * tests and clamping.
     */
    private int mFloatBallWidth =  ResHelper.convertDpToPixel(60.0F);
    /**
     * The down point is kept for the touch-slop test, and the last point gives the per-move deltas
     * while dragging.
     */
    private float mDownX = 0;
    private float mDownY = 0;
    private float mLastX = 0;
    private float mLastY = 0;
    private boolean mTouchInBall = false;
    private boolean mDuringDrag = false;
    /**
     * Gap kept between the ball and every edge of this view, both while dragging and after
     * snapping to a side.
     */
    private int mMinMargin = ResHelper.convertDpToPixel(20.0F);
    private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    private CastFloatPageObserver mCastFloatPageObserver;

    static {
        ReportUtil.addClassCallTime(886027784);
    }

    public CastFloatPage(@NonNull Context context) {
        super(context);
        initViews();
    }

    public void setCastFloatPageObserver(CastFloatPageObserver castFloatPageObserver) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, castFloatPageObserver});
            return;
        }
        mCastFloatPageObserver = castFloatPageObserver;
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The close bar is added before the ball, so the FrameLayout draws the ball on top of it.
        mAudioCloseBar = new CastCloseBar(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResHelper.convertDpToPixel(99.0F));
        layoutParams.gravity = Gravity.BOTTOM;
        addView(mAudioCloseBar, layoutParams);

        mFloatBallWrapper = new CastFloatBallWrapper(getContext());
        // No gravity is set, so the ball sits at the top-left corner; its visible position comes
        // only from its translation values.
        layoutParams = new LayoutParams(mFloatBallWidth, mFloatBallWidth);
        addView(mFloatBallWrapper, layoutParams);
    }

    public void hide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        mFloatBallWrapper.setVisibility(GONE);
    }

    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        mFloatBallWrapper.setVisibility(VISIBLE);
    }

    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (mFloatBallWrapper != null) {
            mFloatBallWrapper.onThemeChanged();
        }
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, v});
            return;
        }
        if (mCastFloatPageObserver != null) {
            mCastFloatPageObserver.onOpenCastPage();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example with a height of 2000 px, a 180 px ball and 90 dp of 270 px: translationY = 2000
        // - 180 - 270 = 1550. The close bar is made transparent and pushed down by its own height,
        // out of view.
        if (!mFirstLayout) {
            mFirstLayout = true;
            mFloatBallWrapper.setTranslationY(getMeasuredHeight() - mFloatBallWidth - ResHelper.convertDpToPixel(90.0F));
            mFloatBallWrapper.setTranslationX(ResHelper.convertDpToPixel(20.0F));
            mAudioCloseBar.setAlpha(0);
            mAudioCloseBar.setTranslationY(mAudioCloseBar.getMeasuredHeight());
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mLastX = mDownX;
                mLastY = mDownY;
                mDuringDrag = false;
                mTouchInBall = false;
                // Returning true keeps the following events of this gesture. Cancelling the
                // animation stops a running snap from fighting the new drag.
                if (isTouchDownInBall(event)) {
                    mTouchInBall = true;
                    mFloatBallWrapper.animate().cancel();
                    return true;
                }
                // Touches outside the ball are left to the default handling.
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture ends a drag the same as a lift, but never counts as a tap.
            case MotionEvent.ACTION_UP:
                // Only a drag leads to the drop check. A tap needs ACTION_UP, so a cancelled touch
                // on the ball does nothing.
                if (mDuringDrag) {
                    handleDrop();
                    hideCloseBar();
                } else if (mTouchInBall && event.getAction() == MotionEvent.ACTION_UP) {
                    onClick(mFloatBallWrapper);
                }
                mDuringDrag = false;
                mTouchInBall = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only a touch that began on the ball can become a drag. The distance is measured
                // from the down point, so small moves add up until one axis passes the slop.
                if (mTouchInBall && !mDuringDrag) {
                    // 大于mTouchSlop才判定为移动
                    float dx = event.getX() - mDownX;
                    float dy = event.getY() - mDownY;
                    if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                        mDuringDrag = true;
                        showCloseBar();
                    }
                }
                if (mDuringDrag) {
                    drag(event.getX() - mLastX, event.getY() - mLastY);
                }
                // The last point is also updated before a drag starts, so the distance moved
                // inside the slop is never applied to the ball.
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void drag(float translationX, float translationY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, translationX, translationY});
            return;
        }
        // Example with a width of 1080, a margin of 60 and a ball of 180: x is clamped to 60..840.
        // If the view is narrower than two margins plus the ball, the upper clamp is applied last
        // and wins.
        float curX = mFloatBallWrapper.getTranslationX() + translationX;
        if (curX < mMinMargin) {
            curX = mMinMargin;
        }
        if (curX > getMeasuredWidth() - mMinMargin - mFloatBallWidth) {
            curX = getMeasuredWidth() - mMinMargin - mFloatBallWidth;
        }
        float curY = mFloatBallWrapper.getTranslationY() + translationY;
        if (curY < mMinMargin) {
            curY = mMinMargin;
        }
        if (curY > (getMeasuredHeight() - mMinMargin - mFloatBallWidth)) {
            curY = (getMeasuredHeight() - mMinMargin - mFloatBallWidth);
        }
        mFloatBallWrapper.setTranslationX(curX);
        mFloatBallWrapper.setTranslationY(curY);
    }

    /**
     * 投放按钮位置校正
     */
    private void handleDrop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        float curX = mFloatBallWrapper.getTranslationX();
        // The test is true when the ball's centre is below the top edge of the close bar. Example
        // with a height of 2000, a bar of 297 and a ball of 180: the ball closes when translationY
        // > 1613 (180 / 2 is integer division). Dragging can reach this because y is clamped only
        // up to 1760.
        if (mFloatBallWrapper.getTranslationY() > (getMeasuredHeight() - mAudioCloseBar.getMeasuredHeight() - mFloatBallWidth / 2)) {
            // 判定为进入关闭按钮区域，隐藏悬浮按钮
            mFloatBallWrapper.setVisibility(GONE);
            // 延迟通知关闭
            ThreadManager.postDelayed(() -> {
                // The observer is read when the delayed task runs, not when it is posted.
                if (mCastFloatPageObserver != null) {
                    mCastFloatPageObserver.onCloseCastPage();
                }
            }, 300);
            return;
        }

        float translationX;
        // The side is chosen from the ball's left edge, not its centre. Example with a width of
        // 1080: curX 500 < 540 snaps to 60, and curX 600 snaps to 840. Only x is animated; y stays
        // where it was dropped.
        if (curX < getMeasuredWidth() / 2) {
            translationX = mMinMargin;
        } else {
            translationX = getMeasuredWidth() - mMinMargin - mFloatBallWidth;
        }
        mFloatBallWrapper.animate().translationX(translationX).setDuration(300).start();
    }

    private boolean isTouchDownInBall(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, event});
        }
        float curX = event.getX();
        float curY = event.getY();
        // The ball is laid out at 0,0, so its translation is its position. The bounds are strict,
        // so a touch exactly on an edge is not counted as inside.
        return curX > mFloatBallWrapper.getTranslationX() && curX < mFloatBallWrapper.getTranslationX() + mFloatBallWidth &&
                curY > mFloatBallWrapper.getTranslationY() && curY < mFloatBallWrapper.getTranslationY() + mFloatBallWidth;
    }

    private void showCloseBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // Cancelling first stops a running hide from continuing alongside the show. hideCloseBar
        // does the same for the reverse case.
        mAudioCloseBar.animate().cancel();
        mAudioCloseBar.animate().alpha(1).translationY(0).setDuration(300).start();
    }

    private void hideCloseBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        mAudioCloseBar.animate().cancel();
        mAudioCloseBar.animate().alpha(0).translationY(mAudioCloseBar.getMeasuredHeight()).setDuration(300).start();
    }

    /**
     * Receives the page's two requests: opening the cast page after a tap on the ball, and closing
     * it after a drop on the close bar.
     */
    public interface CastFloatPageObserver {
        void onOpenCastPage();

        void onCloseCastPage();
    }
}
