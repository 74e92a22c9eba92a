/*
 * Builds a pull-up footer for a RecyclerView whose visible height follows the user's drag, with an
 * arrow icon and a label that reflect four states. The host drives it through the IActionTail
 * callbacks. onMove grows or shrinks the height and flips between normal and pushing around the
 * measured height, onRelease decides whether to start acting, and onComplete shows done and then
 * animates closed. The visible height exists only as the inflated container's layout-params
 * height, which both the drag path and the animator write. Each method first hands the call to an
 * ISurgeon hook whenever InstrumentAPI reports support for that method's key.
 */
package com.aliyun.tongyi.widget.recyclerview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.recyclerview.interfaces.IActionTail;
import com.aliyun.tongyi.widget.recyclerview.util.WeakHandler;

public class DefaultActionTail extends LinearLayout implements IActionTail {
    /**
     * Static hook checked at the top of every method; when it supports a method's key, the call is
     * forwarded to it and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Current state: 0 normal, 1 pushing, 2 acting, 3 done. setState compares against it before
     * overwriting it, so during a transition it still holds the previous state.
     */
    public int mState = 0;
    /**
     * Captured once at construction; a drag beyond it counts as pushing, and it is the resting
     * height while acting.
     */
    public int mMeasuredHeight;

    /**
     * Arrow drawable; zero means no icon, and setState then skips every arrow visibility and
     * animation step.
     */
    @DrawableRes
    public int iconResId;
    private static final int ROTATE_ANIM_DURATION = 180;

    /**
     * Turns the arrow from 0 to -180 degrees around its centre; fillAfter keeps it flipped while
     * pushing.
     */
    private Animation mRotateUpAnim;
    /**
     * Reverses the up rotation so the arrow returns to its rest angle when a push is abandoned.
     */
    private Animation mRotateDownAnim;
    private ImageView actionArrow;
    private View container;
    private TextView actionContent;

    private String normalText;
    private String pushText;
    private String actingText;
    private String doneText;

    /**
     * Schedules the delayed collapse after completion and the later return to the normal state.
     */
    private WeakHandler mHandler = new WeakHandler();

    public DefaultActionTail(Context context) {
        super(context);
        initView();
    }

