package com.aliyun.tongyi.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Progress (0 to 100) drawn as a stroke along the outline of the view, a rectangle whose corners
 * are rounded by half its shorter side: a ring on a square view. A faint track shows the whole
 * outline; the progress runs clockwise from the top centre.
 */
public class RoundCornerProgressBar extends View {

    private static final float MAX = 100f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outline = new Path();
    private final Path segment = new Path();
    private final PathMeasure measure = new PathMeasure();
    private final RectF bounds = new RectF();
    private float progress;

    public RoundCornerProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public RoundCornerProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerProgressBar(@NonNull Context context, @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = PlayerUtils.dpToPx(context, 2f);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.argb(0x33, 0x61, 0x5C, 0xED));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x61, 0x5C, 0xED));
    }

    public float getProgress() {
        return progress;
    }

    /** Sets the progress, kept within 0 to 100, and redraws. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, w - inset, h - inset);
        float radius = Math.min(bounds.width(), bounds.height()) / 2;
        float top = bounds.top;
        float cx = bounds.centerX();
        // Traced by hand from the top centre, clockwise, so the progress starts there.
        outline.reset();
        outline.moveTo(cx, top);
        outline.lineTo(bounds.right - radius, top);
        outline.arcTo(bounds.right - 2 * radius, top, bounds.right, top + 2 * radius, -90, 90, false);
        outline.lineTo(bounds.right, bounds.bottom - radius);
        outline.arcTo(bounds.right - 2 * radius, bounds.bottom - 2 * radius, bounds.right,
            bounds.bottom, 0, 90, false);
        outline.lineTo(bounds.left + radius, bounds.bottom);
        outline.arcTo(bounds.left, bounds.bottom - 2 * radius, bounds.left + 2 * radius,
            bounds.bottom, 90, 90, false);
        outline.lineTo(bounds.left, top + radius);
        outline.arcTo(bounds.left, top, bounds.left + 2 * radius, top + 2 * radius, 180, 90, false);
        outline.close();
        measure.setPath(outline, true);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (bounds.isEmpty()) {
            return;
        }
        canvas.drawPath(outline, trackPaint);
        if (progress > 0) {
            segment.reset();
            measure.getSegment(0, measure.getLength() * progress / MAX, segment, true);
            canvas.drawPath(segment, progressPaint);
        }
    }
}
