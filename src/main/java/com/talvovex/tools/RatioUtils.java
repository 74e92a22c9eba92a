/*
 * Computes the other side of a rectangle from a ratio string "a:b" and one known side. The result
 * is miss * b / a, done in float and truncated toward zero by the int cast.
 */
package com.talvovex.tools;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 比例：2:3，高：宽
 */
public class RatioUtils {

    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1150039922);
    }

    /**
     * 给满一边计算另一边
     *
     * @param ratio 比例 Height:Width {8:9}
     * @param miss  宽或者高
     * @return 要找的边宽高
     */
    public static int scaleByRatio(String ratio, int miss) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{ratio, miss});
        }
        final String[] split = ratio.split(":");
        // Exactly one colon is required, so "16:9:1" or "169" throws IllegalArgumentException.
        if (split.length != 2) {
            throw new IllegalArgumentException("Invalid ratio format: " + ratio);
        }
        // Each part must parse as an int, or Integer.parseInt throws NumberFormatException.
        float x = Integer.parseInt(split[0]);
        //Height
        float y = Integer.parseInt(split[1]);
        //Width
        return (int) (miss * y / x);
    }

}
