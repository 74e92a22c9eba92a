package com.ucweb.common.util.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** View helpers. */
public class ViewHelper {
    /**
     * Lets the view take touches up to {@code extraPx} beyond each of its edges, through a touch
     * delegate on its parent once it is laid out.
     */
    public static void expandTouchArea(final View view, final int extraPx) {
        if (view == null) {
            return;
        }
        view.post(() -> {
            if (!(view.getParent() instanceof View)) {
                return;
            }
            View parent = (View) view.getParent();
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.left -= extraPx;
            bounds.top -= extraPx;
            bounds.right += extraPx;
            bounds.bottom += extraPx;
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }
}
