/*
 * Turns raw touches on a view into camera gestures and forwards them to an optional
 * CustomTouchListener. onTouch feeds each event to a ScaleGestureDetector, whose pinch factor
 * becomes zoom calls. Unless a pinch has started in the current touch sequence, it also feeds the
 * event to a GestureDetector, which reports single taps, double taps and horizontal flings as
 * click, doubleClick, swipePre and swipeNext. The scaleInProgress flag links the two detectors and
 * is cleared at the end of each sequence.
 */
package com.aliyun.tongyi.camerax.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraXPreviewViewTouchListener implements View.OnTouchListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both detectors are built in the constructor from the listener fields further down; Java runs
     * those field initializers before the constructor body, so they are non-null when passed in.
     */
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * May stay null; every callback checks it before forwarding.
     */
    private CustomTouchListener customTouchListener;
    private boolean scaleInProgress = false;

    static {
        ReportUtil.addClassCallTime(1547066646);
    }

    public CameraXPreviewViewTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    public void setCustomTouchListener(CustomTouchListener customTouchListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, customTouchListener});
            return;
        }
        this.customTouchListener = customTouchListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, v, event});
        }
        scaleDetector.onTouchEvent(event);
        // Once a pinch is seen, the flag stays set for the rest of the sequence, even after a
        // finger lifts, so a pinch that ends in a quick slide is not also taken as a fling or a
        // tap.
        if (scaleDetector.isInProgress()) {
            scaleInProgress = true;
        }
        if (!scaleInProgress) {
            gestureDetector.onTouchEvent(event);
        }
        // The reset comes after the detectors have seen the event, so the closing UP of a pinch is
        // still kept from the gesture detector.
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL || event.getActionMasked() == MotionEvent.ACTION_UP) {
            scaleInProgress = false;
        }
        // Consuming every event keeps the whole sequence, from DOWN through UP, coming to the
        // detectors.
        return true;
    }

    ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(1792402162);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, detector});
            }
            // Because onScale returns true, the factor is measured from the previous scale event:
            // a finger span growing from 200 to 220 px yields zoom(1.1), a step ratio rather than
            // a total since the pinch began.
            float scaleRatio = detector.getScaleFactor();
            if (customTouchListener != null) {
                customTouchListener.zoom(scaleRatio);
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(@NonNull ScaleGestureDetector detector) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, detector});
            }
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(@NonNull ScaleGestureDetector detector) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, detector});
                return;
            }
            super.onScaleEnd(detector);
        }
    };

    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        private static transient ISurgeon $surgeonFlag;
        private static final int SWIPE_DISTANCE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        static {
            ReportUtil.addClassCallTime(176032010);
        }

        // Fires only after the double-tap timeout passes with no second tap, because this listener
        // also acts as the detector's double-tap listener. x and y are in the touched view's own
        // pixels.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, e});
            }
            if (customTouchListener != null) {
                customTouchListener.click(e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, e});
            }
            if (customTouchListener != null) {
                customTouchListener.doubleClick(e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, e});
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, e1, e2, velocityX, velocityY});
            }
            float distanceX = e2.getX() - e1.getX();
            float distanceY = e2.getY() - e1.getY();
            // Needs a mostly horizontal move of more than 100 px and a horizontal speed above 100
            // px/s. For a start x of 300 and an end x of 150, with a y change of 20 and velocityX
            // of -800, distanceX is -150, so swipeNext is called; the mirrored rightward move
            // calls swipePre.
            if (Math.abs(distanceX) > Math.abs(distanceY) && (Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD)) {
                if (distanceX > 0) {
                    if (customTouchListener != null) {
                        customTouchListener.swipePre();
                    }
                } else {
                    if (customTouchListener != null) {
                        customTouchListener.swipeNext();
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Receives the decoded gestures: click and doubleClick get touch coordinates, and zoom gets
     * the step pinch factor.
     */
    public interface CustomTouchListener {
        void click(float x, float y);

        void doubleClick(float x, float y);

        void zoom(float scale);

        void swipePre();

        void swipeNext();
    }
}
