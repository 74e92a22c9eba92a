package com.alrivik.feature.navigation.view;

import android.animation.ObjectAnimator;
import android.view.View;

import com.alrivik.ui.resource.ResHelper;

/** Shakes a navigation widget sideways, to point the user at a site that is already there. */
public class ShakeAnimationHelper {
    private static final long DURATION = 400;

    public static void shake(View view) {
        if (view == null) {
            return;
        }
        float d = ResHelper.dpToPx(6);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, -d, d, -d, d, 0);
        animator.setDuration(DURATION);
        animator.start();
    }
}
