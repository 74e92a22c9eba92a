/*
 * Holds an integer width and height as public mutable fields set by the constructor.
 */
package com.meicam.effect.sdk;

import com.taobao.codetrack.sdk.util.ReportUtil;

/* Width and height */
public class NvsSize {
    public int width;
    public int height;

    static {
        ReportUtil.addClassCallTime(291062660);
    }

    /**
     * Nothing is checked, so zero or negative sizes are stored unchanged.
     */
    public NvsSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }
}
