/*
 * Holds a node's overall and per-corner radii, all starting at 0. As in DXNodeBorder,
 * deepClone(false) returns this same object, which callers then share. Only deepClone(true) builds
 * a separate copy.
 */
package com.taobao.android.dinamicx.widget;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXNodeCorner {
    int cornerRadius = 0;
    int cornerRadiusLeftTop = 0;
    int cornerRadiusRightTop = 0;
    int cornerRadiusLeftBottom = 0;
    int cornerRadiusRightBottom = 0;

    static {
        ReportUtil.addClassCallTime(1276242845);
    }

    DXNodeCorner deepClone(boolean disableStyle) {
        if (!disableStyle) {
            return this;
        }
        DXNodeCorner result = new DXNodeCorner();
        result.cornerRadius = cornerRadius;
        result.cornerRadiusLeftTop = cornerRadiusLeftTop;
        result.cornerRadiusRightTop = cornerRadiusRightTop;
        result.cornerRadiusLeftBottom = cornerRadiusLeftBottom;
        result.cornerRadiusRightBottom = cornerRadiusRightBottom;

        return result;
    }
}
