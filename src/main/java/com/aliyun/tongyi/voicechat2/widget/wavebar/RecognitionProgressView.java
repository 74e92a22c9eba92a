/*
 * Lays out one RecognitionBar per max-height entry, centred in the view, and hands the bars to a
 * new RmsAnimator. Each sound level from onRmsChanged goes to the animator. While playing, onDraw
 * lets the animator step and then requests the next animation frame, so drawing loops until stop.
 * Changing the size, radius, spacing or heights rebuilds the bars and replaces the animator.
 */
package com.aliyun.tongyi.voicechat2.widget.wavebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The listening bars of the voice chat pages: a row of rounded bars that rise and fall with the
 * sound level (onRmsChanged) while play()ing; resetStatus brings them back to dots.
 */
public class RecognitionProgressView extends View {
    /**
     * The length of this array sets the bar count, five by default.
     */
    private static final int[] DEFAULT_MAX_HEIGHTS_DP = {20, 24, 18, 24, 20};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<RecognitionBar> bars = new ArrayList<>();
    private final float density;
    private int[] barMaxHeights;
    private int radius;
    private int spacing;
    private RmsAnimator animator;
    private boolean playing;

    public RecognitionProgressView(Context context) {
        this(context, null);
    }

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Multiplies the dp sizes below into pixels, truncated to whole pixels.
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        radius = (int) (4 * density);
        spacing = (int) (4 * density);
        barMaxHeights = toPx(DEFAULT_MAX_HEIGHTS_DP);
    }

    public void setSingleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * A different array length changes the number of bars.
     */
    public void setBarMaxHeightsInDp(int[] heights) {
        barMaxHeights = toPx(heights);
        initBars();
    }

    public void setCircleRadiusInDp(int radiusDp) {
        radius = (int) (radiusDp * density);
        initBars();
    }

    public void setSpacingInDp(int spacingDp) {
        spacing = (int) (spacingDp * density);
        initBars();
    }

    public void play() {
        playing = true;
        // Builds the bars here only if no layout or setter has done so yet.
        if (bars.isEmpty()) {
            initBars();
        }
        invalidate();
    }

    public void stop() {
        playing = false;
        resetStatus();
    }

    /**
     * Ignored until initBars has created the animator.
     */
    public void onRmsChanged(float rms) {
        if (animator != null) {
            animator.onRms(rms);
            animator.start();
            invalidate();
        }
    }

    public void resetStatus() {
        for (RecognitionBar bar : bars) {
            // A height of twice the radius makes the bar as tall as it is wide, so it is drawn as
            // a dot.
            bar.setHeight(radius * 2);
            bar.update();
        }
        if (animator != null) {
            animator.stop();
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initBars();
    }

    private void initBars() {
        bars.clear();
        int count = barMaxHeights.length;
        // Example: 5 bars, radius 8 px, spacing 8 px give total = 5×16 + 4×8 = 112; in a 300 px
        // wide view start = 150 − 56 + 8 = 102, so the centres fall at 102, 126 and so on up to
        // 198.
        int total = count * radius * 2 + (count - 1) * spacing;
        // Before layout the width is 0 and the bars sit around x = 0; onSizeChanged rebuilds them
        // at the real size.
        int start = getWidth() / 2 - total / 2 + radius;
        for (int i = 0; i < count; i++) {
            int x = start + i * (radius * 2 + spacing);
            bars.add(new RecognitionBar(x, getHeight() / 2, radius * 2, barMaxHeights[i], radius));
        }
        animator = new RmsAnimator(bars);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only while playing does the animator step; after stop the bars keep the dot shape that
        // resetStatus set.
        if (animator != null && playing) {
            animator.animate();
        }
        for (RecognitionBar bar : bars) {
            canvas.drawRoundRect(bar.getRect(), radius, radius, paint);
        }
        if (playing) {
            // Requests another frame only while playing, so stop ends the loop after the next
            // draw.
            postInvalidateOnAnimation();
        }
    }

    private int[] toPx(int[] dps) {
        int[] px = new int[dps.length];
        for (int i = 0; i < dps.length; i++) {
            px[i] = (int) (dps[i] * density);
        }
        return px;
    }
}
