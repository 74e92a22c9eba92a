/*
 * setupCropBounds recomputes the crop area whenever the size, aspect ratio, padding or circle flag
 * changes. It rebuilds an even-odd path of the whole view plus the crop shape, reports a copy of
 * the area to the listener and redraws. onDraw then only fills that path and strokes the grid and
 * frame.
 */
package com.aliyun.tongyi.widget.imageview.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The layer over a CropImageView: the crop area, centred, of the target aspect ratio, with
 * everything outside it dimmed (a circle when the dimmed layer is circular), and optionally its
 * frame and a 3x3 grid. Each new crop area is handed to the change listener.
 */
public class OverlayView extends View {

    public interface OverlayViewChangeListener {
        /**
         * Each call receives a new RectF, so the listener may keep it.
         */
        void onCropRectUpdated(RectF cropRect);
    }

    private final RectF cropViewRect = new RectF();
    private final Path dimPath = new Path();
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float targetAspectRatio = 1f;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private boolean circleDimmedLayer;
    private int cropPadding;
    private OverlayViewChangeListener listener;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x8C000000);
        dimPaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        // The line width is one dp expressed in pixels.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        this.listener = listener;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        setupCropBounds();
    }

    public void setDimmedColor(int color) {
        dimPaint.setColor(color);
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        showCropFrame = show;
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
        invalidate();
    }

    /** padding: the crop area's inset from the view's sides, in dp. */
    public void setCircleDimmedLayer(boolean circle, int padding) {
        circleDimmedLayer = circle;
        // dp to pixels: 16 dp at density 3 gives 48 px.
        cropPadding = Math.round(padding * getResources().getDisplayMetrics().density);
        setupCropBounds();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before layout the size is 0, so setupCropBounds returns early. This call produces the
        // first crop area.
        setupCropBounds();
    }

    private void setupCropBounds() {
        float width = getWidth() - 2f * cropPadding;
        float height = getHeight() - 2f * cropPadding;
        // When the padded area is empty or the ratio is not positive, the previous area stays and
        // the listener is not called.
        if (width <= 0 || height <= 0 || targetAspectRatio <= 0) {
            return;
        }
        // Width is tried first. On a 1000x1600 area, ratio 0.75 gives 1000x1333. Ratio 0.5 would
        // need 2000 in height, more than 1600, so it becomes 800x1600.
        float cropWidth = width;
        float cropHeight = width / targetAspectRatio;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * targetAspectRatio;
        }
        // The area is centred in the full view; padding only limits its size.
        float left = (getWidth() - cropWidth) / 2f;
        float top = (getHeight() - cropHeight) / 2f;
        cropViewRect.set(left, top, left + cropWidth, top + cropHeight);
        dimPath.reset();
        // Under EVEN_ODD, points inside both the view rectangle and the crop shape are left
        // unfilled, so only the outside is dimmed.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (circleDimmedLayer) {
            dimPath.addOval(cropViewRect, Path.Direction.CW);
        } else {
            dimPath.addRect(cropViewRect, Path.Direction.CW);
        }
        if (listener != null) {
            listener.onCropRectUpdated(new RectF(cropViewRect));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(dimPath, dimPaint);
        if (showCropGrid) {
            // Two interior lines per axis, at one third and two thirds.
            for (int i = 1; i < 3; i++) {
                float x = cropViewRect.left + cropViewRect.width() * i / 3f;
                float y = cropViewRect.top + cropViewRect.height() * i / 3f;
                canvas.drawLine(x, cropViewRect.top, x, cropViewRect.bottom, linePaint);
                canvas.drawLine(cropViewRect.left, y, cropViewRect.right, y, linePaint);
            }
        }
        if (showCropFrame) {
            // The frame is a rectangle even when the dimmed layer is a circle.
            canvas.drawRect(cropViewRect, linePaint);
        }
    }
}
