package com.meicam.effect.sdk;

import com.taobao.codetrack.sdk.util.ReportUtil;

/* Numerator and denominator of a rational number */
public class NvsRational {
    public int num;
    public int den;

    static {
        ReportUtil.addClassCallTime(29276342);
    }

    /**
     * No check is made, so den may be zero or negative.
     */
    public NvsRational(int num, int den)
    {
        this.num = num;
        this.den = den;
    }
}
