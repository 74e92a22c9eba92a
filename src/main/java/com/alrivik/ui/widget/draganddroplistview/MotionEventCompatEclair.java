/*
 * Static pass-throughs to the multi-pointer accessors of MotionEvent, taking the event as an
 * argument; each returns the framework result unchanged.
 */
package com.alrivik.ui.widget.draganddroplistview;

import android.view.MotionEvent;

public class MotionEventCompatEclair {

    MotionEventCompatEclair() {
    }

    /**
     * Maps a pointer id to its index in this event, or -1 when that pointer is not present.
     */
    public static int findPointerIndex(MotionEvent event, int pointerId) {
        return event.findPointerIndex(pointerId);
    }

    public static int getPointerCount(MotionEvent event) {
        return event.getPointerCount();
    }

    public static int getPointerId(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }

    public static float getX(MotionEvent event, int pointerIndex) {
        return event.getX(pointerIndex);
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
