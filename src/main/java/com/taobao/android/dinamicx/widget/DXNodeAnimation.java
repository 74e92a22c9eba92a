/*
 * Holds a node's transform values, starting at the identity transform: no translation or rotation,
 * and a scale of 1 on both axes. deepClone copies all seven values into a new holder.
 */
package com.taobao.android.dinamicx.widget;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXNodeAnimation {
    /**
     * An int constant that is widened to float when it is assigned to the fields below.
     */
    private static final int DEFAULT = 0;
    float translateX = DEFAULT;
    float translateY = DEFAULT;
    float scaleX = 1;
    float scaleY = 1;
    float rotationX = DEFAULT;
    float rotationY = DEFAULT;
    float rotationZ = DEFAULT;

    static {
        ReportUtil.addClassCallTime(1045365174);
    }

    DXNodeAnimation deepClone() {
        DXNodeAnimation result = new DXNodeAnimation();
        result.translateX = translateX;
        result.translateY = translateY;
        result.scaleX = scaleX;
        result.scaleY = scaleY;
        result.rotationX = rotationX;
        result.rotationY = rotationY;
        result.rotationZ = rotationZ;
        return result;
    }
}
