/*
 * Keeps a crop rectangle in view coordinates. refresh fits it to the ratio inside the draw area
 * and centres it in the view. Corner drags then reshape it through resizeBy, where the size limits
 * and the listener's canMove can refuse each step. rotate and roll edit the shared TransformData.
 * getTransform or confirm copies the rectangle into it. Any refresh (size, ratio or rotation
 * change) lays the frame anew, so a corner resize is lost.
 */
package com.veltatix.editor.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The crop frame over the picture: the largest rectangle of the chosen width/height ratio (free
 * when none) inside the picture's area, centred. A drag on a corner resizes it within the size
 * limits, keeping the ratio; drags elsewhere are left to the layout under it, which moves the
 * picture. Its rectangle and the picture's rotation and flip make the crop's TransformData.
 */
public class CutRectView extends View {

    public interface OnTransformListener {
        void onTrans(float dx, float dy);

        void onScaleAndRotate(float scale, float rotate);

        void onTransEnd();

        void onRectMoved(float degree, Point offset, Point center);

        boolean canMove(Point center);
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnTransformListener listener;
    private TransformData transform = new TransformData();
    /**
     * Zero means the view's own width or height is used as the area.
     */
    private int drawWidth;
    private int drawHeight;
    private int realWidth;
    private int realHeight;
    private int minSize;
    /**
     * With the default, no upper limit applies.
     */
    private int maxSize = Integer.MAX_VALUE;
    /** Width over height; 0 or less leaves the frame free. */
    private float ratio = -1f;
    /**
     * Set by any ratio change, rotation, flip or accepted resize; never cleared here.
     */
    private boolean dataChanged;
    /**
     * Corner index 0-3 in geRect's order while a corner is dragged, -1 otherwise.
     */
    private int dragCorner = -1;
    /**
     * Position of the previous touch event; each move resizes by the distance from it.
     */
    private float lastX;
    private float lastY;

    public CutRectView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(4f);
    }

    public void setOnTransformListener(OnTransformListener listener) {
        this.listener = listener;
    }

    public void setDrawRectSize(int w, int h) {
        drawWidth = w;
        drawHeight = h;
        refresh();
    }

    public void setRealSize(int w, int h) {
        realWidth = w;
        realHeight = h;
    }

    public void setLimitSize(int min, int max) {
        minSize = min;
        maxSize = max;
    }

