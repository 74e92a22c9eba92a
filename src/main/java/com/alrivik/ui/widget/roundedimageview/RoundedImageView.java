/*
 * An image view that clips its own drawing to a rounded rectangle the size of the view, using a
 * RoundedClip whose radii the setters fill.
 */
package com.alrivik.ui.widget.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.alrivik.ui.widget.rounded.RoundedClip;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view whose corners are cut round, each by its own radius in pixels. */
public class RoundedImageView extends AppCompatImageView {
    private final RoundedClip mClip = new RoundedClip();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(float radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    /** The radii clockwise from the top left corner. */
    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mClip.setRadii(topLeft, topRight, bottomRight, bottomLeft);
        // Redraws so the new radii take effect.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only onDraw is clipped, so the image is cut but the background, drawn before onDraw,
        // keeps square corners; the restore drops the clip before any later drawing.
        int save = mClip.clip(canvas, getWidth(), getHeight());
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
