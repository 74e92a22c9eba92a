package com.alrivik.ui.mtransition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * A named transition between two pages, run forward or back over its duration; its listeners are
 * told its start, each step of progress (0 to 1) and its end, also when it is cancelled or
 * finished early.
 */
public class MTransition {
    private final String mName;
    private final List<OnTransitListener> mListeners = new ArrayList<>();
    private long mDuration = 300;
    private ValueAnimator mAnimator;
    private boolean mForward;

    public MTransition(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }

    public void addTransitListener(OnTransitListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeTransitListener(OnTransitListener listener) {
        mListeners.remove(listener);
    }

    public boolean isRunning() {
        return mAnimator != null;
    }

    /** Runs the transition forward (true) or back; one already running is cancelled first. */
    public void start(boolean forward) {
        cancel();
        mForward = forward;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(mDuration);
        animator.addUpdateListener(a -> {
            float progress = (float) a.getAnimatedValue();
            for (OnTransitListener l : new ArrayList<>(mListeners)) {
                l.onTransitProgress(this, mForward, progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                    for (OnTransitListener l : new ArrayList<>(mListeners)) {
                        l.onTransitEnd(MTransition.this, mForward);
                    }
                }
            }
        });
        mAnimator = animator;
        for (OnTransitListener l : new ArrayList<>(mListeners)) {
            l.onTransitStart(this, forward);
        }
        animator.start();
    }

    /** Jumps to the end of the running transition. */
    public void finish() {
        if (mAnimator != null) {
            mAnimator.end();
        }
    }

    /** Stops the running transition where it stands; its listeners are told it ended. */
    public void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
