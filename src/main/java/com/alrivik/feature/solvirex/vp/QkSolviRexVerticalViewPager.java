package com.alrivik.feature.solvirex.vp;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The flow's pager turned upright: pages follow each other from top to bottom. Each page is drawn
 * moved from the pager's side to its place above or below, and touches reach the pager with their
 * axes swapped, so a vertical drag turns the page.
 */
public class QkSolviRexVerticalViewPager extends QkSolviRexViewPager {

    public QkSolviRexVerticalViewPager(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, (page, position) -> {
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        });
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            return ev;
        }
        float x = ev.getY() / height * width;
        float y = ev.getX() / width * height;
        ev.setLocation(x, y);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
