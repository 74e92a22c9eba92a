/*
 * Serializable float point with public x, y and z; the two-argument constructor leaves z at 0.
 */
package com.veltatix.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class EffectPointF implements Serializable {
    public float x;
    public float y;
    public float z;

    static {
        ReportUtil.addClassCallTime(1214943037);
    }

    public EffectPointF(){}

    public EffectPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
