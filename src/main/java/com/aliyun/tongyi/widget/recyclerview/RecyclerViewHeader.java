/*
 * A pull-to-refresh header that follows a drag by resizing an inner container and moves through
 * integer states 0 to 3, each with its own hint text. The owning list calls onMove for every drag
 * step: it grows or shrinks the container, switches between states 0 and 1 against
 * mMeasuredHeight, and scales the Lottie icon. onRelease then either enters state 2 and animates
 * the container to mMeasuredHeight, or animates it back to 0. refreshComplete shows state 3,
 * collapses the container and returns to state 0 after 200 ms. An optional listener sees each move
 * and release before the header handles it.
 */
package com.aliyun.tongyi.widget.recyclerview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.kit.utils.UiKitUtils;
import com.aliyun.tongyi.widget.recyclerview.interfaces.IRefreshHeader;
import com.aliyun.tongyi.widget.recyclerview.util.WeakHandler;

public class RecyclerViewHeader extends LinearLayout implements IRefreshHeader {
    /**
     * Pull distance at which the Lottie icon reaches full size; for example, a sumOffSet of 130
     * gives a scale of 0.5.
     */
    private static final float MAX_OFFSET = 260f;
    private static final String TAG = RecyclerViewHeader.class.getSimpleName();
    /**
     * Current state, from 0 to 3. It is changed only through setState.
     */
    private int mState = 0;
    private LinearLayout mContainer;
    private LottieAnimationView mLottieView;
    private TextView mStatusTextView;
    private ObjectAnimator mRotateAnim;
    /**
     * Trigger height: a release above it starts a refresh, and the container rests at this height
     * while refreshing.
     */
    public int mMeasuredHeight;
    private WeakHandler mHandler;

    public int MAX_PULL_DOWN_HEIGHT = 300;
    private int thresholdHeight = 0;

    private RefreshHeaderListener refreshHeaderListener;
    /**
     * Holds a color resource id, not a color value, because setState resolves it with
     * ContextCompat.getColor. Callers of setHintTextColor must therefore pass a resource id.
     */
    private int hintColor;

    public RecyclerViewHeader(Context context) {
        super(context);
        mHandler = new WeakHandler();
        initView();
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new WeakHandler();
        initView();
    }

