/*
 * Package-private wrappers that read a MotionEvent axis value, either for the first pointer or for
 * the pointer at a given index.
 */
package com.alrivik.ui.widget.draganddroplistview;

import android.view.MotionEvent;

public class MotionEventCompatHoneycombMr1 {

    MotionEventCompatHoneycombMr1() {
    }

    static float getAxisValue(MotionEvent event, int axis) {
        return event.getAxisValue(axis);
    }

    static float getHistoricalAxisValue(MotionEvent event, int axis, int pointerIndex) {
        return event.getAxisValue(axis, pointerIndex);
    }
}
