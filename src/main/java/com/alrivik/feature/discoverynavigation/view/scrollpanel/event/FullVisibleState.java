/*
 * Handles touch gestures while the scroll panel is fully shown. A downward, mostly vertical drag
 * that begins where the panel allows dragging takes over the gesture and moves the panel with
 * growing resistance. On release the panel either scrolls out or scrolls back up.
 * dispatchTouchEvent feeds every event into the velocity tracker and records the down, last and
 * deepest Y positions. Once dragging starts, children get a cancel event and later events are
 * consumed; otherwise events go to the panel's default dispatch.
 */
package com.alrivik.feature.discoverynavigation.view.scrollpanel.event;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.alrivik.feature.discoverynavigation.view.scrollpanel.ScrollPanel;

/**
 * 滚动面板处于完全显示时的手势处理
 */
public class FullVisibleState implements State {
    private VelocityTracker velocityTracker;
    private boolean dragging;
    private boolean tracking;
    private float lastY;
    private float downY;
    private float downX;
    /**
     * Largest Y seen since ACTION_DOWN, used to tell whether the finger moved back up before
     * release.
     */
    private float maxY;

    /**
     * Set when a second pointer goes down; MOVE events are ignored until UP or CANCEL clears it.
     */
    private boolean pointerDown;

    private final ScrollPanel panel;
    private final int maxFlingVelocity;
    private final int touchSlop;

    /**
     * Whether the panel allowed dragging at the down position, fixed at ACTION_DOWN.
     */
    private boolean startDraggable;

    public FullVisibleState(ScrollPanel panel) {
        this.panel = panel;
        this.velocityTracker = VelocityTracker.obtain();
        ViewConfiguration viewConfiguration = ViewConfiguration.get(panel.getContext());
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
        this.maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
    }

    private boolean canDrag(float y) {
        return panel.canDrag(y);
    }

    private void cancelScroll() {
        panel.cancelScrolling();
    }

    // 向下拖动越远，阻尼越大
    private int dampedDelta(float delta, float startY, float y) {
        // Factor is (1 - progress)^4, where progress is half the downward distance over panel
        // height, capped at 1; height 1000 and 400 down gives 0.8^4 ≈ 0.41, so a delta of 10
        // becomes 4. The factor reaches 0 at twice the height, and stays 1 above the start point
        // or when the height is 0.
        float factor = 1;
        if (y > startY && panel.getHeight() > 0) {
            float progress = Math.min(1, (y - startY) / panel.getHeight() * 0.5f);
            float invert = 1 - progress;
            factor = invert * (invert * invert * invert);
        }
        return Math.round(delta * factor);
    }

    private void applyScrollY(int delta) {
        panel.handleScrollY(delta);
    }

    private boolean canStartTracking(float y) {
        // Always true, so every ACTION_DOWN starts tracking and stops any panel scroll in
        // progress.
        return true;
    }

    private void onGestureEnd(int cancelY, long velocity) {
        if (dragging) {
            // && binds tighter than ||: the panel scrolls out if the drag went more than a sixth
            // of the height down without backing up more than touchSlop from maxY, or if a fast
            // fling ends below the down point. With height 1200, down 100, up 350 and maxY 360,
            // 250 > 200 and the 10 px backtrack is within slop, so it goes out.
            if ((int) Math.abs(cancelY - downY) > (panel.getHeight() / 6) && !((maxY - cancelY) > touchSlop) ||
                    Math.abs(velocity) > (maxFlingVelocity / 8) && cancelY > downY) {
                panel.scrollOutByGesture(velocity);
            } else {
                panel.autoScrollUp(velocity);
            }
        }
        // Reset runs even when no drag began, so the next gesture starts clean.
        tracking = false;
        dragging = false;
    }

    @Override
    public boolean dispatchTouchEvent(ScrollPanelTouchEventHandler handler, MotionEvent event) {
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
                startDraggable = canDrag(downY);
                if (canStartTracking(downY)) {
                    tracking = true;
                    // Stops any running panel animation so the finger takes control.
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
                lastY = y;
                maxY = Math.max(maxY, y);
                // Both the down-time flag and a fresh canDrag check must hold for a drag to start.
                if (tracking && !dragging && canDrag(downY) && startDraggable) {
                    // Starts only downward, past touchSlop, and at least twice as vertical as
                    // horizontal, with horizontal measured from downX.
                    if (totalDy > 0 && Math.abs(totalDy) > touchSlop && Math.abs(totalDy) > Math.abs(dx) * 2) {
                        dragging = true;
                        // Children get a copy of this event marked as cancel, so they stop
                        // handling a gesture the panel now owns.
                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        panel.superDispatchTouchEvent(cancelEvent);
                    }
                }
                if (dragging) {
                    // dy is the step since the last move, and each step is damped by the current
                    // total distance.
                    applyScrollY(Math.round(dampedDelta(dy, downY, y)));
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Units of 1000 give pixels per second, capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // Y velocity is negated, so a downward fling arrives as a negative value.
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
        // While dragging, events are consumed and never reach children.
        return dragging || panel.superDispatchTouchEvent(event);
    }

    @Override
    public void onFullVisible(ScrollPanelTouchEventHandler handler) {

    }
}
