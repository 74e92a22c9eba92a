/*
 * Keeps the fragment manager, the shown fragment and the shown view as its state. Each show first
 * clears the other kind, so the panel holds one menu. Fragment transactions commit at once, even
 * after the activity has saved its state. setFragmentManager must be called before any fragment is
 * shown. The variants that take ObjectAnimators play them together and can run a step when they
 * end.
 */
package com.veltatix.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.AnimRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The editor's bottom panel: it shows one menu at a time, either a fragment (put into this
 * container through the fragment manager) or a plain view. Showing one takes the place of the
 * one shown before; showOnly and dismissOnly show or hide the panel with an animation and keep
 * what it holds.
 */
public class BottomContainer extends FrameLayout {
    /**
     * Set from outside; showFragment needs it, while dismissFragment skips the transaction when it
     * is null.
     */
    private FragmentManager mFragmentManager;
    /**
     * The fragment in this container, or null when none is shown.
     */
    private Fragment mShowFragment;
    private View mShowView;

    public BottomContainer(@NonNull Context context) {
        this(context, null);
    }

    public BottomContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // showFragment puts fragments into this view by its id, so a view made in code without one
        // gets a fresh id here.
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    @Nullable
    public Fragment getShowFragment() {
        return mShowFragment;
    }

    @Nullable
    public View getShowView() {
        return mShowView;
    }

    public void showFragment(Fragment fragment) {
        showFragment(fragment, true);
    }

    public void showPushFragment(Fragment fragment) {
        showFragment(fragment, true);
    }

    public void showFragment(Fragment fragment, boolean anim) {
        // Drops a shown plain view first so the fragment alone fills the panel.
        dismissView(false);
        mShowFragment = fragment;
        // commitNow runs the replace before returning, so the fragment is in place when the panel
        // becomes visible; allowing state loss lets it run after the state was saved.
        mFragmentManager.beginTransaction().replace(getId(), fragment).commitNowAllowingStateLoss();
        setVisibility(VISIBLE);
        if (anim) {
            // The fade applies to the whole container.
            startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        }
    }

    public void showFragment(Fragment fragment, ObjectAnimator[] animators) {
        // No fade here, since the given animators do the animation instead.
        showFragment(fragment, false);
        play(animators, null);
    }

    public void dismissFragment() {
        dismissFragment(true);
    }

    public void dismissFragment(boolean anim) {
        if (mShowFragment != null) {
            Fragment fragment = mShowFragment;
            // Cleared before the transaction, so getShowFragment already gives null; the removal
            // runs only when a manager is set and the fragment is still added.
            mShowFragment = null;
            if (mFragmentManager != null && fragment.isAdded()) {
                mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        }
    }

    public void dismissFragmentWidthAnim(ObjectAnimator[] animators) {
        // Removes the fragment once all the animators end; with null or no animators it is removed
        // at once.
        play(animators, this::dismissFragment);
    }

    public void showView(View view) {
        showView(view, true);
    }

    public void showView(View view, boolean anim) {
        showView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), anim);
    }

    public void showView(View view, LayoutParams params) {
        showView(view, params, true);
    }

    private void showView(View view, LayoutParams params, boolean anim) {
        // Clears both a fragment and the former view so the new view is the only menu.
        dismissFragment(false);
        dismissView(false);
        mShowView = view;
        // Forces bottom gravity on the caller's params, whatever gravity they held.
        params.gravity = android.view.Gravity.BOTTOM;
        addView(view, params);
        setVisibility(VISIBLE);
        if (anim) {
            // Only the new view fades in, not the container.
            view.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        }
    }

    public void dismissView() {
        dismissView(true);
    }

    public void dismissView(boolean anim) {
        if (mShowView != null) {
            removeView(mShowView);
            mShowView = null;
        }
    }

    public void dismissAll() {
        dismissFragment(false);
        dismissView(false);
    }

    public void showOnly(@AnimRes int animRes) {
        // Shows the container with whatever it already holds.
        setVisibility(VISIBLE);
        startAnimation(AnimationUtils.loadAnimation(getContext(), animRes));
    }

    public void dismissOnly(@AnimRes int animRes) {
        startAnimation(AnimationUtils.loadAnimation(getContext(), animRes));
        // INVISIBLE keeps the panel's layout space and its content.
        setVisibility(INVISIBLE);
    }

    private void play(ObjectAnimator[] animators, @Nullable Runnable end) {
        // With nothing to play, the end step runs at once on the calling thread.
        if (animators == null || animators.length == 0) {
            if (end != null) {
                end.run();
            }
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // The set's end callback fires after every animator in it has ended.
        if (end != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        set.start();
    }
}
