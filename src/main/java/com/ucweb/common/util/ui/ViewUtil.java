package com.ucweb.common.util.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/** Views taken out of their parent, and points tested against them. */
public class ViewUtil {
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The screen point (raw x, y) falls in the view as it shows on the screen. */
    public static boolean isPointInView(View view, float rawX, float rawY) {
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) rawX, (int) rawY);
    }

    /** Whether a progress (in percent) is complete. */
    public static boolean isProgressFinished(int progress) {
        return progress >= 100;
    }
}
