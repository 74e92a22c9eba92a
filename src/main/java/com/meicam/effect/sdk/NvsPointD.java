/*
 * Holds a mutable 2D point whose public double coordinates start at zero before the constructor
 * sets them.
 */
package com.meicam.effect.sdk;

import com.taobao.codetrack.sdk.util.ReportUtil;

/* A point with double precision coordinates */
public class NvsPointD {
    public double x = 0;
    public double y = 0;

    static {
        // Runs once when the class is first initialized.
        ReportUtil.addClassCallTime(178363916);
    }

    public NvsPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
