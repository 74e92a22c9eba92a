/*
 * Static pass-through that returns the input source flags of a MotionEvent.
 */
package com.alrivik.ui.widget.draganddroplistview;

import android.view.MotionEvent;

public class MotionEventCompatGingerbread {

    MotionEventCompatGingerbread() {
    }

    public static int getSource(MotionEvent event) {
        return event.getSource();
    }
}
