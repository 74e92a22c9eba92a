/*
 * Shows a ball that can be dragged around the page and widened into a bar with a title and
 * subtitle. onTouchEvent uses the system touch slop to tell a tap from a drag. A drag moves the
 * container within clamped bounds, and a drop snaps it to the nearer side edge and then packs it
 * up. Expanding and packing up are 300ms ValueAnimators that fade the container background, resize
 * the ball and slide or narrow the container, and each one ends the other if it is still running.
 * The flags mIsExpand, mAlreadyMoved and mInRightSlide link these paths, and once the user has
 * moved the ball it will not expand again until hide() clears that flag.
 */
package com.alrivik.feature.clouddrive.sniffer.floatball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.clouddrive.sniffer.SnifferBarAnimCallback;
import com.alrivik.feature.clouddrive.sniffer.SnifferLog;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.os.SystemUIUtil;
import com.ucweb.common.util.os.ViewUtil;

public class SniffFloatBarPage extends IBaseFloatPageView {
    /**
     * Every method except the constructor, onLayout, onSizeChanged and onTouchEvent checks this
     * with InstrumentAPI.support and its own string id. When support is reported, the call and its
     * arguments go to surgeon$dispatch and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * The container's translationX/Y is the ball's position on the page, and its background is the
     * layer that fades in while the bar expands.
     */
    private FrameLayout mContainer;
    /**
     * Read from the container's measured width on the first expansion and zeroed again by
     * resetFloatBar. A left-side pack-up narrows the container starting from this width.
     */
    private int mContainerWidth;
    /**
     * Right-edge resting X, equal to page width minus mFloatBallWidth; for a 1080px page at 3x
     * density, 1080 - 246 = 834. A right-side pack-up slides the container back here.
     */
    private int mDefaultTranslateX;
    private ValueAnimator mExpandAnimator;
    private ValueAnimator mPackUpAnimator;
    private SniffFloatPageContract.Presenter mPresenter;
    private SniffFloatBar mSniffFloatBar;
    /**
     * Container height. The bar inside is 82dp tall with a -4dp top margin, so it reaches past the
     * container, which is why createView turns clipping off.
     */
    private final int mBgHeight = ResHelper.dpToPxInt(74.0f);
    /**
     * Used as the collapsed width and also as the vertical extent when drag() clamps Y.
     */
    private final int mFloatBallWidth = ResHelper.dpToPxInt(82.0f);
    /**
     * Side length of the collapsed ball wrapper, restored by resetFloatBar.
     */
    private final int mFloatBallSize = ResHelper.dpToPxInt(50.0f);
    private final int mMinMargin = 0;
    /**
     * While false, the next onLayout moves the container to its default spot; resetFloatBar(true)
     * clears it again.
     */
    private boolean mFirstLayout = false;
    private boolean mIsExpand = false;
    /**
     * Side the ball was last dropped on. It decides whether pack-up slides the container back or
     * narrows it in place.
     */
    private boolean mInRightSlide = true;
    /**
     * Set by the first drag step and cleared only in hide(); while it is set, both expandFloatBar
     * methods only log.
     */
    private boolean mAlreadyMoved = false;
    /**
     * The down position is used for the slop test, and the last position gives the per-event drag
     * delta.
     */
    private float mDownX = 0.0f;
    private float mDownY = 0.0f;
    private float mLastX = 0.0f;
    private float mLastY = 0.0f;
    private boolean mTouchInBall = false;
    private boolean mDuringDrag = false;
    /**
     * Pixel distance a finger must move from the down point on either axis before the gesture
     * counts as a drag.
     */
    private final int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    static {
        ReportUtil.addClassCallTime(1227234112);
    }

    public SniffFloatBarPage(@NonNull Context context) {
        super(context);
        // createView must come first, because onThemeChanged uses the bar and the container that
        // it creates.
        createView();
        onThemeChanged();
    }

