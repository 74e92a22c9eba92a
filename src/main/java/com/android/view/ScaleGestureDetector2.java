package com.android.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The editor's pinch detector: Android's ScaleGestureDetector, whose callbacks hand over this
 * detector, so the listeners read the factor and focus from it.
 */
public class ScaleGestureDetector2 {

    public interface OnScaleGestureListener {
        boolean onScale(ScaleGestureDetector2 detector);

        boolean onScaleBegin(ScaleGestureDetector2 detector);

        void onScaleEnd(ScaleGestureDetector2 detector);
    }

    public static class SimpleOnScaleGestureListener implements OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector2 detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector2 detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector2 detector) {
        }
    }

    private final ScaleGestureDetector detector;

    public ScaleGestureDetector2(Context context, final OnScaleGestureListener listener) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                return listener.onScale(ScaleGestureDetector2.this);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                return listener.onScaleBegin(ScaleGestureDetector2.this);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector d) {
                listener.onScaleEnd(ScaleGestureDetector2.this);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public boolean isInProgress() {
        return detector.isInProgress();
    }

    public float getScaleFactor() {
        return detector.getScaleFactor();
    }

    public float getFocusX() {
        return detector.getFocusX();
    }

    public float getFocusY() {
        return detector.getFocusY();
    }
}
