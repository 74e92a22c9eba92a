/*
 * Clips the image to a rounded rectangle on each draw: onDraw rebuilds the clip path from the
 * current size, draws the image inside it, then restores the canvas.
 */
package com.veltatix.editor.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/** An image view whose corners are rounded (by a sixth of its shorter side). */
public class RoundImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // A 300 by 180 view gets corners of radius 30.
        float radius = Math.min(getWidth(), getHeight()) / 6f;
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The save and restore limit the clip to the image's own drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
