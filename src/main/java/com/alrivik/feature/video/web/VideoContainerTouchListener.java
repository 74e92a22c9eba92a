package com.alrivik.feature.video.web;

import android.view.MotionEvent;

/**
 * Hears every touch that a video container's window dispatches, before its views do: whether a
 * finger is down on the container, and where it went down.
 */
public class VideoContainerTouchListener {
    private boolean mTouching;
    private float mDownX;
    private float mDownY;

    public void videoContainerDispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                break;
            default:
                break;
        }
    }

    public boolean isTouching() {
        return mTouching;
    }

    public float getDownX() {
        return mDownX;
    }

    public float getDownY() {
        return mDownY;
    }
}
