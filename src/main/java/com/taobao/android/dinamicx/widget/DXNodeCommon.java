/*
 * Holds a node's basic display state: visibility, gravities, alpha, background color and gradient.
 * deepClone copies them into a new holder, but the gradient object is shared between the two.
 */
package com.taobao.android.dinamicx.widget;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXNodeCommon {
    int visibility = 0;
    int layoutGravity = 0;
    int childGravity = 0;
    float alpha = 1;
    int backGroundColor = 0;
    DXWidgetNode.GradientInfo backgroundGradient;

    static {
        ReportUtil.addClassCallTime(325950245);
    }

    DXNodeCommon deepClone() {
        DXNodeCommon result = new DXNodeCommon();
        result.visibility = visibility;
        result.layoutGravity = layoutGravity;
        result.childGravity = childGravity;
        result.alpha = alpha;
        result.backGroundColor = backGroundColor;
        // Reference copy: a change made to the GradientInfo's contents is seen by both holders.
        result.backgroundGradient = backgroundGradient;

        return result;
    }
}
