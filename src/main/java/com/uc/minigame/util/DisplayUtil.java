/*
 * Helpers that size and place views from small JSON style strings, enlarge a view's touch area,
 * and test rectangles and screen points for overlap. Width, height, margins and a 0–8 gravity code
 * are read with optInt, so missing keys and unparseable JSON fall back to defaults instead of
 * throwing. The expand method schedules its work on the parent's message queue, so the hit rect is
 * read after pending layout passes.
 */
package com.uc.minigame.util;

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
        ReportUtil.addClassCallTime(1820165770);
    }

    public static void expandViewTouchDelegate(final View view, final int left,
                                               final int top, final int right, final int bottom) {
        // Without a parent there is no view to host the delegate, so nothing is scheduled.
        if (view.getParent() == null) {
            return;
        }
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // getHitRect is in parent coordinates; e.g. hit rect (10,20,50,60) with all four
                // amounts 5 becomes (5,15,55,65).
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                // A view holds only one TouchDelegate, so this replaces any delegate the parent
                // already had.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    public static int getWidth(String jsonStr) {
        // A missing width defaults to the full device width, while a missing height defaults to 0.
        return getWidth(jsonStr, HardwareUtil.getDeviceWidth());
    }

    public static int getHeight(String jsonStr) {
        return getHeight(jsonStr, 0);
    }

    public static int getHeight(String jsonStr, int defaultHeight) {
        int height = defaultHeight;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            height = jsonObject.optInt("height", defaultHeight);
        } catch (JSONException e) {
        }
        return height;
    }

    public static int getWidth(String jsonStr, int defaultWidth) {
        int width = defaultWidth;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            width = jsonObject.optInt("width", defaultWidth);
        } catch (JSONException e) {
        }
        return width;
    }

    public static FrameLayout.LayoutParams transferLayoutParamsFromStyle(String jsonStr) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        try {
            // optInt never throws, so only this constructor can fail; on failure the params keep
            // WRAP_CONTENT, zero margins and no gravity set.
            JSONObject jsonObject = new JSONObject(jsonStr);
            layoutParams.leftMargin = jsonObject.optInt("left");
            layoutParams.topMargin = jsonObject.optInt("top");
            layoutParams.rightMargin = jsonObject.optInt("right");
            layoutParams.bottomMargin = jsonObject.optInt("bottom");
            layoutParams.gravity = getGravity(jsonObject.optInt("gravity"));
        } catch (JSONException ex) {
        }
        return layoutParams;
    }

    public static boolean isOverlapRect(Rect rect1, Rect rect2) {
        // Strict comparisons mean rectangles that only share an edge do not overlap: (0,0,10,10)
        // and (10,0,20,10) fail on 10 > 10.
        return rect1.right > rect2.left && rect2.right > rect1.left && rect1.bottom > rect2.top && rect2.bottom > rect1.top;
    }

    /**
     * x and y must be screen coordinates, and the view must already be measured. Bounds are
     * inclusive: a view at (100,200) sized 50x30 accepts x 100–150 and y 200–230.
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
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * Maps a 3x3 grid in reading order: 0 top-left, 1 top-center, 2 top-right, 3 to 5 the middle
     * row, 6 to 8 the bottom row; any other value falls back to top-left.
     */
    public static int getGravity(int direction) {
        int gravity = Gravity.TOP | Gravity.LEFT;
        switch (direction) {
            case 1: {
                gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            }
            case 2: {
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            }
            case 3: {
                gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            }
            case 4: {
                gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                break;
            }
            case 5: {
                gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
            }
            case 6: {
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            }
            case 7: {
                gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            }
            case 8: {
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            }
            case 0:
            default: {
                gravity = Gravity.TOP | Gravity.LEFT;
                break;
            }
        }
        return gravity;
    }
}