    /** The limits, the crop to start from and the asset's ratio ("w:h") when it has one. */
    public void setInitLimitSize(int min, int max, TransformData data, String assetRatio) {
        setLimitSize(min, max);
        if (data != null) {
            transform = data;
        }
        // A string without a colon keeps the previous ratio. For example, "16:9" gives about 1.78,
        // and text that won't parse makes the frame free.
        if (!TextUtils.isEmpty(assetRatio) && assetRatio.contains(":")) {
            String[] parts = assetRatio.split(":");
            try {
                ratio = Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]);
            } catch (NumberFormatException e) {
                ratio = -1f;
            }
        }
        refresh();
    }

    public void setWidthHeightRatio(float ratio) {
        // Exact float comparison: setting the same ratio again does not mark the data changed.
        if (this.ratio != ratio) {
            dataChanged = true;
        }
        this.ratio = ratio;
        refresh();
    }

    public float getSelectedRatio() {
        return ratio;
    }

    /** Lays the frame anew in the picture's area. */
    public void refresh() {
        float w = drawWidth > 0 ? drawWidth : getWidth();
        float h = drawHeight > 0 ? drawHeight : getHeight();
        if (ratio > 0 && w > 0 && h > 0) {
            // Trims the longer side. For example, in a 1000x800 area with ratio 1, 1.25 > 1 so w
            // becomes 800, giving an 800x800 frame.
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        // Centring uses the view's size, not the draw area's.
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        rect.set(left, top, left + w, top + h);
        invalidate();
    }

    /** Turns the picture a quarter to the left. */
    public void rotate() {
        // Java's % keeps the sign, so the rotation cycles 0, -90, -180, -270, 0.
        transform.rotation = (transform.rotation - 90) % 360;
        dataChanged = true;
        if (ratio > 0) {
            // A quarter turn swaps the frame's sides; for example, 16:9 becomes 9:16.
            ratio = 1f / ratio;
        }
        refresh();
        if (listener != null) {
            // The offset is zero; the listener gets the new rotation and the refitted frame's
            // centre.
            listener.onRectMoved(transform.rotation, new Point(), center());
        }
    }

    /** Mirrors the picture left to right. */
    public void roll() {
        transform.scaleX = -transform.scaleX;
        // flipX toggles between 0 and 1 in step with the sign of scaleX; no refresh, as the
        // frame's shape is unchanged.
        transform.flipX = transform.flipX == 0 ? 1 : 0;
        dataChanged = true;
        invalidate();
    }

    /** Takes the frame into the crop. */
    public void confirm() {
        transform.rect.set(rect);
    }

    public TransformData getTransform() {
        // Returns the held object itself, with the current frame copied in, so callers share it
        // with this view.
        transform.rect.set(rect);
        return transform;
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    /** The frame's corners, clockwise from the top left. */
    public List<PointF> geRect() {
        // The order matches the corner indices that cornerAt and resizeBy use.
        List<PointF> points = new ArrayList<>(4);
        points.add(new PointF(rect.left, rect.top));
        points.add(new PointF(rect.right, rect.top));
        points.add(new PointF(rect.right, rect.bottom));
        points.add(new PointF(rect.left, rect.bottom));
        return points;
    }

    public int getRectLeft() {
        // These getters truncate the float edges toward zero.
        return (int) rect.left;
    }

    public int getRectTop() {
        return (int) rect.top;
    }

    public int getRectWidth() {
        return (int) rect.width();
    }

    public int getRectHeight() {
        return (int) rect.height();
    }

    private Point center() {
        return new Point((int) rect.centerX(), (int) rect.centerY());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size re-centres the frame, discarding any dragged shape.
        refresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = cornerAt(x, y);
                lastX = x;
                lastY = y;
                // Claims the gesture only when it starts on a corner, so other touches pass to the
                // views below.
                return dragCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner < 0) {
                    return false;
                }
                // resizeBy may refuse a step, but lastX and lastY still advance, so a refused
                // delta is dropped, not saved up.
                resizeBy(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onTransEnd is sent only for a corner drag.
                if (dragCorner >= 0 && listener != null) {
                    listener.onTransEnd();
                }
                boolean handled = dragCorner >= 0;
                dragCorner = -1;
                return handled;
            default:
                return dragCorner >= 0;
        }
    }

    private int cornerAt(float x, float y) {
        // A corner counts as hit when the touch is within 48 pixels on both axes. On a small frame
        // several corners can match, and the first in clockwise order wins.
        float slop = 48f;
        List<PointF> corners = geRect();
        for (int i = 0; i < corners.size(); i++) {
            PointF p = corners.get(i);
            if (Math.abs(p.x - x) < slop && Math.abs(p.y - y) < slop) {
                return i;
            }
        }
        return -1;
    }

    /** The dragged corner moves, the opposite one stays; sizes beyond the limits are refused. */
    private void resizeBy(float dx, float dy) {
        RectF next = new RectF(rect);
        // Left corners (0, 3) move the left edge; right corners (1, 2) move the right one.
        if (dragCorner == 0 || dragCorner == 3) {
            next.left += dx;
        } else {
            next.right += dx;
        }
        if (ratio > 0) {
            // With a ratio, the height follows the new width and dy is ignored. For example, width
            // 300 at ratio 1.5 gives height 200, with the edge opposite the dragged corner kept.
            float h = next.width() / ratio;
            if (dragCorner == 0 || dragCorner == 1) {
                next.top = next.bottom - h;
            } else {
                next.bottom = next.top + h;
            }
        } else if (dragCorner == 0 || dragCorner == 1) {
            next.top += dy;
        } else {
            next.bottom += dy;
        }
        float min = Math.min(next.width(), next.height());
        float max = Math.max(next.width(), next.height());
        // The shorter side must stay at least minSize and the longer at most maxSize, and the
        // frame must stay inside the view. Otherwise the whole step is dropped.
        if (min < minSize || max > maxSize || next.left < 0 || next.top < 0
                || next.right > getWidth() || next.bottom > getHeight()) {
            return;
        }
        Point center = new Point((int) next.centerX(), (int) next.centerY());
        if (listener != null && !listener.canMove(center)) {
            return;
        }
        // The centre's shift, truncated to whole pixels, is what the listener gets with
        // onRectMoved.
        Point offset = new Point((int) (next.centerX() - rect.centerX()), (int) (next.centerY() - rect.centerY()));
        rect.set(next);
        dataChanged = true;
        invalidate();
        if (listener != null) {
            listener.onRectMoved(transform.rotation, offset, center);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(rect, framePaint);
    }
}
