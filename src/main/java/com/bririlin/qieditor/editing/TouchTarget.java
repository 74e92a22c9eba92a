/*
 * A touch handler: it accepts a global ITouchListener and answers onTouch for a point, given as a
 * TouchEvent, together with a matrix.
 */
package com.bririlin.qieditor.editing;

import android.graphics.Matrix;

import com.taobao.codetrack.sdk.util.ReportUtil;

public interface TouchTarget {

    class TouchEvent {

        /**
         * Public and mutable, so any holder of the event can change the point.
         */
        public float x, y;

        static {
            ReportUtil.addClassCallTime(2098262922);
        }

        public TouchEvent(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    void setGlobalTouchListener(ITouchListener listener);

    boolean onTouch(Matrix matrix, TouchEvent e);
}
