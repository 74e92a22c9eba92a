package com.alrivik.ui.mtransition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * A named transition between two pages, run forward or back over its duration; its listeners are
 * told its start, each step of progress (0 to 1) and its end, also when it is cancelled or
 * finished early. Its two pages (the one it leaves and the one it opens) hold the views that move
 * with its progress; it is ready once both are bound and still shown.
 */
public class MTransition {
    private final String mName;
    private final List<OnTransitListener> mListeners = new ArrayList<>();
    private long mDuration = 300;
    private ValueAnimator mAnimator;
    private boolean mForward;
    private final MTransitionPage mFromPage = new MTransitionPage();
    private final MTransitionPage mToPage = new MTransitionPage();

    /** Sets a transition up (its duration and the like). */
    public interface Configurator {
        void configure(MTransition transition);
    }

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

    public void configure(Configurator configurator) {
        configurator.configure(this);
    }

    public MTransitionPage fromPage() {
        return mFromPage;
    }

    public MTransitionPage toPage() {
        return mToPage;
    }

    public boolean isReady() {
        return !mFromPage.isInvalidated() && !mToPage.isInvalidated();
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
            mFromPage.apply(mForward ? progress : 1 - progress);
            mToPage.apply(mForward ? progress : 1 - progress);
            for (OnTransitListener l : new ArrayList<>(mListeners)) {
                l.onTransitProgress(this, mForward, progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                    mFromPage.end();
                    mToPage.end();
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
