/*
 * Holds a float x, two doubles y and z and a valid flag, ordered by comparing x alone.
 */
package com.bririlin.quamera.camerax.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FocalLengthInfo implements Comparable<FocalLengthInfo> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Defaults to Float.MAX_VALUE, so an instance whose x is never set sorts after any instance
     * whose x is set.
     */
    public float x = Float.MAX_VALUE;
    public double y = 0;
    public double z = 0;
    public boolean valid = false;

    static {
        ReportUtil.addClassCallTime(1234595409);
    }

    @Override
    public int compareTo(FocalLengthInfo other) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, other});
        }
        if (other == this) {
            return 0;
        }

        // Equal x gives 0 even when y, z or valid differ, so a sorted set or map keeps only one of
        // them. A NaN x never compares equal and falls through to -1.
        if (this.x == other.x) {
            return 0;
        }

        return this.x > other.x ? 1 : -1;
    }
}
