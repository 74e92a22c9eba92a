package com.alrivik.feature.webwindow.addressbar;

import android.content.Context;
import android.view.View;

import com.alrivik.ui.resource.ResHelper;

/**
 * The 1 px line over the bottom address bar.
 */
public class AddressBarShadowView extends View {
    public AddressBarShadowView(Context context) {
        super(context);
        setBackgroundColor(ResHelper.getColor("Text_Grey3"));
    }

    // the line takes the bar's colour
    public void setForegroundColor(int color) {
        setBackgroundColor(color);
    }

    public void animateForeground(int fromColor, int toColor) {
        animateBackground(this, fromColor, toColor);
    }

    /** Moves the view's background from one colour to the other. */
    static void animateBackground(View view, int fromColor, int toColor) {
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofArgb(fromColor, toColor);
        animator.addUpdateListener(a -> view.setBackgroundColor((Integer) a.getAnimatedValue()));
        animator.start();
    }
}
