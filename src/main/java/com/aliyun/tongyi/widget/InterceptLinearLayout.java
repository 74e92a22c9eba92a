/*
 * A LinearLayout that takes every touch event it receives and keeps its parent from intercepting
 * while a finger is down. ACTION_DOWN asks the parent not to intercept, ACTION_UP clicks and lifts
 * that request, and ACTION_CANCEL only lifts it. Both methods may first hand the call to
 * $surgeonFlag.
 */
package com.aliyun.tongyi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class InterceptLinearLayout extends LinearLayout {
    private static transient ISurgeon $surgeonFlag;

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        // When InstrumentAPI.support accepts the shared static flag for this key, surgeon$dispatch
        // handles the whole call and its result is returned unchanged.
        if (InstrumentAPI.support(surgeon, "-1008368097")) {
            return (Boolean) surgeon.surgeon$dispatch("-1008368097", new Object[]{this, event});
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                performClick();
                // Lifting the request after the click hands later gestures back to the parent.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        // Returning true for every action, MOVE included, keeps this view the target of the
        // gesture, so UP always arrives here even when the finger has left the bounds.
        return true;
    }

    @Override
    public boolean performClick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "194807709")) {
            return (Boolean) surgeon.surgeon$dispatch("194807709", new Object[]{this});
        }
        return super.performClick();
    }
}