    public DefaultActionTail(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DefaultActionTail(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Makes the tail full width with no margins or padding, adds the inflated layout with height 0
     * so the tail starts hidden, and loads the four default labels.
     */
    private void initView() {
        final ISurgeon $surgeonFlag = com.aliyun.tongyi.widget.recyclerview.view.DefaultActionTail.$surgeonFlag;
        if(InstrumentAPI.support($surgeonFlag, "533588180")) {
            $surgeonFlag.surgeon$dispatch("533588180", new Object[]{this});
            return;
        }
        MarginLayoutParams marginLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMargins(0, 0, 0, 0);
        this.setLayoutParams(marginLayoutParams);
        this.setPadding(0, 0, 0, 0);

        // Inflated without a parent, so its layout params come from the addView call on the next
        // line; setVisibleHeight later casts those params to LinearLayout.LayoutParams.
        container = LayoutInflater.from(getContext()).inflate(R.layout.layout_recyclerview_action_tail, null);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        // init arrow and text
        actionArrow = container.findViewById(R.id.action_arrow);
        actionContent = container.findViewById(R.id.action_content);
        // init default res
        iconResId = R.drawable.ic_pulltorefresh_arrow;
        // init rotate up animation
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
        // init rotate down animation
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);

        measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Stored once here; later changes to the labels or icon do not update this threshold.
        mMeasuredHeight = getMeasuredHeight();

        normalText = getContext().getString(R.string.normal_text);
        pushText = getContext().getString(R.string.push_text);
        actingText = getContext().getString(R.string.action_text);
        doneText = getContext().getString(R.string.done_text);
    }

    // states: 0 normal, 1 pushing, 2 acting, 3 done
    public void setState(int state) {
        final ISurgeon $surgeonFlag = com.aliyun.tongyi.widget.recyclerview.view.DefaultActionTail.$surgeonFlag;
        if(InstrumentAPI.support($surgeonFlag, "-352857815")) {
            $surgeonFlag.surgeon$dispatch("-352857815", new Object[]{this, state});
            return;
        }
        if (mState == state) return;
        if (state == 2) {
            if (iconResId != 0) {
                actionArrow.clearAnimation();
                actionArrow.setVisibility(View.INVISIBLE);

            }
            // Entering acting animates the tail to its measured height so the acting label stays
            // in view.
            smoothScrollTo(mMeasuredHeight);
        } else if (state == 3) {
            if (iconResId != 0) {
                actionArrow.setVisibility(View.INVISIBLE);
            }
        } else {
            if (iconResId != 0) {
                actionArrow.setVisibility(View.VISIBLE);
            }
        }

        switch (state) {
            case 0:
                if (iconResId != 0) {
                    if (mState == 1) {
                        actionArrow.startAnimation(mRotateDownAnim);
                    }
                    if (mState == 2) {
                        actionArrow.clearAnimation();
                    }
                }
                actionContent.setText(normalText);
                break;
            case 1:
                if (mState != 1) {
                    if (iconResId != 0) {
                        actionArrow.clearAnimation();
                        actionArrow.startAnimation(mRotateUpAnim);
                    }
                    actionContent.setText(pushText);
                }
                break;
            case 2:
                actionContent.setText(actingText);
                break;
            case 3:
                actionContent.setText(doneText);
                break;

            // Unknown values change no text but are still stored in mState.
            default:
        }
        mState = state;
    }

    @Override
    public void onReset() {
        final ISurgeon $surgeonFlag = com.aliyun.tongyi.widget.recyclerview.view.DefaultActionTail.$surgeonFlag;
        if(InstrumentAPI.support($surgeonFlag, "855509745")) {
            $surgeonFlag.surgeon$dispatch("855509745", new Object[]{this});
            return;
        }
        // Called from onMove whenever a drag leaves the visible height at or below the measured
        // height.
        setState(0);
    }

    @Override
    public void onPrepare() {
        final ISurgeon $surgeonFlag = com.aliyun.tongyi.widget.recyclerview.view.DefaultActionTail.$surgeonFlag;
        if(InstrumentAPI.support($surgeonFlag, "-2048704135")) {
            $surgeonFlag.surgeon$dispatch("-2048704135", new Object[]{this});
            return;
        }
        setState(1);
    }

    @Override
    public void onActing() {
        final ISurgeon $surgeonFlag = com.aliyun.tongyi.widget.recyclerview.view.DefaultActionTail.$surgeonFlag;
        if(InstrumentAPI.support($surgeonFlag, "-1074313830")) {
            $surgeonFlag.surgeon$dispatch("-1074313830", new Object[]{this});
            return;
        }
        setState(2);
    }

    @Override
    public void onMove(float offSet, float sumOffSet) {
        final ISurgeon $surgeonFlag = com.aliyun.tongyi.widget.recyclerview.view.DefaultActionTail.$surgeonFlag;
        if(InstrumentAPI.support($surgeonFlag, "-255153351")) {
            $surgeonFlag.surgeon$dispatch("-255153351", new Object[]{this, offSet, sumOffSet});
            return;
        }
        // The new height is the current height minus offSet, so a positive offSet shrinks the tail
        // and a negative one grows it. For example, a current height of 40 with offSet -15 gives
        // 55; the result is clamped at zero by setVisibleHeight.
        if (offSet > 0) {
            layout(getLeft(), getTop(), getRight(), getHeight());
            setVisibleHeight((int) (-offSet + getVisibleHeight()));
        } else if (offSet < 0) {
            setVisibleHeight((int) (-offSet + getVisibleHeight()));
        }
        // Only a normal or pushing tail changes state while dragged: above mMeasuredHeight it
        // becomes pushing, otherwise normal. An acting or done tail keeps its state during drags.
        if (mState <= 1) {
            if (getVisibleHeight() > mMeasuredHeight) {
                onPrepare();
            } else {
                onReset();
            }
        }
    }

    @Override
    public boolean onRelease() {
        final ISurgeon $surgeonFlag = com.aliyun.tongyi.widget.recyclerview.view.DefaultActionTail.$surgeonFlag;
        if(InstrumentAPI.support($surgeonFlag, "2018395773")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2018395773", new Object[]{this})).booleanValue();
        }
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        if (getVisibleHeight() > mMeasuredHeight && mState < 2) {
            setState(2);
            isOnRefresh = true;
        }
        if (mState == 2 && height > mMeasuredHeight) {
            smoothScrollTo(mMeasuredHeight);
        }
        if (mState != 2) {
            smoothScrollTo(0);
        }
        if (mState == 2) {
            smoothScrollTo(mMeasuredHeight);
        }
        return isOnRefresh;
    }

    @Override
    public void onComplete() {
        final ISurgeon $surgeonFlag = com.aliyun.tongyi.widget.recyclerview.view.DefaultActionTail.$surgeonFlag;
        if(InstrumentAPI.support($surgeonFlag, "-1663853423")) {
            $surgeonFlag.surgeon$dispatch("-1663853423", new Object[]{this});
            return;
        }
        setState(3);
        mHandler.postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                final ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "-1082315773")) {
                    surgeon.surgeon$dispatch("-1082315773", new Object[]{this});
                } else {
                    reset();
                }
            }
        }, 200);
    }

    @Override
    public int getVisibleHeight() {
        final ISurgeon $surgeonFlag = com.aliyun.tongyi.widget.recyclerview.view.DefaultActionTail.$surgeonFlag;
        if(InstrumentAPI.support($surgeonFlag, "7073113")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("7073113", new Object[]{this})).intValue();
        }
        return container.getLayoutParams().height;
    }

    @Override
    public void setActionContent(String normalContent, String pushContent, String actingContent, String doneContent) {
        final ISurgeon $surgeonFlag = com.aliyun.tongyi.widget.recyclerview.view.DefaultActionTail.$surgeonFlag;
        if(InstrumentAPI.support($surgeonFlag, "1613622576")) {
            $surgeonFlag.surgeon$dispatch("1613622576", new Object[]{this, normalContent, pushContent, actingContent, doneContent});
            return;
        }
        normalText = normalContent;
        pushText = pushContent;
        actingText = actingContent;
        doneText = doneContent;
    }

    @Override
    public int getVisibleWidth() {
        final ISurgeon $surgeonFlag = com.aliyun.tongyi.widget.recyclerview.view.DefaultActionTail.$surgeonFlag;
        if(InstrumentAPI.support($surgeonFlag, "1020434538")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1020434538", new Object[]{this})).intValue();
        }
        return 0;
    }


    /**
     * Zero hides the arrow with GONE, freeing its space, and makes setState skip all arrow
     * handling. A nonzero id shows the arrow and applies the drawable.
     */
    public void setActionImageView(@DrawableRes int drawableRes) {
        final ISurgeon $surgeonFlag = com.aliyun.tongyi.widget.recyclerview.view.DefaultActionTail.$surgeonFlag;
        if(InstrumentAPI.support($surgeonFlag, "38239394")) {
            $surgeonFlag.surgeon$dispatch("38239394", new Object[]{this, Integer.valueOf(drawableRes)});
            return;
        }
        iconResId = drawableRes;
        if (drawableRes != 0) {
            actionArrow.setVisibility(View.VISIBLE);
            actionArrow.setImageResource(drawableRes);
        } else {
            actionArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after completion: it animates the height to zero, then returns to state 0 after 500 ms,
     * which is longer than the 300 ms scroll.
     */
    private void reset() {
        final ISurgeon $surgeonFlag = com.aliyun.tongyi.widget.recyclerview.view.DefaultActionTail.$surgeonFlag;
        if(InstrumentAPI.support($surgeonFlag, "-316275982")) {
            $surgeonFlag.surgeon$dispatch("-316275982", new Object[]{this});
            return;
        }
        smoothScrollTo(0);
        mHandler.postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "1405197060")) {
                    surgeon.surgeon$dispatch("1405197060", new Object[]{this});
                } else {
                    setState(0);
                }
            }
        }, 500);
    }

    /**
     * Animates the container height from its current value to destHeight over 300 ms, writing each
     * frame through setVisibleHeight.
     */
    private void smoothScrollTo(int destHeight) {
        final ISurgeon $surgeonFlag = com.aliyun.tongyi.widget.recyclerview.view.DefaultActionTail.$surgeonFlag;
        if(InstrumentAPI.support($surgeonFlag, "1156762960")) {
            $surgeonFlag.surgeon$dispatch("1156762960", new Object[]{this, Integer.valueOf(destHeight)});
        } else {
            ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
            animator.setDuration(300).start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ISurgeon surgeon = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon, "-13694062")) {
                        surgeon.surgeon$dispatch("-13694062", new Object[]{this, animation});
                        return;
                    }
                    setVisibleHeight((int) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }


    /**
     * Negative heights are clamped, so -12 becomes 0. Setting the params again makes the container
     * lay out at the new height.
     */
    private void setVisibleHeight(int height) {
        final ISurgeon $surgeonFlag = com.aliyun.tongyi.widget.recyclerview.view.DefaultActionTail.$surgeonFlag;
        if(InstrumentAPI.support($surgeonFlag, "-391627055")) {
            $surgeonFlag.surgeon$dispatch("-391627055", new Object[]{this, Integer.valueOf(height)});
            return;
        }
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    @Override
    public View getTailView() {
        final ISurgeon $surgeonFlag = com.aliyun.tongyi.widget.recyclerview.view.DefaultActionTail.$surgeonFlag;
        if(InstrumentAPI.support($surgeonFlag, "1049818104")) {
            return ((View) $surgeonFlag.surgeon$dispatch("1049818104", new Object[]{this}));
        }
        return this;
    }

    @Override
    public int getType() {
        final ISurgeon $surgeonFlag = com.aliyun.tongyi.widget.recyclerview.view.DefaultActionTail.$surgeonFlag;
        if(InstrumentAPI.support($surgeonFlag, "-1380325916")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("-1380325916", new Object[]{this})).intValue();
        }
        return 0;
    }
}
