/*
 * Paints in this order: the dim colour outside the frame, or outside the circle inscribed in it,
 * then the grid lines, then the frame's outline, so the outline lies on top. It keeps its own copy
 * of the frame's rectangle, redraws after each setter and draws nothing until a non-empty
 * rectangle is set.
 */
package com.bririlin.takephoto.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/** Drawn over the picture: the dimmed area outside the crop frame, the frame and its grid. */
public class OverlayView extends View {
    public static final int FREESTYLE_CROP_MODE_DISABLE = 0;
    public static final int FREESTYLE_CROP_MODE_ENABLE = 1;

    private final RectF mCropViewRect = new RectF();
    private final Path mCirclePath = new Path();
    private final Paint mDimmedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCropFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCropGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mFreestyleCropMode = FREESTYLE_CROP_MODE_DISABLE;
    private int mDimmedColor = 0x8c000000;
    private boolean mCircleDimmedLayer;
    private boolean mShowCropFrame = true;
    private boolean mShowCropGrid = true;
    /**
     * These count the interior lines, not the cells: 2 rows give 3 bands.
     */
    private int mCropGridRowCount = 2;
    private int mCropGridColumnCount = 2;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The frame and the grid are white strokes until their setters change them.
        mCropFramePaint.setStyle(Paint.Style.STROKE);
        mCropFramePaint.setColor(Color.WHITE);
        mCropGridPaint.setStyle(Paint.Style.STROKE);
        mCropGridPaint.setColor(Color.WHITE);
        mDimmedPaint.setStyle(Paint.Style.FILL);
    }

    /** The frame's rectangle, in this view's coordinates (the crop image view's, which lies under it). */
    public void setCropViewRect(RectF rect) {
        mCropViewRect.set(rect);
        mCirclePath.reset();
        // The radius is half the shorter side, so the circle touches the frame's nearer edges: a
        // 1080x810 frame gives a radius of 405.
        mCirclePath.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
        invalidate();
    }

    public RectF getCropViewRect() {
        // Returns the field itself, not a copy.
        return mCropViewRect;
    }

    public void setFreestyleCropMode(int mode) {
        mFreestyleCropMode = mode;
    }

    public int getFreestyleCropMode() {
        return mFreestyleCropMode;
    }

    public void setDimmedColor(int dimmedColor) {
        mDimmedColor = dimmedColor;
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        mCircleDimmedLayer = circleDimmedLayer;
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        mShowCropFrame = show;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        mCropFramePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        mCropFramePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        mShowCropGrid = show;
        invalidate();
    }

    public void setCropGridRowCount(int count) {
        mCropGridRowCount = count;
        invalidate();
    }

    public void setCropGridColumnCount(int count) {
        mCropGridColumnCount = count;
        invalidate();
    }

    public void setCropGridColor(int color) {
        mCropGridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        mCropGridPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropViewRect.isEmpty()) {
            return;
        }
        // save and restore confine the clip to the dimming, so the grid and the frame can draw
        // inside the frame.
        canvas.save();
        if (mCircleDimmedLayer) {
            canvas.clipOutPath(mCirclePath);
        } else {
            canvas.clipOutRect(mCropViewRect);
        }
        // drawColor fills the whole clip, which is everything outside the rectangle or circle.
        canvas.drawColor(mDimmedColor);
        canvas.restore();
        if (mShowCropGrid) {
            for (int i = 1; i <= mCropGridRowCount; i++) {
                // The lines split the height evenly: a height of 810 with 2 rows puts them at
                // top+270 and top+540.
                float y = mCropViewRect.top + mCropViewRect.height() * i / (mCropGridRowCount + 1);
                canvas.drawLine(mCropViewRect.left, y, mCropViewRect.right, y, mCropGridPaint);
            }
            for (int i = 1; i <= mCropGridColumnCount; i++) {
                float x = mCropViewRect.left + mCropViewRect.width() * i / (mCropGridColumnCount + 1);
                canvas.drawLine(x, mCropViewRect.top, x, mCropViewRect.bottom, mCropGridPaint);
            }
        }
        // Drawn last, so the outline covers the ends of the grid lines.
        if (mShowCropFrame) {
            canvas.drawRect(mCropViewRect, mCropFramePaint);
        }
    }
}