    private void createView() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Clipping is disabled on both this view and the container so the taller, upward-shifted
        // bar and the widened bar are drawn in full.
        setClipChildren(false);
        FrameLayout frameLayout = new FrameLayout(getContext());
        this.mContainer = frameLayout;
        frameLayout.setClipChildren(false);
        addView(this.mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, this.mBgHeight));
        SniffFloatBar sniffFloatBar = new SniffFloatBar(getContext());
        this.mSniffFloatBar = sniffFloatBar;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResHelper.dpToPxInt(82.0f));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.topMargin = -ResHelper.dpToPxInt(4.0f);
        this.mContainer.addView(sniffFloatBar, layoutParams);
        // The content starts invisible. hide() also calls resetFloatBar(true), which arms the
        // first-layout placement in onLayout.
        this.mSniffFloatBar.setContentViewVisibility(View.INVISIBLE);
        hide();
    }

    private void drag(float dx, float dy) {
        float clampedX;
        float clampedY;
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23", new Object[]{this, Float.valueOf(dx), Float.valueOf(dy)});
            return;
        }
        // X is the current translation plus the delta, clamped to [0, width - ballWidth]; with
        // width 1080 and ball 246, 900 + 50 = 950 is clamped to 834.
        float translationX = this.mContainer.getTranslationX() + dx;
        int measuredWidth = getMeasuredWidth();
        int ballWidth = this.mFloatBallWidth;
        if (translationX < 0.0f) {
            clampedX = 0.0f;
        } else {
            clampedX = translationX;
        }
        if (clampedX > measuredWidth - ballWidth) {
            clampedX = getMeasuredWidth() - this.mFloatBallWidth;
        }
        // Y is clamped to [0, getDragAreaBottom() - ballWidth], using the ball width as its
        // height.
        float translationY = this.mContainer.getTranslationY() + dy;
        if (translationY < 0.0f) {
            clampedY = 0.0f;
        } else {
            clampedY = translationY;
        }
        if (clampedY > getDragAreaBottom() - ballWidth) {
            clampedY = getDragAreaBottom() - this.mFloatBallWidth;
        }
        this.mContainer.setTranslationX(clampedX);
        this.mContainer.setTranslationY(clampedY);
    }

    private void expandFloatBar(IBaseFloatPageView.FloatBarStyle floatBarStyle) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, floatBarStyle});
            return;
        }
        // A second call while expanded does nothing, so the bubble exposure stat below is recorded
        // once per expansion.
        if (this.mIsExpand) {
            return;
        }
        if (this.mAlreadyMoved) {
            SnifferLog.logInfo("\u60ac\u6d6e\u7403\u5df2\u7ecf\u79fb\u52a8\u8fc7\uff0c\u5f53\u524d\u9875\u9762\u4e0d\u518d\u5c55\u793a\u60ac\u6d6e\u7403\u6c14\u6ce1");
        } else {
            setFloatBarStyle(floatBarStyle);
            // The animation is posted so it starts after the width set by setFloatBarStyle has
            // gone through layout, because expandFloatBarInner reads the container's measured
            // width.
            this.mContainer.post(() -> expandFloatBarInner());
            this.mPresenter.statSnifferBubbleExposure();
        }
    }

    /**
     * Expands over 300ms. The background fades from 0 to 255, the ball shrinks from 24dp to 20dp
     * and its wrapper from 50dp to 40dp, and the container slides left by slideDistance so the
     * widened bar stays on screen.
     */
    private void expandFloatBarInner() {
        int slide;
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        // A running pack-up is ended first. Its end listener calls resetFloatBar, which zeroes
        // mContainerWidth and restores wrap-content width, so this must happen before the width is
        // measured below.
        ValueAnimator valueAnimator = this.mPackUpAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.mPackUpAnimator.end();
        }
        // Measured only when it is zero, so a value kept from an earlier expansion is reused.
        if (this.mContainerWidth == 0) {
            this.mContainerWidth = this.mContainer.getMeasuredWidth();
        }
        this.mIsExpand = true;
        final Drawable background = this.mContainer.getBackground();
        final SniffFloatBallWrapper floatBallWrapper = this.mSniffFloatBar.getFloatBallWrapper();
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatBallWrapper.getLayoutParams();
        this.mSniffFloatBar.setContentViewVisibility(View.VISIBLE);
        this.mSniffFloatBar.setBgViewVisibility(View.GONE);
        setCountTextVisibility(View.GONE);
        // The start X is captured once, and each frame sets an absolute position from it, so the
        // slide does not add up over frames.
        final float translationX = this.mContainer.getTranslationX();
        IBaseFloatPageView.FloatBarStyle floatBarStyle = this.mFloatBarStyle;
        // Distance the container moves left. For a 300dp container and an 82dp ball it is 300 - 82
        // - 6 = 212dp normally, or 300 - 82 + 4 = 222dp for SPEED and FREEZES.
        if (floatBarStyle != IBaseFloatPageView.FloatBarStyle.SPEED && floatBarStyle != IBaseFloatPageView.FloatBarStyle.FREEZES) {
            slide = (this.mContainerWidth - this.mFloatBallWidth) - ResHelper.dpToPxInt(6.0f);
        } else {
            slide = (this.mContainerWidth - this.mFloatBallWidth) + ResHelper.dpToPxInt(4.0f);
        }
        final int slideDistance = slide;
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.mExpandAnimator = ofFloat;
        ofFloat.setDuration(300L);
        this.mExpandAnimator.setInterpolator(new DecelerateInterpolator());
        this.mExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator2) {
                float floatValue = ((Float) valueAnimator2.getAnimatedValue()).floatValue();
                int alpha = (int) (255.0f * floatValue);
                background.setAlpha(alpha);
                SniffFloatBarPage.this.mSniffFloatBar.setTitleViewAlpha(floatValue);
                floatBallWrapper.setBallSize((int) (ResHelper.dpToPx(24.0f) - (ResHelper.dpToPx(4.0f) * floatValue)));
                RelativeLayout.LayoutParams layoutParams2 = layoutParams;
                // Width and height are set through the same params object, so the wrapper stays
                // square; at value 0.5 it is 45dp.
                layoutParams2.height = layoutParams2.width = (int) (ResHelper.dpToPx(50.0f) - (ResHelper.dpToPx(10.0f) * floatValue));
                floatBallWrapper.setLayoutParams(layoutParams2);
                SniffFloatBarPage.this.mContainer.setTranslationX(translationX - (slideDistance * floatValue));
            }
        });
        this.mExpandAnimator.start();
    }

    private int getDragAreaBottom() {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("25", new Object[]{this})).intValue();
        }
        // The bottom 60dp is kept out of the drag area; for a 2000px-tall view at 3x density the
        // limit is 1820px.
        return getMeasuredHeight() - ResHelper.dpToPxInt(60.0f);
    }

    private void handleDrop() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this});
            return;
        }
        float measuredWidth;
        // Chooses the side by comparing the container's left edge with half the page width. On the
        // left the target is X 0.
        if (this.mContainer.getTranslationX() < getMeasuredWidth() / 2) {
            measuredWidth = 0.0f;
            this.mInRightSlide = false;
        } else {
            // On the right, an expanded container is placed by its full width and a collapsed one
            // by the ball width, so its right edge lines up with the page edge either way.
            if (this.mIsExpand) {
                measuredWidth = getMeasuredWidth() - this.mContainer.getMeasuredWidth();
            } else {
                measuredWidth = getMeasuredWidth() - this.mFloatBallWidth;
            }
            this.mInRightSlide = true;
        }
        // The snap takes 300ms and then calls packUpFloatBar(null), which does nothing if the bar
        // is already collapsed.
        this.mContainer.animate().translationX(measuredWidth).setListener(new AnimatorListenerAdapter() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationEnd(Animator animator) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, animator});
                    return;
                }
                super.onAnimationEnd(animator);
                SniffFloatBarPage.this.packUpFloatBar(null);
            }
        }).setDuration(300L).start();
    }

    private boolean isTouchDownInBall(MotionEvent motionEvent) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("22", new Object[]{this, motionEvent})).booleanValue();
        }
        // A hidden ball never counts as touched, so those gestures fall through to default
        // handling.
        if (!isShowing() || this.mContainer.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The event coordinates are relative to this view while the rectangle is in screen space;
        // only y is shifted, by the status-bar height, and x is used as is.
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        Rect rect = new Rect();
        this.mContainer.getGlobalVisibleRect(rect);
        return rect.contains(x, SystemUIUtil.getStatusBarHeight() + y);
    }

    private void onClick(View view) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, view});
        } else if (this.mPresenter == null) {
        } else {
            // A tap on the visible container notifies the presenter and then collapses the bar if
            // it is expanded.
            if (view == this.mContainer && this.mContainer.getVisibility() == View.VISIBLE) {
                this.mPresenter.onClickFloatBall();
                packUpFloatBar(null);
            }
        }
    }

    @Override
    public void hide() {
        if (!InstrumentAPI.support($surgeonFlag, "8")) {
            // Hiding also clears mAlreadyMoved and fully resets the bar, including its position
            // for the next layout.
            this.mContainer.setVisibility(View.GONE);
            this.mAlreadyMoved = false;
            resetFloatBar(true);
            return;
        }
        $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
    }

    @Override
    public boolean isDuringDrag() {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("26", new Object[]{this})).booleanValue();
        }
        return this.mDuringDrag;
    }

    @Override
    public boolean isShowing() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("11", new Object[]{this})).booleanValue();
        }
        // Only the container's visibility is checked; this view's own visibility is not.
        return this.mContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs once per reset. Y is the drag bottom minus the ball width minus 80dp, so a 2000px
        // view at 3x density gives 1820 - 246 - 240 = 1334, and X goes to the right edge.
        if (!this.mFirstLayout) {
            this.mFirstLayout = true;
            this.mContainer.setTranslationY((getDragAreaBottom() - this.mFloatBallWidth) - ResHelper.dpToPxInt(80.0f));
            int measuredWidth = getMeasuredWidth();
            int ballWidth = this.mFloatBallWidth;
            this.mDefaultTranslateX = measuredWidth - ballWidth;
            this.mContainer.setTranslationX(this.mDefaultTranslateX);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change is handled. The default X is recomputed, the ball is put back on the
        // right edge, and the bar is packed up if it is expanded.
        if (w != oldw) {
            int measuredWidth = getMeasuredWidth();
            int ballWidth = this.mFloatBallWidth;
            this.mDefaultTranslateX = measuredWidth - ballWidth;
            this.mContainer.setTranslationX(this.mDefaultTranslateX);
            packUpFloatBar(null);
        }
    }

    @Override
    public void onThemeChanged() {
        Drawable background;
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // A new drawable is loaded each time. Its alpha is 255 only when expanded, so a theme
        // switch does not show the background behind a collapsed ball.
        this.mSniffFloatBar.onThemeChanged();
        if (ResHelper.isDayMode()) {
            background = ResHelper.getDrawable(R.drawable.sniff_float_bar_bg);
        } else {
            background = ResHelper.getDrawable(R.drawable.sniff_float_bar_bg_night);
        }
        background.setAlpha(this.mIsExpand ? 255 : 0);
        this.mContainer.setBackground(background);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // A gesture that does not start
        // on the ball goes to default handling.
        if (action == MotionEvent.ACTION_DOWN) {
            // Every gesture starts by clearing the drag and hit flags, so nothing from an earlier
            // gesture carries over.
            this.mDownX = motionEvent.getX();
            this.mDownY = motionEvent.getY();
            this.mLastX = this.mDownX;
            this.mLastY = this.mDownY;
            this.mDuringDrag = false;
            this.mTouchInBall = false;
            if (isTouchDownInBall(motionEvent)) {
                this.mTouchInBall = true;
                // Stops a running snap animation so the finger can catch the ball mid-flight.
                this.mContainer.animate().cancel();
            } else {
                return super.onTouchEvent(motionEvent);
            }
        } else if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_MOVE) {
                // The slop test runs only until a drag starts, and only for gestures that began on
                // the ball.
                if (this.mTouchInBall && !this.mDuringDrag) {
                    float x = motionEvent.getX() - this.mDownX;
                    float y = motionEvent.getY() - this.mDownY;
                    int i = this.mTouchSlop;
                    if (Math.abs(x) > i || Math.abs(y) > i) {
                        this.mDuringDrag = true;
                    }
                }
                if (this.mDuringDrag) {
                    // The delta comes from the previous event, and mLastX/mLastY are updated on
                    // every move even before the drag starts, so the distance covered inside the
                    // slop is never applied to the ball.
                    float x2 = motionEvent.getX() - this.mLastX;
                    float y2 = motionEvent.getY() - this.mLastY;
                    this.mAlreadyMoved = true;
                    drag(x2, y2);
                }
                this.mLastX = motionEvent.getX();
                this.mLastY = motionEvent.getY();
            } else {
                // Actions other than DOWN, MOVE, UP and CANCEL go to default handling.
                return super.onTouchEvent(motionEvent);
            }
        } else {
            // Both UP and CANCEL end the gesture. A drag ends in a drop, and a touch that stayed
            // on the ball is handled as a tap.
            if (this.mDuringDrag) {
                handleDrop();
            } else if (this.mTouchInBall) {
                onClick(this.mContainer);
            }
            this.mDuringDrag = false;
            this.mTouchInBall = false;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void packUpFloatBar(SnifferBarAnimCallback snifferBarAnimCallback) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this, snifferBarAnimCallback});
        } else if (this.mIsExpand && !isDuringDrag()) {
            ValueAnimator valueAnimator = this.mExpandAnimator;
            // Finishing the expand animation first leaves the bar fully expanded before the start
            // values below are read.
            if (valueAnimator != null && valueAnimator.isRunning()) {
                this.mExpandAnimator.end();
            }
            this.mIsExpand = false;
            final Drawable background = this.mContainer.getBackground();
            final SniffFloatBallWrapper floatBallWrapper = this.mSniffFloatBar.getFloatBallWrapper();
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatBallWrapper.getLayoutParams();
            final float translationX = this.mContainer.getTranslationX();
            // For a default X of 834 and a current X of 200, returnDistance is 634, so at progress
            // 0.5 the container sits at 517.
            final float returnDistance = this.mDefaultTranslateX - translationX;
            // Title width measured once; on the left side the container is narrowed by this amount
            // over the animation.
            final int measuredWidth = this.mSniffFloatBar.getTitleLayout().getMeasuredWidth();
            ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, 0.0f);
            this.mPackUpAnimator = ofFloat;
            ofFloat.setDuration(300L);
            this.mPackUpAnimator.setInterpolator(new DecelerateInterpolator());
            this.mPackUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator2) {
                    float floatValue = ((Float) valueAnimator2.getAnimatedValue()).floatValue();
                    int alpha = (int) (255.0f * floatValue);
                    background.setAlpha(alpha);
                    SniffFloatBarPage.this.mSniffFloatBar.setTitleViewAlpha(floatValue);
                    float progress = 1.0f - floatValue;
                    floatBallWrapper.setBallSize((int) (ResHelper.dpToPx(20.0f) + (ResHelper.dpToPx(4.0f) * progress)));
                    RelativeLayout.LayoutParams layoutParams2 = layoutParams;
                    layoutParams2.height = layoutParams2.width = (int) (ResHelper.dpToPx(40.0f) + (ResHelper.dpToPx(10.0f) * progress));
                    floatBallWrapper.setLayoutParams(layoutParams2);
                    // On the right the container slides back to mDefaultTranslateX. On the left it
                    // stays at X 0 while its width shrinks and the title slides left; a 900px
                    // container with a 600px title is 600px wide at progress 0.5.
                    if (SniffFloatBarPage.this.mInRightSlide) {
                        SniffFloatBarPage.this.mContainer.setTranslationX(translationX + (returnDistance * progress));
                        return;
                    }
                    FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) SniffFloatBarPage.this.mContainer.getLayoutParams();
                    layoutParams3.width = (int) (SniffFloatBarPage.this.mContainerWidth - (measuredWidth * progress));
                    SniffFloatBarPage.this.mContainer.setLayoutParams(layoutParams3);
                    SniffFloatBarPage.this.mSniffFloatBar.setTitleViewTranslateX(-(progress * measuredWidth));
                }
            });
            this.mPackUpAnimator.addListener(new AnimatorListenerAdapter() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, animator});
                        return;
                    }
                    super.onAnimationEnd(animator);
                    SniffFloatBarPage sniffFloatBarPage = SniffFloatBarPage.this;
                    // The end listener restores the collapsed look and the NORMAL style, and
                    // resetFloatBar(false) keeps the current position. The callback runs last, so
                    // a re-expansion starts from a collapsed state.
                    sniffFloatBarPage.mFloatBarStyle = IBaseFloatPageView.FloatBarStyle.NORMAL;
                    SniffFloatBarPage.this.mSniffFloatBar.setContentViewVisibility(View.INVISIBLE);
                    SniffFloatBarPage.this.mSniffFloatBar.setBgViewVisibility(View.VISIBLE);
                    SniffFloatBarPage.this.setCountTextVisibility(View.VISIBLE);
                    SniffFloatBarPage.this.resetFloatBar(false);
                    SnifferBarAnimCallback snifferBarAnimCallback2 = snifferBarAnimCallback;
                    if (snifferBarAnimCallback2 != null) {
                        snifferBarAnimCallback2.onAnimationEnd();
                    }
                }
            });
            this.mPackUpAnimator.start();
        }
    }

    @Override
    public void resetFloatBar(boolean resetPosition) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, Boolean.valueOf(resetPosition)});
            return;
        }
        // resetPosition true clears mFirstLayout so the next onLayout puts the ball back at its
        // default spot; false leaves the position alone.
        this.mInRightSlide = true;
        if (resetPosition) {
            this.mFirstLayout = false;
        }
        this.mIsExpand = false;
        this.mFloatBarStyle = IBaseFloatPageView.FloatBarStyle.NORMAL;
        this.mSniffFloatBar.setContentViewVisibility(View.INVISIBLE);
        this.mSniffFloatBar.setBgViewVisibility(View.VISIBLE);
        // The background is null the first time, because the constructor reaches this through
        // createView and hide() before onThemeChanged sets it.
        if (this.mContainer.getBackground() != null) {
            this.mContainer.getBackground().setAlpha(0);
        }
        SniffFloatBallWrapper floatBallWrapper = this.mSniffFloatBar.getFloatBallWrapper();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatBallWrapper.getLayoutParams();
        floatBallWrapper.setBallSize(ResHelper.dpToPxInt(24.0f));
        layoutParams.height = this.mFloatBallSize;
        layoutParams.width = this.mFloatBallSize;
        this.mSniffFloatBar.setTitleViewTranslateX(0.0f);
        floatBallWrapper.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) this.mContainer.getLayoutParams();
        // Undoes the fixed width that a left-side pack-up sets. mContainerWidth is zeroed so the
        // next expansion measures again.
        layoutParams2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.mContainer.setLayoutParams(layoutParams2);
        this.mContainerWidth = 0;
    }

    @Override
    public void setCountTextVisibility(int visibility) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(visibility)});
        } else if (visibility == View.VISIBLE) {
            if (this.mPresenter.canShowCountText() && !this.mIsExpand) {
                this.mSniffFloatBar.setCountTextVisibility(visibility);
            }
        } else {
            this.mSniffFloatBar.setCountTextVisibility(visibility);
        }
    }

    @Override
    public void setFloatBallCount(int count) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(count)});
        } else {
            this.mSniffFloatBar.setFloatBallCount(count);
        }
    }

    @Override
    public void setFloatBallStyle(SniffFloatBall.BallStyle ballStyle) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, ballStyle});
        } else {
            this.mSniffFloatBar.setFloatBallStyle(ballStyle);
        }
    }

    @Override
    public void setFloatBarStyle(IBaseFloatPageView.FloatBarStyle floatBarStyle) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, floatBarStyle});
            return;
        }
        super.setFloatBarStyle(floatBarStyle);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mSniffFloatBar.getLayoutParams();
        IBaseFloatPageView.FloatBarStyle floatBarStyle2 = IBaseFloatPageView.FloatBarStyle.SPEED;
        // Other styles use wrap-content width. SPEED and FREEZES get a fixed width: the wider of
        // the subtitle at 11dp and the title at 12dp, plus 85dp. FREEZES measures the title with "
        // 100%" appended.
        if (floatBarStyle != floatBarStyle2 && floatBarStyle != IBaseFloatPageView.FloatBarStyle.FREEZES) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            int max = floatBarStyle == floatBarStyle2 ? Math.max(ViewUtil.getTextWidth(ResHelper.dpToPxInt(11.0f), this.mSniffFloatBar.getSubtitle()), ViewUtil.getTextWidth(ResHelper.dpToPxInt(12.0f), this.mSniffFloatBar.getTitle())) : Math.max(ViewUtil.getTextWidth(ResHelper.dpToPxInt(11.0f), this.mSniffFloatBar.getSubtitle()), ViewUtil.getTextWidth(ResHelper.dpToPxInt(12.0f), this.mSniffFloatBar.getTitle() + " 100%"));
            // The text width in px is turned into dp, 85dp is added, and the result goes back to
            // px; a 150dp text width gives a 235dp bar. Later title changes do not recompute it.
            layoutParams.width = ResHelper.dpToPxInt(ResHelper.pxToDp(max) + 85);
        }
        this.mSniffFloatBar.setLayoutParams(layoutParams);
    }

    @Override
    public void setPresenter(MvpPresenter mvpPresenter) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, mvpPresenter});
        } else {
            // The cast requires a SniffFloatPageContract.Presenter. onClick ignores taps while
            // this is null.
            this.mPresenter = (SniffFloatPageContract.Presenter) mvpPresenter;
        }
    }

    @Override
    public void setSniffFloatBarContent(String title, String subtitle) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, title, subtitle});
            return;
        }
        this.mSniffFloatBar.setTitle(title);
        this.mSniffFloatBar.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitle(String subtitle) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, subtitle});
        } else {
            this.mSniffFloatBar.setSubtitle(subtitle);
        }
    }

    @Override
    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, title});
        } else {
            this.mSniffFloatBar.setTitle(title);
        }
    }

    @Override
    public void show() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        } else {
            // Only makes the container visible; the position set by layout or an earlier drag
            // stays as it is.
            this.mContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSubtitle(String subtitle, int color, int start, int end) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this, subtitle, Integer.valueOf(color), Integer.valueOf(start), Integer.valueOf(end)});
        } else {
            this.mSniffFloatBar.setSubtitle(subtitle, color, start, end);
        }
    }

    @Override
    public void setTitle(String title, int color, int start, int end) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, title, Integer.valueOf(color), Integer.valueOf(start), Integer.valueOf(end)});
        } else {
            this.mSniffFloatBar.setTitle(title, color, start, end);
        }
    }

    @Override
    public void expandFloatBar(boolean reExpand, final IBaseFloatPageView.FloatBarStyle floatBarStyle) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, Boolean.valueOf(reExpand), floatBarStyle});
        } else if (this.mAlreadyMoved) {
            SnifferLog.logInfo("\u60ac\u6d6e\u7403\u5df2\u7ecf\u79fb\u52a8\u8fc7\uff0c\u5f53\u524d\u9875\u9762\u4e0d\u518d\u5c55\u793a\u60ac\u6d6e\u7403\u6c14\u6ce1");
        } else if (this.mIsExpand) {
            // Without reExpand, a bar that is already expanded keeps its current style.
            if (!reExpand) {
                return;
            }
            // Re-expand with the new style once the pack-up animation has finished
            packUpFloatBar(() -> expandFloatBar(floatBarStyle));
        } else {
            expandFloatBar(floatBarStyle);
        }
    }
}
