/*
 * Draws a horizontal row of image dots in which a lit dot steps along the row and leaves a fading
 * trail. Each dot holds an index into the drawable list. startRolling checks for at least two dots
 * and two drawables, resets the indices with prepareForAnimation and posts the frame runnable. The
 * runnable calls doAnimation, which reposts itself after every frame interval. Frames stop after
 * stopRolling or once a positive duration has passed. Each method first asks the surgeon hook
 * whether it handles that call; if so, the call is forwarded and the body is skipped.
 */
package com.alrivik.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RollingDots extends LinearLayout {
    // hot-patch hook, set by the surgeon framework
    private static transient ISurgeon $surgeonFlag;
    /**
     * Number of dots that init creates; setDotCout can change it later but never to fewer than
     * two.
     */
    private static final int DEFAULT_DOT_COUNT = 6;
    private static final int DEFAULT_FRAME_DURATION = 200;

    /**
     * animation messge
     */
    private Runnable mAnimationFrame;

    private List<ImageView> mDots;
    private List<Drawable> mDrawables;
    private int mAnimationFrameDuration = DEFAULT_FRAME_DURATION;
    private Context mContext;
    /**
     * One entry per dot, holding an index into mDrawables: the last index is the lit image and 0
     * the resting one. prepareForAnimation reallocates the array when its length differs from the
     * dot count. After setDotCout shrinks the row, the array can be longer than mDots.
     */
    private int[] mDotsStatus;
    /**
     * Dot most recently set to the lit image; each frame advances it modulo the dot count.
     */
    private int mCurrentDotIndex = 0;
    /**
     * Run length in milliseconds, measured from mStartTime; 0 means roll until stopRolling.
     */
    private int mDuration = 0;
    private long mStartTime = 0;
    private boolean mAnimating = false;

    static {
        ReportUtil.addClassCallTime(1523050301);
    }

    public RollingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RollingDots(Context context) {
        super(context);
        init(context);
    }

    static void runAnimationFrame(RollingDots dots) {
        dots.doAnimation();
    }

    private void doAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // A frame that runs after stopRolling does nothing and posts no further frame.
        if (!mAnimating) {
            return;
        }
        long time = AnimationUtils.currentAnimationTimeMillis();
        // With a duration of 1000 and 200 ms frames, frames run until more than 1000 ms have
        // passed since the start. The first frame after that returns without reposting, so the
        // dots keep their last images.
        if (mDuration > 0 && (time - mStartTime) > mDuration) {
            return;
        }
        int count = mDots.size();
        // Each dot that is not at rest moves one step toward index 0, which forms the trail.
        for (int i = 0; i < count; i++) {
            int index = mDotsStatus[i];
            if (index > 0) {
                mDotsStatus[i]--;
            }
        }
        // Wrap example with 6 dots and 3 drawables: [0,0,0,0,1,2] with current 5 decrements to
        // [0,0,0,0,0,1], then dot 0 is set to 2, giving [2,0,0,0,0,1]. The modulo also brings the
        // index back into range after the row shrinks.
        mCurrentDotIndex = (mCurrentDotIndex + 1) % count;
        mDotsStatus[mCurrentDotIndex] = mDrawables.size() - 1;
        for (int i = 0; i < count; i++) {
            int index = mDotsStatus[i];
            Drawable dr = mDrawables.get(index);
            mDots.get(i).setImageDrawable(dr);
        }
        // The interval is read on each repost, so a setFrameDuration call applies from the next
        // frame.
        postDelayed(mAnimationFrame, mAnimationFrameDuration);
    }

    public void addDrawable(Drawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, drawable});
            return;
        }
        // Order sets the roles: index 0 is the resting image, the last one added is the lit image,
        // and any in between form the trail.
        mDrawables.add(drawable);
    }

    public void clearDrawables() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        mDrawables.clear();
    }

    protected void createView(int count) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, count});
            return;
        }
        // New views go to the end of both the layout and mDots, so child i and mDots entry i stay
        // the same view while no other children are added; setDotCout's removal relies on this.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(mContext);
            addView(iv, layoutParams);
            mDots.add(iv);
        }
    }

    /**
     * Both constructors call this before anything else, because every other method needs the lists
     * and the frame runnable it creates.
     */
    protected void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        mContext = context;
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        mDots = new ArrayList<ImageView>();
        mDrawables = new ArrayList<Drawable>();
        // The runnable is kept in a field so that the same instance can be posted and later
        // removed with removeCallbacks.
        mAnimationFrame = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                runAnimationFrame(RollingDots.this);
            }
        };
        createView(DEFAULT_DOT_COUNT);
    }

    public void prepareForAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Removing any pending frame stops a second startRolling call from leaving two frame
        // chains running at double speed.
        removeCallbacks(mAnimationFrame);
        int dotCount = mDots.size();
        if (mDotsStatus == null || mDotsStatus.length != dotCount) {
            mDotsStatus = null;
            mDotsStatus = new int[dotCount];
        }
        for (int i = 0; i < dotCount; i++) {
            mDotsStatus[i] = 0;
        }
        mCurrentDotIndex = 0;
        // Needs at least one dot and one drawable. Dot 0 starts lit and every other dot starts at
        // rest, so 6 dots with 3 drawables give [2,0,0,0,0,0].
        mDotsStatus[0] = mDrawables.size() - 1;
        for (int i = 0; i < dotCount; i++) {
            int index = mDotsStatus[i];
            Drawable dr = mDrawables.get(index);
            mDots.get(i).setImageDrawable(dr);
        }
    }

    public void setDotCout(int dotCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, dotCount});
            return;
        }
        // Counts below two are ignored, which matches the two-dot minimum in startRolling.
        if (dotCount < 2) {
            return;
        }
        int count = mDots.size();
        if (dotCount == count) {
            return;
        }
        if (dotCount > count) {
            int add = dotCount - count;
            createView(add);
            if (mDotsStatus != null && mDotsStatus.length < dotCount) {
                // Arrays.copyOf pads the new entries with 0, so added dots start at rest.
                mDotsStatus = Arrays.copyOf(mDotsStatus, dotCount);
            }
        } else {
            int delCount = count - dotCount;
            // Dots are removed from the front of both mDots and the layout, which keeps them
            // aligned. mDotsStatus keeps its length, and its extra entries go unread until
            // prepareForAnimation reallocates it.
            for (; delCount > 0; delCount--) {
                mDots.remove(0);
                removeViewAt(0);
            }
        }
    }

    public void setFrameDuration(int duration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, duration});
            return;
        }
        // Zero or negative values are ignored, and the previous interval stays.
        if (duration > 0) {
            mAnimationFrameDuration = duration;
        }
    }

    public void startRolling() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        startRolling(0);
    }

    public void stopRolling() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        mAnimating = false;
        // The dots keep whatever images the last frame gave them.
        removeCallbacks(mAnimationFrame);
    }

    public void startRolling(int duration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, duration});
            return;
        }
        // Both checks run before any field changes, so a failed start leaves the previous run's
        // state as it was.
        if (mDots.size() < 2) {
            throw new IllegalStateException("Should hava at least 2 dots");
        }
        if (mDrawables.size() < 2) {
            throw new IllegalStateException("Should hava at least 2 different drawables");
        }
        mDuration = duration;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mAnimating = true;
        prepareForAnimation();
        // The first step comes one frame interval after prepareForAnimation has set the starting
        // images.
        postDelayed(mAnimationFrame, mAnimationFrameDuration);
    }
}
