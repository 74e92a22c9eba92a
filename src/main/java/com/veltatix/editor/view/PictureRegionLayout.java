/*
 * Hands touch handling to an optional MotionEventHelper set through setMotionEventHelper, falling
 * back to plain FrameLayout behaviour while none is set. With a helper present, dispatch first
 * lets it consume each event, interception takes the gesture away from children while the helper
 * reports magnify mode, and the layout's own touch handling returns whatever the helper decides.
 */
package com.veltatix.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veltatix.editor.utils.MotionEventHelper;

public class PictureRegionLayout extends FrameLayout{
    private static final String TAG = "PictureRegionLayout";
    /**
     * Null until setMotionEventHelper is called; while it is null every touch override below
     * defers to FrameLayout.
     */
    private MotionEventHelper mMotionEventHelper;

    public PictureRegionLayout(@NonNull Context context) {
        this(context, null);
    }

    public PictureRegionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureRegionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initListener();
    }

    private void initListener() {

    }

    private void initView(Context context) {

    }

    /**
     * A listener passed here is neither kept nor forwarded to the base class.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener l) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When handleTouch returns true the event is consumed here, before children or
        // onTouchEvent see it.
        if(mMotionEventHelper != null){
            if(mMotionEventHelper.handleTouch(ev)){
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(mMotionEventHelper != null){
            // Returning true stops children from receiving the rest of the gesture and routes it
            // to this layout's onTouchEvent.
            if(mMotionEventHelper.isMagnifyMode(ev)){
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mMotionEventHelper != null){
            // With a helper set, its result alone decides whether this layout keeps receiving the
            // gesture; FrameLayout's own handling is skipped.
            return mMotionEventHelper.handleTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setMotionEventHelper(MotionEventHelper motionEventHelper){
        mMotionEventHelper = motionEventHelper;
    }
}
