/*
 * Reads size, margin and gravity numbers from a JSON style string and turns them into FrameLayout
 * parameters. It also offers touch helpers: enlarging a view's hit area through its parent's
 * TouchDelegate, testing a screen point against a view, and testing two rectangles for overlap.
 * Style JSON that fails to parse falls back to defaults instead of throwing.
 */
package com.uc.miniprogram.util;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.device.HardwareUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayUtil {
    static {
        ReportUtil.addClassCallTime(734929942);
    }

    /**
     * Returns defaultValue when the style is not valid JSON or lacks height. A height given as a
     * numeric string is coerced by optInt.
     */
    public static int getHeight(String style, int defaultValue) {
        int height = 0;
        try {
            height = new JSONObject(style).optInt("height", defaultValue);
        } catch (JSONException e) {
            height = defaultValue;
        }
        return height;
    }

    public static int getWidth(String style, int defaultValue) {
        int width = 0;
        try {
            width = new JSONObject(style).optInt("width", defaultValue);
        } catch (JSONException e) {
            width = defaultValue;
        }
        return width;
    }

    public static int getHeight(String style) {
        return getHeight(style, 0);
    }

    /**
     * The default width is the device width from HardwareUtil, while getHeight(style) defaults to
     * 0.
     */
    public static int getWidth(String style) {
        return getWidth(style, HardwareUtil.getDeviceWidth());
    }

    /**
     * Starts as WRAP_CONTENT in both directions. Missing margins become 0, and a missing gravity
     * becomes 0, which maps to top-left. If parsing fails, the wrap-content params come back with
     * no margins and without gravity set.
     */
    public static FrameLayout.LayoutParams transferLayoutParamsFromStyle(String style) {
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        try {
            JSONObject styleJsonObj = new JSONObject(style);
            layoutParams.leftMargin = styleJsonObj.optInt("left");
            layoutParams.topMargin = styleJsonObj.optInt("top");
            layoutParams.rightMargin = styleJsonObj.optInt("right");
            layoutParams.bottomMargin = styleJsonObj.optInt("bottom");
            int gravityValue = styleJsonObj.optInt("gravity");
            layoutParams.gravity = getGravity(gravityValue);
        } catch (JSONException e) {
        }
        return layoutParams;
    }

    /**
     * Codes 1 to 8 walk a 3x3 grid row by row (top, middle, bottom), each row from left to right.
     * Code 0, or any unlisted code, is the top-left cell. For example, 4 is the center and 5 is
     * vertically centered on the right.
     */
    public static int getGravity(int gravityValue) {
        int targetGravity = Gravity.TOP | Gravity.LEFT;
        switch (gravityValue) {
            case 1:
                targetGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case 2:
                targetGravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case 3:
                targetGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            case 4:
                targetGravity = Gravity.CENTER;
                break;
            case 5:
                targetGravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
            case 6:
                targetGravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 7:
                targetGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            case 8:
                targetGravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            default:
                targetGravity = Gravity.TOP | Gravity.LEFT;
                break;
        }
        return targetGravity;
    }

    /**
     * The work is posted to the parent so it runs on a later turn of the UI message queue, by
     * which time the view has usually been laid out and getHitRect gives real bounds. Each
     * argument grows one side in pixels: top 10 moves the hit rect's top edge 10 pixels up. A
     * parent holds one TouchDelegate, so a later call for another child replaces this one. Nothing
     * happens if the view has no parent yet.
     */
    public static void expandViewTouchDelegate(final View view, final int left,
                                               final int top, final int right, final int bottom) {
        if (view.getParent() == null) {
            return;
        }
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                // Enables the view as a side effect before its bounds are taken.
                view.setEnabled(true);
                view.getHitRect(bounds);

                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                // Guards against the view having lost its parent before the runnable ran; a null
                // parent fails this check.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * x and y must be screen coordinates, because the view's position comes from
     * getLocationOnScreen. Edges count as inside, and the measured size is used rather than the
     * laid-out size.
     */
    public static boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }

        int[] location = new int[2];

        view.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];

        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * Strict comparisons mean that rectangles which only share an edge, such as one with right 10
     * and another with left 10, do not overlap.
     */
    public static boolean isOverlapRect(Rect rect1, Rect rect2) {
        return rect1.right > rect2.left && rect2.right > rect1.left && rect1.bottom > rect2.top
                && rect2.bottom > rect1.top;
    }
}
