package com.alrivik.ui.widget.rounded;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/** The rounded-corner clip that RoundedFrameLayout and RoundedImageView draw through. */
public final class RoundedClip {
    private final float[] mRadii = new float[8];
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    /** The radii in pixels, clockwise from the top left corner. */
    public void setRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] r = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            mRadii[2 * i] = r[i];
            mRadii[2 * i + 1] = r[i];
        }
    }

    /** Clips the canvas to a width by height rounded rectangle; answers the save count to restore. */
    public int clip(Canvas canvas, int width, int height) {
        mPath.reset();
        mRect.set(0, 0, width, height);
        mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mPath);
        return save;
    }
}
