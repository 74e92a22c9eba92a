/*
 * Turns a page's touch events into edge swipes and vertical drags. A gesture that starts in a 24dp
 * band at the left, right or (with the home indicator on) bottom edge calls onReachLeftEdge,
 * onReachRightEdge or onGoHome once it has moved 80dp inward. A gesture that starts elsewhere
 * becomes a vertical drag, reported move by move. Nothing happens until both setSourceDelegate and
 * setListener have been called, or while setGestureEnabled(false) is in force. Each ACTION_DOWN
 * resets the state of the gesture before.
 */
package com.alrivik.feature.webwindow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The edge gestures of a web page: a swipe in from the left edge goes back, one in from the right
 * edge goes forward, and, with the home indicator on, a swipe up from the bottom edge goes home.
 * Vertical drags over the page are reported as they go. The source delegate tells what the page
 * allows; the listener does the navigation.
 */
public class GestureManager {

    /** What the page under the gestures allows and holds. */
    public interface ISourceDelegate {
        View getContentView();

        View getBottomView();

        boolean isContentViewIgnoreTouchEvent();

        boolean canContentViewZoomOut();

        boolean canGoForward();

        boolean canGoBack();

        void superDispatchTouchEvent(MotionEvent ev);

        void addLayerView(View view);

        boolean canDrag(float x, float y);

        /**
         * A gesture that goes down above this y starts neither an edge swipe nor a vertical drag.
         */
        int getCanDragStartY();
    }

    public interface Listener {
        void onReachLeftEdge();

        void onReachRightEdge();

        void onGoHome();

        void onDragUp();

        void onVerticalDrag(int distY);

        void onVerticalDragBegin();

        void onVerticalDragEnd();
    }

    /**
     * The edge the current gesture began at; it stays EDGE_NONE when the edge's action isn't
     * allowed.
     */
    private static final int EDGE_NONE = 0;
    private static final int EDGE_LEFT = 1;
    private static final int EDGE_RIGHT = 2;
    private static final int EDGE_BOTTOM = 3;

    private final int mEdgeWidth;
    private final int mTriggerDistance;
    private final int mTouchSlop;
    private ISourceDelegate mSourceDelegate;
    private Listener mListener;
    private boolean mEnableHomeIndicator;
    private int mEdge = EDGE_NONE;
    private boolean mVerticalDragging;
    private float mDownX;
    private float mDownY;
    private float mLastY;

    /**
     * At density 3 the edge band is 72px and the trigger distance is 240px.
     */
    public GestureManager(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mEdgeWidth = Math.round(24 * density);
        mTriggerDistance = Math.round(80 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSourceDelegate(ISourceDelegate sourceDelegate) {
        mSourceDelegate = sourceDelegate;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setEnableHomeIndicator(boolean enable) {
        mEnableHomeIndicator = enable;
    }

    public boolean isEnableHomeIndicator() {
        return mEnableHomeIndicator;
    }

    /** The gestures draw nothing of their own, so a theme change leaves nothing to redraw. */
    public void onThemeChanged() {
    }

    public void onTouchEvent(MotionEvent ev) {
        if (mSourceDelegate == null || mListener == null || mGestureDisabled) {
            return;
        }
        View content = mSourceDelegate.getContentView();
        // With no content view both sizes are 0, so only the left edge can be chosen.
        int width = content != null ? content.getWidth() : 0;
        int height = content != null ? content.getHeight() : 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mVerticalDragging = false;
                mEdge = EDGE_NONE;
                if (mSourceDelegate.isContentViewIgnoreTouchEvent()
                        || !mSourceDelegate.canDrag(mDownX, mDownY) || mDownY < mSourceDelegate.getCanDragStartY()) {
                    return;
                }
                // The left edge is checked first, so on a view narrower than two bands a down in
                // the overlap goes back, not forward.
                if (mDownX <= mEdgeWidth && mSourceDelegate.canGoBack()) {
                    mEdge = EDGE_LEFT;
                } else if (width > 0 && mDownX >= width - mEdgeWidth && mSourceDelegate.canGoForward()) {
                    mEdge = EDGE_RIGHT;
                } else if (mEnableHomeIndicator && height > 0 && mDownY >= height - mEdgeWidth) {
                    mEdge = EDGE_BOTTOM;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                // Only a gesture that began at no edge can become a drag. Its move must pass the
                // touch slop and be more vertical than horizontal: with slop 8, dy -20 and dx 5
                // starts one.
                if (mEdge == EDGE_NONE && !mVerticalDragging && Math.abs(dy) > mTouchSlop
                        && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    mVerticalDragging = true;
                    mListener.onVerticalDragBegin();
                }
                if (mVerticalDragging) {
                    // Each report is the distance since the previous move, so the reports add up
                    // to the whole drag.
                    mListener.onVerticalDrag(Math.round(ev.getY() - mLastY));
                    mLastY = ev.getY();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // Both distances are measured from the down point; a negative dy means upward.
                finish(ev.getX() - mDownX, ev.getY() - mDownY);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Zero distances end a drag without onDragUp and fire no edge action.
                finish(0, 0);
                break;
            default:
                break;
        }
    }

    private void finish(float dx, float dy) {
        if (mVerticalDragging) {
            mVerticalDragging = false;
            mListener.onVerticalDragEnd();
            if (dy < -mTouchSlop) {
                mListener.onDragUp();
            }
        }
        // The edge is cleared before the listener runs, so a callback that sends new touch events
        // starts from a clean state.
        int edge = mEdge;
        mEdge = EDGE_NONE;
        // At density 2 the trigger is 160px. A left-edge swipe of 170px goes back; a right-edge
        // swipe needs dx of -160 or less.
        if (edge == EDGE_LEFT && dx >= mTriggerDistance) {
            mListener.onReachLeftEdge();
        } else if (edge == EDGE_RIGHT && -dx >= mTriggerDistance) {
            mListener.onReachRightEdge();
        } else if (edge == EDGE_BOTTOM && -dy >= mTriggerDistance) {
            mListener.onGoHome();
        }
    }

    // a vertical search window takes no edge gestures
    private boolean mGestureDisabled;

    /**
     * While disabled every event is ignored, and the fields keep their values until the next
     * ACTION_DOWN once the gestures are enabled again.
     */
    public void setGestureEnabled(boolean enabled) {
        mGestureDisabled = !enabled;
    }
}
