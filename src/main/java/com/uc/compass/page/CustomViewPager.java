/*
 * A ViewPager whose paging can be switched off and whose dispatch swallows exceptions, returning
 * false as if the touch went unhandled. In restrict mode it decides on every move whether the
 * parent may intercept by comparing horizontal and vertical movement since the previous event.
 */
package com.uc.compass.page;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CustomViewPager extends ViewPager {
    private boolean enableRestrict = false;

    /**
     * Raw screen coordinates from the last DOWN or MOVE, used for per-step deltas rather than the
     * total distance from the touch-down.
     */
    int lastX = -1;
    int lastY = -1;
    private boolean isScrollable = true;

    static {
        ReportUtil.addClassCallTime(1708992549);
    }

    public CustomViewPager(@NonNull Context context) {
        super(context);
        setWillNotDraw(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!enableRestrict) {
            try {
                return super.dispatchTouchEvent(ev);
            } catch (Exception e) {
                // The unrestricted path catches any Exception, while the restricted path below
                // catches only IllegalArgumentException.
                return false;
            }
        }

        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Ties favour horizontal movement. A step of dx=5, dy=5 keeps the parent blocked,
                // while dx=2, dy=8 lets the parent intercept the vertical scroll.
                if (Math.abs(x - lastX) >= Math.abs(y - lastY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = x;
                lastY = y;
                break;
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false stops paging, but touches still reach the children through
        // dispatchTouchEvent.
        return isScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScrollable && super.onTouchEvent(ev);
    }

    //设置是否开启限制
    public void setEnableRestrict(boolean enableRestrict) {
        this.enableRestrict = enableRestrict;
    }

    public void setScrollable(boolean srollable) {
        this.isScrollable = srollable;
    }
}
