package com.alrivik.ui.animation;

import android.animation.Animator;

/** Hears the start and end of a view's show or hide animation. */
public interface IAnimatorCallback {
    void onAnimationStart(Animator animation);

    void onAnimationEnd(Animator animation);
}
