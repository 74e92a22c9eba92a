/*
 * Builds draggable floating views from a layout resource in two ways: one positioned by
 * FrameLayout margins inside a view hierarchy, and one positioned by WindowManager.LayoutParams
 * x/y in its own window. Both install a touch listener that treats movement beyond 20 pixels from
 * the press point as a drag. It consumes the events of a drag so the click listener does not fire,
 * and otherwise lets the press through as a click that reaches the caller's listener. The window
 * variant stores its last dragged position in posX/posY, so a later view starts where the previous
 * one was left.
 */
package com.alibaba.aes.autolog.util;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class FloatViewUtil {

    /**
     * Last x of a window-positioned view after a drag; -1 means no drag has happened yet, so the
     * first layout falls back to the right edge.
     */
    private static int posX = -1;
    private static int posY = -1;

    public static int getPosX() {
        return posX;
    }

    public static int getPosY() {
        return posY;
    }

    /**
     * Returns the inflated view with its FrameLayout margins already set; it is not added anywhere
     * here, so the caller places it in a parent.
     */
    public static View createFloatView(Application application, int layoutId, View.OnClickListener onClickListener){
        final WeakReference<View.OnClickListener> clickListener = new WeakReference<>(onClickListener);

        final WindowManager wm =
                (WindowManager)application.getSystemService(Context.WINDOW_SERVICE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        final View mFloatLayout = LayoutInflater.from(application).inflate(layoutId, null);
        mFloatLayout.setLayoutParams(params);
        // Measuring with UNSPECIFIED specs before the view is attached gives its natural size,
        // which the start margins and the drag clamping below read through getMeasuredWidth and
        // getMeasuredHeight.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Starts flush with the right screen edge with its top at half the display height, e.g. a
        // 1080-wide display and a 120-wide view give leftMargin 960.
        params.leftMargin = wm.getDefaultDisplay().getWidth() - mFloatLayout.getMeasuredWidth();
        params.topMargin = wm.getDefaultDisplay().getHeight() / 2;

        mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        beginX = event.getRawX();
                        beginY = event.getRawY();
                        // Reset on every press so a previous drag does not carry over into this
                        // gesture.
                        isReadyToMove = false;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Once either axis strays more than 20 px from the press point, the rest
                        // of the gesture, including ACTION_UP, is handled as a drag.
                        if (Math.abs(event.getRawY() - beginY) > 20 ||
                                Math.abs(event.getRawX() - beginX) > 20) {
                            isReadyToMove = true;
                        }
                        break;
                }
                // Returning true for a drag consumes the event, so onClick is not delivered at
                // ACTION_UP; returning false leaves taps to the view's normal click handling.
                if (isReadyToMove) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mFloatLayout.getLayoutParams();
                    // Centres the view horizontally on the finger, clamped to the range 0 to
                    // displayWidth - viewWidth; e.g. display 1080, view 120, finger at 1070 gives
                    // 1010, which is over 960, so leftMargin becomes 960.
                    if ((int)event.getRawX() - mFloatLayout.getMeasuredWidth()/2 > wm.getDefaultDisplay().getWidth() - mFloatLayout.getMeasuredWidth()) {
                        params.leftMargin = wm.getDefaultDisplay().getWidth() - mFloatLayout.getMeasuredWidth();
                    } else if ((int) event.getRawX() - mFloatLayout.getMeasuredWidth()/2 < 0) {
                        params.leftMargin = 0;
                    } else {
                        params.leftMargin = (int)event.getRawX() - mFloatLayout.getMeasuredWidth()/2;
                    }
                    // Vertically the view is centred on the finger and raised 25 px, with no
                    // clamping, so it can be dragged partly past the top or bottom.
                    params.topMargin = (int)event.getRawY() - mFloatLayout.getMeasuredHeight()/2 - 25;
                    mFloatLayout.setLayoutParams(params);
                    return true;
                }
                return false;
            }
        });

        mFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    View.OnClickListener listener = clickListener.get();
                    if (listener != null) {
                        listener.onClick(v);
                    } else {
                        onClickListener.onClick(v);
                    }
                }
            }
        });

        return mFloatLayout;
    }

    /**
     * The caller must add the returned view to mWindowManager with this same layoutParams object.
     * The listeners change layoutParams in place and call updateViewLayout, which needs the view
     * attached to that manager.
     */
    public static View createWindowManagerFloatView(Application application,
                        final WindowManager mWindowManager, final WindowManager.LayoutParams layoutParams,
                        int layoutId, View.OnClickListener onClickListener) {
        final WeakReference<View.OnClickListener> clickListener = new WeakReference<>(onClickListener);

        // This manager is used only to read the display size; position updates go through the
        // caller's mWindowManager.
        final WindowManager wm =
                (WindowManager)application.getSystemService(Context.WINDOW_SERVICE);

        final View mFloatLayout = LayoutInflater.from(application).inflate(layoutId, null);

        mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
            int  paramX, paramY;
            WindowManager.LayoutParams params;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        beginX = event.getRawX();
                        beginY = event.getRawY();
                        isReadyToMove = false;
                        // Takes a snapshot of the window position at press time, so each move is
                        // applied as a delta from it rather than accumulating.
                        params = layoutParams;
                        paramX = params.x;
                        paramY = params.y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getRawY() - beginY) > 20 ||
                                Math.abs(event.getRawX() - beginX) > 20) {
                            isReadyToMove = true;
                        }
                        break;
                }
                if (isReadyToMove) {
                    // New position is the press-time position plus finger travel, e.g. x 900
                    // pressed at raw 1000 and moved to 940 gives 840. Unlike the margin variant
                    // there is no clamping, and the value is also kept in posX/posY for the next
                    // view.
                    posX = layoutParams.x = paramX + (int) (event.getRawX() - beginX);
                    posY = layoutParams.y = paramY + (int) (event.getRawY() - beginY);

                    mWindowManager.updateViewLayout(mFloatLayout, layoutParams);
                    return true;
                }
                return false;
            }
        });

        mFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    View.OnClickListener listener = clickListener.get();
                    if (listener != null) {
                        listener.onClick(v);
                    } else {
                        onClickListener.onClick(v);
                    }
                }
            }
        });

        // Sets the starting position on the first layout only, when the measured size is known.
        // isCreated makes later layout passes, including those caused by updateViewLayout here or
        // during drags, do nothing.
        mFloatLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            boolean isCreated = false;
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (!isCreated) {
                    isCreated = true;
                    // Uses the last dragged position if there is one, otherwise the right edge and
                    // a top of half the display height minus the view's height.
                    layoutParams.x = posX != -1?posX:wm.getDefaultDisplay().getWidth() - mFloatLayout.getMeasuredWidth();
                    layoutParams.y = posY != -1?posY:wm.getDefaultDisplay().getHeight() / 2 - mFloatLayout.getMeasuredHeight();

                    mWindowManager.updateViewLayout(mFloatLayout, layoutParams);
                }
            }
        });
        return mFloatLayout;
    }

    /**
     * Press state is static, so every touch listener this class installs reads and writes these
     * same three fields; each ACTION_DOWN resets them.
     */
    static float beginX;
    static float beginY;
    static boolean isReadyToMove;

}
