/*
 * Holds a node's laid-out edges and measured size, along with the last width and height measure
 * specs. deepClone copies all eight ints into a new holder, so a copy keeps the same previous
 * specs as the node it came from.
 */
package com.taobao.android.dinamicx.widget;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXNodeFrame {
    int bottom;
    int left;
    int measuredHeight;
    int measuredWidth;
    int right;
    int top;

     /**
      * Both previous specs start at Integer.MIN_VALUE until a measure spec is stored in them.
      */
     int oldWidthMeasureSpec = Integer.MIN_VALUE;
     int oldHeightMeasureSpec = Integer.MIN_VALUE;

    static {
        ReportUtil.addClassCallTime(443762954);
    }

    DXNodeFrame deepClone() {
        DXNodeFrame result = new DXNodeFrame();
        result.bottom = bottom;
        result.left = left;
        result.top = top;
        result.right = right;
        result.measuredHeight = measuredHeight;
        result.measuredWidth = measuredWidth;
        result.oldHeightMeasureSpec = oldHeightMeasureSpec;
        result.oldWidthMeasureSpec = oldWidthMeasureSpec;
        return result;
    }
}
