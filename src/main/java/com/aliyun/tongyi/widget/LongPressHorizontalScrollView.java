/*
 * Adds long-press and tap detection for an attached TextView inside a horizontal scroller. A touch
 * down seen in onInterceptTouchEvent records the start point, clears the fired flag, keeps a copy
 * of the event for getEvent and schedules a long press for 500ms later. When it fires, the
 * runnable marks the press as handled and calls performLongClick on the text view.
 * Vertical-dominant moves cancel the pending press. After it fires, moves are intercepted so
 * children stop receiving them. An up event reaching onTouchEvent becomes a click only if no long
 * press fired.
 */
package com.aliyun.tongyi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

public class LongPressHorizontalScrollView extends HorizontalScrollView {

    private static final int LONG_PRESS_DURATION = 500;

    private Handler longPressHandler;
    private boolean isLongPressTriggered;
    private float startX;
    private float startY;

    private TextView textView;

    private MotionEvent event;

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            isLongPressTriggered = true;
            if (textView != null) {
                textView.performLongClick();
            }
        }
    };

    public LongPressHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public LongPressHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LongPressHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The Handler uses the looper of the thread that builds the view, so the delayed runnable
        // runs on that same thread.
        longPressHandler = new Handler();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public MotionEvent getEvent() {
        return event;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // MOVE and CANCEL cancel the pending long press. ACTION_UP also cancels it and, unless it
        // already fired, calls performClick.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                longPressHandler.removeCallbacks(longPressRunnable);
                break;
            case MotionEvent.ACTION_UP:
                // 触摸事件序列结束或取消，移除长按检测
                longPressHandler.removeCallbacks(longPressRunnable);
                if (!isLongPressTriggered) {
                    // 此时，确认是短按，因为长按已经被移除
                    if (textView != null) {
                        // 由于没有长按，这里可以安全地触发点击事件
                        textView.performClick();
                    }
                }

                break;
        }
        return super.onTouchEvent(ev);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                isLongPressTriggered = false;
                // A copy is kept because the framework may reuse the incoming event object after
                // dispatch.
                event = MotionEvent.obtain(ev);
                longPressHandler.postDelayed(longPressRunnable, LONG_PRESS_DURATION);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                float deltaX = Math.abs(ev.getX() - startX);
                float deltaY = Math.abs(ev.getY() - startY);
                // Only vertical-dominant movement cancels here. For example, dx=20 and dy=5 leaves
                // the long press pending, so a mostly horizontal drag can still end in a long
                // press.
                if (deltaY > deltaX) {
                    longPressHandler.removeCallbacks(longPressRunnable);

                }
                // Returning true takes the rest of the gesture from the children once the long
                // press has fired.
                if (isLongPressTriggered) {
                    longPressHandler.removeCallbacks(longPressRunnable);
                    return true;
                }

                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
