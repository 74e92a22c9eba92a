/*
 * Holds a node's accessibility flag, text and role. deepClone copies all three fields into a new
 * holder.
 */
package com.taobao.android.dinamicx.widget;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXNodeAccessibility {
    /**
     * Starts at -1, a value distinct from any that callers set explicitly.
     */
    int accessibility = -1;
    String accessibilityText;
    String accessibilityRole;

    static {
        ReportUtil.addClassCallTime(1708788408);
    }

    /**
     * Copying the two Strings by reference is a full copy, since Strings are immutable.
     */
    DXNodeAccessibility deepClone() {
        DXNodeAccessibility result = new DXNodeAccessibility();
        result.accessibility = accessibility;
        result.accessibilityText = accessibilityText;
        result.accessibilityRole = accessibilityRole;
        return result;
    }
}