    private void initView() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);
        mContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_refresh_header, null);
        // The container starts at height 0, so the header is collapsed. Its layout height is what
        // getVisibleHeight and setVisibleHeight read and write.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        mLottieView = findViewById(R.id.loading_icon_header);
        mStatusTextView = findViewById(R.id.refresh_status_textview);

        // The header is measured unconstrained so mMeasuredHeight can be taken from the result.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED));

        thresholdHeight = UiKitUtils.dp2px(getContext(), 60f);
        // With the container at height 0 the measurement can be 0. In that case the 60dp threshold
        // is used instead, for example 180px on a 3x density screen.
        mMeasuredHeight = getMeasuredHeight() == 0 ? thresholdHeight : getMeasuredHeight();
        hintColor = R.color.divider_text_color;
    }

    public void setHintTextColor(int color) {
        this.hintColor = color;
    }

    public void setViewBackgroundColor(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setState(int state) {
        // Repeating the current state does nothing, so it does not restart the scroll or the
        // animation.
        if (state == mState) return;

        if (state == 2) {
            smoothScrollTo(mMeasuredHeight);
        }

        // The color is resolved on every state change, so a new setHintTextColor value shows from
        // the next change.
        mStatusTextView.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        switch (state) {
            case 0:
                mStatusTextView.setText("");
                break;
            case 1:
                mStatusTextView.setText(R.string.release_refresh);
                break;
            case 2:
                mStatusTextView.setText(R.string.refreshing);
                mLottieView.playAnimation();
                break;
            case 3:
                mStatusTextView.setText(R.string.refresh_over);
                mLottieView.cancelAnimation();
                // Rewinding to frame 0 makes the next refresh play from the start.
                mLottieView.setFrame(0);
                break;
            default:
                break;
        }

        mState = state;
    }

    public int getState() {
        return mState;
    }

    @Override
    public void refreshComplete() {
        setState(3);
        // reset runs on a later message loop pass, after the state-3 hint has been applied.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        });
    }

    public void setVisibleHeight(int height) {
        // A negative layout height would be read as MATCH_PARENT (-1) or WRAP_CONTENT (-2), so
        // heights are clamped to 0.
        if (height < 0) {
            height = 0;
        }

        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    @Override
    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        return lp.height;
    }

    @Override
    public void onReset() {
        setState(0);
    }

    @Override
    public void onPrepare() {
        setState(1);
    }

    @Override
    public void onRefreshing() {
        setState(2);
    }

    @Override
    public void onMove(float offSet, float sumOffSet) {
        if (refreshHeaderListener != null) {
            refreshHeaderListener.onMove(offSet, sumOffSet);
        }

        // Upward drags only shrink a visible header; for example, a height of 100 with an offSet
        // of -30 gives 70. Once the height is 0, further upward moves are ignored.
        if (offSet > 0) {
            setVisibleHeight((int) offSet + getVisibleHeight());
        } else if (offSet < 0 && getVisibleHeight() > 0) {
            // Puts the header's top at 0, keeping its current height, before the container
            // shrinks.
            layout(getLeft(), 0, getRight(), getHeight());
            setVisibleHeight((int) offSet + getVisibleHeight());
        }

        // The hint toggles only in states 0 and 1. With mMeasuredHeight at 180, a height of 200
        // gives state 1 and a height of 150 gives state 0, while dragging during states 2 and 3
        // leaves the state alone.
        if (mState <= 1) {
            if (getVisibleHeight() > mMeasuredHeight) {
                onPrepare();
            } else {
                onReset();
            }
        }

        updateLottieViewSize(sumOffSet);
    }

    private void updateLottieViewSize(float sumOffSet) {
        // The scale is capped at 1, so any sumOffSet of 260 or more shows the icon at full size.
        float scale = Math.min(sumOffSet / MAX_OFFSET, 1f);
        mLottieView.setScaleX(scale);
        mLottieView.setScaleY(scale);
        int viewHeight = mLottieView.getHeight();
        int viewWidth = mLottieView.getWidth();
        // Not laid out yet: apply again once the view has a size.
        if (viewHeight == 0 || viewWidth == 0) {
            mLottieView.post(new Runnable() {
                @Override
                public void run() {
                    updateLottieViewSize(sumOffSet);
                }
            });
        }
    }

    @Override
    public boolean onRelease() {
        if (refreshHeaderListener != null) {
            refreshHeaderListener.onRelease();
        }
        boolean isOnRefreshing = false;
        int height = getVisibleHeight();
        // With mMeasuredHeight at 180, releasing at 250 in state 1 enters state 2, which itself
        // animates to 180, and returns true. An already running refresh returns false, so the
        // caller does not start a second one.
        if (getVisibleHeight() > mMeasuredHeight && mState < 2) {
            setState(2);
            isOnRefreshing = true;
        }

        if (mState == 2 && height > mMeasuredHeight) {
            smoothScrollTo(mMeasuredHeight);
        }

        // Any state other than 2, including state 3, collapses the header to 0.
        if (mState != 2) {
            smoothScrollTo(0);
        }

        if (mState == 2) {
            smoothScrollTo(mMeasuredHeight);
        }

        return isOnRefreshing;
    }


    /**
     * The state goes back to 0 after the same 200 ms that the collapse animation takes, so the
     * hint clears as the header closes.
     */
    public void reset() {
        resetScrollAndHint();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(0);
            }
        }, 200);
    }


    private void resetScrollAndHint() {
        // Animates from the current height to 0, applying each animated value to the container.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), 0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setDuration(200).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }


    private void smoothScrollTo(int destHeight) {
        // Animates the container height from its current value to destHeight over 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void startRefreshAnimation(View statusImageView) {
        if (statusImageView == null) return;

        // The animator is built once and bound to the first view passed; later calls restart it on
        // that same view.
        if (mRotateAnim == null) {
            mRotateAnim = ObjectAnimator.ofFloat(statusImageView, "rotation", 0, 360f);
            mRotateAnim.setDuration(1000);
            mRotateAnim.setInterpolator(new LinearInterpolator());
            mRotateAnim.setRepeatCount(ObjectAnimator.INFINITE);
        }

        mRotateAnim.start();
    }

    private void stopRefreshAnimation() {
        // end() jumps the rotation to its final value rather than leaving it mid-turn.
        if (mRotateAnim != null && mRotateAnim.isRunning()) {
            mRotateAnim.end();
        }
    }

    @Override
    public int getVisibleWidth() {
        return 0;
    }

    public interface ResetAnimatorListener {
        void resetEnd();
    }


    public void setRefreshHeaderListener(RefreshHeaderListener listener) {
        this.refreshHeaderListener = listener;
    }

    /**
     * Both callbacks run before the header's own handling in onMove and onRelease.
     */
    public interface RefreshHeaderListener {
        void onMove(float offSet, float sumOffSet);
        void onRelease();
    }

    @Override
    public View getHeaderView() {
        // The header view is this layout itself, with the resizing container inside it.
        return this;
    }

    @Override
    public int getType() {
        return 0;
    }
}
