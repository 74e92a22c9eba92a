/*
 * Turns single-finger drags into stroke callbacks on IGraffitiActionListener: onPathStart once a
 * move passes the tolerance, onPathMove for each later accepted step, and onPathFinish on up or
 * cancel. mLastX and mLastY hold the last accepted point, and mDrawing marks an open stroke. A
 * listener must be set before any move passes the tolerance. As an IDrawPanel it offers itself as
 * the draw view and turns on pinch-to-zoom.
 */
package com.bririlin.qieditorui.graffiti;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bririlin.qieditorui.editing.IDrawPanel;

public class GraffitiDrawingView extends FrameLayout implements IDrawPanel {
    /**
     * Negative infinity means no anchor point has been recorded yet.
     */
    private float mLastX = Float.NEGATIVE_INFINITY;
    private float mLastY = Float.NEGATIVE_INFINITY;
    /**
     * Distance in MotionEvent coordinates that either axis must reach before a move counts.
     */
    public static int TOUCH_TOLERANCE = 4;
    private boolean mDrawing;
    private IGraffitiActionListener mListener;

    public interface IGraffitiActionListener {
        void onPathStart(float x, float y);

        void onPathMove(float lastX, float lastY, float x, float y);

        void onPathFinish(float x, float y);
    }

    public GraffitiDrawingView(Context context) {
        super(context);
        // Lets FrameLayout run its own draw pass, which a ViewGroup otherwise skips.
        setWillNotDraw(false);
    }


    private void onTouchEventMove(float x, float y) {
        // ACTION_DOWN records nothing, so the first move only sets the anchor and reports no
        // callback.
        if (mLastX == Float.NEGATIVE_INFINITY || mLastY == Float.NEGATIVE_INFINITY) {
            mLastX = x;
            mLastY = y;
            return;
        }

        float dx = Math.abs(x - mLastX);
        float dy = Math.abs(y - mLastY);

        // Small steps are dropped without moving the anchor, so they add up. From (100,100), a
        // move to (102,103) is ignored, and a later move to (103,104) passes because dy reaches 4.
        // A stroke's start is reported at that later point.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            if (!mDrawing) {
                mListener.onPathStart(x, y);
                mDrawing = true;
            } else {
                mListener.onPathMove(mLastX, mLastY, x, y);
            }

            mLastX = x;
            mLastY = y;
        }
    }

    private void onTouchEventUp(float x, float y) {
        // State is reset and onPathFinish sent only when a stroke was started; a tap or a drag
        // under the tolerance reports nothing.
        if (mDrawing) {
            mLastX = Float.NEGATIVE_INFINITY;
            mLastY = Float.NEGATIVE_INFINITY;
            mDrawing = false;
            mListener.onPathFinish(x, y);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        // Masking drops the pointer index bits so ACTION_POINTER_DOWN matches for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                onTouchEventMove(x, y);
                break;
            }
            case MotionEvent.ACTION_UP: {
                onTouchEventUp(x, y);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // a second finger is left to the pinch handling
                return false;
            }
            case MotionEvent.ACTION_CANCEL: {
                onTouchEventUp(x, y);
                break;
            }
        }
        invalidate();

        // Returning true, including for ACTION_DOWN, keeps the later moves of the gesture coming
        // to this view.
        return true;
    }

    public IGraffitiActionListener getListener() {
        return mListener;
    }

    public void setListener(IGraffitiActionListener listener) {
        mListener = listener;
    }

    @Override
    public View getDrawView() {
        return this;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public boolean enablePinchToZoom() {
        return true;
    }
}
