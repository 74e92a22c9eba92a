package com.meicam.effect.sdk;

import com.taobao.codetrack.sdk.util.ReportUtil;

/*
 * A 2D position
 * */
public class NvsPosition2D {
    /** The x coordinate of the position*/
    public float x;
    /** The y coordinate of the position*/
    public float y;

    static {
        ReportUtil.addClassCallTime(582088225);
    }

    /**
     * Float precision, unlike NvsPointD; both fields remain public and may change later.
     */
    public NvsPosition2D(float x, float y){
        this.x = x;
        this.y = y;
    }
}
