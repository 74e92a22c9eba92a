/*
 * Draws the box and reads touches through one shared origin: getInnerLeft centres the picture's
 * width in the view and adds transX, getInnerTopTrans adds transY to the top margin, and onDraw
 * and inner() both use them, so corner points stay in picture coordinates. Gesture state set on
 * the down (the hit icon, the slop latch, and the last position, span and angle) is read by later
 * moves and by the lift. Pinches and rotate-icon drags both go through scaleBy, which reports the
 * change since the previous sample.
 */
package com.veltatix.editor.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.veltatix.editor.common.data.OperationBoxInfo;

import java.util.List;

/**
 * The box drawn round the selected caption over the picture, with its icons at the corners
 * (delete at the first, edit at the second, rotate at the third, add at the fourth), and the
 * touches on the picture's area handed to the listener in that area's coordinates: a tap on an
 * icon (1 delete, 2 edit, 3 add), a drag (scroll, else a move), two fingers or the rotate icon
 * (scale and rotation), the lift (a click when the finger did not move) and the end.
 * The inner area is the picture's: its top and bottom margins, its size (-1: the view's) and its
 * translation.
 */
public class OperationBox extends View {
    public static final int ITEM_DELETE = 1;
    public static final int ITEM_EDIT = 2;
    public static final int ITEM_ADD = 3;
    /**
     * Kept private: the rotate icon starts a scale and rotation, never a button click.
     */
    private static final int ITEM_ROTATE = 4;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Icon side in pixels; itemAt accepts touches this far from a corner on each axis, twice the
     * drawn half-width.
     */
    private final int iconSize;
    private final int touchSlop;
    private OperationBoxInfo boxInfo;
    private OperationListener listener;
    private boolean touchEnabled = true;
    private int innerTop;
    private int innerBottom;
    private int innerWidth = -1;
    private int innerHeight = -1;
    private int transX;
    private int transY;

    private int downItem;
    /**
     * Latches once the first pointer passes touchSlop from downLoc, and is cleared only by the
     * next down.
     */
    private boolean moved;
    private final PointF downLoc = new PointF();
    private final PointF lastLoc = new PointF();
    private float lastSpan;
    private float lastAngle;
    private float totalAngle;

    public OperationBox(Context context) {
        this(context, null);
    }

