/*
 * An animation set that shakes a view by rotating it slightly around its center while sliding it
 * sideways, with both running for 700 ms under the same oscillating interpolator.
 */
package com.alrivik.ui.animation;

import android.content.Context;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.alrivik.ui.resource.ResHelper;

public class ShakeAnimation extends AnimationSet {

    private static final long DURATION = 700;
    private static final float CYCLES = 4f;

    private final Context context;

    public ShakeAnimation(Context context) {
        // Passing false lets each child animation keep its own interpolator instead of sharing the
        // set's.
        super(false);
        this.context = context;

        initAnimations();
    }

    private void initAnimations() {
        // The sine-shaped cycle interpolator repeats 4 times and swings past the start, so the
        // rotation moves between -2 and 2 degrees and the shift between -rightX and rightX.
        CycleInterpolator cycle = new CycleInterpolator(CYCLES);

        RotateAnimation rotate = new RotateAnimation(0, 2,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
        );
        rotate.setDuration(DURATION);
        rotate.setInterpolator(cycle);

        // The offset is at least 2 pixels, even when the 2 dp conversion gives less.
        int rightX = Math.max(2, ResHelper.dpToPx(context, 2));
        TranslateAnimation moveRight = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, rightX,
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 0
        );
        moveRight.setDuration(DURATION);
        moveRight.setInterpolator(cycle);

        addAnimation(rotate);
        addAnimation(moveRight);
    }

}
