package com.veltatix.editor.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * A colour swatch: a filled circle of its colour (channels 0-1), ringed when selected; or, for
 * a command slot, an icon of the given size in its middle.
 */
public class SelectCircleColorImageView extends AppCompatImageView {
    protected final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int color = Color.TRANSPARENT;
    protected boolean selected;
    private int iconSize;

    public SelectCircleColorImageView(Context context) {
        this(context, null);
    }

    public SelectCircleColorImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    /** Shows the icon resource at size pixels; 0 clears it. */
    public void setImageRcs(int resId, int size) {
        iconSize = size;
        if (resId == 0) {
            setImageDrawable(null);
        } else {
            setImageResource(resId);
            int pad = Math.max(0, (getLayoutParams() == null ? size : getLayoutParams().width) - size) / 2;
            setPadding(pad, pad, pad, pad);
        }
        color = Color.TRANSPARENT;
        selected = false;
        invalidate();
    }

    /** Sets the swatch colour from red, green, blue and alpha in 0-1, and whether it is ringed. */
    public void setColor(float r, float g, float b, float a, boolean selected) {
        this.color = Color.argb(Math.round(a * 255), Math.round(r * 255), Math.round(g * 255), Math.round(b * 255));
        this.selected = selected;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void selected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (Color.alpha(color) > 0) {
            fillPaint.setColor(color);
            canvas.drawCircle(cx, cy, selected ? radius * 0.75f : radius, fillPaint);
        }
        if (selected) {
            canvas.drawCircle(cx, cy, radius, ringPaint);
        }
        super.onDraw(canvas);
    }
}