    public OperationBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With density 3, the stroke is 4.5 pixels and each icon 72 pixels square.
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * density);
        linePaint.setColor(Color.WHITE);
        iconSize = (int) (24 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void enableTouchEvent(boolean enable) {
        touchEnabled = enable;
    }

    /** Shows the box the info describes; null shows none. */
    public void update(@Nullable OperationBoxInfo info) {
        boxInfo = info;
        invalidate();
    }

    @Nullable
    public OperationBoxInfo getBoxInfo() {
        return boxInfo;
    }

    /** The picture's area: its bottom and top margins, and its width and height (-1: the view's). */
    public void setInnerLayoutParam(int bottom, int top, int width, int height) {
        innerBottom = bottom;
        innerTop = top;
        innerWidth = width;
        innerHeight = height;
        invalidate();
    }

    public void setInnerTrans(int x, int y) {
        transX = x;
        transY = y;
        invalidate();
    }

    public int getInnerWidth() {
        return innerWidth > 0 ? innerWidth : getWidth();
    }

    public int getInnerHeight() {
        // Without a set height, the area is the view height less both margins, clamped at zero: a
        // 1920 pixel view with margins 200 and 300 gives 1420.
        return innerHeight > 0 ? innerHeight : Math.max(0, getHeight() - innerTop - innerBottom);
    }

    public int getInnerBottom() {
        return innerBottom;
    }

    public int getInnerLeft() {
        // Centres the area horizontally, then shifts it: view 1080, area 720 and transX 40 give a
        // left of 220.
        return (getWidth() - getInnerWidth()) / 2 + transX;
    }

    public int getInnerTopTrans() {
        return innerTop + transY;
    }

    @Nullable
    private List<PointF> points() {
        // Null until the info holds at least four points; any points past the fourth are ignored
        // by drawing and hit tests.
        return boxInfo == null || boxInfo.getBoxPoints() == null || boxInfo.getBoxPoints().size() < 4 ? null : boxInfo.getBoxPoints();
    }

    private int iconAt(int corner) {
        if (boxInfo == null) {
            return 0;
        }
        // Corner order is delete, edit, rotate, then add, matching CORNER_ITEMS; a zero resource
        // means no icon at that corner.
        switch (corner) {
            case 0: return boxInfo.getDeleteIcon();
            case 1: return boxInfo.getEditIcon();
            case 2: return boxInfo.getRotateIcon();
            default: return boxInfo.getAddIcon();
        }
    }

    private static final int[] CORNER_ITEMS = {ITEM_DELETE, ITEM_EDIT, ITEM_ROTATE, ITEM_ADD};

    @Override
    protected void onDraw(Canvas canvas) {
        List<PointF> pts = points();
        if (pts == null) {
            return;
        }
        float left = getInnerLeft();
        float top = getInnerTopTrans();
        path.reset();
        path.moveTo(left + pts.get(0).x, top + pts.get(0).y);
        for (int i = 1; i < 4; i++) {
            path.lineTo(left + pts.get(i).x, top + pts.get(i).y);
        }
        path.close();
        canvas.drawPath(path, linePaint);
        for (int i = 0; i < 4; i++) {
            int res = iconAt(i);
            if (res == 0) {
                continue;
            }
            Drawable icon = getContext().getDrawable(res);
            if (icon == null) {
                continue;
            }
            int cx = (int) (left + pts.get(i).x);
            int cy = (int) (top + pts.get(i).y);
            icon.setBounds(cx - iconSize / 2, cy - iconSize / 2, cx + iconSize / 2, cy + iconSize / 2);
            icon.draw(canvas);
        }
    }

    /** The corner item whose icon is under the inner point; 0 for none. */
    private int itemAt(PointF loc) {
        List<PointF> pts = points();
        if (pts == null) {
            return 0;
        }
        for (int i = 0; i < 4; i++) {
            // Corners are tested in order, so where hit squares overlap, the lower corner index
            // wins; both points are in inner coordinates.
            if (iconAt(i) != 0 && Math.abs(loc.x - pts.get(i).x) <= iconSize && Math.abs(loc.y - pts.get(i).y) <= iconSize) {
                return CORNER_ITEMS[i];
            }
        }
        return 0;
    }

    /** Whether the inner point lies inside the box (same side of all four edges). */
    private boolean inBox(PointF loc) {
        List<PointF> pts = points();
        if (pts == null) {
            return false;
        }
        boolean pos = false;
        boolean neg = false;
        for (int i = 0; i < 4; i++) {
            PointF a = pts.get(i);
            PointF b = pts.get((i + 1) % 4);
            float cross = (b.x - a.x) * (loc.y - a.y) - (b.y - a.y) * (loc.x - a.x);
            pos |= cross > 0;
            neg |= cross < 0;
        }
        // Inside when no two edges give opposite signs, whichever way the corners wind; a point on
        // an edge counts as inside.
        return !(pos && neg);
    }

    private PointF center() {
        List<PointF> pts = points();
        if (pts == null) {
            return new PointF(getInnerWidth() / 2f, getInnerHeight() / 2f);
        }
        // Midpoint of the diagonal from the first to the third corner: corners (0,0) and (200,100)
        // give (100,50).
        return new PointF((pts.get(0).x + pts.get(2).x) / 2, (pts.get(0).y + pts.get(2).y) / 2);
    }

    private PointF inner(float x, float y) {
        return new PointF(x - getInnerLeft(), y - getInnerTopTrans());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here, or on a down no one takes, leaves the rest of the gesture to other
        // views.
        if (!touchEnabled || listener == null) {
            return false;
        }
        PointF loc = inner(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                totalAngle = 0;
                downLoc.set(loc);
                lastLoc.set(loc);
                listener.onOperationDown(false, event);
                downItem = itemAt(loc);
                // A press on any icon takes the gesture; the rotate icon also records the baseline
                // span and angle from the box centre.
                if (downItem != 0) {
                    if (downItem == ITEM_ROTATE) {
                        PointF c = center();
                        lastSpan = distance(c, loc);
                        lastAngle = angle(c, loc);
                    }
                    return true;
                }
                // Off the icons, the listener's return decides whether this view gets the rest of
                // the gesture.
                return listener.onOperationSelect(inBox(loc), points() != null, 0, loc, event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the pinch baseline, and select then gets 1 as the
                // pointer count and the first finger's location; later fingers change nothing
                // here.
                if (event.getPointerCount() == 2) {
                    PointF a = inner(event.getX(0), event.getY(0));
                    PointF b = inner(event.getX(1), event.getY(1));
                    lastSpan = distance(a, b);
                    lastAngle = angle(a, b);
                    listener.onOperationSelect(inBox(loc), points() != null, event.getPointerCount() - 1, loc, event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && distance(downLoc, loc) > touchSlop) {
                    moved = true;
                }
                // Two fingers take precedence over the rotate icon; the pinch turns about the
                // midpoint of the first two pointers.
                if (event.getPointerCount() >= 2) {
                    PointF a = inner(event.getX(0), event.getY(0));
                    PointF b = inner(event.getX(1), event.getY(1));
                    scaleBy(distance(a, b), angle(a, b), new PointF((a.x + b.x) / 2, (a.y + b.y) / 2));
                } else if (downItem == ITEM_ROTATE) {
                    PointF c = center();
                    scaleBy(distance(c, loc), angle(c, loc), c);
                } else if (downItem == 0 && moved) {
                    float dx = loc.x - lastLoc.x;
                    float dy = loc.y - lastLoc.y;
                    // A consumed scroll stops here; otherwise the step is reported as a move from
                    // the previous location.
                    if (!listener.onOperationScroll(dx, dy, loc)) {
                        listener.onOperationMultiTouch(new PointF(lastLoc.x, lastLoc.y), loc, new PointF(dx, dy), event);
                    }
                }
                // Updated on every move, even within the slop, so the travel inside the slop is
                // never reported.
                lastLoc.set(loc);
                return true;
            case MotionEvent.ACTION_UP:
                // A button click needs the down and the lift on the same non-rotate icon, with no
                // move past the slop; anything else, the rotate icon included, is a lift whose
                // click flag means the finger stayed within the slop.
                if (downItem != 0 && downItem != ITEM_ROTATE && !moved && itemAt(loc) == downItem) {
                    listener.onOperationButtonClick(downItem, loc);
                } else {
                    listener.onOperationUp(!moved, loc, event);
                }
                listener.onOperationEnd(loc, event);
                downItem = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                listener.onOperationEnd(loc, event);
                downItem = 0;
                return true;
            default:
                return true;
        }
    }

    private void scaleBy(float span, float angle, PointF center) {
        // A zero span on either side skips the report, which keeps the ratio finite, but the
        // baseline still moves on.
        if (lastSpan > 0 && span > 0) {
            float delta = angle - lastAngle;
            totalAngle += delta;
            // Fingers going from 200 to 300 pixels apart and from 30 to 40 degrees give a scale of
            // 1.5 and an angle change of 10 degrees.
            listener.onOperationScale(span / lastSpan, delta, center);
        }
        lastSpan = span;
        lastAngle = angle;
    }

    private static float distance(PointF a, PointF b) {
        return (float) Math.hypot(b.x - a.x, b.y - a.y);
    }

    private static float angle(PointF a, PointF b) {
        // Degrees from -180 to 180; with y growing downward on screen, a rising angle is a
        // clockwise turn.
        return (float) Math.toDegrees(Math.atan2(b.y - a.y, b.x - a.x));
    }

    /**
     * What the box's owner does with the touches. By default nothing is taken: a scroll is not
     * consumed (so a drag arrives as a move) and the end reports false.
     */
    public abstract static class OperationListener {
        public void onOperationButtonClick(int itemType, PointF loc) {
        }

        /**
         * Return true to take a gesture whose down missed every icon; pointerCount is 0 for the
         * first finger and 1 when a second lands.
         */
        public boolean onOperationSelect(boolean onCaption, boolean hasCaption, int pointerCount, PointF loc, MotionEvent event) {
            return false;
        }

        public boolean onOperationDown(boolean up, MotionEvent event) {
            return false;
        }

        public boolean onOperationEnd(PointF loc, MotionEvent event) {
            return false;
        }

        public void onOperationMultiTouch(PointF stableLoc, PointF loc, PointF diff, MotionEvent event) {
        }

        /**
         * scale is the span ratio to the previous sample, and totalAngle is the angle change since
         * that sample, in degrees.
         */
        public void onOperationScale(float scale, float totalAngle, PointF scaleCenterLoc) {
        }

        public boolean onOperationScroll(float x, float y, PointF loc) {
            return false;
        }

        public void onOperationUp(boolean click, PointF loc, MotionEvent event) {
        }
    }
}
