/*
 * Turns a touch on a horizontal bar into a hue. Touch position becomes progress, and colorAt maps
 * progress to a colour at full saturation and brightness. The gradient is built from that same
 * mapping in onSizeChanged, so the bar and the listener agree. Every touch event of a gesture
 * moves the thumb and calls the listener: progress first, then colour.
 */
package com.veltatix.editor.common.view.colorpick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A hue bar: touching or dragging along it picks the hue under the finger; the listener gets the
 * position (0-1) and the fully saturated colour of that hue.
 */
public class ColorSeekBar extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb position as a fraction of the width, 0 to 1; starts at 0 (the left end).
     */
    private float progress;
    private OnStateChangeListener listener;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /** The colour of the hue at position p (0 red, through the spectrum, to 1 red again). */
    static int colorAt(float p) {
        // Clamping keeps the hue within 0-360 degrees; for example p = 0.5 gives hue 180, cyan.
        return Color.HSVToColor(new float[]{Math.max(0f, Math.min(1f, p)) * 360f, 1f, 1f});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Seven stops at p = 0, 1/6 … 1 give hues 0, 60 … 360, so both ends are red.
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = colorAt(i / 6f);
        }
        // Null positions spread the stops evenly. The gradient spans w, so until the first size
        // change the bar has no shader.
        barPaint.setShader(new LinearGradient(0, 0, w, 0, colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // The bar fills the middle half of the height with corner radius h/4; the thumb ring spans
        // the full height.
        canvas.drawRoundRect(0, h / 4, getWidth(), h * 3 / 4, h / 4, h / 4, barPaint);
        canvas.drawCircle(progress * getWidth(), h / 2, h / 2 - thumbPaint.getStrokeWidth(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        // Dividing by the width gives 0-1, and clamping keeps a drag past either end at 0 or 1.
        progress = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(progress);
            listener.onColorChanged(colorAt(progress));
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface OnStateChangeListener {
        void onProgressChanged(float progress);

        void onColorChanged(int color);
    }
}
