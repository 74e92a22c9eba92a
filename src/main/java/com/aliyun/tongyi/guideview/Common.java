/*
 * Static helpers for the guide view. One turns a Component into a view that carries its placement
 * settings; the other finds where a view sits in its window relative to a given origin.
 */
package com.aliyun.tongyi.guideview;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

class Common {

    static View componentToView(LayoutInflater inflater, Component c) {
        View componentView = c.getView(inflater);
        MaskView.LayoutParams lp = new MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.offsetX = c.getXOffset();
        lp.offsetY = c.getYOffset();
        lp.targetAnchor = c.getAnchor();
        lp.targetParentPosition = c.getFitPosition();
        componentView.setLayoutParams(lp);
        return componentView;
    }
    /**
     * Uses the measured size, so the view must already be measured. For example, a view at window
     * position (100,200) measured 50x30, with dx=0 and dy=80, gives Rect(100,120,150,150).
     */
    static Rect getViewAbsRect(View view, int dx, int dy) {
        final int[] location = new int[2];
        view.getLocationInWindow(location);
        Rect frame = new Rect();
        frame.set(location[0], location[1], location[0] + view.getMeasuredWidth(),
                location[1] + view.getMeasuredHeight());
        frame.offset(-dx, -dy);
        return frame;
    }
}
