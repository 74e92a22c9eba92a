/*
 * Collapses a view by animating its layout height from its current value down to 0 over 200 ms on
 * a decelerating curve, then runs an optional callback once the animation ends.
 */
package com.alrivik.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class ShrinkAnimator {
    private static final long DURATION_MS = 200;

    public void collapse(final View view, final Runnable runnable) {
        if (view == null) {
            return;
        }

        // Without layout params there is no height to animate; the callback is not run in this
        // case, nor when view is null.
        if (view.getLayoutParams() == null) {
            return;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getLayoutParams().height, 0);
        valueAnimator.setDuration(DURATION_MS);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The params are read again every frame, and a frame is skipped if they were
                // cleared; passing them back to setLayoutParams makes the view lay out again at
                // the new height.
                if (view.getLayoutParams() != null) {
                    int value = (int) animation.getAnimatedValue();
                    view.getLayoutParams().height = value;
                    view.setLayoutParams(view.getLayoutParams());
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onAnimationEnd also fires when the animator is cancelled, so the callback runs
                // then too.
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        valueAnimator.start();
    }

}
