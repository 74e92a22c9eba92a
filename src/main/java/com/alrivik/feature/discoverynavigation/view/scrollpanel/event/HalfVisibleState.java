/*
 * Handles touch gestures while the scroll panel is only partly shown, taking over vertical drags
 * from child views. Tracking starts only when the touch lands below the panel's visible top. A
 * vertical drag past touch slop in either direction then cancels the children and moves the panel
 * by the raw finger delta. On release the panel scrolls back up or out. When told the panel is
 * fully visible, the state frees its velocity tracker and switches the handler to
 * FullVisibleState.
 */
package com.alrivik.feature.discoverynavigation.view.scrollpanel.event;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.alrivik.feature.discoverynavigation.view.scrollpanel.ScrollPanel;

/**
 * 滚动面板未处于完全显示时的手势处理
 * 接手子View的部分手势操作
 */
public class HalfVisibleState implements State {

    /**
     * Set to null when switching to the full state, and obtained again lazily in
     * dispatchTouchEvent.
     */
    private VelocityTracker velocityTracker;
    private boolean dragging;
    private boolean tracking;
    private float lastY;
    private float downY;
    private float downX;
    private float maxY;

    private boolean pointerDown;

    private final ScrollPanel panel;
    private final int maxFlingVelocity;
    private final int touchSlop;

    public HalfVisibleState(ScrollPanel panel) {
        this.panel = panel;
        this.velocityTracker = VelocityTracker.obtain();
        ViewConfiguration viewConfiguration = ViewConfiguration.get(panel.getContext());
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
        this.maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
    }

    private void cancelScroll() {
        panel.cancelScrolling();
    }

    private void applyScrollY(int delta) {
        panel.handleScrollY(delta);
    }

    private boolean isBelowTop(float y) {
        // Touches at or above the visible top are not tracked and pass straight through.
        return y > panel.getVisibleTop();
    }

    private void onGestureEnd(int cancelY, long velocity) {
        if (dragging) {
            // The panel scrolls back up if the finger ended at or above the down point, stayed
            // within slop of it, or rose more than slop from its deepest point; otherwise it goes
            // out. With slop 16, down 300, up 500 and maxY 520, the 20 px rise sends it back up.
            if (cancelY <= downY || (Math.abs(cancelY - downY) <= touchSlop) ||
                    (maxY - cancelY) > touchSlop) {
                scrollBackUp(velocity);
            } else {
                scrollOut();
            }
        }
        tracking = false;
        dragging = false;
    }

    private void scrollBackUp(long velocity) {
        panel.autoScrollUp(velocity);
    }

    private void scrollOut() {
        // The release velocity is not passed on here.
        panel.scrollOutByGesture();
    }

    @Override
    public boolean dispatchTouchEvent(ScrollPanelTouchEventHandler handler, MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                dragging = false;
                downX = event.getX();
                downY = event.getY();
                lastY = downY;
                maxY = 0;
                if (isBelowTop(downY)) {
                    tracking = true;
                    cancelScroll();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (pointerDown)
                    break;
                final float dy = y - lastY;
                final float dx = x - downX;
                final float totalDy = y - downY;
                maxY = Math.max(maxY, y);
                lastY = y;
                if (tracking && !dragging) {
                    // Unlike the full state, a drag can start in either direction and needs no
                    // canDrag check.
                    if (Math.abs(totalDy) > touchSlop && Math.abs(totalDy) > Math.abs(dx) * 2) {
                        dragging = true;
                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        panel.superDispatchTouchEvent(cancelEvent);
                    }
                }
                if (dragging) {
                    // The raw step moves the panel with no damping.
                    applyScrollY(Math.round(dy));
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // Velocity is in pixels per second, capped and negated, so a downward fling is
                // negative.
                onGestureEnd((int) y, -(int) velocityTracker.getYVelocity());
                velocityTracker.clear();
                pointerDown = false;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                pointerDown = false;
                onGestureEnd((int) y, 0);
                velocityTracker.clear();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (!pointerDown) {
                    pointerDown = true;
                    // A second finger ends the gesture once, with zero velocity.
                    onGestureEnd((int) y, 0);
                }
                break;
            }
        }
        return dragging || panel.superDispatchTouchEvent(event);
    }

    @Override
    public void onFullVisible(ScrollPanelTouchEventHandler handler) {
        if (velocityTracker != null) {
            // Released before switching, because the new state obtains its own tracker.
            velocityTracker.recycle();
            velocityTracker = null;
        }
        handler.setState(new FullVisibleState(panel));
    }

}
