/*
 * Holds a node's border width, color, type and dash sizes. deepClone(false) returns this same
 * object, so both callers share it and any change shows in both. Only deepClone(true) makes an
 * independent copy.
 */
package com.taobao.android.dinamicx.widget;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXNodeBorder {
    /**
     * A width, dash width or dash gap of -1 marks the value as unset, unlike 0.
     */
    int borderWidth = -1;
    int borderColor = 0;
    int borderType = 0;
    int dashWidth = -1;
    int dashGap = -1;

    static {
        ReportUtil.addClassCallTime(804556033);
    }

    DXNodeBorder deepClone(boolean disableStyle) {
        if (!disableStyle) {
            return this;
        }
        DXNodeBorder result = new DXNodeBorder();
        result.borderWidth = borderWidth;
        result.borderColor = borderColor;
        result.borderType = borderType;
        result.dashWidth = dashWidth;
        result.dashGap = dashGap;
        return result;
    }
}
