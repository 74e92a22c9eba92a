package com.alrivik.feature.searchpage;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose picture may be animated (a GIF or WebP template icon): the panels play the
 * first fully shown one and keep the others still.
 */
public class AnimatableImageView extends AppCompatImageView {

    public AnimatableImageView(Context context) {
        super(context);
    }

    public AnimatableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Its picture can play. */
    public boolean isAnimatable() {
        return getDrawable() instanceof Animatable;
    }

    /** Plays the picture, or stops it. */
    public void toggle(boolean play) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) drawable;
        if (play && !animatable.isRunning()) {
            animatable.start();
        } else if (!play && animatable.isRunning()) {
            animatable.stop();
        }
    }
}
